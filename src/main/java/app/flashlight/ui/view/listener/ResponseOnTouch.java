/*
 * Links CustomRoundSeekBar to ScreenBrightnessActivity. Each ended touch passes a section index
 * here, which becomes the window brightness, the label text, the stored preference and a
 * vibration. It reads the activity's public fields, so they must be set before the bar is touched.
 */
package app.flashlight.ui.view.listener;

import android.view.WindowManager;

import com.zalnotor.flashlight.ui.activity.ScreenBrightnessActivity;
import com.zalnotor.flashlight.view.widget.CustomRoundSeekBar;

import app.ads.AdUtils;
import app.ui.touch.seekbar.callback.TouchResponse;

/**
 * Applies the step chosen on the five-step seek bar to the screen brightness activity, the same
 * way its onCreate applies the stored one, saves it and confirms with a short vibration.
 */
public class ResponseOnTouch implements TouchResponse {

    public final ScreenBrightnessActivity activity;

    public ResponseOnTouch(ScreenBrightnessActivity activity) {
        this.activity = activity;
    }

    /**
     * Step 0 to 4 is brightness 0.1, 0.3, 0.5, 0.7 or 0.9, saved as the string onCreate matches.
     */
    @Override
    public void onSeekBarProgressChange(CustomRoundSeekBar seekBar, int progress) {
        // For example, progress 2 gives "0." + 5, which is "0.5". The scheme holds only for 0 to
        // 4, since 5 would give "0.11".
        String bright = "0." + (progress * 2 + 1);
        WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
        localLayoutParams.screenBrightness = Float.parseFloat(bright);
        activity.getWindow().setAttributes(localLayoutParams);
        activity.brightText.setText(activity.brightnessLabels.get(progress));
        AdUtils.saveStringPref(activity, "default_brightness", bright);
        activity.vibrator.vibrate(50);
    }
}
