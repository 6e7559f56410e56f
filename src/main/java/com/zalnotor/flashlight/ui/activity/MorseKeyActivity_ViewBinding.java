package com.zalnotor.flashlight.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.b.b;
import c.b.c_2;

import com.beiwoshoudiantong.flashlighttool.R;

public class MorseKeyActivity_ViewBinding implements Unbinder {
    @UiThread
    public MorseKeyActivity_ViewBinding(MorseKeyActivity target, View source) {
        View titleBackView = c_2.b(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
        // titleBack and translateToggle stay local. They are looked up only so a click listener
        // can be attached, and no field of target is set for them.
        ImageButton titleBack = c_2.a(titleBackView, R.id.title_back, "field 'titleBack'", ImageButton.class);
        // All three listeners forward to the same onViewClicked, which switches on the view id.
        titleBackView.setOnClickListener(new b() {
            @Override
            public void a(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.titleText = c_2.a(c_2.b(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'", TextView.class);
        target.inputContent = c_2.a(c_2.b(source, R.id.input_content, "field 'inputContent'"), R.id.input_content, "field 'inputContent'", EditText.class);
        target.outContent = c_2.a(c_2.b(source, R.id.out_content, "field 'outContent'"), R.id.out_content, "field 'outContent'", EditText.class);
        View lightToggleView = c_2.b(source, R.id.light_toggle, "field 'lightToggle' and method 'onViewClicked'");
        target.lightToggle = c_2.a(lightToggleView, R.id.light_toggle, "field 'lightToggle'", TextView.class);
        lightToggleView.setOnClickListener(new b() {
            @Override
            public void a(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View translateToggleView = c_2.b(source, R.id.translate_toggle, "field 'translateToggle' and method 'onViewClicked'");
        TextView translateToggle = c_2.a(translateToggleView, R.id.translate_toggle, "field 'translateToggle'", TextView.class);
        translateToggleView.setOnClickListener(new b() {
            @Override
            public void a(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }
}
