/*
 * Wires the tool box layout to ToolBoxActivity. Each of the seven clickable views is looked up as
 * required, checked for its expected widget type and given a debouncing click listener that
 * forwards to onViewClicked. The title TextView is stored in the activity's titleText field.
 */
package com.zalnotor.flashlight.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beiwoshoudiantong.flashlighttool.R;

public class ToolBoxActivity_ViewBinding implements Unbinder {
  @UiThread
  public ToolBoxActivity_ViewBinding(final ToolBoxActivity target, View source) {

    View view;
    // findRequiredView fails with the given description if the id is missing from source, and
    // castView checks the widget type. The cast result is dropped because the activity declares no
    // field for these views.
    view = Utils.findRequiredView(source, R.id.screen_check_parent, "field 'screenCheckParent' and method 'onViewClicked'");
    Utils.castView(view, R.id.screen_check_parent, "field 'screenCheckParent'", FrameLayout.class);
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.police_light_parent, "field 'policeLightParent' and method 'onViewClicked'");
    Utils.castView(view, R.id.police_light_parent, "field 'policeLightParent'", FrameLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sos_parent, "field 'sosParent' and method 'onViewClicked'");
    Utils.castView(view, R.id.sos_parent, "field 'sosParent'", FrameLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moss_secret_parent, "field 'mossSecretParent' and method 'onViewClicked'");
    Utils.castView(view, R.id.moss_secret_parent, "field 'mossSecretParent'", FrameLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_parent, "field 'levelParent' and method 'onViewClicked'");
    Utils.castView(view, R.id.level_parent, "field 'levelParent'", FrameLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.compass_parent, "field 'compassParent' and method 'onViewClicked'");
    Utils.castView(view, R.id.compass_parent, "field 'compassParent'", FrameLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    // title_back is checked as an ImageButton and the tiles as FrameLayout, so a layout with
    // another widget type fails when binding.
    Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // titleText is the only view assigned to the target, which is why ToolBoxActivity can set its
    // text right after bind.
    target.titleText = Utils.castView(Utils.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'", TextView.class);
  }

  /**
   * Nothing is released here, so the listeners and the titleText reference stay set after unbind.
   */
  @Override
  public void unbind() {
    // Bound views are kept for the lifetime of the activity.
  }
}
