/*
 * A dialog with a not-remind option and a confirm button that touches outside cannot close. Each
 * button gets its own listener object, and both listeners read the dialog's fields and act only
 * through its callback.
 */
package flashlight.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.beiwoshoudiantong.flashlighttool.R;

public class NotRemindDialog extends Dialog {
    /**
     * Starts false. NotRemindToggleListener flips it, and NotRemindConfirmListener reads it when
     * saving.
     */
    public boolean notRemind = false;
    public Button confirmButton;
    /**
     * Both listeners cast this to FragmentBinding, so it has to hold one for either click to have
     * any effect.
     */
    public NotRemindCallback callback;
    public TextView notRemindView;

    public NotRemindDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_layout);
        setCanceledOnTouchOutside(false);

        confirmButton = findViewById(R.id.button_click);
        notRemindView = findViewById(R.id.not_remind);

        confirmButton.setOnClickListener(new NotRemindConfirmListener(this));
        notRemindView.setOnClickListener(new NotRemindToggleListener(this));
    }

    /**
     * Declares no methods and only types the object stored in callback.
     */
    public interface NotRemindCallback {
    }
}
