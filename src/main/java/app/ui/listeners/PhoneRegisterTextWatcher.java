/*
 * Hides the phone error on the phone register screen as soon as an edit to the watched field
 * begins. The after and during callbacks do nothing.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;

public final class PhoneRegisterTextWatcher implements TextWatcher {
    public final PhoneRegisterActivity activity;

    public PhoneRegisterTextWatcher(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        PhoneRegisterActivity phoneRegisterActivity = this.activity;
        View errorTips = phoneRegisterActivity.errorTips;
        // Runs before the change, so the error disappears on the first keystroke. A null tip view,
        // or one that is not showing, is left alone.
        if (errorTips != null && errorTips.getVisibility() == 0) {
            phoneRegisterActivity.showPhoneError(null, false);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
