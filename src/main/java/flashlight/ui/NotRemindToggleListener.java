/*
 * On each click, flips the not-remind flag of the dialog held by the callback binding and swaps
 * the label's left icon, so the icon and the flag change together.
 */
package flashlight.ui;

import android.view.View;

import app.ui.fragment.listeners.FragmentBinding;

import com.beiwoshoudiantong.flashlighttool.R;

public class NotRemindToggleListener implements View.OnClickListener {
    public final NotRemindDialog dialog;

    public NotRemindToggleListener(NotRemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no callback nothing changes, and a callback that is not a FragmentBinding fails the
        // cast.
        if (dialog.callback != null) {
            FragmentBinding binding = (FragmentBinding) dialog.callback;
            NotRemindDialog boundDialog = binding.dialog;
            // For example, starting from false, one click shows the true icon and sets the flag to
            // true, and a second click restores the false icon and the flag. Only the left
            // drawable is set; the other three sides are cleared to null.
            if (!boundDialog.notRemind) {
                boundDialog.notRemindView.setCompoundDrawablesWithIntrinsicBounds(binding.fragment.getResources().getDrawable(R.mipmap.icon_not_remind_true), null,
                        null, null);
                binding.dialog.notRemind = true;
            } else {
                boundDialog.notRemindView.setCompoundDrawablesWithIntrinsicBounds(binding.fragment.getResources().getDrawable(R.mipmap.icon_not_remind_false), null,
                        null, null);
                binding.dialog.notRemind = false;
            }
        }
    }
}
