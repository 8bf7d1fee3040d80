/*
 * Handles the dialog's OK button: it copies the typed code into the dialog's mSavedCode, then
 * either asks for a code or submits it.
 */
package account.verify.dialog;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;

import java.util.HashMap;

public final class SubmitClickListener implements View.OnClickListener {

    private final SmsVerifyDialog dialog;

    public SubmitClickListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        SmsVerifyDialog curDialog = dialog;
        // mSavedCode is overwritten on every tap, and set to null when the input is empty.
        if (curDialog.mCodeInput != null && !TextUtils.isEmpty(curDialog.mCodeInput.getText())) {
            curDialog.mSavedCode = curDialog.mCodeInput.getText();
        } else {
            curDialog.mSavedCode = null;
        }
        // An empty input shows a toast asking for the code and leaves the dialog open.
        if (TextUtils.isEmpty(curDialog.mSavedCode)) {
            // 显示输入验证码
            try {
                if (curDialog.view != null && curDialog.view.activity != null) {
                    if (curDialog.view.activity != null) {
                        curDialog.view.activity.showToast(R.string.register_account_verify_input, 0);
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        } else {
            // The dialog is dismissed before verification starts, and the code goes to
            // presenter.verify2 under the key verifyCode.
            curDialog.dismissView(true, false);
            HashMap<String, String> data = new HashMap<>();
            data.put("verifyCode", curDialog.mSavedCode);
            curDialog.presenter.verify2(data);
        }
    }

}
