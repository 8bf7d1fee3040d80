/*
 * Copies a checkbox's checked state into the popup login view model's isLoading flag, and does
 * nothing while the fragment has no view model.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms;

import android.widget.CompoundButton;

import com.evmerel.account.feature.login.popuplogin.PopupLoginViewModel;

public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final PopupLoginSmsPhoneFragment fragment;

    public AgreementCheckListener(PopupLoginSmsPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // The view model is read from the fragment on every change rather than stored here, so a
        // model attached after construction is still used.
        PopupLoginViewModel viewModel = this.fragment.viewModel;
        if (viewModel != null) {
            viewModel.isLoading = isChecked;
        }

    }
}
