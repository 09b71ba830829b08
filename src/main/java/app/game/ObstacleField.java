/*
 * Builds the starting rows of obstacles above the screen and holds the score, the HUD paints and
 * positions, scroll speed, spacing, margin and winning score, mostly exposed through getters. The
 * constructor stacks ObstaclePair rows at negative y, so they sit above the top edge, then loads
 * the saved high score into display text. GameSurface.screenHeight, GameSurface.screenWidth and
 * PreferenceStore.preferences must be set before construction, since the rows and the text read
 * them.
 */
package app.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import app.settings.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public final class ObstacleField {
    /**
     * Starts at 0 as an int field default; setScore replaces it without any range check.
     */
    public int score;
    public final List<ObstaclePair> obstacles;
    public final int spacing;
    public final float scrollSpeed;
    public String highScoreText;

    public final int obstacleMargin;
    public final int winningScore;

    public final GameRenderer gameScene;
    public final Context context;
    public final Paint magentaPaint;
    public final Point scorePosition;
    public final Paint grayPaint;
    public final Point hudOffset;

    public ObstacleField(GameRenderer gameScene, Context context) {
        super();

        this.obstacles = new ArrayList<>();
        this.spacing = 450;
        this.scrollSpeed = 2.0F;
        this.highScoreText = "";
        this.obstacleMargin = 40;
        this.winningScore = 500;
        this.gameScene = gameScene;
        this.context = context;
        this.magentaPaint = new Paint();
        this.magentaPaint.setColor(Color.MAGENTA);
        this.magentaPaint.setTextSize(80.0F);
        this.scorePosition = new Point(50, 30);
        this.grayPaint = new Paint();
        this.grayPaint.setColor(Color.DKGRAY);
        this.grayPaint.setTextSize(60.0F);
        this.hudOffset = new Point(-50, 30);
        // Rows begin one screen height plus 60 above the top and move down until y reaches 0. With
        // a 1920-high screen, a hit radius of 90 and spacing 450, the step is 540 and rows land at
        // -1980, -1440, -900 and -360, giving four pairs. A height of 0 still gives one row at
        // -60.
        int y = -GameSurface.screenHeight - 60;
        while(y < 0) {
            // Probe obstacles for this row; the left one's hit radius sets the distance to the next row.
            Obstacle leftProbe = new Obstacle(this.gameScene, true, y, this.context);
            new Obstacle(this.gameScene, false, y, this.context);
            this.obstacles.add(new ObstaclePair(y, this.gameScene, this.context));
            // The step is always at least 490, since hitRadius is half the bitmap height, or 50,
            // plus the 40 gap, and spacing adds 450.
            y += (int)leftProbe.hitRadius + this.spacing;
        }

        // Reads the int stored under "highScore", defaulting to 0, so with nothing saved the text
        // is "HI 0".
        this.highScoreText = "HI " + PreferenceStore.preferences.getInt("highScore", 0);
    }

    public final List<ObstaclePair> getObstacles() {
        return obstacles;
    }

    public final float getScrollSpeed() {
        return scrollSpeed;
    }

    public final int getObstacleMargin() {
        return obstacleMargin;
    }

    public final int getSpacing() {
        return spacing;
    }

    public final GameRenderer getGameScene() {
        return gameScene;
    }

    public final Context getContext() {
        return context;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final int getWinningScore() {
        return winningScore;
    }

    public final void setHighScoreText(String highScoreText) {
        this.highScoreText = highScoreText;
    }
}
