/*
 * Timer task that alternates the police light's phase and posts each new phase to the activity's
 * handler.
 */
package app.ui.listeners;

import android.os.Message;

import com.zalnotor.flashlight.ui.activity.PoliceLightActivity;

import java.util.TimerTask;

public class PoliceLightBlinkTask extends TimerTask {

    public final PoliceLightActivity activity;

    public PoliceLightBlinkTask(PoliceLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        final Message m = Message.obtain();

        // Example: phase 0 becomes 1 and a message with what 1 is sent; the next run sends 0.
        activity.phase = activity.phase == 0 ? 1 : 0;

        m.what = activity.phase;
        activity.flashHandler.sendMessage(m);
    }

}
