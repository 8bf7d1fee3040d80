/*
 * Handles a Boolean result for the password popup fragment. True ticks the privacy box, reports a
 * positive privacy click to the presenter and submits the login with an empty argument. True or
 * false, the value is then copied into the view model's isLoading flag. A null check box,
 * presenter or view model is skipped, and Unit is returned to satisfy Kotlin's Function1.
 */
package com.evmerel.account.feature.login.popuplogin.methods.pwd;

import com.evmerel.account.feature.login.mvp.OAuthLoginPresenterBase;
import com.evmerel.account.feature.login.popuplogin.PopupLoginViewModel;
import com.torviria.widget.selection.VCheckBox;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PwdCheckBoxListener implements Function1 {
    public final PopupLoginPwdFragment fragment;

    public PwdCheckBoxListener(PopupLoginPwdFragment popupLoginPwdFragment) {
        this.fragment = popupLoginPwdFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        PopupLoginPwdFragment popupLoginPwdFragment = this.fragment;
        if (booleanValue) {
            VCheckBox vCheckBox = popupLoginPwdFragment.privacyCheckBox;
            if (vCheckBox != null) {
                vCheckBox.setChecked(true);
            }
            OAuthLoginPresenterBase oAuthLoginPresenterBase = popupLoginPwdFragment.presenter;
            if (oAuthLoginPresenterBase != null) {
                oAuthLoginPresenterBase.reportPrivacyPosClick();
            }
            // Submission runs only after the box is ticked and the click is reported, so the box
            // is already checked when the login starts.
            popupLoginPwdFragment.submitLogin("");
        }
        PopupLoginViewModel popupLoginViewModel = popupLoginPwdFragment.viewModel;
        if (popupLoginViewModel != null) {
            popupLoginViewModel.isLoading = booleanValue;
        }
        return Unit.INSTANCE;
    }
}
