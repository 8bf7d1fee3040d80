/*
 * Gaining focus clears the host page's phone error; losing focus re-runs its phone check, so the
 * error shows only after the field is left.
 */
package account.login;

import android.view.View;

import androidx.annotation.NonNull;

import com.evmerel.account.base.widget.CustomEditView;

public final class PasswordFocusChangeListener implements CustomEditView.FocusChangeListener {
    public final LoginMsgVerifyBaseActivity host;

    public PasswordFocusChangeListener(@NonNull LoginMsgVerifyBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            host.showPhoneError(0, "", false);
        } else {
            host.checkPhoneInput();
        }
    }
}
