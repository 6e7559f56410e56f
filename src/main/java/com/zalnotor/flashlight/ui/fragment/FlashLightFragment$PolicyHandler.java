package com.zalnotor.flashlight.ui.fragment;

import app.ui.dialog.privacy.PrivacyPolicyDialog;

/**
 * Holds the shown privacy dialog and the fragment; both buttons' listeners read them.
 */
public class FlashLightFragment$PolicyHandler implements PrivacyPolicyDialog.PrivacyPolicyDialogCallback {

    public final FlashLightFragment this$0;
    public final PrivacyPolicyDialog val$a;

    public FlashLightFragment$PolicyHandler(FlashLightFragment fragment, PrivacyPolicyDialog dialog) {
        this.this$0 = fragment;
        this.val$a = dialog;
    }

}
