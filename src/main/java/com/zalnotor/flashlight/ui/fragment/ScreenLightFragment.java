/*
 * Turns the screen into a light whose brightness is set by vertical swipes. On view creation it
 * applies the stored brightness fraction to the window, builds a gesture detector and registers a
 * touch listener with MainActivity; onDestroyView removes that listener. Scrolls and flings change
 * the window brightness through adjustBrightness, which also writes a percent label. onStop parses
 * that label back into a fraction and stores it, so the label text is the state carried into the
 * next session.
 */
package com.zalnotor.flashlight.ui.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.ui.activity.MainActivity;

import app.ads.AdUtils;
import app.core.flashlight.ui.base.BaseFragment;
import app.ui.fragment.listeners.HideGuideFragmentListener;

public class ScreenLightFragment extends BaseFragment {

    @BindView(R.id.brightnessValue)
    public TextView brightnessValue;
    @BindView(R.id.guideImage)
    public ImageView guideImage;

    /**
     * Built in onCreateView from gestureListener; touchListener passes it each event the activity
     * hands over.
     */
    public GestureDetector gestureDetector;
    /**
     * Never reset, so the guide fade runs once per fragment instance.
     */
    public boolean guideShown = false;

    // Message 1 hides the brightness label
    @SuppressLint("HandlerLeak")
    public Handler hideBrightnessHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    brightnessValue.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_light, container, false);
        ButterKnife.bind(this, view);

        // The preference holds a fraction as text, and 0.7 is used when none is stored. If the
        // text does not parse, the catch leaves the window brightness as it was.
        String lightStrength = AdUtils.getStringPref(getActivity(), "default_brightness", "0.7");
        try {
            float value = Float.parseFloat(lightStrength);
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.screenBrightness = value;
            getActivity().getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        gestureDetector = new GestureDetector(getActivity(), gestureListener);

        // The cast assumes the host is MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        activity.touchListeners.add(touchListener);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        String lightStrength = AdUtils.getStringPref(getActivity(), "default_brightness", "0.7");
        // Reads the brightness back from the label: "72%" gives 72, which is stored as about 0.72.
        // If the label has no percent sign, or its prefix is not an integer, the value read from
        // the preference (or 0.7) is written back unchanged.
        String content = brightnessValue.getText().toString();
        if (content.contains("%")) {
            try {
                int index = content.indexOf("%");
                String subStr = content.substring(0, index);
                int progress = Integer.parseInt(subStr);
                lightStrength = progress * 0.01f + "";
            } catch (Exception e) {
            }
        }
        AdUtils.saveStringPref(getActivity(), "default_brightness", lightStrength);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the add in onCreateView, so a new view does not add a second listener.
        ((MainActivity) getActivity()).touchListeners.remove(touchListener);
        super.onDestroyView();
    }

    /**
     * Always reports the event as handled once the detector has seen it.
     */
    public MainActivity.TouchListener touchListener = new MainActivity.TouchListener() {
        @Override
        public boolean handleTouch(MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
    };

    /**
     * Adds brightnessChange/255 to the window's current brightness and clamps the result to
     * 0.1..1, so the screen never goes fully dark. Example: from 0.7 a step of 5 gives about
     * 0.7196, and a step of -210 gives about -0.12, which is clamped to 0.1.
     */
    public void adjustBrightness(float brightnessChange) {
        // Get current screen brightness
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        float currentBrightness = layoutParams.screenBrightness;
        // Set new brightness
        float newBrightness = currentBrightness + brightnessChange / 255.0f;
        // Ensure brightness is within valid range
        if (newBrightness > 1) {
            newBrightness = 1;
        } else if (newBrightness < 0.1) {
            newBrightness = 0.1f;
        }
        // Set new brightness
        layoutParams.screenBrightness = newBrightness;
        // The label shows the clamped value rounded up to a whole percent: 0.7196 becomes
        // ceil(71.96) = 72%.
        getActivity().getWindow().setAttributes(layoutParams);
        // Update brightness value display
        brightnessValue.setText((int) Math.ceil(layoutParams.screenBrightness * 100.0f) + "%");
    }

    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (!guideShown) {
                guideShown = true;
                // The guide fades from fully opaque to transparent over one second, and
                // HideGuideFragmentListener receives the animator's callbacks.
                ObjectAnimator animator = ObjectAnimator.ofFloat(guideImage, "alpha", 1, 0);
                animator.setRepeatCount(0);
                animator.setDuration(1000).start();
                animator.addListener(new HideGuideFragmentListener(ScreenLightFragment.this));
            }
            // Any new touch brings back a label that hideBrightnessHandler has hidden.
            if (brightnessValue.getVisibility() == View.INVISIBLE) {
                brightnessValue.setVisibility(View.VISIBLE);
            }
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            // y is the total offset from the gesture's first touch, not the step of this event.
            // Once the finger is more than 5 px from where it started, every further scroll event
            // moves the brightness by 5/255: moving down dims and moving up brightens.
            float y = e2.getY() - e1.getY();
            if (y > 5) {
                adjustBrightness(-5);
            } else if (y < -5) {
                adjustBrightness(5);
            }
            e2.getAction();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling jumps by 210/255, about 0.82. An upward fling from 0.1 reaches 0.92, and a
            // downward fling from 1 drops to about 0.18. Without both events, as in onScroll, the
            // fling is reported unhandled.
            if (e1 == null || e2 == null) {
                return false;
            }
            float y = e2.getY() - e1.getY();
            if (y > 5) {
                adjustBrightness(-210);
            } else if (y < -5) {
                adjustBrightness(210);
            }
            // Only a fling whose last event is ACTION_UP schedules message 1, which hides the
            // label one second later. Scrolling alone leaves the label visible.
            int action = e2.getAction();
            if (action == MotionEvent.ACTION_UP) {
                //hide brightness value
                hideBrightnessHandler.sendEmptyMessageDelayed(1, 1000);
            }
            return true;
        }
    };
}
