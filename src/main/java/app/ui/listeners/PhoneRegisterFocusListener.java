/*
 * Checks the phone input on the phone register screen when a watched EditText loses focus. Other
 * view types and focus gains are ignored.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.EditText;

import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;

public final class PhoneRegisterFocusListener implements View.OnFocusChangeListener {
    public final PhoneRegisterActivity activity;

    public PhoneRegisterFocusListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && (view instanceof EditText)) {
            int defaultFlag = PhoneRegisterActivity.defaultFlag;
            activity.checkPhoneInput();
        }
    }
}
