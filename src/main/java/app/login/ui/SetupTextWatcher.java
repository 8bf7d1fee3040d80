/*
 * Recomputes the owner's next button state after each edit; unlike PhoneTextWatcher it leaves a
 * visible error tip untouched, and the other two callbacks do nothing.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class SetupTextWatcher implements TextWatcher {
    public final PhoneSetupFragment owner;

    public SetupTextWatcher(PhoneSetupFragment fragment){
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
    }
}
