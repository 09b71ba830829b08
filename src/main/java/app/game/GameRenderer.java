package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.dodgekarona.R;

import java.util.Locale;

/**
 * The game renderer a.k.a. "the game scene", where game objects are drawn.
 * <p>
 *     It holds the surface on which we draw the game (with its surface holder),
 *     the current canvas width/height and the update times.
 * </p>
 *
 * @property context The application context instance, used to get application resources.
 * @property surfaceHolder The holder of the surface the game is drawn on.
 * @property canvasWidth Self explanatory.
 * @property canvasHeight Self explanatory.
 * @property nextUpdate The time (in milliseconds) of the next update.
 * @property safeDistance A safe social distance.
 * @property lastUpdate Time of the last update.
 * @property state The current state of the game: READY, RUNNING, PAUSED, LOST or WON.
 * @property bouncerSpawner Holds the bouncers drawn in the scene.
 * @property scoreBoard   Holds the obstacles and the score texts drawn in the scene.
 * @property person       The player.
 * @property textPaint Paint for the state texts.
 * @property outlinePaint Just so we can see the outline for the scene.
 * @property gameSurface The surface the game runs on.
 *
 */
public final class GameRenderer {

    public final Context context;

    public final GameSurface gameSurface;

    public SurfaceHolder surfaceHolder;

    /** Drawn width of the current canvas. */
    public int canvasWidth;

    /** Drawn height of the current canvas. */
    public int canvasHeight;

    /** The next update milliseconds -> {@code currentTimeMillis} + 100 millis. */
    public long nextUpdate;

    /** Safe social distance. */
    public final int safeDistance = 25;

    public long lastUpdate;

    public ObstacleField scoreBoard;

    /** Holds the bouncers of the scene. */
    @Nullable
    public BouncerSpawner bouncerSpawner;

    /** The player. */
    @Nullable
    public Player person;

    public GameState state = GameState.READY;
    public GameState runningState = GameState.RUNNING;

    public Paint textPaint;

    public final Paint outlinePaint;

    public GameRenderer(@Nullable Player person, @NonNull Context context, @NonNull GameSurface gameSurface,
                        @NonNull SurfaceHolder surfaceHolder) {
        super();
        outlinePaint = new Paint();
        outlinePaint.setColor(Color.RED);
        outlinePaint.setStrokeWidth(5f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        this.context        = context;
        this.surfaceHolder  = surfaceHolder;
        this.gameSurface    = gameSurface;
        this.person         = person;
        // Links the player back to this renderer; a null player is allowed.
        if (this.person != null) this.person.scene = this;
        textPaint = new Paint();
        // Handed this renderer after the other fields are set, so it can read them during its own
        // construction.
        bouncerSpawner = new BouncerSpawner(this, context);
        scoreBoard = new ObstacleField(this, context);
        // Next update time: now plus 100 milliseconds.
        nextUpdate = System.currentTimeMillis() + 100;
    }

    /** Paints the canvas with the obstacles, the scores, the player, the bouncers and the state texts. */
    public final void draw(Canvas canvas) {
        // Read from the canvas every frame so the layout follows any change in surface size.
        this.canvasWidth  = canvas.getWidth();
        this.canvasHeight = canvas.getHeight();

        // Fills the whole canvas, wiping the previous frame before anything else is drawn.
        canvas.drawColor(Color.WHITE);
        // The stroke is centred on the canvas edge, so only half of its 5 px shows.
        canvas.drawRect(0, 0, this.canvasWidth, this.canvasHeight, outlinePaint);

        if (scoreBoard != null) {
            for (ObstaclePair ob : scoreBoard.obstacles) {
                ob.left.draw(canvas);
                ob.right.draw(canvas);
            }

            String curScoreText = String.valueOf(scoreBoard.score); // current score
            float scorePosX = scoreBoard.scorePosition.x;
            // Adds the full line height (descent minus the negative ascent) so the text top, not
            // the baseline, sits at scorePosition.y. Example: ascent -40 and descent 10 move it
            // down 50.
            float scorePosY = scoreBoard.scorePosition.y + (
                    scoreBoard.magentaPaint.descent() - scoreBoard.magentaPaint.ascent()
            );
            canvas.drawText(curScoreText, scorePosX, scorePosY, scoreBoard.magentaPaint);

            String highScoreText = scoreBoard.highScoreText;
            // Right-aligns the high score: its right end lands on the canvas edge, shifted by
            // hudOffset.x.
            float highScorePosX = canvas.getWidth() - scoreBoard.grayPaint.measureText(scoreBoard.highScoreText)
                    + scoreBoard.hudOffset.x;
            float highScorePosY = scoreBoard.hudOffset.y + (
                    scoreBoard.grayPaint.descent() - scoreBoard.grayPaint.ascent()
            );
            canvas.drawText(highScoreText, highScorePosX, highScorePosY, scoreBoard.grayPaint);
        }

        // Paint the player.
        if (person != null) {
            Bitmap spriteToDraw = null;
            // facing 0 to 3 picks the frame set; any other value, or a null set, draws nothing.
            // frameIndex must stay below the chosen array's length.
            switch (person.facing) {
                case 0: // down
                    Bitmap[] dSprites = person.framesDown;
                    spriteToDraw = (dSprites != null) ? dSprites[person.frameIndex] : null;
                    break;

                case 1: // left
                    Bitmap[] lSprites = person.framesLeft;
                    spriteToDraw = (lSprites != null) ? lSprites[person.frameIndex] : null;
                    break;

                case 2: // up
                    Bitmap[] uSprites = person.framesUp;
                    spriteToDraw = (uSprites != null) ? uSprites[person.frameIndex] : null;
                    break;

                case 3: // right
                    Bitmap[] rSprites = person.framesRight;
                    spriteToDraw = (rSprites != null) ? rSprites[person.frameIndex] : null;
                    break;

                default:
                    break;
            }

            // When no frame is available the hit box keeps its previous bounds.
            if (spriteToDraw != null) {
                // Make the white pixels transparent by changing the pixels of the bitmap.
                int bMapWidth  = spriteToDraw.getWidth();
                int bMapHeight = spriteToDraw.getHeight();
                // A pixel of -1 is opaque white (0xFFFFFFFF). setPixel throws unless the bitmap is
                // mutable, and the change stays in the frame array, so later frames find those
                // pixels already transparent.
                for (int i = 0; i < bMapWidth; i++)
                    for (int j = 0; j < bMapHeight; j++)
                        if (spriteToDraw.getPixel(i, j) == -1)
                            spriteToDraw.setPixel(i, j, Color.TRANSPARENT);
                canvas.drawBitmap(spriteToDraw, person.posX, person.posY, null);

                // The hit box follows the drawn sprite, then shrinks 5 px per side horizontally
                // and 4 vertically. Example: a 100x120 sprite at (10, 20) gives (15, 24, 105,
                // 136).
                person.rect.set(person.posX, person.posY,
                        person.posX + spriteToDraw.getWidth(),
                        person.posY + spriteToDraw.getHeight());
                person.rect.inset(5, 4); //shrink rect size slightly

                if (person.invincible) {
                    Bitmap maskBitmap = person.maskBitmap;
                    // Without a mask nothing is drawn for the invincible state, not even the gold
                    // outline.
                    if (maskBitmap != null) {
                        int bitMapWidth = maskBitmap.getWidth();
                        int bitMapHeight = maskBitmap.getHeight();
                        // Centres the mask on the hit box's top-right corner. Example: a 40x40
                        // mask with right 105 and top 24 puts its top-left at (85, 4).
                        int new_left = person.rect.right - (bitMapWidth / 2);
                        int new_top = person.rect.top - (bitMapHeight / 2);

                        // The gold outline marks invincibility in place of the green or red one.
                        canvas.drawRect(person.rect, person.goldPaint);
                        canvas.drawBitmap(maskBitmap, new_left, new_top, null);
                    }
                } else {
                    // The outline colour shows whether the player is still alive.
                    if (person.alive) person.greenPaint.setColor(Color.GREEN);
                    else person.greenPaint.setColor(Color.RED);
                    canvas.drawRect(person.rect, person.greenPaint);
                }
            }
        }

        if (bouncerSpawner != null) {
            for (Bouncer bouncer : bouncerSpawner.bouncers) {
                Bitmap bm = bouncer.bitmap;
                // Subtracting the radius from the centre gives the top-left corner. Example:
                // centre (200, 300) with radius 30 draws at (170, 270).
                if (bm != null)
                    canvas.drawBitmap(bm, bouncer.center.x - bouncer.radius,
                                          bouncer.center.y - bouncer.radius, null);
            }
        }

        // Draw the texts for the current state of the game.

        // RUNNING draws no state text; each other state draws a large title at centre and smaller
        // lines below it.
        if (state == GameState.READY) {
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(100f);

            String text = context.getString(R.string.get_ready);
            float posx = (canvasWidth / 2) - (textPaint.measureText(text) / 2);
            // Ascent is negative, so subtracting half of descent plus ascent puts the baseline
            // below centre and centres the glyphs vertically. Example: ascent -80 and descent 20
            // give a baseline 30 px below half the height.
            float posy = (canvasHeight / 2) - ((textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(text, posx, posy, textPaint);

            textPaint.setColor(Color.CYAN);
            textPaint.setTextSize(50f);

            String text1 = context.getString(R.string.tap_screen_to_start);
            // The second line sits 200 px below the centred title, measured at the smaller size.
            canvas.drawText(text1,
                (canvasWidth / 2) - (textPaint.measureText(text1)) / 2,
                (canvasHeight / 2) + 200 - ((textPaint.descent() + textPaint.ascent()) / 2),
                this.textPaint);
        } else if (state == GameState.PAUSED) {
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(100f);

            String s1 = context.getString(R.string.game_paused);
            float posx = (canvasWidth / 2) - (textPaint.measureText(s1) / 2);
            float posy = (canvasHeight / 2) - ((textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(s1, posx, posy, textPaint);

            textPaint.setColor(Color.CYAN);
            textPaint.setTextSize(50f);

            String s2 = context.getString(R.string.tap_screen_to_resume);
            float posx1 = (canvasWidth / 2) - (textPaint.measureText(s2) / 2);
            float posy1 = (canvasHeight / 2) + 200 - ((textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(s2, posx1, posy1, textPaint);
        } else if (state == GameState.WON) {
            textPaint.setColor(Color.GREEN);
            textPaint.setTextSize(100f);

            String text = context.getString(R.string.victory);
            float posx = (canvasWidth / 2) - (textPaint.measureText(text) / 2);
            float posy = (canvasHeight / 2) - ((textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(text, posx, posy, textPaint);

            textPaint.setColor(Color.CYAN);
            textPaint.setTextSize(50f);

            String text1 = context.getString(R.string.survived_the_pandemic);
            float posx1 = (canvasWidth / 2) - (textPaint.measureText(text1) / 2);
            float posy1 = (canvasHeight / 2) + 200 - ((textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(text1, posx1, posy1, textPaint);
        } else if (state == GameState.LOST) {
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(100f);

            String text = context.getString(R.string.game_over);
            float posx = (canvasWidth / 2) - (textPaint.measureText(text) / 2);
            float posy = (canvasHeight / 2) - ((textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(text, posx, posy, textPaint);

            textPaint.setColor(Color.BLUE);
            textPaint.setTextSize(60f);

            String text1 = context.getString(R.string.you_got_infected);
            float posx1 = (canvasWidth / 2) - (textPaint.measureText(text1) / 2);
            // Lost-screen lines stack at 150, 220, 290 and 370 px below centre; the first three
            // use the 60 px size.
            float posy1 = (canvasHeight / 2) + 150
                         - ((textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(text1, posx1, posy1, textPaint);

            // The branch picks the meter or feet distance text as the single format argument.
            if (LocaleUnits.isMetric(Locale.getDefault())) {
                String s = context.getString(R.string.too_close_to_infected_person);
                String format = String.format(s, context.getString(R.string.safe_social_distance_in_meter));
                float posx2 = (canvasWidth / 2) - (textPaint.measureText(format) / 2);
                float posy2 = (canvasHeight / 2) + 220
                              - ((textPaint.descent() + textPaint.ascent()) / 2);
                canvas.drawText(format, posx2, posy2, textPaint);
            } else {
                String s = context.getString(R.string.too_close_to_infected_person);
                String format = String.format(s, context.getString(R.string.safe_social_distance_in_feet));
                float posx2 = (canvasWidth / 2) - (textPaint.measureText(format) / 2);
                float posy2 = (canvasHeight / 2) + 220 - ((textPaint.descent() + textPaint.ascent()) / 2);
                canvas.drawText(format, posx2, posy2, textPaint);
            }

            String s = context.getString(R.string.stay_home);
            float posx2 = (canvasWidth / 2) - (textPaint.measureText(s) / 2);
            float posy2 = (canvasHeight / 2) + 290
                          - ((textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(s, posx2, posy2, textPaint);

            textPaint.setColor(Color.CYAN);
            textPaint.setTextSize(50f);

            String text2 = context.getString(R.string.tap_screen_to_restart);
            float posx3 = (canvasWidth / 2) - (textPaint.measureText(text2) / 2);
            float posy3 = (canvasHeight / 2) + 370
                          - ((textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(text2, posx3, posy3, textPaint);

        }
        // Clears colour and text size; each state branch sets both again before drawing.
        textPaint.reset();
    }

    public final GameSurface getGameSurface() {
        return gameSurface;
    }

    public final GameState getState() {
        return state;
    }

    public final void setState(GameState state) {
        this.state = state;
    }

    public final long getLastUpdate() {
        return lastUpdate;
    }

    public final void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public final long getNextUpdate() {
        return nextUpdate;
    }

    public final void setNextUpdate(long nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public final Player getPerson() {
        return person;
    }

    public final ObstacleField getScoreBoard() {
        return scoreBoard;
    }

    public final BouncerSpawner getBouncerSpawner() {
        return bouncerSpawner;
    }

    public final SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public final int getSafeDistance() {
        return safeDistance;
    }
}
