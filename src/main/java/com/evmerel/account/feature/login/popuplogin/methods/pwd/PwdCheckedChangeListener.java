/*
 * Copies the checked state of a compound button into the password fragment's view model isLoading
 * flag on every change. It does nothing while the view model is null and leaves the button and all
 * other fragment state alone.
 */
package com.evmerel.account.feature.login.popuplogin.methods.pwd;

import android.widget.CompoundButton;

import com.evmerel.account.feature.login.popuplogin.PopupLoginViewModel;

public final class PwdCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PopupLoginPwdFragment fragment;

    public PwdCheckedChangeListener(PopupLoginPwdFragment popupLoginPwdFragment) {
        this.fragment = popupLoginPwdFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PopupLoginViewModel popupLoginViewModel = this.fragment.viewModel;
        if (popupLoginViewModel != null) {
            popupLoginViewModel.isLoading = isChecked;
        }
    }
}
