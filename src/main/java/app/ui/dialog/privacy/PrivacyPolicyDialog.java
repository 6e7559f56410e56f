/*
 * Builds a privacy-policy dialog from a layout and wires its read and agree buttons to listeners
 * that act through dialogCallback. The constructor leaves that field unset, so the caller must
 * assign it before any button is clicked.
 */
package app.ui.dialog.privacy;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.beiwoshoudiantong.flashlighttool.R;

public class PrivacyPolicyDialog extends Dialog {

    public PrivacyPolicyDialogCallback dialogCallback;
    public TextView introduceView;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.Dialog);

        setContentView(R.layout.dialog_privacy_policy);
        // Only outside touches are blocked here; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);

        introduceView = findViewById(R.id.policyIntroduce);

        Button policyButton = findViewById(R.id.readPolicyButton);
        Button agreeButton = findViewById(R.id.agreePolicyButton);

        policyButton.setOnClickListener(new ReadPolicyClickListener(PrivacyPolicyDialog.this));
        agreeButton.setOnClickListener(new AgreePolicyClickListener(PrivacyPolicyDialog.this));
    }

    public interface PrivacyPolicyDialogCallback {}

}
