/*
 * Tracks a ScreenCheckActivity animation with two flags: transitionDone stays false while the
 * animation runs, and at its end the title counts as shown.
 */
package app.ui.listeners;

import android.animation.Animator;

import com.zalnotor.flashlight.ui.activity.ScreenCheckActivity;

public class ScreenCheckAnimListener implements Animator.AnimatorListener {

    public final ScreenCheckActivity activity;

    public ScreenCheckAnimListener(ScreenCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.transitionDone = false;
    }

    /**
     * Both flags change together only here, and a cancel arrives here too because Animator.cancel
     * calls onAnimationEnd.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.titleHidden = false;
        activity.transitionDone = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
