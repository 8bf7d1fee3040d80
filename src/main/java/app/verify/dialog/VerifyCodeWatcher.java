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

    @Override
    public final void onTextSecret(String str) {
        VButton vButton = this.confirmButton;
        if (vButton == null) {
            return;
        }
        SmsVerifyDialog smsVerifyDialog = this.presenter;
        if (TextUtils.isEmpty(smsVerifyDialog.codeInput.getText().trim())) {
            vButton.setEnabled(false);
            return;
        }
        if (str.length() > 6) {
            smsVerifyDialog.codeInput.setText(str.substring(0, 6));
        }
        vButton.setEnabled(true);
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SmsVerifyDialog smsVerifyDialog = this.presenter;
        View view = smsVerifyDialog.errorTipsView;
        if (view != null && view.getVisibility() == 0) {
            smsVerifyDialog.showErrorTip(null);
        }
    }
}
