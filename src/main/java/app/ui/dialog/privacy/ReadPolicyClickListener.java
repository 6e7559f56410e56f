/*
 * Handles the read button by dismissing the shown dialog and then opening PrivacyPolicyActivity
 * from the fragment held in the dialog's callback.
 */
package app.ui.dialog.privacy;

import android.content.Intent;
import android.view.View;

import com.zalnotor.flashlight.ui.activity.PrivacyPolicyActivity;
import com.zalnotor.flashlight.ui.fragment.FlashLightFragment;

public class ReadPolicyClickListener implements View.OnClickListener {

    public final PrivacyPolicyDialog dialog;

    public ReadPolicyClickListener(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // the callback is the fragment's handler, which holds the shown dialog and the fragment
        FlashLightFragment.PolicyHandler callback = (FlashLightFragment.PolicyHandler) dialog.dialogCallback;
        callback.dialog.dismiss();
        // The intent takes the fragment's activity as its context, so the fragment must still be
        // attached when the button is clicked.
        callback.fragment.startActivity(new Intent(callback.fragment.getActivity(), PrivacyPolicyActivity.class));
    }

}
