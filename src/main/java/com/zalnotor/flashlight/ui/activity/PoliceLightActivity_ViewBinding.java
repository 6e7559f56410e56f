/*
 * Wires the police-light screen's views to the activity's fields and its click method, as
 * ButterKnife.bind does when it finds this class by the activity's name. Every lookup uses
 * findRequiredView, so a layout lacking one of these ids fails at bind time instead of leaving a
 * null field. The back button and the toggle both send clicks to onViewClicked, which tells them
 * apart by id.
 */
package com.zalnotor.flashlight.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beiwoshoudiantong.flashlighttool.R;

public class PoliceLightActivity_ViewBinding implements Unbinder {
  @UiThread
  public PoliceLightActivity_ViewBinding(final PoliceLightActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    // The cast only checks that the back view is an ImageButton; the result is not stored because
    // the activity has no field for it.
    Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageButton.class);
    // DebouncingOnClickListener drops a repeat click that arrives before the first has been
    // handled, so a fast double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleText = Utils.castView(Utils.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'", TextView.class);
    target.topFlashLayout = Utils.castView(Utils.findRequiredView(source, R.id.top_flash_layout, "field 'topFlashLayout'"), R.id.top_flash_layout, "field 'topFlashLayout'", FrameLayout.class);
    target.bottomFlashLayout = Utils.castView(Utils.findRequiredView(source, R.id.bottom_flash_layout, "field 'bottomFlashLayout'"), R.id.bottom_flash_layout, "field 'bottomFlashLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.police_toggle, "field 'policeToggle' and method 'onViewClicked'");
    target.policeToggle = Utils.castView(view, R.id.police_toggle, "field 'policeToggle'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * The constructor stores no references in this object, so there is nothing to release.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
