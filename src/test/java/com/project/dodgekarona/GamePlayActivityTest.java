/*
 * Drives GamePlayActivity under Robolectric while the game's own loop thread runs beside the test
 * thread, so any check on what the loop does polls with await instead of asserting at once. launch
 * builds the activity, takes the GameSurface and its display shadow from the content view, and
 * waits for a first posted frame; launchRunning adds an invincible player and a tap into RUNNING.
 * Helpers steer the game by writing into the live Points and Rects the scene returns, which the
 * loop then acts on. setUp and tearDown collect exceptions from every thread and restore the
 * default handler and locale.
 */
package com.project.dodgekarona;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.game.Bouncer;
import app.game.BouncerSpawner;
import app.game.GameRenderer;
import app.game.GameState;
import app.game.GameSurface;
import app.game.Obstacle;
import app.game.ObstaclePair;
import app.game.Player;
import app.game.SoundManager;

import device.DeviceStandIns;
import device.ShadowDisplaySurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Each job of the game, run from GamePlayActivity with the game's own loop thread. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowDisplaySurfaceView.class)
public class GamePlayActivityTest {

    /**
     * Filled by the default uncaught-exception handler from any thread, the loop thread included,
     * while the test thread reads it, hence a copy-on-write list.
     */
    private final List<Throwable> threadFailures = new CopyOnWriteArrayList<>();
    /**
     * Kept so tearDown can put the process-wide handler back; otherwise later tests would keep
     * reporting into this instance's list.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Taken when JUnit creates the instance for one test, before any test changes the locale to
     * France or the US.
     */
    private final Locale previousLocale = Locale.getDefault();
    private ActivityController<GamePlayActivity> controller;
    private GamePlayActivity activity;
    private GameSurface surface;
    private ShadowDisplaySurfaceView display;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on the loop thread never reach JUnit on their own; recording them lets
        // tearDown fail the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> threadFailures.add(failure));
        // The game's audio statics outlive a test: each starts with none.
        SoundManager.soundIds.clear();
        SoundManager.players.clear();
        SoundManager.volumes.clear();
        // A fresh pool means wasResourcePlayed only sees sounds played during this test.
        SoundManager.soundPool = new SoundPool.Builder().build();
        // Must run before launch builds the activity, since the activity's accelerometer lookup
        // and MediaPlayer.create depend on it.
        DeviceStandIns.install();
    }

    @After
    public void tearDown() {
        // Null when a test never launched; pausing first stops the loop thread, as
        // leavingPausesAndComingBack checks, so it cannot report failures after the check below.
        if (controller != null) controller.pause().stop().destroy();
        Locale.setDefault(previousLocale);
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        // Checked last, after the handler and locale are restored, so a failure here still leaves
        // later tests a clean process state.
        assertTrue("failures on the game's threads: " + threadFailures, threadFailures.isEmpty());
    }

    private void launch() {
        // setup() runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(GamePlayActivity.class).setup();
        activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        surface = (GameSurface) content.getChildAt(0);
        display = Shadow.extract(surface);
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // The game's text only appears once the loop has posted a frame, which also means the view
        // is laid out and the scene exists.
        await("a first frame", () -> display.getLastTexts().contains(activity.getString(R.string.get_ready)));
    }

    /** Launches, taps to RUNNING and keeps the player safe from obstacles until a test says otherwise. */
    private GameRenderer launchRunning() {
        launch();
        GameRenderer scene = surface.getGameScene();
        // Set before the tap so no obstacle can end the game between here and the test's own
        // steps; the state is RUNNING as soon as tap returns because dispatch is synchronous.
        scene.getPerson().setInvincible(true);
        tap(MotionEvent.ACTION_UP);
        assertEquals(GameState.RUNNING, scene.getState());
        return scene;
    }

    private void tap(int action) {
        // One pointer at (500, 500) with zero down and event times; recycled after dispatch since
        // obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 500, 500, 0);
        surface.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tilt(float x, float y) {
        Sensor accelerometer = ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The z value of 9.8 is Earth's gravity; the listeners are called on the test thread
        // before this returns, so velocity can be asserted right after.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, 9.8f}).setTimestamp(System.nanoTime()).build());
    }

    /**
     * Polls every 5 ms for up to 5 s, reading whatever the loop thread last wrote; a timeout or
     * interrupt becomes an AssertionError naming what was awaited.
     */
    private static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The game that the loop thread started after the given one. */
    private GameRenderer awaitNewGame(GameRenderer old) {
        // Identity comparison: a restart replaces the scene object rather than resetting it.
        await("a new game", () -> surface.getGameScene() != old);
        return surface.getGameScene();
    }

    private void awaitFrames(GameRenderer scene, int frames) {
        // Waits until getLastUpdate has grown by at least frames; for example, 40 with frames 3
        // waits for 43 or more.
        long target = scene.getLastUpdate() + frames;
        await(frames + " frames", () -> scene.getLastUpdate() >= target);
    }

    private void awaitDrawn(String text) {
        // Only the last posted frame's texts are searched, so a text shown on frames between two
        // polls can be missed.
        await("\"" + text + "\" drawn", () -> display.getLastTexts().contains(text));
    }

    private void awaitText(int resId, Object... args) {
        // getString formats with args, so the text must match what the game drew with the same
        // arguments.
        awaitDrawn(activity.getString(resId, args));
    }

    /** Puts an obstacle on the player's hit box. */
    private static void obstacleOnPlayer(GameRenderer scene) {
        List<ObstaclePair> pairs = scene.getScoreBoard().getObstacles();
        // The last pair in the list is the lowest one, the one that reaches the player first.
        Point centre = pairs.get(pairs.size() - 1).getLeft().getCenter();
        Rect box = scene.getPerson().getRect();
        // Writing into the Point that getCenter returns moves the obstacle for the loop's next
        // collision check.
        centre.x = box.centerX();
        centre.y = box.centerY();
    }

    /** Moves the lowest pair below the screen so that the loop recycles it. */
    private static ObstaclePair pushLowestPairOut(GameRenderer scene) {
        List<ObstaclePair> pairs = scene.getScoreBoard().getObstacles();
        ObstaclePair lowest = pairs.get(pairs.size() - 1);
        // 1000 px below the bottom puts both halves off the screen whatever their size.
        lowest.getLeft().getCenter().y = GameSurface.screenHeight + 1000;
        lowest.getRight().getCenter().y = GameSurface.screenHeight + 1000;
        return lowest;
    }

    private static int highScore() {
        // Same preferences file and key the game writes; 0 until a high score has been stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("params", Context.MODE_PRIVATE)
                .getInt("highScore", 0);
    }

    @Test
    public void openingShowsTheReadyScreenWithMusicAndSounds() {
        launch();
        assertEquals(GameState.READY, surface.getGameScene().getState());
        MediaPlayer music = SoundManager.players.get(R.raw.backgroundloop);
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        // The background loop is expected at half volume.
        assertEquals(0.5f, shadowOf(music).getLeftVolume(), 0f);
        assertTrue(SoundManager.soundIds.containsKey(R.raw.playerinfected));
        assertTrue(SoundManager.soundIds.containsKey(R.raw.playerinvincible));
        assertTrue(display.getLastTexts().containsAll(List.of(activity.getString(R.string.get_ready),
                activity.getString(R.string.tap_screen_to_start), "0", "HI 0")));
        // 360 dp at xxhdpi density 3.0 gives 360 × 3 = 1080 px.
        assertEquals(1080, surface.getWidth());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.getSupportActionBar().isShowing());
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The activity itself is the accelerometer listener.
        assertTrue(sensors.hasListener(activity));
    }

    @Test
    public void tapsStartPauseResumeAndRestart() {
        GameRenderer scene = launchRunning();
        tap(MotionEvent.ACTION_UP);
        assertEquals(GameState.PAUSED, scene.getState());
        awaitText(R.string.game_paused);
        long before = System.currentTimeMillis();
        tap(MotionEvent.ACTION_UP);
        assertEquals(GameState.RUNNING, scene.getState());
        // Resuming is expected to put the next update at least 100 ms after the tap, hence the
        // time taken before it.
        assertTrue(scene.getNextUpdate() >= before + 100);
        // A cancelled touch toggles pause the same way a lifted one does.
        tap(MotionEvent.ACTION_CANCEL);
        assertEquals(GameState.PAUSED, scene.getState());
        tap(MotionEvent.ACTION_CANCEL);
        assertEquals(GameState.RUNNING, scene.getState());

        // a tap at once on the LOST frame, while the old loop still sleeps
        Thread old = surface.gameThread;
        scene.setState(GameState.LOST);
        tap(MotionEvent.ACTION_UP);
        // The tap on LOST must have ended the old loop thread before dispatch returns.
        assertFalse(old.isAlive());
        GameRenderer next = awaitNewGame(scene);
        assertEquals(GameState.READY, next.getState());
        tap(MotionEvent.ACTION_UP);
        awaitFrames(next, 3);
        assertTrue(surface.gameThread.isAlive());
    }

    @Test
    public void tiltSteersThePlayerWithinTheScreen() {
        GameRenderer scene = launchRunning();
        Player player = scene.getPerson();
        // A positive x reading moves the player left; the check at posX 0 shows it stops at the
        // edge, facing 3.
        tilt(4f, 0f);
        await("the player at the left edge", () -> player.getPosX() == 0);
        assertEquals(3, player.getFacing());

        tilt(0f, 6f);
        // The lowest position that still shows the whole frame.
        int bottom = surface.getHeight() - player.getFrameHeight();
        await("the player near the bottom", () -> player.getPosY() > bottom - 100);
        // Extra frames after reaching the edge give the player time to overshoot, which the next
        // check would catch.
        awaitFrames(scene, 3);
        assertTrue(player.getPosY() <= bottom);
        assertEquals(2, player.getFacing());

        tilt(-8f, 1f);
        int right = surface.getWidth() - player.getFrameWidth();
        await("the player near the right edge", () -> player.getPosX() > right - 150);
        awaitFrames(scene, 3);
        assertTrue(player.getPosX() <= right);
        assertEquals(1, player.getFacing());
        // the hit box follows the drawn frame, shrunk by 5 and 4 px
        awaitFrames(scene, 2);
        Rect box = player.getRect();
        // The hit box sits 5 px inside the frame's left edge and 4 px above its bottom.
        assertEquals(player.getPosX() + 5, box.left);
        assertEquals(player.getPosY() + player.getFrameHeight() - 4, box.bottom);

        // the velocity takes the raw readings, not the filtered ones
        tilt(2f, -3f);
        // The readings (2, -3) give velocity (-2, -3): x is negated, y kept, matching the leftward
        // move from a positive x above.
        assertEquals(-2f, player.getVelocityX(), 0f);
        assertEquals(-3f, player.getVelocityY(), 0f);
    }

    @Test
    public void passedRowsScoreKeepTheHighScoreAndWin() {
        // commit writes synchronously, so the game reads a high score of 3 on launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("params", Context.MODE_PRIVATE)
                .edit().putInt("highScore", 3).commit();
        GameRenderer scene = launchRunning();
        List<ObstaclePair> pairs = scene.getScoreBoard().getObstacles();
        int rows = pairs.size();
        Obstacle top = pairs.get(0).getLeft();
        int topY = top.getCenter().y;
        // Waiting for movement shows the loop is running before the lowest pair is pushed out.
        await("the rows moving down", () -> top.getCenter().y > topY);

        ObstaclePair lowest = pushLowestPairOut(scene);
        await("a point", () -> scene.getScoreBoard().getScore() == 1);
        // The passed pair is removed and a new one added at the top, so the count stays the same
        // and the new first pair sits above the old top.
        assertFalse(pairs.contains(lowest));
        assertEquals(rows, pairs.size());
        assertTrue(pairs.get(0).getLeft().getCenter().y < top.getCenter().y);
        // A score of 1 is below the stored 3, so the high score is unchanged.
        assertEquals(3, highScore());
        awaitDrawn("HI 3");

        // Score 3 plus one pass gives 4, above the stored 3, so 4 is saved and drawn.
        scene.getScoreBoard().setScore(3);
        pushLowestPairOut(scene);
        await("a new high score", () -> highScore() == 4);
        awaitDrawn("4");
        awaitDrawn("HI 4");

        // One pass from one below the winning score ends the game in WON.
        scene.getScoreBoard().setScore(scene.getScoreBoard().getWinningScore() - 1);
        pushLowestPairOut(scene);
        await("the win", () -> scene.getState() == GameState.WON);
        awaitText(R.string.victory);
        awaitText(R.string.survived_the_pandemic);
    }

    @Test
    public void touchingAnObstacleLosesWithTheLocalDistance() {
        // France is metric (LocaleUnits.isMetric is false only for US, LR and MM), so the loss
        // message uses metres.
        Locale.setDefault(Locale.FRANCE);
        GameRenderer scene = launchRunning();
        // Turned off only after RUNNING is reached, so the loss comes from the obstacle moved
        // next.
        scene.getPerson().setInvincible(false);
        obstacleOnPlayer(scene);
        await("the loss", () -> scene.getState() == GameState.LOST);
        assertFalse(scene.getPerson().getAlive());
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.playerinfected));
        awaitText(R.string.game_over);
        awaitText(R.string.too_close_to_infected_person, activity.getString(R.string.safe_social_distance_in_meter));

        // Set before the restarting tap, so the second game's loss message uses feet.
        Locale.setDefault(Locale.US);
        tap(MotionEvent.ACTION_UP);
        GameRenderer again = awaitNewGame(scene);
        tap(MotionEvent.ACTION_UP);
        // Two frames of the new game run before its obstacle is moved onto the player.
        awaitFrames(again, 2);
        obstacleOnPlayer(again);
        await("the second loss", () -> again.getState() == GameState.LOST);
        awaitText(R.string.too_close_to_infected_person, activity.getString(R.string.safe_social_distance_in_feet));
    }

    @Test
    public void masksFallBounceAndGiveInvincibility() {
        GameRenderer scene = launchRunning();
        Player player = scene.getPerson();
        BouncerSpawner spawner = scene.getBouncerSpawner();
        // A last spawn 11 s in the past makes a spawn due at once.
        spawner.setLastSpawnTime(System.currentTimeMillis() - 11_000);
        await("a bouncer", () -> spawner.getBouncers().size() == 1);
        // Pausing freezes the bouncer while its position is checked; -1 marks that a bouncer is
        // out.
        tap(MotionEvent.ACTION_UP);
        assertEquals(-1, spawner.getLastSpawnTime());
        Bouncer bouncer = spawner.getBouncers().get(0);
        Point velocity = bouncer.getVelocity();
        assertEquals(25, velocity.y);
        // spawned at the top centre, 95 px above the screen, and moved frame by frame since
        int steps = (bouncer.getCenter().y + 95) / 25;
        assertEquals(GameSurface.screenWidth / 2 + steps * velocity.x, bouncer.getCenter().x);

        // bounces off the right wall, then the left one
        bouncer.getCenter().x = GameSurface.screenWidth + 50;
        velocity.x = 5;
        tap(MotionEvent.ACTION_UP);
        await("a bounce off the right wall", () -> velocity.x < 0);
        assertTrue(bouncer.getCenter().x <= GameSurface.screenWidth - bouncer.getRadius());
        bouncer.getCenter().x = -50;
        await("a bounce off the left wall", () -> velocity.x > 0);

        // removed below the screen, which restarts the spawn timer
        bouncer.getCenter().y = GameSurface.screenHeight + 3 * bouncer.getRadius();
        await("the bouncer removed", () -> spawner.getBouncers().isEmpty());
        // Removal stores a real time again instead of -1, so the next spawn waits.
        assertTrue(spawner.getLastSpawnTime() > 0);

        // a mask caught makes the player invincible
        player.setInvincible(false);
        spawner.setLastSpawnTime(System.currentTimeMillis() - 11_000);
        await("another bouncer", () -> spawner.getBouncers().size() == 1);
        Bouncer mask = spawner.getBouncers().get(0);
        Rect box = player.getRect();
        mask.getCenter().x = box.centerX();
        mask.getCenter().y = box.centerY();
        await("the mask caught", () -> spawner.getBouncers().isEmpty());
        assertTrue(player.getInvincible());
        assertTrue(player.getInvincibleStart() > 0);
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.playerinvincible));

        obstacleOnPlayer(scene);
        // Three frames with an obstacle on the invincible player leave it alive.
        awaitFrames(scene, 3);
        assertTrue(player.getAlive());
        // after its 5 s the obstacles count again
        player.setInvincibleStart(System.currentTimeMillis() - 5000);
        await("the loss", () -> scene.getState() == GameState.LOST);
        assertFalse(player.getInvincible());
        assertEquals(-1, player.getInvincibleStart());
    }

    @Test
    public void leavingPausesAndComingBackStartsAgainAndFadesOtherPlayers() {
        GameRenderer scene = launchRunning();
        MediaPlayer music = SoundManager.players.get(R.raw.backgroundloop);
        Thread loop = surface.gameThread;
        controller.pause();
        assertEquals(GameState.PAUSED, scene.getState());
        // The state before pausing is kept so it can be known after coming back.
        assertEquals(GameState.RUNNING, scene.runningState);
        assertFalse(loop.isAlive());
        assertFalse(sensors.hasListener(activity));
        assertFalse(music.isPlaying());

        MediaPlayer other = MediaPlayer.create(activity, R.raw.playerinfected);
        other.start();
        SoundManager.players.put(R.raw.playerinfected, other);
        // Registers a second player at half volume for the resume to fade out.
        SoundManager.volumes.put(other, 0.5f);
        // An array so the polling lambda can record the lowest volume seen during the fade.
        float[] lowest = {0.5f};
        controller.resume();
        assertEquals(GameState.READY, awaitNewGame(scene).getState());
        assertTrue(surface.gameThread.isAlive());
        assertTrue(music.isPlaying());
        assertTrue(sensors.hasListener(activity));
        await("the other player faded out", () -> {
            lowest[0] = Math.min(lowest[0], SoundManager.volumes.get(other));
            return !other.isPlaying();
        });
        assertTrue(lowest[0] < 0.5f);
        // Once stopped, the other player's volume is back at 0.5 in the map and on the player.
        assertEquals(0.5f, SoundManager.volumes.get(other), 0f);
        assertEquals(0.5f, shadowOf(other).getLeftVolume(), 0f);
    }

    @Test
    public void playSoundPlaysTheSoundLoadedUnderItsRawId() {
        launch();
        SoundManager.INSTANCE.playSound(R.raw.playerinvincible);
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.playerinvincible));
        assertFalse(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.playerinfected));
    }

    @Test
    public void aSecondPauseKeepsTheSavedRunningState() {
        GameRenderer scene = launchRunning();
        // The tap pauses first; the later activity pause must not overwrite the saved RUNNING with
        // PAUSED.
        tap(MotionEvent.ACTION_UP);
        controller.pause();
        assertEquals(GameState.PAUSED, scene.getState());
        assertEquals(GameState.RUNNING, scene.runningState);
    }

    @Test
    public void hitsCircleCountsTouchingAsAHit() {
        Player player = new Player(RuntimeEnvironment.getApplication(), null, null, null, 0, 0);
        player.getRect().set(0, 0, 100, 100);
        // Box 0 to 100: the nearest box point to (130, 50) is (100, 50), 30 away, equal to the
        // radius, so touching counts; (131, 50) is 31 away.
        assertTrue(player.hitsCircle(new Point(130, 50), 30f));
        assertFalse(player.hitsCircle(new Point(131, 50), 30f));
        // Nearest box point to (103, 104) is (100, 100), at distance √(3² + 4²) = 5, a hit; (104,
        // 104) is √32 ≈ 5.66, a miss.
        assertTrue(player.hitsCircle(new Point(103, 104), 5f));
        assertFalse(player.hitsCircle(new Point(104, 104), 5f));
        assertTrue(player.hitsCircle(new Point(50, 50), 1f));
    }

    @Test
    public void bouncerSpeedsVaryWithinAbout26() {
        Set<Integer> speeds = new HashSet<>();
        // Forty bouncers must keep |x speed| at most 26 and give more than five distinct speeds.
        for (int i = 0; i < 40; i++) {
            int speed = new Bouncer(null, new Point(), 50, RuntimeEnvironment.getApplication()).getVelocity().x;
            assertTrue(Math.abs(speed) <= 26);
            speeds.add(speed);
        }
        assertTrue(speeds.size() > 5);
    }
}
