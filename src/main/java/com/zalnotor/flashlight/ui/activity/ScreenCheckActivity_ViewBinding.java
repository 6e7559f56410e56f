/*
 * Wires the views of a ScreenCheckActivity layout to that activity when constructed with the
 * activity and the root view to search. Each id is looked up under source and cast to its expected
 * widget class. The result is either stored in a public field of the target or held in a local.
 * The back button and the five colour circles (white, red, green, blue, black) each get a click
 * listener that forwards to the same target.onViewClicked, which tells them apart by the view
 * passed in. The constructor must run on the UI thread.
 */
package com.zalnotor.flashlight.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beiwoshoudiantong.flashlighttool.R;

public class ScreenCheckActivity_ViewBinding implements Unbinder {

  /**
   * The target is declared final because each anonymous listener below captures it and calls back
   * into it later, after the constructor has returned.
   */
  @UiThread
  public ScreenCheckActivity_ViewBinding( final ScreenCheckActivity target, View source){
    // findRequiredView throws if source has no view with this id, and the quoted text names the
    // field and method in that error. The single view variable is reused for each clickable view,
    // so every listener is attached right after its own lookup.
    View view=Utils.findRequiredView( source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    ImageButton titleBack=Utils.castView( view, R.id.title_back, "field 'titleBack'", ImageButton.class);
    // A debouncing listener drops a click that comes right after another handled click, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener( new DebouncingOnClickListener(){
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    target.titleText=Utils.castView( Utils.findRequiredView( source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'", TextView.class);
    view=Utils.findRequiredView( source, R.id.circle_white, "field 'circleWhite' and method 'onViewClicked'");
    ImageView circleWhite=Utils.castView( view, R.id.circle_white, "field 'circleWhite'", ImageView.class);
    view.setOnClickListener( new DebouncingOnClickListener(){
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    view=Utils.findRequiredView( source, R.id.circle_red, "field 'circleRed' and method 'onViewClicked'");
    ImageView circleRed=Utils.castView( view, R.id.circle_red, "field 'circleRed'", ImageView.class);
    view.setOnClickListener( new DebouncingOnClickListener(){
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    view=Utils.findRequiredView( source, R.id.circle_green, "field 'circleGreen' and method 'onViewClicked'");
    ImageView circleGreen=Utils.castView( view, R.id.circle_green, "field 'circleGreen'", ImageView.class);
    view.setOnClickListener( new DebouncingOnClickListener(){
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    view=Utils.findRequiredView( source, R.id.circle_blue, "field 'circleBlue' and method 'onViewClicked'");
    ImageView circleBlue=Utils.castView( view, R.id.circle_blue, "field 'circleBlue'", ImageView.class);
    view.setOnClickListener( new DebouncingOnClickListener(){
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    view=Utils.findRequiredView( source, R.id.circle_black, "field 'circleBlack' and method 'onViewClicked'");
    ImageView circleBlack=Utils.castView( view, R.id.circle_black, "field 'circleBlack'", ImageView.class);
    view.setOnClickListener( new DebouncingOnClickListener(){
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    // These four views get no listener; they are only assigned to the target's fields for the
    // activity to use once binding is done.
    target.colorListGroup=Utils.castView( Utils.findRequiredView( source, R.id.color_list_group, "field 'colorListGroup'"), R.id.color_list_group, "field 'colorListGroup'", Group.class);
    target.mViewpager=Utils.castView( Utils.findRequiredView( source, R.id.mViewpager, "field 'mViewpager'"), R.id.mViewpager, "field 'mViewpager'", ViewPager.class);
    target.titleParent=Utils.castView( Utils.findRequiredView( source, R.id.title_parent, "field 'titleParent'"), R.id.title_parent, "field 'titleParent'", ConstraintLayout.class);
    target.indicatorGroup=Utils.castView( Utils.findRequiredView( source, R.id.indicator_group, "field 'indicatorGroup'"), R.id.indicator_group, "field 'indicatorGroup'", Group.class);
    // The guide texts and images are found and cast like the others, so a missing id or a view of
    // another class still makes binding throw here.
    TextView leftGuideText=Utils.castView( Utils.findRequiredView( source, R.id.left_guide_text, "field 'leftGuideText'"), R.id.left_guide_text, "field 'leftGuideText'", TextView.class);
    TextView rightGuideText=Utils.castView( Utils.findRequiredView( source, R.id.right_guide_text, "field 'rightGuideText'"), R.id.right_guide_text, "field 'rightGuideText'", TextView.class);
    AppCompatImageView leftGuideImage=Utils.castView(Utils.findRequiredView( source, R.id.left_guide_image, "field 'leftGuideImage'"), R.id.left_guide_image, "field 'leftGuideImage'", AppCompatImageView.class);
    AppCompatImageView rightGuideImage=Utils.castView(Utils.findRequiredView( source, R.id.right_guide_image, "field 'rightGuideImage'"), R.id.right_guide_image, "field 'rightGuideImage'", AppCompatImageView.class);
  }

  @Override
  public void unbind(){
  }

}
