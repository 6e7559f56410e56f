package app.ui.listeners;

import android.animation.Animator;

import com.zalnotor.flashlight.ui.activity.SimpleScreenBrightnessActivity;

public class ToggleStateAnimListener implements Animator.AnimatorListener {

    public final SimpleScreenBrightnessActivity activity;

    public ToggleStateAnimListener(SimpleScreenBrightnessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Toggling is disabled for the length of the show animation.
        activity.titleToggleEnabled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This mirrors ShowGuideAnimListener: at the end the title counts as shown and toggling
        // is allowed again.
        activity.titleHidden = false;
        activity.titleToggleEnabled = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
