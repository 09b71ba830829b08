package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.project.dodgekarona.R;

import kotlin.random.Random;

/**
 * A round obstacle: a bitmap drawn around center, with a hitRadius that reaches gap pixels beyond
 * the image.
 */
public final class Obstacle {
    public final Paint redPaint;
    public final Paint greenPaint;
    public Bitmap bitmap;
    public final int gap;

    public Point center;

    public int halfHeight;
    public float hitRadius;

    public Obstacle(GameRenderer scene, boolean left, int y, Context context) {
        super();
        this.gap = 40;
        this.center = new Point();
        this.halfHeight = 50;
        this.greenPaint = new Paint();
        this.greenPaint.setColor(Color.GREEN);
        this.greenPaint.setStrokeWidth(5.0F);
        this.greenPaint.setStyle(Paint.Style.STROKE);
        this.redPaint = new Paint();
        this.redPaint.setColor(Color.RED);
        this.redPaint.setStrokeWidth(5.0F);
        this.redPaint.setStyle(Paint.Style.STROKE);
        if(this.bitmap == null) {
            this.bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.obstacle);
        }

        if(this.bitmap != null) {
            // Both sides come from the height, so the result is square whatever the source width.
            // A 200-pixel-tall image becomes 100 by 100.
            this.bitmap = Bitmap.createScaledBitmap(this.bitmap, this.bitmap.getHeight() / 2, this.bitmap.getHeight() / 2, true);
        }

        if(this.bitmap != null) {
            // In the 100 by 100 example halfHeight becomes 50. The default of 50 stays when no
            // bitmap decodes.
            this.halfHeight = this.bitmap.getHeight() / 2;
        }

        // For example, 50 + 40 gives a hit radius of 90.
        this.hitRadius = this.halfHeight + this.gap;
        this.center.y = y;
        // Random x inside the left half of the screen when left is set, else inside the right half.
        int min;
        int max;
        if(left) {
            min = (int)this.hitRadius;
            max = GameSurface.screenWidth / 2;
        } else {
            max = GameSurface.screenWidth;
            min = max / 2 + (int)this.hitRadius;
        }
        // The upper bound is exclusive and must exceed the lower one, or nextInt throws. With a
        // 1080-wide screen and a radius of 90, left gives x in [90, 450) and otherwise [630, 990).
        // GameSurface.screenWidth must be set first, and a width of four radii or less leaves the
        // range empty.
        this.center.x = Random.Default.nextInt(min, max - (int)this.hitRadius);
    }

    public final void draw(Canvas canvas) {
        Bitmap bitmap = this.bitmap;
        if(bitmap != null) {
            // Offsetting by halfHeight puts the middle of the square bitmap on center.
            float left = this.center.x - this.halfHeight;
            float top = this.center.y - this.halfHeight;
            canvas.drawBitmap(bitmap, left, top, null);
            // The red circle traces the image edge and the green one the collision reach. Both are
            // drawn only while a bitmap exists.
            canvas.drawCircle(this.center.x, this.center.y, this.halfHeight, this.redPaint);
            canvas.drawCircle(this.center.x, this.center.y, this.hitRadius, this.greenPaint);
        }

    }

    public final Point getCenter() {
        return center;
    }

    public final float getHitRadius() {
        return hitRadius;
    }
}
