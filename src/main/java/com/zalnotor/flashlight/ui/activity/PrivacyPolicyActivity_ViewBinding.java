/*
 * Binds the privacy screen's title text and web view by id, and makes the back button close the
 * activity by calling finish directly, since the activity declares no click method. Required
 * lookups fail at bind time when an id is missing from the layout. The binding keeps no
 * references, so unbind has nothing to clear.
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
import com.zalnotor.flashlight.view.widget.ProgressWebView;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  @UiThread
  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backBtn' and method 'onViewClicked'");
    // Only the type is checked; no field holds the back button.
    Utils.castView(view, R.id.title_back, "field 'backBtn'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.finish();
      }
    });
    target.titleName = Utils.castView(Utils.findRequiredView(source, R.id.title_text, "field 'titleName'"), R.id.title_text, "field 'titleName'", TextView.class);
    target.mWebView = Utils.castView(Utils.findRequiredView(source, R.id.mWebView, "field 'mWebView'"), R.id.mWebView, "field 'mWebView'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
