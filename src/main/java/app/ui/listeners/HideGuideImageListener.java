/*
 * Hides the activity's guide image when its animation ends, doing the same job that
 * HideGuideFragmentListener does for a fragment.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.view.View;

import com.zalnotor.flashlight.ui.activity.SimpleScreenBrightnessActivity;

public class HideGuideImageListener implements Animator.AnimatorListener {

    public final SimpleScreenBrightnessActivity activity;

    public HideGuideImageListener(SimpleScreenBrightnessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * A cancel also reaches this method, since Animator.cancel calls onAnimationEnd after
     * onAnimationCancel, so the image is hidden either way.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.guideImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
    
}
