/*
 * Connects MorseKeyActivity to its layout: each view is found by id in the source view, cast to
 * its expected type and stored in the activity's field. The back, light-toggle and translate
 * buttons each get a debounced click listener that forwards to the activity's onViewClicked, which
 * tells them apart by view id. unbind() does nothing, so the activity keeps its view references
 * and listeners after unbinding.
 */
package com.zalnotor.flashlight.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beiwoshoudiantong.flashlighttool.R;

public class MorseKeyActivity_ViewBinding implements Unbinder {
    @UiThread
    public MorseKeyActivity_ViewBinding(MorseKeyActivity target, View source) {
        // findRequiredView and castView are given a description string that names the field or
        // method, for use when the view is absent or of the wrong type.
        View titleBackView = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
        // The back button is cast but kept only locally; the activity has no field for it, and it
        // only routes clicks.
        ImageButton titleBack = Utils.castView(titleBackView, R.id.title_back, "field 'titleBack'", ImageButton.class);
        titleBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.titleText = Utils.castView(Utils.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'", TextView.class);
        target.inputContent = Utils.castView(Utils.findRequiredView(source, R.id.input_content, "field 'inputContent'"), R.id.input_content, "field 'inputContent'", EditText.class);
        target.outContent = Utils.castView(Utils.findRequiredView(source, R.id.out_content, "field 'outContent'"), R.id.out_content, "field 'outContent'", EditText.class);
        View lightToggleView = Utils.findRequiredView(source, R.id.light_toggle, "field 'lightToggle' and method 'onViewClicked'");
        target.lightToggle = Utils.castView(lightToggleView, R.id.light_toggle, "field 'lightToggle'", TextView.class);
        lightToggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View translateToggleView = Utils.findRequiredView(source, R.id.translate_toggle, "field 'translateToggle' and method 'onViewClicked'");
        // Like the back button, the translate button is not stored on the activity.
        TextView translateToggle = Utils.castView(translateToggleView, R.id.translate_toggle, "field 'translateToggle'", TextView.class);
        translateToggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Nothing is released here: no fields are cleared and no listeners are removed.
     */
    @Override
    public void unbind() {
    }
}
