/*
 * Pairs a FlashLightFragment with a NotRemindDialog to serve as that dialog's callback; it only
 * stores the two references.
 */
package app.ui.fragment.listeners;

import flashlight.ui.NotRemindDialog;
import com.zalnotor.flashlight.ui.fragment.FlashLightFragment;

public class FragmentBinding implements NotRemindDialog.NotRemindCallback {

    public final FlashLightFragment fragment;
    public final NotRemindDialog dialog;

    public FragmentBinding(FlashLightFragment fragment, NotRemindDialog callback) {
        this.fragment = fragment;
        this.dialog = callback;
    }

}
