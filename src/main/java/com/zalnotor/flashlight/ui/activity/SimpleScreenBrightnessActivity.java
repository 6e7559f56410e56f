/*
 * Shows a screen whose window brightness the user changes by dragging or flinging vertically, with
 * the level shown as a percentage. onCreate applies the saved fraction from the
 * "default_brightness" preference, default "0.7", to the window. Every gesture goes through
 * adjustBrightness, which moves the window's screenBrightness, clamps it and writes the percentage
 * into brightnessValue. onStop reads that label back, turns it into a fraction and saves it under
 * the same key, so the label carries the value between visits. Touches reach the GestureDetector
 * through onTouchEvent.
 */
package com.zalnotor.flashlight.ui.activity;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beiwoshoudiantong.flashlighttool.R;

import app.ads.AdUtils;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.HideGuideImageListener;
import app.ui.listeners.ShowGuideAnimListener;
import app.ui.listeners.ToggleStateAnimListener;

public class SimpleScreenBrightnessActivity extends BaseActivity{

  @BindView(R.id.title_parent)
  public ConstraintLayout titleParent;

  @BindView(R.id.title_text)
  public TextView titleText;

  @BindView(R.id.brightnessValue)
  public TextView brightnessValue;

  @BindView(R.id.guideImage)
  public ImageView guideImage;

  public GestureDetector gestureDetector;

  @Override public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_simple_screen_brightness);
    ButterKnife.bind(this, getWindow().getDecorView());

    // A translucent status bar lets the layout draw under it, so the title row is padded down by
    // the system status_bar_height dimension; if that resource is not found the id is 0 and the
    // padding stays 0.
    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
      Window window=getWindow();
      // Translucent status bar
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      int statusBarHeight=0;
      int resourceId=getBaseContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
      if(resourceId > 0){
        statusBarHeight=getBaseContext().getResources().getDimensionPixelSize(resourceId);
      }
      titleParent.setPadding(0, statusBarHeight, 0, 0);
    }

    titleText.setText(getResources().getString(R.string.app_screen_brightness));
    String defaultBrightness=AdUtils.getStringPref(SimpleScreenBrightnessActivity.this, "default_brightness", "0.7");
    // A preference that is not a number throws here, is printed, and leaves the window brightness
    // as it was.
    try{
      float curBr=Float.parseFloat(defaultBrightness);//在0到1之间
      WindowManager.LayoutParams lp=getWindow().getAttributes();
      lp.screenBrightness=curBr;
      getWindow().setAttributes(lp);
    }catch(Exception ex){
      ex.printStackTrace();
    }
    // The detector is created last in onCreate; onTouchEvent hands every touch to it, so it must
    // exist before the first touch arrives.
    gestureDetector=new GestureDetector(SimpleScreenBrightnessActivity.this, gestureListener);
  }

  /**
   * Any exception thrown while dispatching a touch is caught and the event is reported as not
   * handled instead of ending the app.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent ev){
    try{
      return super.dispatchTouchEvent(ev);
    }catch(Exception e){
    }
    return false;
  }

  /**
   * onSingleTapUp reads titleHidden and titleToggleEnabled but never changes them itself.
   */
  public boolean guideFaded=false;
  public boolean titleHidden=false;
  public boolean titleToggleEnabled=true;

  public GestureDetector.OnGestureListener gestureListener=new GestureDetector.SimpleOnGestureListener(){
    /**
     * 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
     */
    @Override public boolean onDown(MotionEvent e){
      // The first touch fades the guide image from opaque to transparent over one second; later
      // touches skip this because guideFaded stays true.
      if(!guideFaded){
        guideFaded=true;
        ObjectAnimator guideFadeOutAnim=ObjectAnimator.ofFloat(guideImage, "alpha", 1.0f, 0.0f);
        guideFadeOutAnim.setRepeatCount(0);
        guideFadeOutAnim.setDuration(1000).start();
        guideFadeOutAnim.addListener(new HideGuideImageListener(SimpleScreenBrightnessActivity.this));
      }
      return super.onDown(e);
    }

    /**
     * 用户按下触摸屏、快速移动后松开,由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE, 1个ACTION_UP触发
     *
     * @param e1        第1个ACTION_DOWN MotionEvent
     * @param e2        最后一个ACTION_MOVE MotionEvent
     * @param velocityX X轴上的移动速度，像素/秒
     * @param velocityY Y轴上的移动速度，像素/秒
     */
    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, float velocityY){
      Log.e("@@", "onFling...");
      // Screen y grows downward, so a fling more than 5 px down dims and one more than 5 px up
      // brightens. Each fling moves 210/255, about 0.82 of the full range. Without both events,
      // as in onScroll, the fling is reported unhandled.
      if(e1 == null || e2 == null){
        return false;
      }else if(e2.getY() - e1.getY() > 5){
        adjustBrightness(-210);
      }else if(e2.getY() - e1.getY() < -5){
        adjustBrightness(210);
      }
      return true;
    }

    /**
     * 点击屏幕后抬起，一次单击
     */
    @Override public boolean onSingleTapUp(MotionEvent e){
      // When titleHidden is true the title slides back from above to its place. Otherwise it
      // slides up by its own height.
      if(titleToggleEnabled){
        if(titleHidden){
          ObjectAnimator animTitleShow=ObjectAnimator.ofFloat(titleParent, "translationY", -titleParent.getHeight(), 0);
          animTitleShow.setRepeatCount(0);
          animTitleShow.addListener(new ToggleStateAnimListener(SimpleScreenBrightnessActivity.this));
          animTitleShow.setDuration(500).start();
        }else{
          ObjectAnimator animTitleHide=ObjectAnimator.ofFloat(titleParent, "translationY", 0, -titleParent.getHeight());
          animTitleHide.setRepeatCount(0);
          animTitleHide.addListener(new ShowGuideAnimListener(SimpleScreenBrightnessActivity.this));
          animTitleHide.setDuration(500).start();
        }
      }
      return super.onSingleTapUp(e);
    }

    /**
     * 滚动动作，由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE触发
     *
     * @param e1        第1个ACTION_DOWN MotionEvent
     * @param e2        最后一个ACTION_MOVE MotionEvent
     * @param distanceX X轴上滚动距离
     * @param distanceY Y轴上滚动距离
     */
    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
      // onScroll fires many times in one drag, and each call compares the current point with the
      // drag's start, not with the previous call. So a finger held more than 5 px below its start
      // keeps dimming by 5/255 per call even while it moves back up.
      if(e1 == null || e2 == null){
        return false;
      }else if(e2.getY() - e1.getY() > 5){
        adjustBrightness(-5);
      }else if(e2.getY() - e1.getY() < -5){
        adjustBrightness(5);
      }
      return true;
    }
  };

  /**
   * Adds step/255 to the window brightness and clamps it to 0.1..1. For example, 0.7 plus a scroll
   * step of 5 gives about 0.7196, shown as ceil(71.96) = "72%". A downward fling of -210 from 0.7
   * gives about -0.12, which clamps to 0.1 and shows "10%".
   */
  public void adjustBrightness(float step){
    WindowManager.LayoutParams lp=getWindow().getAttributes();
    // If the window still holds Android's -1 for no override, any single step stays below 0.1, so
    // the first adjustment sets 0.1.
    lp.screenBrightness+=step / 255.0f;
    if(lp.screenBrightness > 1){
      lp.screenBrightness=1;
    }else if(lp.screenBrightness < 0.1){
      lp.screenBrightness=0.1f;
    }
    // Make the change
    getWindow().setAttributes(lp);
    float curBr=lp.screenBrightness;
    brightnessValue.setText((int)Math.ceil(curBr * 100) + "%");
  }

  /**
   * The saved value comes from the label text: "82%" gives 82 * 0.01f, about 0.82. If the label
   * has no "%" or its number does not parse, the value loaded from the preference is saved back
   * unchanged.
   */
  @Override public void onStop(){
    super.onStop();
    String defaultBrightnessPref=AdUtils.getStringPref(SimpleScreenBrightnessActivity.this, "default_brightness", "0.7");
    String value=brightnessValue.getText()
        .toString();
    if(value.contains("%")){
      try{
        int v=Integer.parseInt(value.substring(0, value.indexOf("%")));
        defaultBrightnessPref=v * 0.01f + "";
      }catch(Exception ignored){
      }
    }
    AdUtils.saveStringPref(SimpleScreenBrightnessActivity.this, "default_brightness", defaultBrightnessPref);
  }

  @Override public boolean onTouchEvent(MotionEvent event){
    return gestureDetector.onTouchEvent(event);
  }

  /**
   * Only the back button is handled; it finishes the activity.
   */
  @OnClick(R.id.title_back) public void onViewClicked(View view){
    switch(view.getId()){
      case R.id.title_back:
        finish();
        break;
    }
  }

}
