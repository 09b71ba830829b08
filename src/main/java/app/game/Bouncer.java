/*
 * A round obstacle that falls from above the screen. The constructor loads the mask drawable,
 * scales it to a square and takes its radius from that image. It also picks a random sideways
 * speed and a fixed fall of 25 pixels per update. GameSurface's loop moves it, bounces it off the
 * side walls and tests it against the player. The spawner link lets a hit remove it from the list
 * that holds it.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.project.dodgekarona.R;

import kotlin.random.Random;

public final class Bouncer {
    public Point center;
    public int radius;
    public float hitRadius;
    public Bitmap bitmap;
    public Point velocity;
    public BouncerSpawner spawner;

    public Point getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    public float getHitRadius() {
        return hitRadius;
    }

    public Point getVelocity() {
        return velocity;
    }

    public BouncerSpawner getSpawner() {
        return spawner;
    }


    public final void setSpawner(BouncerSpawner bouncerSpawner) {
        spawner = bouncerSpawner;
    }

    public Bouncer(GameRenderer gameScene, Point point, int radius, Context context) {

        center = point;
        this.radius = radius;
        velocity = new Point();


        if (bitmap == null) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask);
        }
        if (bitmap != null) {
            // The image becomes a square two thirds of its own height on a side. A 300-pixel-high
            // mask gives 200 by 200 and then a radius of 100, which replaces the radius argument.
            bitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    2 * bitmap.getHeight() / 3,
                    2 * bitmap.getHeight() / 3, true
            );
        }
        if (bitmap != null) {
            this.radius = bitmap.getHeight() / 2;
        }
        hitRadius = this.radius;
        // Either branch gives a whole number from -26 to 26, zero included; a positive value moves
        // right.
        velocity.x = Random.Default.nextBoolean() ? Random.Default.nextInt(-25, 26) + 1 : (-Random.Default.nextInt(-25, 26)) - 1;
        velocity.y = 25;
    }
}
