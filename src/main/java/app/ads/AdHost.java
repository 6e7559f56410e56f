/*
 * Decides from the preferences file whether the rating prompt is due, builds the prompt in code,
 * and sends the chosen rating either to the market page or to a feedback dialog. All of its state
 * lives in that file, so outcomes hold across launches. A rating or the neutral button clears the
 * agree flag, and the negative button stamps a remind time. show() only reads the launch count and
 * the install date, so the caller must save them before calling it.
 */
package app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.ui.fragment.listeners.CopyWechatClickListener;
import app.ui.fragment.listeners.FragmentCallback;

import java.util.Date;

/**
 * The rating prompt. show() opens it only when it is due; a rating at or above the threshold opens
 * the market page of this app, a lower one offers the WeChat feedback, and close reminds later.
 * The launch count and the install date are written by the caller into "android_rate_pref_file".
 */
public class AdHost {

    public final Context context;
    public final Builder builder;

    public AdHost(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    public void show() {
        // This file name and these keys are repeated in the button handlers and in setRated.
        // Changing one means changing all of them.
        SharedPreferences prefs = context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
        int launchTimes = prefs.getInt("android_rate_launch_times", 0);
        long now = new Date().getTime();
        // A long day makes each product below a long, so there is no int overflow. For example,
        // daysUntilPrompt 3 times day is 259,200,000 ms.
        long day = 24L * 60 * 60 * 1000;
        // Never again once the user has rated; otherwise every condition must hold. A prompt that
        // was never closed has the remind date 0, which is always long enough ago.
        if (prefs.getBoolean("android_rate_is_agree_show_dialog", true)
                && launchTimes >= builder.launchTimesUntilPrompt
                && now - prefs.getLong("android_rate_install_date", 0L) >= builder.daysUntilPrompt * day
                && now - prefs.getLong("android_rate_remind_interval", 0L) >= builder.remindInterval * day
                && launchTimes % builder.session == 0) {
            // The modulo runs last, and only if the other conditions pass. For example, session 5
            // lets launches 5, 10 and 15 through, and session 0 throws ArithmeticException.
            showRateDialog();
        }
    }

    public final void showRateDialog() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1.0F);
        // Only the filled stars take the colour, so the empty ones still show how many are left.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // ratingBarColor goes through ContextCompat.getColor, so it must be a colour resource id,
        // not a colour value.
        stars.findDrawableByLayerId(android.R.id.progress).setColorFilter(ContextCompat.getColor(context, builder.ratingBarColor), PorterDuff.Mode.SRC_ATOP);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder rateDialog = new AlertDialog.Builder(context);
        rateDialog.setTitle(builder.title);
        rateDialog.setView(content);
        rateDialog.setNegativeButton(builder.negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The prompt comes back once remindInterval days have passed since now.
                SharedPreferences.Editor editor = context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
                editor.putLong("android_rate_remind_interval", new Date().getTime());
                editor.apply();
            }
        });
        if (builder.showNeverButton) {
            rateDialog.setNeutralButton("不再提醒", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setRated();
                }
            });
        }
        // The dialog is created before the rating listener is set because that listener must
        // dismiss this exact instance.
        final AlertDialog dialog = rateDialog.create();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // fromUser is not checked and the dialog has no confirm button, so the first
                // rating that is set closes the prompt.
                dialog.dismiss();
                // Both ways count as rated.
                setRated();
                // For example, with threshold 4, ratings 4 and 5 open the market page and ratings
                // 1 to 3 open the feedback dialog.
                if (rating >= builder.threshold) {
                    AdUtils.openMarket(context, AdUtils.getAppPackageName(context), "");
                } else {
                    showFeedbackDialog();
                }
            }
        });
        dialog.show();
    }

    public final void showFeedbackDialog() {
        AlertDialog.Builder feedbackDialog = new AlertDialog.Builder(context);
        feedbackDialog.setTitle("意见反馈");
        feedbackDialog.setMessage("添加客服微信(service_account_01)反馈问题");
        feedbackDialog.setCancelable(true);
        // rateCallback must also implement FragmentCallback, or this cast throws while the dialog
        // is built. A null callback passes the cast.
        feedbackDialog.setPositiveButton("复制并跳转到微信", new CopyWechatClickListener((FragmentCallback) builder.rateCallback));
        feedbackDialog.create().show();
    }

    public final void setRated() {
        SharedPreferences.Editor editor = context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
        // show() checks this flag first, and no shown code writes it back to true, so the prompt
        // stays off after this call.
        editor.putBoolean("android_rate_is_agree_show_dialog", false);
        editor.apply();
    }

    /**
     * The settings FlashLightFragment fills in before building the host.
     */
    public static class Builder {
        public Context context;
        public int session;
        public float threshold;
        public int ratingBarColor;
        /**
         * daysUntilPrompt and remindInterval count days, and launchTimesUntilPrompt counts
         * launches.
         */
        public int daysUntilPrompt;
        public int launchTimesUntilPrompt;
        public int remindInterval;
        public boolean showNeverButton;
        public String title;
        public String negativeText;
        public Options.Listener rateCallback;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public interface Options {
        interface Listener {
        }
    }

    public interface Callbacks {
        interface Factory {
        }

        interface Resetter {
        }
    }

}
