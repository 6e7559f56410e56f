/*
 * Binds the brightness screen's views to a SimpleScreenBrightnessActivity. The back button gets a
 * debouncing listener that calls the target's onViewClicked. The title text, title container,
 * brightness label and guide image are looked up under source, cast to their classes and stored in
 * the target's fields. A missing id or a view of another class makes the constructor throw.
 */
package com.zalnotor.flashlight.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beiwoshoudiantong.flashlighttool.R;

public class SimpleScreenBrightnessActivity_ViewBinding implements Unbinder {

  @UiThread
  public SimpleScreenBrightnessActivity_ViewBinding( final SimpleScreenBrightnessActivity target, View source){
    // The back button is not stored on the target; only its click listener links it to the
    // activity.
    View view=Utils.findRequiredView( source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    ImageButton titleBack=Utils.castView( view, R.id.title_back, "field 'titleBack'", ImageButton.class);
    view.setOnClickListener( new DebouncingOnClickListener(){
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    target.titleText=Utils.castView( Utils.findRequiredView( source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'", TextView.class);
    target.titleParent=Utils.castView( Utils.findRequiredView( source, R.id.title_parent, "field 'titleParent'"), R.id.title_parent, "field 'titleParent'", ConstraintLayout.class);
    target.brightnessValue=Utils.castView( Utils.findRequiredView( source, R.id.brightnessValue, "field 'brightnessValue'"), R.id.brightnessValue, "field 'brightnessValue'", TextView.class);
    target.guideImage=Utils.castView( Utils.findRequiredView( source, R.id.guideImage, "field 'guideImage'"), R.id.guideImage, "field 'guideImage'", ImageView.class);
  }

  @Override
  public void unbind(){
  }

}
