/*
 * Click handler that finishes the LevelActivity it was built with, so any view that uses it acts
 * as a close button.
 */
package app.ui.listeners;

import android.view.View;

import com.zalnotor.flashlight.ui.activity.LevelActivity;

public class FinishOnClickListener implements View.OnClickListener {

    public final LevelActivity activity;

    public FinishOnClickListener(LevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
