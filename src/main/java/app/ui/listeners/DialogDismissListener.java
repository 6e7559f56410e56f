/*
 * Confirm handler for a ConfirmDialog that only dismisses the dialog passed in at construction and
 * takes no other action.
 */
package app.ui.listeners;

import flashlight.ui.ConfirmDialog;
import com.zalnotor.flashlight.ui.activity.CompassActivity;

public class DialogDismissListener implements ConfirmDialog.OnConfirmListener {

    public final ConfirmDialog dialog;

    public DialogDismissListener(CompassActivity activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

}
