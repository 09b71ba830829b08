/*
 * Fades a MediaPlayer out a step at a time when run repeatedly by a Timer, keeping the current
 * level in the shared SoundManager.volumes map. Once the stored level drops below 0.1, it resets
 * that level to 0.5, pauses the player and cancels the timer.
 */
package app.game;

import android.media.MediaPlayer;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class VolumeFadeTask extends TimerTask {

    public final MediaPlayer player;
    public final Timer timer;

    public VolumeFadeTask(MediaPlayer player, Timer timer) {
        this.player = player;
        this.timer = timer;
    }

    @Override
    public void run() {
        Map<MediaPlayer, Float> volumes = SoundManager.volumes;
        this.player.setVolume(volumes.get(this.player), volumes.get(this.player));
        // Applies the stored level first, then lowers it by 0.05 for the next tick; the player
        // must already be a key in volumes, or unboxing null throws.
        volumes.put(this.player, volumes.get(this.player) - 0.05F);
        System.out.println("decremented");
        if (volumes.get(this.player) < 0.1F) {
            System.out.println("terminating");
            // Restore the stored volume before pausing so the next start is audible.
            volumes.put(this.player, 0.5F);
            this.player.setVolume(volumes.get(this.player), volumes.get(this.player));
            this.player.pause();
            // Cancelling from inside run is allowed; it stops further runs, and this Timer then
            // accepts no new tasks.
            this.timer.cancel();
            this.timer.purge();
        }
    }
}
