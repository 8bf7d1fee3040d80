/*
 * Watches the phone input. After each edit it recomputes the next button state and, if the error
 * tip is showing, hides it.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class PhoneTextWatcher implements TextWatcher {
    public final PhoneSetupFragment owner;

    public PhoneTextWatcher(PhoneSetupFragment fragment){
        this.owner = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        PhoneSetupFragment.updateNextState(this.owner);
        // 0 is View.VISIBLE; passing null keeps the old tip text while hiding it.
        if (this.owner.errorTips.getVisibility() == 0) {
            this.owner.showError((String) null, false);
        }
    }
}
