/*
 * Handles a Boolean agreement result for the SMS phone fragment. On true it picks SMS login type
 * "1", ticks the privacy checkbox, reports the positive privacy click and sends the verification
 * code. On either value the result is then copied into the view model's isLoading flag.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms;

import com.torviria.widget.selection.VCheckBox;

import com.evmerel.account.feature.login.mvp.AuthLoginPresenterBase;
import com.evmerel.account.feature.login.popuplogin.PopupLoginViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AgreementStateHandler implements Function1 {

    public final PopupLoginSmsPhoneFragment fragment;

    public AgreementStateHandler(PopupLoginSmsPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        PopupLoginSmsPhoneFragment fragment = this.fragment;
        // obj must be a non-null Boolean, since unboxing null throws. On true, the type, checkbox
        // and presenter are updated before checkAndSendVerifyCode is called.
        if (((Boolean) obj).booleanValue()) {
            fragment.smsLoginType = "1";
            VCheckBox privacyCheckbox = fragment.privacyCheckbox;
            if (privacyCheckbox != null) {
                privacyCheckbox.setChecked(true);
            }
            AuthLoginPresenterBase authLoginPresenterBase = fragment.presenter;
            if (authLoginPresenterBase != null) {
                authLoginPresenterBase.reportPrivacyPosClick();
            }
            fragment.checkAndSendVerifyCode();
        }
        // This also runs for false, so isLoading always matches the result; false leaves the login
        // type and checkbox untouched and only sets isLoading to false.
        PopupLoginViewModel viewModel = fragment.viewModel;
        if (viewModel != null) {
            viewModel.isLoading = ((Boolean) obj).booleanValue();
        }
        // Function1 must return a value, and Unit stands for none.
        return Unit.INSTANCE;
    }
}
