package app.game;

import android.graphics.Bitmap;

/**
 * Defines a sprite: an animated graphic object composed from a bitmap.
 * It holds a method to cut single frames out of its bitmap, which is split
 * into a grid of rows by columns frames.
 */
public abstract class Sprite {

    // Source image for the sprite frames.
    public Bitmap bitmap;
    public final int columns;  // number of columns in bitmap
    public final int rows;     // number of rows in the bitmap

    // Position of the top left corner of the sprite.
    public int posX;
    public int posY;

    public int bitmapWidth;
    public int bitmapHeight;
    public int frameWidth;
    public int frameHeight;

    /**
     * rows and columns must be nonzero when a bitmap is given, or the division throws. Frame size
     * truncates: 250 px over 4 columns gives 62, leaving 2 px unused.
     */
    public Sprite(Bitmap bitmap, int rows, int columns, int posX, int posY) {

        this.bitmap = bitmap; // Sprite Frames bitmap
        this.rows = rows;
        this.columns = columns;
        this.posX = posX;
        this.posY = posY;

        if (bitmap != null) {
            // Get the dimensions of the source bitmap.
            this.bitmapWidth  = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
            // Calculate bitmap sprite frame height and width.
            this.frameWidth  = bitmapWidth / this.columns;
            this.frameHeight = bitmapHeight / this.rows;
        }
    }

    /**
     * Returns one frame of the sprite as a bitmap.
     *
     * @param row row number of sprite frame
     * @param col column number of sprite frame
     * @return bitmap containing the sprite frame, or null when there is no source bitmap
     */
    public final Bitmap getFrame(int row, int col) {
        Bitmap frame = null;
        if (this.bitmap != null) {
            // row must be below rows and col below columns, or createBitmap throws. The frame size
            // is fixed at construction, even if bitmap is replaced later.
            frame = Bitmap.createBitmap(this.bitmap, col * this.frameWidth, row * this.frameHeight,
                    this.frameWidth, this.frameHeight);
        }
        return frame;
    }

    public final int getColumns() {
        return columns;
    }

    public final int getPosX() {
        return posX;
    }

    public final void setPosX(int posX) {
        this.posX = posX;
    }

    public final int getPosY() {
        return posY;
    }

    public final void setPosY(int posY) {
        this.posY = posY;
    }

    public final int getFrameWidth() {
        return frameWidth;
    }

    public final int getFrameHeight() {
        return frameHeight;
    }
}
