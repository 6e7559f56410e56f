/*
 * Hides the fragment's guide image when its animation finishes and ignores the other animation
 * events.
 */
package app.ui.fragment.listeners;

import android.animation.Animator;
import android.view.View;

import com.zalnotor.flashlight.ui.fragment.ScreenLightFragment;

public class HideGuideFragmentListener implements Animator.AnimatorListener {

    public final ScreenLightFragment fragment;

    public HideGuideFragmentListener(ScreenLightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * GONE also frees the image's layout space, and because Animator.cancel calls onAnimationEnd
     * too, a cancelled animation still hides the image.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.guideImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
