/*
 * Shows a dialog from a fixed layout that touches outside cannot close, and passes clicks on its
 * button to whatever OnConfirmListener is stored in listener.
 */
package flashlight.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.beiwoshoudiantong.flashlighttool.R;

public class ConfirmDialog extends Dialog {
    public Button button;

    public ConfirmDialog(Context context)
    {
        super(context);
        setContentView(R.layout.dialog_layout2);
        setCanceledOnTouchOutside(false);

        this.button = findViewById(R.id.button_click);
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so it can be assigned after
                // construction; if no listener is set, clicks do nothing.
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onConfirm();
                }
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public OnConfirmListener listener;
}
