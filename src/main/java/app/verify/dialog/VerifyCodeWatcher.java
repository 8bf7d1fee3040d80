/*
 * Watches the SMS code field for its confirm button and error tip. The confirm button is enabled
 * only while the trimmed field text is non-empty, and input longer than six characters is cut back
 * to its first six. Any edit clears a visible error tip through the dialog's `showErrorTip(null)`.
 */
package app.verify.dialog;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.torviria.widget.button.VButton;

public final class VerifyCodeWatcher implements CustomEditView.TextChangeListener {
    public final VButton confirmButton;
    public final SmsVerifyDialog presenter;

    public VerifyCodeWatcher(SmsVerifyDialog smsVerifyDialog, VButton vButton) {
        this.presenter = smsVerifyDialog;
        this.confirmButton = vButton;
    }

    /**
     * Emptiness is judged on the field's trimmed text, while the length check uses `secret`. For
     * example, "1234567" is rewritten to "123456" and the button stays enabled.
     */
    @Override
    public final void onTextSecret(String secret) {
        VButton vButton = this.confirmButton;
        if (vButton == null) {
            return;
        }
        SmsVerifyDialog smsVerifyDialog = this.presenter;
        if (TextUtils.isEmpty(smsVerifyDialog.codeInput.getText().trim())) {
            vButton.setEnabled(false);
            return;
        }
        if (secret.length() > 6) {
            smsVerifyDialog.codeInput.setText(secret.substring(0, 6));
        }
        vButton.setEnabled(true);
    }

    /**
     * Clears the tip only while it is visible, so ordinary typing does not call `showErrorTip`
     * each time.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        SmsVerifyDialog smsVerifyDialog = this.presenter;
        View view = smsVerifyDialog.errorTipsView;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            smsVerifyDialog.showErrorTip(null);
        }
    }
}
