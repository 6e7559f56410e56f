/*
 * Handles the privacy dialog's agree button by dismissing the dialog held in its callback.
 */
package app.ui.dialog.privacy;

import android.view.View;

import com.zalnotor.flashlight.ui.fragment.FlashLightFragment;

public class AgreePolicyClickListener implements View.OnClickListener {

    public final PrivacyPolicyDialog dialog;

    public AgreePolicyClickListener(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * dialogCallback must already hold a FlashLightFragment.PolicyHandler when the button is
     * clicked, or the cast throws.
     */
    @Override
    public void onClick(View v) {
        ((FlashLightFragment.PolicyHandler) dialog.dialogCallback).dialog.dismiss();
    }

}
