/*
 * Prepares a SoundPool with one stream on the system audio stream and starts loading the police
 * sound resource into it.
 */
package flashlight.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.beiwoshoudiantong.flashlighttool.R;

public class PoliceSoundPlayer {
    public static PoliceSoundPlayer instance;
    public SoundPool soundPool;

    public PoliceSoundPlayer(Context context) {
        soundPool = new SoundPool(
                1,
                AudioManager.STREAM_SYSTEM,
                0);
        // SoundPool loads asynchronously, so the sound may not be ready to play right after
        // construction.
        soundPool.load(context, R.raw.police, 1);
    }
}
