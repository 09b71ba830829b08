/*
 * Runs the game on its own thread: run builds the player and a GameRenderer, then loops until the
 * game is lost or won or running is cleared. Each pass that is not PAUSED or READY advances the
 * world by the time since the last update. It animates and moves the player, expires
 * invincibility, checks obstacle and bouncer hits, scrolls and recycles obstacle pairs for score,
 * moves bouncers and spawns new ones. Every pass then draws through the renderer and sleeps out
 * the rest of the frame. resume starts the loop, and the volatile running flag lets other threads
 * stop it.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.settings.PreferenceStore;

import com.project.dodgekarona.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.random.Random;

public final class GameSurface extends SurfaceView implements Runnable {

    public SurfaceHolder surfaceHolder;
    /**
     * Written by setRunning and resume from outside the game thread and read by the loop each
     * pass; volatile makes those writes visible to the loop.
     */
    public volatile boolean running;
    public Thread gameThread;
    public GameRenderer gameScene;
    public Player player;
    /**
     * Static, so every instance shares the size last passed to a constructor. The loop uses it for
     * spawn points, bounce limits and for telling when pairs or bouncers have left the screen.
     */
    public static int screenWidth;
    public static int screenHeight;

    public GameSurface(Context context, int width, int height) {
        super(context);
        setFocusable(true);
        surfaceHolder = getHolder();
        screenWidth = width;
        screenHeight = height;
    }


    public final Player getPlayer() {
        return player;
    }

    public final boolean getRunning() {
        return running;
    }


    @Override
    public void run() {
        // Decoded on the game thread at each start. The mask is cut to a square a quarter of its
        // own height on a side; if decoding gives null, the scaling is skipped.
        Bitmap bitImage = BitmapFactory.decodeResource(getResources(), R.drawable.hagger);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mask);
        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    bitmap.getHeight() / 4,
                    bitmap.getHeight() / 4, true
            );
        }


        // The player starts 32 pixels left of centre and 300 above the bottom, so a 1080 by 1920
        // screen puts it at 508, 1620.
        player = new Player(getContext(), this, bitImage, bitmap, screenWidth / 2 - 32, screenHeight - 300);
        gameScene = new GameRenderer(player, getContext(), this, surfaceHolder);

        // Game loop


        long startTime = System.currentTimeMillis();
        int frameCount = 0;
        while (true) {

            // This is the only way out of the loop. A loss or win set during a pass stops the loop
            // at the start of the next pass, after that final state has been drawn once.
            if (gameScene.getState() == GameState.LOST || gameScene.getState() == GameState.WON || !gameScene.getGameSurface().getRunning()) {
                // Running is still true here only for LOST or WON; any other state throws.
                if (gameScene.getGameSurface().getRunning()) {
                    if (gameScene.getState() != GameState.LOST && gameScene.getState() != GameState.WON) {
                        throw new RuntimeException("ILLEGAL GAME STATE AT END OF LOOP");
                    }
                }
                // Clearing running lets callers polling getRunning see that the game ended by
                // itself.
                running = false;
                return;
            }
            long startFrameTime = System.currentTimeMillis();
            // While PAUSED or READY nothing moves and nextUpdate is kept at the present time. The
            // first update after resuming therefore sees a few milliseconds rather than the whole
            // pause.
            if (gameScene.getState() != GameState.PAUSED && gameScene.getState() != GameState.READY) {
                // lastUpdate counts updating passes and drives the growing scroll speed of the
                // obstacles.
                gameScene.setLastUpdate(gameScene.getLastUpdate() + 1);
                long now = System.currentTimeMillis();
                // elapsed is the number of milliseconds since the previous update; if the clock
                // reads earlier than nextUpdate, the pass only draws.
                long elapsed = now - gameScene.getNextUpdate();
                if (elapsed >= 0) {
                    Player player = gameScene.getPerson();
                    if (player != null) {
                        if (player.getAlive()) {
                            // The walking frame advances once per update and wraps, so with three
                            // columns it runs 1, 2, 0, 1 from the starting index of 1.
                            player.setFrameIndex(player.getFrameIndex() + 1);
                            if (player.getFrameIndex() >= player.getColumns()) {
                                player.setFrameIndex(0);
                            }
                            // Player motion scales with elapsed time: a velocity of 2 over 20 ms
                            // moves 2 × 20 × 0.3 = 12 pixels, cut to an int.
                            float scale = elapsed * 0.3f;
                            int dx = (int) (player.getVelocityX() * scale);
                            int dy = (int) (player.getVelocityY() * scale);
                            // Going past the left or top edge snaps the position to 0. A step that
                            // would push the frame past the right or bottom edge is dropped and
                            // the position stays put, so the player can stop short of that edge.
                            if (player.getPosX() + dx < 0) {
                                player.setPosX(0);
                            } else if (player.getGameSurface().getWidth() - player.getFrameWidth() >= player.getPosX() + dx) {
                                player.setPosX(player.getPosX() + dx);
                            }
                            if (player.getPosY() + dy < 0) {
                                player.setPosY(0);
                            } else if (player.getGameSurface().getHeight() - player.getFrameHeight() >= player.getPosY() + dy) {
                                player.setPosY(player.getPosY() + dy);
                            }
                            // Facing follows the larger velocity component: 0 when moving mostly
                            // up and 2 when moving mostly down. Otherwise it is 1 for rightward
                            // and 3 for leftward or still; equal components count as horizontal.
                            if (player.getVelocityX() > 0) {
                                if (player.getVelocityY() > 0 && Math.abs(player.getVelocityX()) < Math.abs(player.getVelocityY())) {
                                    player.setFacing(2);
                                } else if (player.getVelocityY() < 0 && Math.abs(player.getVelocityX()) < Math.abs(player.getVelocityY())) {
                                    player.setFacing(0);
                                } else {
                                    player.setFacing(1);
                                }
                            } else if (player.getVelocityY() > 0 && Math.abs(player.getVelocityX()) < Math.abs(player.getVelocityY())) {
                                player.setFacing(2);
                            } else if (player.getVelocityY() < 0 && Math.abs(player.getVelocityX()) < Math.abs(player.getVelocityY())) {
                                player.setFacing(0);
                            } else {
                                player.setFacing(3);
                            }
                            long currentTime = System.currentTimeMillis();
                            double invincibleElapsed = 0.0d;
                            // An invincibleStart of -1 means no timer is running. Otherwise
                            // invincibility ends once getInvincibleDuration() seconds have passed:
                            // a start 5000 ms ago gives 5.0, which meets the 5-second duration and
                            // clears it.
                            if (player.getInvincibleStart() > -1) {
                                invincibleElapsed = (currentTime - player.getInvincibleStart()) / 1000.0;
                                if (invincibleElapsed >= player.getInvincibleDuration()) {
                                    player.setInvincible(false);
                                    player.setInvincibleStart(-1);
                                }
                            }
                            // Obstacles only kill when the player is not invincible, and
                            // invincibility gained from a bouncer later in this pass takes effect
                            // on the next one. The loop does not stop at the first hit, so each
                            // overlapping pair plays the sound.
                            if (!player.getInvincible()) {
                                GameRenderer scene = player.getScene();
                                if (scene != null) {
                                    ObstacleField board = scene.getScoreBoard();
                                    if (board != null && board.getObstacles() != null) {
                                        for (ObstaclePair pair : board.getObstacles()) {
                                            Point centre1 = pair.getLeft().getCenter();
                                            float radius1 = pair.getLeft().getHitRadius();
                                            Point centre2 = pair.getRight().getCenter();
                                            float radius2 = pair.getRight().getHitRadius();
                                            if (player.hitsCircle(centre1, radius1) || player.hitsCircle(centre2, radius2)) {
                                                SoundManager.INSTANCE.playSound(R.raw.playerinfected);
                                                player.setAlive(false);
                                            }
                                        }
                                    }
                                }
                            }
                            // Bouncers are checked even while the player is invincible. A hit
                            // removes that bouncer, restarts the spawn timer and starts a fresh
                            // 5-second invincibility, so catching another one extends it.
                            GameRenderer bouncerScene = player.getScene();
                            if (bouncerScene != null) {
                                BouncerSpawner bouncerSpawner = bouncerScene.getBouncerSpawner();
                                if (bouncerSpawner != null && bouncerSpawner.getBouncers() != null) {
                                    // a copy, as a hit bouncer is removed from the spawner's list
                                    for (Bouncer ball : new ArrayList<>(bouncerSpawner.getBouncers())) {
                                        if (player.hitsCircle(ball.getCenter(), ball.getHitRadius())) {
                                            BouncerSpawner spawner = ball.getSpawner();
                                            if (spawner != null) {
                                                spawner.getBouncers().remove(ball);
                                                spawner.setLastSpawnTime(System.currentTimeMillis());
                                            }
                                            player.setInvincible(true);
                                            player.setInvincibleStart(System.currentTimeMillis());
                                            SoundManager.INSTANCE.playSound(R.raw.playerinvincible);
                                        }
                                    }
                                }
                            }
                        }
                        // A death ends the update here: nothing scrolls or spawns, and the next
                        // pass leaves the loop on LOST.
                        if (!player.getAlive()) {
                            gameScene.setState(GameState.LOST);
                        } else {
                            ObstacleField scoreBoard = gameScene.getScoreBoard();
                            scoreUpdate:
                            if (scoreBoard != null) {
                                // Scroll speed grows with the square root of the update count and
                                // with screen height, capped by getScrollSpeed(). 400 updates on a
                                // 2000-pixel screen give sqrt(4) × 2000 / 10000 = 0.4. Each pair
                                // then moves getObstacleMargin() × speed pixels, cut to an int, so
                                // a product under 1 moves nothing.
                                float speed = Math.min((float) Math.sqrt(gameScene.getLastUpdate() / 100.0) * screenHeight / 10000.0f, scoreBoard.getScrollSpeed());
                                for (ObstaclePair pair : scoreBoard.getObstacles()) {
                                    float distance = scoreBoard.getObstacleMargin() * speed;
                                    pair.getLeft().getCenter().y += (int) distance;
                                    pair.getRight().getCenter().y += (int) distance;
                                }
                                // Pairs run from the top at index 0 to the bottom at the end, and
                                // the list must not be empty here. Only the bottom pair is tested;
                                // once its centre is two hit radii below the screen's bottom edge,
                                // it is recycled.
                                List<ObstaclePair> obstacles = scoreBoard.getObstacles();
                                ObstaclePair lastPair = obstacles.get(obstacles.size() - 1);
                                float y = lastPair.getLeft().getCenter().y;
                                if (y - (2 * lastPair.getLeft().getHitRadius()) >= screenHeight) {
                                    // The new pair's centre sits the top pair's hit radius plus
                                    // getSpacing() above that pair's centre. A top pair at y 100
                                    // with radius 40 and spacing 300 gives 100 + 40 - 80 - 300 =
                                    // -240.
                                    int spawnPointY = ((int) (scoreBoard.getObstacles().get(0).getLeft().getCenter().y + scoreBoard.getObstacles().get(0).getLeft().getHitRadius() - 2 * scoreBoard.getObstacles().get(0).getLeft().getHitRadius())) - scoreBoard.getSpacing();
                                    // Adding at the top and dropping the bottom keeps the number
                                    // of pairs fixed.
                                    scoreBoard.getObstacles().add(0, new ObstaclePair(spawnPointY, scoreBoard.getGameScene(), scoreBoard.getContext()));
                                    List<ObstaclePair> obstacleList = scoreBoard.getObstacles();
                                    obstacleList.remove(obstacleList.size() - 1);
                                    GameRenderer boardScene = scoreBoard.getGameScene();
                                    // without a player the high score text is left unchanged
                                    if (boardScene.getPerson() == null) {
                                        break scoreUpdate;
                                    }
                                    // Each pair recycled while alive scores one point. WON is set
                                    // when the count equals getWinningScore() exactly.
                                    if (boardScene.getPerson().getAlive()) {
                                        scoreBoard.setScore(scoreBoard.getScore() + 1);
                                        if (scoreBoard.getScore() == scoreBoard.getWinningScore() && boardScene.getState() != GameState.WON) {
                                            boardScene.setState(GameState.WON);
                                        }
                                        // The stored best is raised as soon as the score passes
                                        // it; commit writes synchronously on this thread.
                                        if (scoreBoard.getScore() > PreferenceStore.INSTANCE.getPrefs().getInt("highScore", 0)) {
                                            SharedPreferences.Editor editor = PreferenceStore.INSTANCE.getPrefs().edit();
                                            editor.putInt("highScore", scoreBoard.getScore());
                                            editor.commit();
                                        }
                                    }
                                }
                                // The label is rebuilt from the stored value on every update, even
                                // when no pair was recycled.
                                scoreBoard.setHighScoreText("HI " + PreferenceStore.INSTANCE.getPrefs().getInt("highScore", 0));
                            }
                            BouncerSpawner movingSpawner = gameScene.getBouncerSpawner();
                            if (movingSpawner != null) {
                                // Bouncers move a fixed step per update regardless of elapsed
                                // time, unlike the player. Only the side walls reflect them: with
                                // width 1080 and radius 100, the centre stays between 100 and 980,
                                // and the x velocity flips sign on reaching either bound.
                                for (Bouncer bouncer : movingSpawner.getBouncers()) {
                                    bouncer.getCenter().x += bouncer.getVelocity().x;
                                    bouncer.getCenter().y += bouncer.getVelocity().y;
                                    int maxX = screenWidth - bouncer.getRadius();
                                    if (bouncer.getCenter().x >= maxX) {
                                        bouncer.getCenter().x = maxX;
                                        bouncer.getVelocity().x *= -1;
                                    }
                                    if (bouncer.getCenter().x <= bouncer.getRadius()) {
                                        bouncer.getCenter().x = bouncer.getRadius();
                                        bouncer.getVelocity().x *= -1;
                                    }
                                }
                                // Only the last bouncer is checked for leaving the bottom; new
                                // ones go in at index 0, so it is the oldest. Its removal restarts
                                // the spawn timer.
                                if (movingSpawner.getBouncers().size() > 0) {
                                    List<Bouncer> bouncers = movingSpawner.getBouncers();
                                    Bouncer lastBouncer = bouncers.get(bouncers.size() - 1);
                                    if (lastBouncer.getCenter().y - (2 * lastBouncer.getRadius()) >= screenHeight) {
                                        List<Bouncer> bouncerList = movingSpawner.getBouncers();
                                        bouncerList.remove(bouncerList.size() - 1);
                                        movingSpawner.setLastSpawnTime(System.currentTimeMillis());
                                    }
                                }
                            }
                            BouncerSpawner refillSpawner = gameScene.getBouncerSpawner();
                            if (refillSpawner != null) {
                                long spawnCheckTime = System.currentTimeMillis();
                                // A lastSpawnTime of -1 holds off spawning until a removal
                                // restarts the timer. Otherwise the seconds since then are
                                // compared against a whole number from 5 to 10, drawn anew each
                                // frame.
                                boolean shouldSpawn = !(refillSpawner.getLastSpawnTime() <= -1 || (spawnCheckTime - refillSpawner.getLastSpawnTime()) / 1000.0 < Random.Default.nextInt(5, 11));
                                // Setting -1 on spawning holds off the next spawn until a bouncer
                                // is removed, even when the list was already full and nothing is
                                // added.
                                if (shouldSpawn) {
                                    refillSpawner.setLastSpawnTime(-1);
                                }
                                // The list is filled up to getMaxBouncers(), with new bouncers
                                // entering at index 0, centred horizontally at y -95, above the
                                // top edge. The radius 50 is replaced by one taken from the image
                                // when it decodes. Each bouncer is linked to this spawner so a hit
                                // can remove it.
                                while (shouldSpawn && refillSpawner.getBouncers().size() < refillSpawner.getMaxBouncers()) {

                                    refillSpawner.getBouncers().add(0, new Bouncer(refillSpawner.getGameScene(), new Point(screenWidth / 2, -95), 50, refillSpawner.getContext()));
                                    refillSpawner.getBouncers().get(0).setSpawner(refillSpawner);
                                }
                            }
                        }
                    }
                    // nextUpdate takes the time read before this update, so the next elapsed
                    // includes the time spent updating, drawing and sleeping.
                    gameScene.setNextUpdate(now);
                }
            } else {
                gameScene.setNextUpdate(System.currentTimeMillis());
            }


            // Drawing is skipped while the surface is invalid; the loop still sleeps and tries
            // again. Ordinary exceptions while drawing are swallowed after posting the canvas, so
            // one bad frame does not end the game. Other throwables post the canvas and then end
            // the thread.
            if (gameScene.getSurfaceHolder().getSurface().isValid()) {
                Canvas canvas = null;
                try {
                    canvas = gameScene.getSurfaceHolder().lockCanvas();
                    if (canvas != null) {
                        gameScene.draw(canvas);
                    }
                    if (canvas != null) {
                        gameScene.getSurfaceHolder().unlockCanvasAndPost(canvas);
                    }
                } catch (Exception exception) {
                    if (canvas != null) {
                        gameScene.getSurfaceHolder().unlockCanvasAndPost(canvas);
                    }
                } catch (Throwable throwable) {
                    if (canvas != null) {
                        gameScene.getSurfaceHolder().unlockCanvasAndPost(canvas);
                    }
                    throw throwable;
                }
            }
            try {
                // getSafeDistance() serves as a frame rate. The budget is 1000 divided by it in
                // whole milliseconds, minus the time this pass took, so 50 gives 20 ms and a 12 ms
                // pass sleeps 8. It must not be zero.
                long millisLeft = (1000 / gameScene.getSafeDistance()) - (System.currentTimeMillis() - startFrameTime);
                if (millisLeft > 0) {
                    Thread.sleep(millisLeft);
                }
            } catch (InterruptedException e) {
                // An interrupt only logs and the loop keeps going; stopping goes through running.
                e.printStackTrace();
            }
            frameCount++;
            // Every two seconds the average rate is printed, so 120 passes give 60, and the count
            // restarts.
            if (System.currentTimeMillis() - 2000 > startTime) {
                System.out.println("FPS: " + frameCount / 2);
                startTime = System.currentTimeMillis();
                frameCount = 0;
            }

        }
    }

    /**
     * Sets running before the thread starts so the first check does not end the loop at once. Each
     * call starts another thread with its own Player and GameRenderer. An earlier loop is stopped
     * and joined first, as it reads the shared gameScene and would clear running for the new game
     * or run it too.
     */
    public final void resume() {
        running = false;
        try {
            // An interrupt while waiting is ignored and the new thread starts anyway.
            if (gameThread != null) gameThread.join();
        } catch (InterruptedException e) {
        }
        running = true;
        gameThread = new Thread(this);
        gameThread.start();
    }

    public final GameRenderer getGameScene() {
        return gameScene;
    }

    public final void setPlayer(Player player) {
        this.player = player;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    public final void setGameScene(GameRenderer gameScene) {
        this.gameScene = gameScene;
    }

    public final SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public final void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }
}
