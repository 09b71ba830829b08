/*
 * Holds the player's sprite frames, velocity, facing, alive flag and invincibility timer, which
 * GameSurface's loop reads and updates on each update. The constructor cuts four direction arrays
 * of getColumns() frames each from the sheet through getFrame. hitsCircle is the collision test
 * the loop uses against obstacles and bouncers, comparing a circle with rect as it stands when
 * called.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import com.project.dodgekarona.R;

public final class Player extends Sprite {
    /**
     * Starts as an empty Rect at the origin.
     */
    public Rect rect;

    public final Paint greenPaint;
    public final Paint goldPaint;
    /**
     * Seconds, compared by the loop against the seconds since invincibleStart.
     */
    public final int invincibleDuration = 5;
    /**
     * Set by the loop from the velocity: 0 up, 1 right, 2 down, 3 left or still.
     */
    public int facing;
    /**
     * Cycles from 0 to getColumns() - 1 as the loop advances it, starting at 1.
     */
    public int frameIndex;
    public final Bitmap[] framesLeft;
    public final Bitmap[] framesRight;
    public final Bitmap[] framesUp;
    public final Bitmap[] framesDown;
    public final Bitmap maskBitmap;
    public GameRenderer scene;
    /**
     * Multiplied by elapsed milliseconds and 0.3 in the loop to give the pixel step.
     */
    public float velocityX;
    public float velocityY;
    public boolean alive;
    public final GameSurface gameSurface;
    public boolean invincible;
    /**
     * Holds -1 while no invincibility timer is running; otherwise the currentTimeMillis when the
     * last bouncer was caught.
     */
    public long invincibleStart;

    public final Rect getRect() {
        return rect;
    }


    public final GameRenderer getScene() {
        return scene;
    }

    public final float getVelocityX() {
        return velocityX;
    }

    public final float getVelocityY() {
        return velocityY;
    }

    public int getFacing() {
        return facing;
    }

    public boolean getAlive() {
        return alive;
    }

    public final void setAlive(boolean alive) {
        this.alive = alive;
    }


    public boolean getInvincible() {
        return invincible;
    }

    public final void setInvincible(boolean invincible) {
        this.invincible = invincible;
    }

    public long getInvincibleStart() {
        return invincibleStart;
    }

    public final void setInvincibleStart(long invincibleStart) {
        this.invincibleStart = invincibleStart;
    }

    public int getInvincibleDuration() {
        return invincibleDuration;
    }


    public final void setFacing(int facing) {
        this.facing = facing;
    }


    /**
     * Clamps the circle's centre into the rectangle to find the nearest point, then compares that
     * distance with the radius; touching counts as a hit. With rect from 0,0 to 100,100 and a
     * circle at 130,50 of radius 30, the nearest point is 100,50, the distance is exactly 30, and
     * it hits. A centre inside the rect is its own nearest point, giving distance 0.
     */
    public final boolean hitsCircle(Point circleCentre, float circleRadius) {
        int circleCentreX = circleCentre.x;
        int circleCentreY = circleCentre.y;
        int rectX = rect.left;
        int rectY = rect.top;
        int rectWidth = rect.width();
        int rectHeight = rect.height();
        // nearest point of the rect to the circle's centre
        int nearestX = circleCentreX;
        int nearestY = circleCentreY;
        if (circleCentreX < rectX) {
            nearestX = rectX;
        } else if (circleCentreX > rectX + rectWidth) {
            nearestX = rectX + rectWidth;
        }
        if (circleCentreY < rectY) {
            nearestY = rectY;
        } else if (circleCentreY > rectY + rectHeight) {
            nearestY = rectY + rectHeight;
        }
        return Math.sqrt(((circleCentreX - nearestX) * (circleCentreX - nearestX)) + ((circleCentreY - nearestY) * (circleCentreY - nearestY))) <= circleRadius;
    }

    public final int getFrameIndex() {
        return frameIndex;
    }

    public final void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public final GameSurface getGameSurface() {
        return gameSurface;
    }

    public Player(Context context, GameSurface gameSurface, Bitmap bitImage, Bitmap bitmap, int x, int y) {
        super(bitImage, 4, 3, x, y);

        {
            this.gameSurface = gameSurface;
            frameIndex = 1;
            rect = new Rect();
            alive = true;
            invincibleStart = -1;
            // Both paints draw outlines with a 5-pixel stroke; the second takes the metallicGold
            // colour resource.
            Paint paint = new Paint();
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(5.0f);
            paint.setStyle(Paint.Style.STROKE);
            greenPaint = paint;
            Paint paint2 = new Paint();
            paint2.setColor(ContextCompat.getColor(context, R.color.metallicGold));
            paint2.setStrokeWidth(5.0f);
            paint2.setStyle(Paint.Style.STROKE);
            goldPaint = paint2;
            framesLeft = new Bitmap[getColumns()];
            framesRight = new Bitmap[getColumns()];
            framesUp = new Bitmap[getColumns()];
            framesDown = new Bitmap[getColumns()];
            int index = 0;
            // The first argument to getFrame picks the array: 0 fills framesDown, 1 framesLeft, 2
            // framesUp and 3 framesRight, one bitmap per column.
            for (int columns = getColumns(); index < columns; index++) {
                framesUp[index] = getFrame(2, index);
                framesRight[index] = getFrame(3, index);
                framesLeft[index] = getFrame(1, index);
                framesDown[index] = getFrame(0, index);
            }
            // The mask scaled in GameSurface.run, or null if it could not be decoded.
            maskBitmap = bitmap;
        }
    }
}
