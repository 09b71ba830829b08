/*
 * Holds the live bouncers, newest at index 0, together with the cap on their number and the time
 * of the last removal or start. GameSurface's loop reads these to move, remove and refill
 * bouncers.
 */
package app.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BouncerSpawner {
    public final Context context;
    public final GameRenderer gameScene;
    public List<Bouncer> bouncers = new ArrayList<Bouncer>();
    public int maxBouncers;
    public long lastSpawnTime;

    public final Context getContext() {
        return context;
    }

    public GameRenderer getGameScene() {
        return gameScene;
    }

    public long getLastSpawnTime() {
        return lastSpawnTime;
    }

    public final void setLastSpawnTime(long lastSpawnTime) {
        this.lastSpawnTime = lastSpawnTime;
    }

    public final List<Bouncer> getBouncers() {
        return bouncers;
    }

    public final int getMaxBouncers() {
        return maxBouncers;
    }




    public BouncerSpawner(GameRenderer gameScene, Context context) {
        this.gameScene = gameScene;
        this.context = context;
        maxBouncers = 1;
        // Starting the clock here makes the first bouncer wait 5 to 10 seconds. A value of -1, set
        // by the loop, holds off spawning until a removal restarts it.
        lastSpawnTime = System.currentTimeMillis();
    }


}
