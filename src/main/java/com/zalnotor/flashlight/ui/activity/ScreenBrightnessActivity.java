/*
 * Shows the screen-brightness picker: it reads the saved default_brightness preference and applies
 * it to this window. When the stored text is one of five exact values, it shows the matching
 * percentage and moves the round seek bar to index 0 to 4. Touch handling on the seek bar is given
 * to a ResponseOnTouch built with this activity. The label list holds the same five percentages in
 * the same order as those indexes.
 */
package com.zalnotor.flashlight.ui.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.view.widget.CustomRoundSeekBar;

import app.ads.AdUtils;
import app.ui.listeners.BaseActivity;
import app.flashlight.ui.view.listener.ResponseOnTouch;

import java.util.ArrayList;
import java.util.List;

public class ScreenBrightnessActivity extends BaseActivity{
    @BindView(R.id.title_text)
    public TextView titleText;
    @BindView(R.id.custom_seekBar)
    public CustomRoundSeekBar customSeekBar;
    @BindView(R.id.bright_text)
    public TextView brightText;
    // Screen brightness list
    public List<String> brightnessLabels = new ArrayList<>();
    public Vibrator vibrator;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_brightness);
        ButterKnife.bind(this, getWindow().getDecorView());
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        titleText.setText(getResources().getString(R.string.app_screen_brightness));
        // Screen brightness list.
        brightnessLabels.add("10%");
        brightnessLabels.add("30%");
        brightnessLabels.add("50%");
        brightnessLabels.add("70%");
        brightnessLabels.add("90%");
        // Adjusting screen brightness.
        String tempBright = AdUtils.getStringPref(this, "default_brightness","0.7");
        try{
            // A stored value that is not a number throws here, which skips both the brightness
            // change and the label setup.
            float bright = Float.parseFloat(tempBright);
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.screenBrightness = (bright);
            this.getWindow().setAttributes(localLayoutParams);
            // The switch matches the stored text, not the parsed float: "0.5" selects index 2 and
            // 50%, but "0.50" matches no case and leaves the label and seek bar unchanged, while
            // the brightness is still applied.
            switch (tempBright){
                case "0.1":
                    brightText.setText("10%");
                    customSeekBar.setProgress(0);
                    break;
                case "0.3":
                    brightText.setText("30%");
                    customSeekBar.setProgress(1);
                    break;
                case "0.5":
                    brightText.setText("50%");
                    customSeekBar.setProgress(2);
                    break;
                case "0.7":
                    brightText.setText("70%");
                    customSeekBar.setProgress(3);
                    break;
                case "0.9":
                    brightText.setText("90%");
                    customSeekBar.setProgress(4);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        customSeekBar.setResponseOnTouch(new ResponseOnTouch(this));
    }

    @OnClick(R.id.title_back)
    public void onViewClicked(View view) {
        // Only the back button is bound to this method, so any other id does nothing.
        if (view.getId() == R.id.title_back) {
            finish();
        }
    }
}
