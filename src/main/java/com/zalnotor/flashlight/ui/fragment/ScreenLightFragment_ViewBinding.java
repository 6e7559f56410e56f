/*
 * Binds ScreenLightFragment's views from its inflated layout. ButterKnife.bind finds this class by
 * its name.
 */
package com.zalnotor.flashlight.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beiwoshoudiantong.flashlighttool.R;

public class ScreenLightFragment_ViewBinding implements Unbinder {

  @UiThread
  public ScreenLightFragment_ViewBinding(ScreenLightFragment target, View source) {
    View view;
    // lightCanvas is only checked: it must exist and be a FrameLayout, but no field stores it.
    // findRequiredView throws if any of these ids is missing from the layout.
    view = Utils.findRequiredView(source, R.id.lightCanvas, "field 'lightCanvas'");
    Utils.castView(view, R.id.lightCanvas, "field 'lightCanvas'", FrameLayout.class);
    target.brightnessValue = Utils.castView(Utils.findRequiredView(source, R.id.brightnessValue, "field 'brightnessValue'"), R.id.brightnessValue, "field 'brightnessValue'", TextView.class);
    target.guideImage = Utils.castView(Utils.findRequiredView(source, R.id.guideImage, "field 'guideImage'"), R.id.guideImage, "field 'guideImage'", ImageView.class);
  }

  /**
   * Nothing is cleared, so the fragment keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
