/*
 * Handles the confirm button of a NotRemindDialog: it saves the not-remind choice as the
 * "not_remind" boolean preference and dismisses the dialog.
 */
package flashlight.ui;

import android.view.View;

import app.ads.AdUtils;
import app.ui.fragment.listeners.FragmentBinding;

public class NotRemindConfirmListener implements View.OnClickListener {
    public final NotRemindDialog dialog;

    public NotRemindConfirmListener(NotRemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback must be a FragmentBinding, or the cast fails. The saved value and the
        // dismissed dialog come from that binding's dialog, not from the dialog field. With no
        // callback, the click does nothing.
        if (dialog.callback != null) {
            FragmentBinding binding = (FragmentBinding) dialog.callback;
            AdUtils.saveBooleanPref(binding.fragment.getActivity(), "not_remind", binding.dialog.notRemind);
            binding.dialog.dismiss();
        }
    }
}
