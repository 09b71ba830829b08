/*
 * Keeps one shared SoundPool, built when the class loads with game usage and sonification
 * attributes, plus static maps from sound keys to pool sound ids and from media players to their
 * stored volumes; playSound looks a key up and plays it once.
 */
package app.game;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public final class SoundManager {

    public static final SoundManager INSTANCE = new SoundManager();
    public static final Map<Integer, Integer> soundIds = new HashMap<>();
    public static final Map<Integer, MediaPlayer> players = new HashMap<>();
    public static final Map<MediaPlayer, Float> volumes = new HashMap<>();
    public static final AudioAttributes audioAttributes;
    public static SoundPool soundPool;
    public final void playSound(int sound) {
        System.out.println("Sound");
        Integer soundId = soundIds.get(sound);
        // The key must already map to a sound id; a missing key gives null, and unboxing it throws
        // NullPointerException. Both channels play at 1.0, priority 0, no loop, normal rate.
        soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    static {
        audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes).build();
    }
}
