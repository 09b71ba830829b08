package app.game;

import android.content.DialogInterface;

/** Dialog click listener that does nothing. */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * This listener holds no state, so this one shared instance serves every dialog.
     */
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Deliberately empty: the dialog simply dismisses.
    }
}
