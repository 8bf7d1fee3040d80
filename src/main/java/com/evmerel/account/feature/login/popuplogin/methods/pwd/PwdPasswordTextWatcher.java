/*
 * Reacts to edits of the watched text in the password popup. It refreshes the login button and
 * clears any visible error tip. For 6 to 11 non-space characters, it decides from the account
 * input whether this is a phone login and shows or hides the region layout to match. Only
 * afterTextChanged does any work.
 */
package com.evmerel.account.feature.login.popuplogin.methods.pwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evmerel.account.base.widget.SpinnerEditView;


public final class PwdPasswordTextWatcher implements TextWatcher {
    public final PopupLoginPwdFragment fragment;

    public PwdPasswordTextWatcher(PopupLoginPwdFragment popupLoginPwdFragment) {
        this.fragment = popupLoginPwdFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        PopupLoginPwdFragment popupLoginPwdFragment = this.fragment;
        popupLoginPwdFragment.updateLoginButtonState();
        View view = popupLoginPwdFragment.errorTipsLayout;
        // 0 is View.VISIBLE, so the tip is cleared only while it is showing.
        if (view != null && view.getVisibility() == 0) {
            popupLoginPwdFragment.showErrorTips("", false);
        }
        // Spaces are removed before counting, so "12 34 56" counts 6 and falls in range. A null
        // editable becomes the text "null" and counts as 4.
        int length = String.valueOf(editable).replace(" ", "").length();
        // Outside 6 to 11 characters, isPhoneLogin and the region layout keep their previous
        // state.
        if (6 <= length && length < 12) {
            SpinnerEditView spinnerEditView = popupLoginPwdFragment.accountInput;
            if (apk.zip.CommonUtils.isDigitsIgnoringSpaces(spinnerEditView != null ? spinnerEditView.getText() : null)) {
                // isPhoneLogin is set before the layout is shown, and it stays set even when the
                // layout is null.
                popupLoginPwdFragment.isPhoneLogin = true;
                View regionView = popupLoginPwdFragment.regionPhoneLayout;
                if (regionView != null) {
                    regionView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            View regionView = popupLoginPwdFragment.regionPhoneLayout;
            if (regionView != null) {
                regionView.setVisibility(View.GONE);
            }
            popupLoginPwdFragment.isPhoneLogin = false;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
