/*
 * Shows the flashlight screen: creating the view turns the torch on. It also offers a one-time
 * dialog when the controller reports no flash and the not_remind preference is unset, records
 * launch data for a rating prompt, and may show a privacy dialog once. While the fragment is
 * resumed, a battery broadcast receiver refreshes the battery and temperature labels. The binding
 * class wires the toggle button, which flips the shared static flashOn and switches the torch
 * through flashManager; onDestroy switches it off. Views must be bound in onCreateView before the
 * receiver or the toggle touch them.
 */
package com.zalnotor.flashlight.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.ui.activity.PrivacyPolicyActivity;
import com.umeng.analytics.AnalyticsConfig;

import app.ads.AdHost;
import app.ads.AdUtils;
import flashlight.ui.FlashController;
import flashlight.ui.NotRemindDialog;
import app.core.flashlight.ui.base.BaseFragment;
import app.ui.fragment.listeners.FragmentCallback;
import app.ui.fragment.listeners.FragmentBinding;
import app.ui.dialog.privacy.PrivacyPolicyDialog;

import java.util.Date;
import java.util.Locale;

public class FlashLightFragment extends BaseFragment {

    /**
     * Set from the controller in onCreateView; while false, the toggle button does nothing.
     */
    public boolean hasFlash = false;
    /**
     * Static, so every instance of this fragment shares it; onCreateView resets it to true because
     * the torch is turned on there, and each toggle click inverts it.
     */
    public static boolean flashOn = true;
    @BindView(R.id.light_toggle)
    public ImageButton lightToggle;
    @BindView(R.id.flash_indicate)
    public ImageView flashIndicate;
    @BindView(R.id.battery_level)
    public TextView batteryLevel;
    @BindView(R.id.temp_level)
    public TextView tempLevel;
    public Vibrator vibrator;
    public FlashController flashManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_flash_light, container, false);
        ButterKnife.bind(this, v);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // State, icon and torch start lit together, so the first toggle click turns the torch off.
        flashOn = true;
        lightToggle.setImageResource(R.mipmap.light_toggle_on);
        flashManager = new FlashController();
        flashManager.turnOn(getActivity());
        vibrator.vibrate(50);
        // Queried after turnOn; when it is false the toggle stays inert and the dialog below may
        // appear.
        hasFlash = flashManager.hasFlash(getActivity());

        if (!hasFlash && !AdUtils.getBooleanPref(getActivity(), "not_remind", false)) {
            final NotRemindDialog dialog = new NotRemindDialog(getActivity());
            // FragmentBinding is given both this fragment and the dialog, so the dialog's callback
            // can act on either.
            dialog.callback = new FragmentBinding(this, dialog);
            dialog.show();
        }
        // Rating prompt settings; the builder and its context are handed to AdHost below, after
        // the install date and launch count are written.
        AdHost.Builder builder = new AdHost.Builder(getActivity());
        builder.session = 1;
        builder.threshold = 5.0F;
        builder.ratingBarColor = R.color.yellow;
        builder.daysUntilPrompt = 3;
        builder.launchTimesUntilPrompt = 5;
        builder.remindInterval = 1;
        builder.showNeverButton = false;
        builder.title = getResources().getString(R.string.rating_dialog_experience);
        builder.negativeText = getResources().getString(R.string.current_state_close);
        builder.rateCallback = new FragmentCallback(this);
        //Record the first launch date and count launches for the rating prompt
        if (builder.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getLong("android_rate_install_date", 0L) == 0L) {
            SharedPreferences.Editor editor = builder.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
            editor.putLong("android_rate_install_date", new Date().getTime());
            editor.apply();
        }
        // Each call of onCreateView counts as one launch; a missing key reads as 0, giving 1 on
        // the first run.
        int launchTimes = builder.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getInt("android_rate_launch_times", 0) + 1;
        SharedPreferences.Editor launchEditor = builder.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
        launchEditor.putInt("android_rate_launch_times", launchTimes);
        launchEditor.apply();
        // apply updates the in-memory preferences at once, so anything reading them after this
        // point sees the new date and count.
        AdHost adHost = new AdHost(builder.context, builder);
        adHost.show();

        //Show the privacy dialog in specific channel and certain region
        String channel = AnalyticsConfig.getChannel(getActivity());
        String country;
        // API 24 and up read the first entry of the user's locale list; older releases have only
        // the single default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            country = LocaleList.getDefault().get(0).getCountry();
        } else {
            country = Locale.getDefault().getCountry();
        }
        // The dialog needs all three conditions: a channel other than google, a country code
        // containing CN, and the once-only flag, which defaults to true. A null channel also
        // passes the channel test.
        Boolean channelValid = !"google".equals(channel);
        Boolean countryValid = country.contains("CN");
        if (channelValid && countryValid && AdUtils.getBooleanPref(getActivity(), "show_policy_dialog_for_once", true)) {
            // The flag is cleared before the dialog is built, so even if showPrivacyPolicy throws,
            // it is never attempted again.
            AdUtils.saveBooleanPref(getActivity(), "show_policy_dialog_for_once", false);

            try {
                showPrivacyPolicy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Builds the dialog's intro text as styled spans: the whole string gets the description colour
     * and 14sp size. The part from the first 《 to the first 》 becomes an underlined link that
     * dismisses the dialog and opens PrivacyPolicyActivity.
     */
    public final void showPrivacyPolicy() {
        final PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(getActivity());
        dialog.dialogCallback = new PolicyHandler(this, dialog);
        TextView introduceView = dialog.introduceView;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.dialog_policy_introduce));
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        };
        //描述部分
        ForegroundColorSpan descColor = new ForegroundColorSpan(getResources().getColor(R.color.color_text));
        builder.setSpan(descColor, 0, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan descSize = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_14));
        builder.setSpan(descSize, 0, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //协议部分
        int startLink = builder.toString().indexOf("《");
        // The +1 makes the exclusive end include the closing bracket: for ab《cd》, startLink is 2
        // and endLink is 6, so the span covers 《cd》.
        int endLink = builder.toString().indexOf("》") + 1;
        builder.setSpan(privacySpan, startLink, endLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan linkColor = new ForegroundColorSpan(getResources().getColor(R.color.color_link));
        builder.setSpan(linkColor, startLink, endLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underLine = new UnderlineSpan();
        builder.setSpan(underLine, startLink, endLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        introduceView.setMovementMethod(LinkMovementMethod.getInstance());
        introduceView.setText(builder);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before onCreateView ran; switching off here keeps the
        // torch from staying lit once the fragment is gone.
        if (null != flashManager) {
            flashManager.turnOff();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        getActivity().unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Battery-changed is a sticky broadcast, so the labels fill in as soon as the receiver is
        // registered and then update on each change.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Integer percent: level 45 of scale 100 gives 45, and level 150 of scale 200
                // gives 75; a missing level reads as 0.
                int batteryValue = level * 100 / scale;
                batteryLevel.setTextColor(getResources().getColor(R.color.color_battery));
                Drawable drawable;
                // Bands: 67 and up is full, 34 to 66 middle, 20 to 33 less, and below 20 low, so
                // 45 shows battery_middle.
                if (batteryValue >= 67) {
                    drawable = getResources().getDrawable(R.mipmap.battery_full);
                } else if (batteryValue >= 34 && batteryValue < 67) {
                    drawable = getResources().getDrawable(R.mipmap.battery_middle);
                } else if (batteryValue >= 20 && batteryValue < 34) {
                    drawable = getResources().getDrawable(R.mipmap.battery_less);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.battery_low);
                }
                batteryLevel.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                batteryLevel.setText(batteryValue + "%");

                // The extra is in tenths of a degree Celsius. Integer division truncates, so 352
                // becomes 35, and a missing value of -1 becomes 0.
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                temp = temp / 10;
                tempLevel.setTextColor(getResources().getColor(R.color.color_battery));
                // Whole-degree bands: 91 and up is full, 61 to 90 middle, 31 to 60 less, and lower
                // is low, so 35 shows temp_less.
                if (temp >= 91) {
                    drawable = getResources().getDrawable(R.mipmap.temp_full);
                } else if (temp >= 61 && temp < 91) {
                    drawable = getResources().getDrawable(R.mipmap.temp_middle);
                } else if (temp >= 31 && temp < 61) {
                    drawable = getResources().getDrawable(R.mipmap.temp_less);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.temp_low);
                }
                tempLevel.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                tempLevel.setText(temp + "℃");
            }
        }
    };

    /**
     * Holds the shown privacy dialog and the fragment; both buttons' listeners read them.
     */
    public static class PolicyHandler implements PrivacyPolicyDialog.PrivacyPolicyDialogCallback {

        public final FlashLightFragment fragment;
        public final PrivacyPolicyDialog dialog;

        public PolicyHandler(FlashLightFragment fragment, PrivacyPolicyDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

    }

}
