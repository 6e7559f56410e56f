/*
 * Runs a police-light screen: the toggle button starts a repeating 250 ms timer task, a looping
 * siren from the shared sound player and a short vibration. Pressing it again cancels the timer,
 * turns the strobe off and stops the siren stream. The handler's two message codes swap the red
 * and blue halves of the screen and switch the strobe on or off. The fields flashing, timer and
 * streamId carry the on/off state from one click to the next and into onDestroy, which releases
 * the same three resources. Window brightness comes from the saved default_brightness preference.
 */
package com.zalnotor.flashlight.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beiwoshoudiantong.flashlighttool.R;

import app.ads.AdUtils;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.PoliceLightBlinkTask;
import flashlight.ui.FlashController;
import flashlight.ui.PoliceSoundPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class PoliceLightActivity extends BaseActivity {
    @BindView(R.id.title_text)
    public TextView titleText;
    @BindView(R.id.top_flash_layout)
    public FrameLayout topFlashLayout;
    @BindView(R.id.bottom_flash_layout)
    public FrameLayout bottomFlashLayout;
    @BindView(R.id.police_toggle)
    public ImageButton policeToggle;
    public int phase = 0;
    /**
     * Stream id returned by SoundPool.play; stop needs this id to end the looping siren.
     */
    public int streamId;
    /**
     * True while the timer and siren are running; the toggle branch reads it to choose between
     * starting and stopping.
     */
    public boolean flashing = false;
    public FlashController strobeController;
    public PoliceSoundPlayer soundManager;
    public Timer timer;
    public TimerTask timerTask;
    public Vibrator vibrator;
    /**
     * A Handler built without a Looper argument is bound to the thread that creates the activity,
     * the main thread, so these view and flash changes run there even when a message is sent from
     * the Timer's own thread.
     */
    public Handler flashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 shows red over blue with the strobe on, and code 1 shows blue over red with
            // it off, so alternating 0 and 1 makes the flashing pattern; any other code is
            // ignored.
            switch (msg.what) {
                case 0:
                    topFlashLayout.setBackgroundColor(getResources().getColor(R.color.color_red));
                    bottomFlashLayout.setBackgroundColor(getResources().getColor(R.color.color_police_blue));
                    strobeController.turnOn(PoliceLightActivity.this);
                    break;
                case 1:
                    topFlashLayout.setBackgroundColor(getResources().getColor(R.color.color_police_blue));
                    bottomFlashLayout.setBackgroundColor(getResources().getColor(R.color.color_red));
                    strobeController.turnOff();
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_light);
        ButterKnife.bind(this, getWindow().getDecorView());
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // A stored value that does not parse throws NumberFormatException, which is caught below
        // and leaves the window at its current brightness; screenBrightness affects only this
        // window.
        String tempBright = AdUtils.getStringPref(this, "default_brightness","0.7");
        try{
            float bright = Float.parseFloat(tempBright);
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.screenBrightness = (bright);
            this.getWindow().setAttributes(localLayoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }

        titleText.setText(getResources().getString(R.string.tool_police_light));

        strobeController = new FlashController();
        // Shared sound player, created on first use
        if (PoliceSoundPlayer.instance == null) {
            PoliceSoundPlayer.instance = new PoliceSoundPlayer(this);
        }
        soundManager = PoliceSoundPlayer.instance;

        policeToggle.setImageResource(R.mipmap.police_button_close);
        flashing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        flashing = false;
        if (timer != null){
            timer.cancel();
        }
        // The last tick may have left the strobe on, so it is switched off explicitly.
        strobeController.turnOff();
        if (soundManager != null) {
            soundManager.soundPool.stop(streamId);
        }
    }

    @OnClick({R.id.title_back, R.id.police_toggle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.police_toggle:
                // A fresh Timer and task are made on every start because a cancelled
                // java.util.Timer cannot schedule again.
                if (!flashing) {
                    timerTask = new PoliceLightBlinkTask(this);
                    timer = new Timer();
                    // Delay 0 runs the first tick at once, then every 250 ms on the Timer's
                    // thread.
                    timer.schedule(timerTask, 0, 250);
                    flashing = true;
                    Log.d("tag", "number 1");
                    // Loop the siren sound until stopped
                    streamId = soundManager.soundPool.play(1, 1.0f, 1.0f, 0, -1, 1.0f);
                    policeToggle.setImageResource(R.mipmap.police_button_on);
                } else {
                    flashing = false;
                    // The stop branch mirrors onDestroy: cancel the timer, force the strobe off,
                    // then stop the stored siren stream.
                    if (timer != null){
                        timer.cancel();
                    }
                    strobeController.turnOff();
                    soundManager.soundPool.stop(streamId);
                    policeToggle.setImageResource(R.mipmap.police_button_close);
                }
                // A 50 ms buzz confirms every toggle, in either direction.
                vibrator.vibrate(50);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
