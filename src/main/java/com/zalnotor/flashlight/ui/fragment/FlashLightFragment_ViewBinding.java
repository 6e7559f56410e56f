/*
 * Binds FlashLightFragment's views from the inflated layout and attaches the toggle's click
 * handler, which does the actual on/off switching. Each lookup is a required view plus a cast, so
 * a missing or mistyped id fails when the binding is created.
 */
package com.zalnotor.flashlight.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beiwoshoudiantong.flashlighttool.R;

public class FlashLightFragment_ViewBinding implements Unbinder {
    @UiThread
    public FlashLightFragment_ViewBinding(final FlashLightFragment target, View view) {
        View view2 = Utils.findRequiredView(view, R.id.light_toggle, "field 'lightToggle' and method 'onViewClicked'");
        target.lightToggle = Utils.castView(view2, R.id.light_toggle, "field 'lightToggle'", ImageButton.class);
        // A debounced listener: a repeat tap arriving before the current one is handled is
        // dropped.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Without a flash the click is ignored entirely, with no vibration.
                if (target.hasFlash) {
                    // The assignment sits inside the condition: flashOn is inverted first and the
                    // branch follows the new value, so a state of true becomes false and the torch
                    // turns off.
                    if (FlashLightFragment.flashOn = !FlashLightFragment.flashOn) {
                        target.flashManager.turnOn(target.getActivity());
                        target.lightToggle.setImageResource(R.mipmap.light_toggle_on);
                        target.flashIndicate.setImageResource(R.mipmap.flash_on);
                    } else {
                        target.flashManager.turnOff();
                        target.lightToggle.setImageResource(R.mipmap.light_toggle_off);
                        target.flashIndicate.setImageResource(R.mipmap.flash_off);
                    }
                    target.vibrator.vibrate(50);
                }
            }
        });
        // These fields are assigned after the listener is attached, but the listener only runs on
        // a later click, by which point all of them are set.
        target.flashIndicate = Utils.castView(Utils.findRequiredView(view, R.id.flash_indicate, "field 'flashIndicate'"), R.id.flash_indicate, "field 'flashIndicate'", ImageView.class);
        target.batteryLevel = Utils.castView(Utils.findRequiredView(view, R.id.battery_level, "field 'batteryLevel'"), R.id.battery_level, "field 'batteryLevel'", TextView.class);
        target.tempLevel = Utils.castView(Utils.findRequiredView(view, R.id.temp_level, "field 'tempLevel'"), R.id.temp_level, "field 'tempLevel'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
