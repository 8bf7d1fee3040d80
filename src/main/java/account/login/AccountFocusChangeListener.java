/*
 * Reacts to focus changes on a message-verify login page. The code timer's selected state follows
 * focus. Gaining focus clears the code error, and losing focus re-runs the code check.
 */
package account.login;

import android.view.View;

import androidx.annotation.NonNull;

import com.evmerel.account.base.widget.CustomEditView;

public final class AccountFocusChangeListener implements CustomEditView.FocusChangeListener {
    public final LoginMsgVerifyBaseActivity host;

    public AccountFocusChangeListener(@NonNull LoginMsgVerifyBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        host.mVerifyCodeTimer.setSelected(hasFocus);
        if (hasFocus) {
            host.showVerifyError("", false);
        } else {
            host.checkVerifyInput();
        }
    }
}
