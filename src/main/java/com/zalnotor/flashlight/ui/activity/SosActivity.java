/*
 * Runs an SOS screen with a red and black split display and a toggle that drives the device flash
 * through a FlashController. Turning on starts a FlashThread given this activity, which as a
 * FlashCallback offers startFlashing and stopFlashing. startFlashing schedules a SosBlinkTask
 * every 250 ms and turns the flash on. flashHandler can put red on the top or the bottom half.
 * Turning off, onStop and onDestroy each clear the current thread's running flag, and the first
 * two also turn the flash off and cancel the timer.
 */
package com.zalnotor.flashlight.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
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
import app.ui.listeners.SosBlinkTask;
import app.main.flashlight.core.FlashCallback;
import app.main.flashlight.core.FlashThread;
import flashlight.ui.FlashController;

import java.util.Timer;
import java.util.TimerTask;

public class SosActivity extends BaseActivity implements FlashCallback {

    @BindView(R.id.title_text)
    public TextView titleText;

    @BindView(R.id.top_flash_layout)
    public FrameLayout topFlashLayout;

    @BindView(R.id.bottom_flash_layout)
    public FrameLayout bottomFlashLayout;

    @BindView(R.id.police_toggle)
    public ImageButton policeToggle;

    /**
     * Marked volatile so a write made on one thread is seen by code reading it on another.
     */
    public volatile boolean flashing=false;


    public FlashThread flashThread;
    public FlashController mFlashController;
    public Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_police_light);
        ButterKnife.bind(this, getWindow().getDecorView());

        vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

        // The window brightness comes from the same "default_brightness" preference, with "0.7"
        // when unset; a value that does not parse is printed and leaves the window as it was.
        String defaultBrightness=AdUtils.getStringPref(SosActivity.this, "default_brightness", "0.7");
        try{
            float curBr=Float.parseFloat(defaultBrightness);//在0到1之间
            WindowManager.LayoutParams lp=getWindow().getAttributes();
            lp.screenBrightness=curBr;
            getWindow().setAttributes(lp);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        titleText.setText(getResources().getString(R.string.tool_sos));
        topFlashLayout.setBackgroundColor(getResources().getColor(R.color.color_red));
        bottomFlashLayout.setBackgroundColor(getResources().getColor(R.color.color_black));
        mFlashController=new FlashController();
        policeToggle.setImageResource(R.mipmap.police_button_close);
        flashing=false;//默认为手电筒初始化状态
    }

    @Override
    public void onDestroy() {
        if(flashThread != null) {
            flashThread.running=false;
        }
        // Passing null removes every pending message, so no queued colour change runs against a
        // destroyed activity.
        flashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Leaving the screen turns the flash off, stops the blink timer and resets the toggle, so
     * returning shows the off state. The thread is woken and waited for, so a step under way
     * cannot light the flash or start a timer after this.
     */
    @Override
    public void onStop() {
        if(flashThread != null){
            flashThread.running=false;
            flashThread.interrupt();
            try{ flashThread.join(); }catch(InterruptedException e){ }
        }
        if(mFlashController != null){
            mFlashController.turnOff();
        }
        cancelTimer();
        flashing=false;
        policeToggle.setImageResource(R.mipmap.police_button_close);
        super.onStop();
    }

    public Timer timer=null;
    public TimerTask timerTask=null;

    public final void cancelTimer(){
        if(timer != null){
            timer.cancel();
        }
    }

    /**
     * Created with no Looper argument, the handler is tied to the thread that builds the activity,
     * so handleMessage changes views there. A what of 0 puts red on top, 1 puts it below, and
     * other values are ignored.
     */
    public Handler flashHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    //上红
                    topFlashLayout.setBackgroundColor(getResources().getColor(R.color.color_red));
                    bottomFlashLayout.setBackgroundColor(getResources().getColor(R.color.color_black));
                    break;
                case 1:
                    //下红
                    topFlashLayout.setBackgroundColor(getResources().getColor(R.color.color_black));
                    bottomFlashLayout.setBackgroundColor(getResources().getColor(R.color.color_red));
                    break;
            }
        }
    };

    public int flashPhase=0;

    @OnClick({R.id.title_back, R.id.top_flash_layout, R.id.bottom_flash_layout, R.id.police_toggle})
    public void onViewClicked(View view) {
        switch(view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.police_toggle:
                if(!flashing){
                    policeToggle.setImageResource(R.mipmap.police_button_on);
                    // The previous thread, if any, is only told to stop here and is not waited for
                    // before the new one starts.
                    if(flashThread != null){
                        flashThread.running=false;
                    }
                    mFlashController.turnOff();//关闭手电筒
                    flashThread=new FlashThread(this);
                    flashThread.start();
                    flashing=true;
                }else{
                    policeToggle.setImageResource(R.mipmap.police_button_close);
                    // join waits for the thread to end before the flash is switched off, so a step
                    // it was running finishes first.
                    if(flashThread != null){
                        flashThread.running=false;
                        flashThread.interrupt();
                        try{ flashThread.join(); }catch(InterruptedException e){ }
                        flashThread=null;
                    }
                    mFlashController.turnOff();
                    cancelTimer();
                    flashing=false;
                }
                // Every toggle press vibrates for 50 ms, whether it turned SOS on or off; clicks
                // on the two flash halves reach this method but match no case.
                vibrator.vibrate(50);
                break;
        }
    }

    @Override
    public void startFlashing(){
        flashing=true;
        timerTask=new SosBlinkTask(this);
        timer=new Timer();
        // Runs the blink task at once and then every 250 ms, four times a second, on the Timer's
        // own thread.
        timer.schedule(timerTask, 0l, 250l);
        mFlashController.turnOn(this);
    }

    @Override
    public void stopFlashing(){
        flashing=true;
        cancelTimer();
        mFlashController.turnOff();
    }
}
