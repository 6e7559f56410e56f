/*
 * Connects the brightness screen's title, round seek bar and percentage label to the activity's
 * fields, and routes back-button clicks to onViewClicked. Each lookup uses findRequiredView, which
 * throws when the id is absent, and castView, which throws when the view has a different type, so
 * a mismatched layout fails during binding. No references are kept here, so unbind does nothing.
 */
package com.zalnotor.flashlight.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.view.widget.CustomRoundSeekBar;

public class ScreenBrightnessActivity_ViewBinding implements Unbinder {
  @UiThread
  public ScreenBrightnessActivity_ViewBinding(final ScreenBrightnessActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageButton.class);
    // The debouncing listener ignores a repeat tap that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleText = Utils.castView(Utils.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'", TextView.class);
    target.customSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.custom_seekBar, "field 'customSeekBar'"), R.id.custom_seekBar, "field 'customSeekBar'", CustomRoundSeekBar.class);
    target.brightText = Utils.castView(Utils.findRequiredView(source, R.id.bright_text, "field 'brightText'"), R.id.bright_text, "field 'brightText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
