/*
 * Runs the dodge game in a full-screen portrait activity that keeps the screen on. It loads two
 * sound effects, builds a GameSurface the size of the display, feeds accelerometer readings into
 * the player's velocity and turns taps into changes of the scene's GameState. onPause clears the
 * surface's running flag, pauses the scene while saving its previous state, waits for the game
 * thread, unregisters the sensor and pauses the background track. onResume reverses this and also
 * starts a volume fade on every other playing sound.
 */
package com.project.dodgekarona

import androidx.appcompat.app.AppCompatActivity
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.game.GameSurface
import app.game.GameState
import app.game.SoundManager
import app.game.VolumeFadeTask
import app.settings.PreferenceStore
import java.util.Timer
import kotlin.math.abs
import kotlin.math.sqrt

class GamePlayActivity : AppCompatActivity(),
    SensorEventListener, View.OnTouchListener{

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null

    private lateinit var gameSurface: GameSurface
    private val screenSize = Point()

    private val smoothingEnabled = true
    /**
     * The previous raw reading. The filter subtracts it from the new reading, so it must be stored
     * after filtering.
     */
    private var rawValues = FloatArray(3)
    /**
     * Filtered output, starting at zero. Its magnitude is compared with each new reading's
     * magnitude to pick alpha.
     */
    private var filteredValues = FloatArray(3)

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned first, before sounds load or the surface is created.
        PreferenceStore.preferences = getSharedPreferences("params", Context.MODE_PRIVATE)
        fun loadSound(resId: Int) {
            // Maps the raw resource id to the id SoundPool returns. SoundPool loads asynchronously
            // at priority 1.
            SoundManager.soundIds[resId] = SoundManager.soundPool.load(baseContext, resId, 1)
        }
        loadSound(R.raw.playerinfected)
        loadSound(R.raw.playerinvincible)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        supportActionBar?.hide()
        requestedOrientation =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Fills screenSize with the display's width and height, which size the surface.
        windowManager.defaultDisplay.getSize(screenSize)
        gameSurface = GameSurface(this, screenSize.x, screenSize.y)
        // Routes the surface's touches to onTouch.
        gameSurface.setOnTouchListener(this)
        setContentView(gameSurface)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Clears the running flag before joining the game thread. The join blocks until that
        // thread ends, and an interrupt is ignored.
        gameSurface.running = false
        gameSurface.gameScene?.run {
            val state = this.state
            // A scene that is already PAUSED keeps its saved runningState, so pausing twice cannot
            // overwrite it with PAUSED.
            if(state != GameState.PAUSED) {
                this.runningState = state
                this.state = GameState.PAUSED
            }
        }
        try {
            gameSurface.gameThread.join()
        } catch (e: InterruptedException) {
        }
        sensorManager?.unregisterListener(this)
        SoundManager.players[R.raw.backgroundloop]?.run { if (isPlaying) pause() }
    }

    override fun onResume() {
        super.onResume()
        gameSurface.resume()
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        val context = baseContext
        println("Start Song Loop")
        var loopingSoundPlayer: MediaPlayer? = SoundManager.players[R.raw.backgroundloop]
        // The looping player is created once and cached in SoundManager with volume 0.5, so later
        // resumes reuse it.
        if(loopingSoundPlayer == null){
            println("New Song")
            loopingSoundPlayer = MediaPlayer.create(context, R.raw.backgroundloop)
            SoundManager.players[R.raw.backgroundloop] = loopingSoundPlayer
            SoundManager.volumes[loopingSoundPlayer] = 0.5f
            loopingSoundPlayer.setVolume(0.5f, 0.5f)
        }
        if(!loopingSoundPlayer.isPlaying){
            if(!loopingSoundPlayer.isLooping) loopingSoundPlayer.setLooping(true)
            loopingSoundPlayer.start()
        }
        // Each other playing player gets a daemon Timer that runs VolumeFadeTask every 55 ms after
        // a 55 ms delay. The task receives the timer as well.
        for(it in SoundManager.players.values){
            if(it!!.isPlaying) {
                if(it != loopingSoundPlayer) {
                    val timer = Timer(true)
                    timer.schedule(VolumeFadeTask(it, timer), 55L, 55L)
                }
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if(event == null) return

        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        val gain = 0.965251f
        var alpha = gain

        if (smoothingEnabled) {
            val dt = 0.033f

            // The faster the magnitude of the acceleration changes,
            // the closer alpha gets to a third of its default.
            val len0 = sqrt(filteredValues[0] * filteredValues[0] + filteredValues[1] * filteredValues[1] + filteredValues[2] * filteredValues[2])
            val len1 = sqrt(x * x + y * y + z * z)
            val lenDiff = len0-len1
            val absDiff = abs(lenDiff)
            // For example, with a magnitude change of 0.0495 between readings: 0.0495/0.033 − 1 =
            // 0.5, so alpha = 0.5·0.965251 + 0.5·0.321750 ≈ 0.6435. A change of 0.033 or less
            // keeps alpha at 0.965251. A change of 0.066 or more drops it to about 0.3218.
            val expDiff = (absDiff / dt) - 1f
            val dtAlpha = if(expDiff > 1f){
                1f
            } else if(expDiff < 0f){
                0f
            } else {
                expDiff
            }

            alpha = ((1-dtAlpha) * alpha) + (dtAlpha * alpha / 3f)
        }

        // High-pass filter on the raw sensor values.
        filteredValues[0] =
            (alpha * (filteredValues[0] + x - rawValues[0]))
        filteredValues[1] =
            (alpha * (filteredValues[1] + y - rawValues[1]))
        filteredValues[2] =
            (alpha * (filteredValues[2] + z - rawValues[2]))

        rawValues[0] = x
        rawValues[1] = y
        rawValues[2] = z

        // Velocity comes from the raw x and y. x is negated and y is used as is.
        gameSurface.player?.run {
            this.velocityX = -x
            this.velocityY = y
        }

    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Returns true for DOWN and MOVE as well, which consumes the gesture so the later UP reaches
     * this listener. Actions not listed return false.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if(event == null) return true
        when(event.actionMasked){
            MotionEvent.ACTION_DOWN -> {

            }
            MotionEvent.ACTION_UP-> {
                // After a loss or win, lifting the finger calls resume on the surface. A READY
                // scene starts RUNNING. Any other state toggles pause.
                if(gameSurface.gameScene?.state == GameState.LOST || gameSurface.gameScene?.state == GameState.WON){
                    gameSurface.resume()
                } else if(gameSurface.gameScene?.state == GameState.READY){
                    gameSurface.gameScene?.run { if(this.state != GameState.RUNNING) this.state = GameState.RUNNING }
                } else {
                    gameSurface.gameScene?.run {
                        val state = this.state
                        if(state == GameState.PAUSED){
                            // Sets nextUpdate 100 ms past now, then restores the state that was
                            // saved when the scene paused.
                            nextUpdate = System.currentTimeMillis() + 100L
                            this.state = this.runningState
                        } else if(state != GameState.PAUSED) {
                            this.runningState = state
                            this.state = GameState.PAUSED
                        }
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {

            }
            // A cancelled gesture is handled the same way as ACTION_UP.
            MotionEvent.ACTION_CANCEL -> {
                if(gameSurface.gameScene?.state == GameState.LOST || gameSurface.gameScene?.state == GameState.WON){
                    gameSurface.resume()
                } else if(gameSurface.gameScene?.state == GameState.READY){
                    gameSurface.gameScene?.run { if(this.state != GameState.RUNNING) this.state = GameState.RUNNING }
                } else {
                    gameSurface.gameScene?.run {
                        if(this.state == GameState.PAUSED){
                            nextUpdate = System.currentTimeMillis() + 100L
                            this.state = this.runningState
                        } else if(this.state != GameState.PAUSED) {
                            this.runningState = this.state
                            this.state = GameState.PAUSED
                        }
                    }
                }
            }
            else -> return false
        }
        return true
    }

}
