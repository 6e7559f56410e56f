/*
 * Wires ToolFragment's six tool containers. Each one must be present in the layout, is cast to
 * FrameLayout, and gets a click listener that forwards the clicked view to onViewClicked, whose id
 * then selects the activity. Only the level and compass containers are stored on the fragment,
 * because onCreateView reads them.
 */
package com.zalnotor.flashlight.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beiwoshoudiantong.flashlighttool.R;

public class ToolFragment_ViewBinding implements Unbinder {

  @UiThread
  public ToolFragment_ViewBinding(final ToolFragment target, View source) {
    View view;
    // The text argument only names the field and method in the exception thrown when the id is
    // absent. castView checks the type and throws on a mismatch even when its result is discarded.
    view = Utils.findRequiredView(source, R.id.screen_check_parent, "field 'screenCheckParent' and method 'onViewClicked'");
    Utils.castView(view, R.id.screen_check_parent, "field 'screenCheckParent'", FrameLayout.class);
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs. Its
    // debounce state is shared by every such listener, so a fast second tap on any tile is ignored
    // and only one activity opens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.police_light_parent, "field 'policeLightParent' and method 'onViewClicked'");
    Utils.castView(view, R.id.police_light_parent, "field 'policeLightParent'", FrameLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moss_secret_parent, "field 'mossSecretParent' and method 'onViewClicked'");
    Utils.castView(view, R.id.moss_secret_parent, "field 'mossSecretParent'", FrameLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_parent, "field 'levelParent' and method 'onViewClicked'");
    // Unlike the other four, this cast is kept, because ToolFragment hides the level entry by
    // channel.
    target.levelParent = Utils.castView(view, R.id.level_parent, "field 'levelParent'", FrameLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sos_parent, "field 'sosParent' and method 'onViewClicked'");
    Utils.castView(view, R.id.sos_parent, "field 'sosParent'", FrameLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.compass_parent, "field 'compassParent' and method 'onViewClicked'");
    target.compassParent = Utils.castView(view, R.id.compass_parent, "field 'compassParent'", FrameLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nothing is cleared, so ToolFragment keeps levelParent and compassParent, and the listeners
   * stay attached.
   */
  @Override
  public void unbind() {
  }
}
