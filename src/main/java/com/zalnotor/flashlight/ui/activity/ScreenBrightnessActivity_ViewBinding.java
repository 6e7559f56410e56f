package com.zalnotor.flashlight.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.b.b;
import c.b.c_2;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.view.widget.CustomRoundSeekBar;

/**
 * Binding for ScreenBrightnessActivity. The back button forwards to onViewClicked, and three views
 * fill the target fields.
 */
public class ScreenBrightnessActivity_ViewBinding implements Unbinder {
  @UiThread
  public ScreenBrightnessActivity_ViewBinding(final ScreenBrightnessActivity target, View source) {
    View view;
    view = c_2.b(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    c_2.a(view, R.id.title_back, "field 'titleBack'", ImageButton.class);
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleText = c_2.a(c_2.b(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'", TextView.class);
    // The field is typed CustomRoundSeekBar, so the view with this id in the layout must be one.
    target.customSeekBar = c_2.a(c_2.b(source, R.id.custom_seekBar, "field 'customSeekBar'"), R.id.custom_seekBar, "field 'customSeekBar'", CustomRoundSeekBar.class);
    target.brightText = c_2.a(c_2.b(source, R.id.bright_text, "field 'brightText'"), R.id.bright_text, "field 'brightText'", TextView.class);
  }

  /**
   * Empty, so bound fields stay set after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
