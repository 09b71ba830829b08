/*
 * Holds one row of two obstacles sharing the same y, one at a random x in the left half of the
 * screen and one in the right half.
 */
package app.game;

import android.content.Context;

public final class ObstaclePair {
    public Obstacle left;
    public Obstacle right;

    public ObstaclePair(int y, GameRenderer gameScene, Context context) {
        super();
        this.left = new Obstacle(gameScene, true, y, context);
        this.right = new Obstacle(gameScene, false, y, context);
    }

    public final Obstacle getLeft() {
        return left;
    }

    public final Obstacle getRight() {
        return right;
    }
}
