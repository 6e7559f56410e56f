/*
 * Runs a full-screen color check. The screen first shows five color circles; picking one hides
 * them and shows an endlessly wrapping ViewPager of solid white, red, green, blue and black pages.
 * The title bar then slides up out of view, and once that slide has finished, a tap on the pager
 * slides it back or hides it again. The flags titleHidden and transitionDone are shared between
 * the touch listener and the animation listeners, and a first-run hint is shown once.
 */
package com.zalnotor.flashlight.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beiwoshoudiantong.flashlighttool.R;

import app.ads.AdUtils;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.ScreenCheckAnimListener;

import java.util.ArrayList;

public class ScreenCheckActivity extends BaseActivity {
    @BindView(R.id.title_text)
    public TextView titleText;
    @BindView(R.id.title_parent)
    public ConstraintLayout titleParent;
    @BindView(R.id.color_list_group)
    public Group colorListGroup;
    @BindView(R.id.mViewpager)
    public ViewPager mViewpager;
    @BindView(R.id.indicator_group)
    public Group indicatorGroup;
    /**
     * The five page views, in the order that selectedIndex 0 to 4 refers to; the adapter reuses
     * these same instances for every pager position.
     */
    public ArrayList<View> pages = new ArrayList<>();
    public int selectedIndex = 0;
    /**
     * Set true when hideTitle finishes; a tap reads it to choose between showing and hiding the
     * title.
     */
    public boolean titleHidden = false;
    /**
     * False before the first hide completes and while a hide is running, so taps are ignored
     * during those times.
     */
    public boolean transitionDone = false;
    /**
     * X of the last ACTION_DOWN, compared on ACTION_UP; -1 until the first touch.
     */
    public float touchDownX = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_check);
        ButterKnife.bind(this, getWindow().getDecorView());
        // A translucent status bar lets content draw beneath it, so the title gets top padding
        // equal to the status bar height; if the system dimension is not found the id is 0 and the
        // padding stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = 0;
            int resourceId = getBaseContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getBaseContext().getResources().getDimensionPixelSize(resourceId);
            }
            titleParent.setPadding(0, statusBarHeight, 0, 0);
        }
        titleText.setText(getResources().getString(R.string.tool_screen_check));

        String tempBright = AdUtils.getStringPref(this, "default_brightness","0.7");
        try{
            float bright = Float.parseFloat(tempBright);
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.screenBrightness = (bright);
            this.getWindow().setAttributes(localLayoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Start with only the color circles visible; the pager and the hint stay hidden until
        // showColorPage runs.
        colorListGroup.setVisibility(View.VISIBLE);
        mViewpager.setVisibility(View.GONE);
        indicatorGroup.setVisibility(View.GONE);

        FrameLayout whiteLayout = new FrameLayout(this);
        whiteLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        whiteLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        pages.add(whiteLayout);

        FrameLayout redLayout = new FrameLayout(this);
        redLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        redLayout.setBackgroundColor(getResources().getColor(R.color.color_red));
        pages.add(redLayout);

        FrameLayout greenLayout = new FrameLayout(this);
        greenLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        greenLayout.setBackgroundColor(getResources().getColor(R.color.color_screen_green));
        pages.add(greenLayout);

        FrameLayout blueLayout = new FrameLayout(this);
        blueLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        blueLayout.setBackgroundColor(getResources().getColor(R.color.color_screen_blue));
        pages.add(blueLayout);

        FrameLayout blackLayout = new FrameLayout(this);
        blackLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        blackLayout.setBackgroundColor(getResources().getColor(R.color.color_black));
        pages.add(blackLayout);

        mViewpager.setAdapter(new ColorPagerAdapter());

        titleHidden = false;
    }

    /**
     * Switches from the circle list to the pager, installs a new touch listener on every call
     * (replacing the previous one) and starts hiding the title.
     */
    public final void showColorPage(int position) {
        colorListGroup.setVisibility(View.GONE);
        mViewpager.setVisibility(View.VISIBLE);
        // Starting 500 positions in leaves room to swipe backward, and because 500 is a multiple
        // of the 5 pages, the modulo still lands on the chosen color: red, index 1, opens at 501,
        // and 501 % 5 = 1.
        mViewpager.setCurrentItem(position + 500);
        // The hint shows only while first_guide is still true (its default), and the flag is saved
        // as false at once so later visits skip it.
        if (AdUtils.getBooleanPref(ScreenCheckActivity.this, "first_guide", true)) {
            indicatorGroup.setVisibility(View.VISIBLE);
            AdUtils.saveBooleanPref(ScreenCheckActivity.this, "first_guide", false);
        }
        mViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (indicatorGroup.getVisibility() != View.GONE) {
                            indicatorGroup.setVisibility(View.GONE);
                        }
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // For example, down at x=200 and up at x=230 gives 30 < 50, a tap; up at
                        // x=260 gives 60, which is treated as a swipe and left to the pager.
                        float x = event.getX();
                        // A tap (not a swipe) toggles the title bar
                        if (Math.abs(x - touchDownX) < 50) {
                            if (transitionDone) {
                                if (titleHidden) {
                                    // The reverse of hideTitle: slides from one title height above
                                    // back to 0 over 500 ms, with a ScreenCheckAnimListener given
                                    // this activity.
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(titleParent, "translationY", -titleParent.getHeight(), 0);
                                    animator.addListener(new ScreenCheckAnimListener(ScreenCheckActivity.this));
                                    animator.setDuration(500).start();
                                } else {
                                    hideTitle();
                                }
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles
                // swipes.
                return false;
            }
        });
        hideTitle();
    }

    public void hideTitle() {
        // Moves the title from its resting place to one title height above it over 500 ms; the
        // listener marks the transition busy at the start and records hidden and done at the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleParent, "translationY", 0, -titleParent.getHeight());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                transitionDone = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                titleHidden = true;
                transitionDone = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(500).start();
    }

    @OnClick({R.id.title_back, R.id.circle_white, R.id.circle_red, R.id.circle_green, R.id.circle_blue, R.id.circle_black})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.circle_white:
                // Each index matches the order in which the pages were added in onCreate.
                selectedIndex = 0;
                showColorPage(selectedIndex);
                break;
            case R.id.circle_red:
                selectedIndex = 1;
                showColorPage(selectedIndex);
                break;
            case R.id.circle_green:
                selectedIndex = 2;
                showColorPage(selectedIndex);
                break;
            case R.id.circle_blue:
                selectedIndex = 3;
                showColorPage(selectedIndex);
                break;
            case R.id.circle_black:
                selectedIndex = 4;
                showColorPage(selectedIndex);
                break;
        }
    }

    /**
     * Presents the five shared page views as an effectively endless list by mapping each position
     * to pages[position % 5].
     */
    public class ColorPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the view itself, so the page object and the view are
            // compared by identity.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that the position maps to, for example position 503 gives 503 % 5 =
            // 3, the blue page.
            container.removeView(pages.get(position % pages.size()));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // One view instance serves every position with the same remainder; it is added to the
            // container and returned as the page key.
            container.addView(pages.get(position % pages.size()));
            return pages.get(position % pages.size());
        }
    }
}
