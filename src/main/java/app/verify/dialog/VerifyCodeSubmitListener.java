/*
 * Handles the SMS dialog's confirm tap by reading the code field into `savedCode` on the dialog.
 * An empty or missing field switches the activity to its input layout mode. A non-empty code
 * dismisses the view and passes the code to the presenter's `verify2` under the key "verifyCode".
 */
package app.verify.dialog;

import android.text.TextUtils;
import android.view.View;

import app.account.ui.BaseDialogActivity;
import app.verify.view.AbstractVerifyView;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CustomEditView;

import java.util.HashMap;

public final class VerifyCodeSubmitListener implements View.OnClickListener {
    public final SmsVerifyDialog presenter;

    public VerifyCodeSubmitListener(SmsVerifyDialog smsVerifyDialog) {
        this.presenter = smsVerifyDialog;
    }

    @Override
    public final void onClick(View view) {
        SmsVerifyDialog smsVerifyDialog = this.presenter;
        CustomEditView customEditView = smsVerifyDialog.codeInput;
        // A missing input view is treated like empty input, so `savedCode` is cleared rather than
        // left over from a previous tap.
        if (customEditView != null && !TextUtils.isEmpty(customEditView.getText())) {
            smsVerifyDialog.savedCode = smsVerifyDialog.codeInput.getText();
        } else {
            smsVerifyDialog.savedCode = null;
        }
        if (TextUtils.isEmpty(smsVerifyDialog.savedCode)) {
            // Any exception while switching the layout is swallowed, so an empty tap never
            // crashes.
            try {
                AbstractVerifyView abstractVerifyView = smsVerifyDialog.view;
                if (abstractVerifyView != null) {
                    BaseDialogActivity baseDialogActivity = abstractVerifyView.activity;
                    if (baseDialogActivity != null && baseDialogActivity != null) {
                        baseDialogActivity.setLayoutMode(R.string.register_account_verify_input, 0);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            // The view is dismissed before the presenter is called.
            smsVerifyDialog.dismissView(true, false);
            HashMap hashMap = new HashMap();
            hashMap.put("verifyCode", smsVerifyDialog.savedCode);
            smsVerifyDialog.presenter.verify2(hashMap);
        }
    }
}
