/*
 * Binds the SOS screen's views to a SosActivity on the UI thread. The title text, the two flash
 * halves and the toggle are stored in the target's fields. The back button, both halves and the
 * toggle each get a debouncing listener that calls target.onViewClicked with the clicked view. A
 * missing id or a view of another class makes the constructor throw.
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

public class SosActivity_ViewBinding implements Unbinder {

  @UiThread
  public SosActivity_ViewBinding( final SosActivity target, View source){
    // The back button only gets the listener; no field of the target holds it.
    View view=Utils.findRequiredView( source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    ImageButton titleBack=Utils.castView( view, R.id.title_back, "field 'titleBack'", ImageButton.class);
    view.setOnClickListener( new DebouncingOnClickListener(){
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    target.titleText=Utils.castView( Utils.findRequiredView( source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'", TextView.class);
    // The same view reference is both stored in the field and given the listener, so the field and
    // the clickable view are one object.
    view=Utils.findRequiredView( source, R.id.top_flash_layout, "field 'topFlashLayout' and method 'onViewClicked'");
    target.topFlashLayout=Utils.castView( view, R.id.top_flash_layout, "field 'topFlashLayout'", FrameLayout.class);
    view.setOnClickListener( new DebouncingOnClickListener(){
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    view=Utils.findRequiredView( source, R.id.bottom_flash_layout, "field 'bottomFlashLayout' and method 'onViewClicked'");
    target.bottomFlashLayout=Utils.castView( view, R.id.bottom_flash_layout, "field 'bottomFlashLayout'", FrameLayout.class);
    view.setOnClickListener( new DebouncingOnClickListener(){
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    view=Utils.findRequiredView( source, R.id.police_toggle, "field 'policeToggle' and method 'onViewClicked'");
    target.policeToggle=Utils.castView( view, R.id.police_toggle, "field 'policeToggle'", ImageButton.class);
    view.setOnClickListener( new DebouncingOnClickListener(){
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(){
  }

}
