/*
 * Implemented by ResponseOnTouch, which turns the section index into a screen brightness step.
 */
package app.ui.touch.seekbar.callback;

import com.zalnotor.flashlight.view.widget.CustomRoundSeekBar;

/**
 * Told the chosen section each time a touch on CustomRoundSeekBar ends.
 */
public interface TouchResponse {
    void onSeekBarProgressChange(CustomRoundSeekBar seekBar, int progress);
}
