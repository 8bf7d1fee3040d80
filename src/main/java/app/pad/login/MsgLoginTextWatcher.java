/*
 * Keeps the SMS login button in step with the verify code field. The button stays disabled until
 * the code has six characters, and longer input is cut back to six. When the area code is +86, the
 * phone number must also be eleven characters long.
 */
package app.pad.login;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;

public final class MsgLoginTextWatcher implements CustomEditView.TextChangeListener {
    public final PadMsgLoginActivity activity;

    public MsgLoginTextWatcher(PadMsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextSecret(String editable) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String value = s.toString();
        String cleanCode = activity.regionCodeText.getText().toString();

        // 小于 6 位正常禁用登录按钮
        if (value.length() < 6) {
            activity.loginButton.setEnabled(false);
            return;
        }

        // 超过 6 位，截掉多余的字符
        if (value.length() > 6) {
            activity.verifyCodeInput.setText(value.substring(0, 6));
        }
        // 短信验证登录，国外手机不限制长
        if ("+86".equals(cleanCode) && activity.accountInput.getText().length() != 11) {
            return;
        }
        activity.loginButton.setEnabled(true);
    }
}
