package app.ui.listeners;

import android.animation.Animator;

import com.zalnotor.flashlight.ui.activity.SimpleScreenBrightnessActivity;

public class ShowGuideAnimListener implements Animator.AnimatorListener {

    public final SimpleScreenBrightnessActivity activity;

    public ShowGuideAnimListener(SimpleScreenBrightnessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Toggling is disabled while the title animates out.
        activity.titleToggleEnabled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Both flags are set only at the end, so titleHidden turns true once the animation has
        // finished.
        activity.titleHidden = true;
        activity.titleToggleEnabled = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
