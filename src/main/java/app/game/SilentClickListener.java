/*
 * Provides one shared dialog click listener that ignores every click, for buttons needing no
 * action.
 */
package app.game;

import android.content.DialogInterface;

/** Dialog click listener that does nothing. */
public final class SilentClickListener implements DialogInterface.OnClickListener {
    /**
     * Sharing one instance works because the listener holds no state.
     */
    public static final SilentClickListener instance = new SilentClickListener();

    @Override public final void onClick(DialogInterface dialog, int which) { }
}
