/*
 * Stand-in for the device's accelerometer and media player, which Robolectric lacks: an
 * accelerometer for SensorManager.getDefaultSensor and media information for every data source, so
 * that MediaPlayer.create gives a player. Set up before the activity is created.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

public final class DeviceStandIns {

    private DeviceStandIns() {
    }

    public static void install() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
