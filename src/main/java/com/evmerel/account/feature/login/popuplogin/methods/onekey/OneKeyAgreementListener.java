/*
 * Handles a Boolean result from Kotlin code for the one-key popup fragment. A true value ticks the
 * privacy box, tells the presenter the privacy terms were agreed, then shows the one-key loading
 * state. True or false, the value is then copied into the view model's isLoading flag. Null fields
 * are skipped, and Unit is returned because Kotlin's Function1 needs a result.
 */
package com.evmerel.account.feature.login.popuplogin.methods.onekey;

import com.evmerel.account.feature.login.popuplogin.PopupLoginViewModel;
import com.torviria.widget.selection.VCheckBox;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OneKeyAgreementListener implements Function1 {
    public final PopupLoginOneKeyFragment fragment;

    public OneKeyAgreementListener(PopupLoginOneKeyFragment popupLoginOneKeyFragment) {
        this.fragment = popupLoginOneKeyFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean: a null throws on unboxing and any other type
        // fails the cast.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        PopupLoginOneKeyFragment popupLoginOneKeyFragment = this.fragment;
        if (booleanValue) {
            VCheckBox vCheckBox = popupLoginOneKeyFragment.privacyCheckBox;
            if (vCheckBox != null) {
                vCheckBox.setChecked(true);
            }
            PopupLoginOneKeyPresenter loginPresenterCore = popupLoginOneKeyFragment.presenter;
            if (loginPresenterCore != null) {
                loginPresenterCore.onPrivacyAgreed();
            }
            popupLoginOneKeyFragment.showOneKeyLoading();
        }
        PopupLoginViewModel popupLoginViewModel = popupLoginOneKeyFragment.viewModel;
        if (popupLoginViewModel != null) {
            popupLoginViewModel.isLoading = booleanValue;
        }
        return Unit.INSTANCE;
    }
}
