/*
 * Watches the code input of an SMS verify dialog. It enables the OK button only when the trimmed
 * input is non-blank, and it hides any error tip once the text changes.
 */
package account.verify.dialog;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.torviria.widget.button.VButton;

public final class VerifyCodeTextWatcher implements CustomEditView.TextChangeListener {

    private final VButton button;
    private final SmsVerifyDialog dialog;

    public VerifyCodeTextWatcher(SmsVerifyDialog dialog, VButton button) {
        this.dialog = dialog;
        this.button = button;
    }

    public void onTextSecret(String secret) {
        VButton okButton = button;
        // Without a button, nothing is enabled or truncated.
        if (okButton == null) return;
        SmsVerifyDialog curDialog = dialog;
        String input = curDialog.mCodeInput.getText().trim();
        if (TextUtils.isEmpty(input)) {
            okButton.setEnabled(false);
        } else {
            // 验证码最多保留6位
            if (secret.length() > 6) {
                curDialog.mCodeInput.setText(secret.substring(0, 6));
            }
            boolean enableState = true;
            okButton.setEnabled(enableState);
        }
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        SmsVerifyDialog curDialog = dialog;
        if (curDialog.mErrorTips != null && curDialog.mErrorTips.getVisibility() == View.VISIBLE) {
            curDialog.showErrorTip(null);
        }
    }
}
