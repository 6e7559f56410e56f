/*
 * Timer task for the SOS screen that flips flashPhase between 0 and 1 and sends each new value to
 * flashHandler as the message's what.
 */
package app.ui.listeners;

import android.os.Message;

import com.zalnotor.flashlight.ui.activity.SosActivity;

import java.util.TimerTask;

public class SosBlinkTask extends TimerTask {

    public final SosActivity activity;

    public SosBlinkTask(SosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Message m = Message.obtain();

        activity.flashPhase = activity.flashPhase == 0 ? 1 : 0;

        m.what = activity.flashPhase;
        // sendMessage hands the value from the Timer thread to the handler's own thread.
        activity.flashHandler.sendMessage(m);
    }

}
