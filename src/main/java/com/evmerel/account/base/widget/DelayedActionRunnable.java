/*
 * Runnable that performs one of two deferred actions, chosen by kind. Kind 0 limits a measured
 * VerificationCodeInputEditView to 456 dp wide. Any other kind restarts the SMS code step of a
 * PopupLoginSmsCodeFragment: it clears the entered code, resets the view model's request time and
 * the timer view to 60 seconds, clears the error text and asks the presenter to resend the code.
 */
package com.evmerel.account.base.widget;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.feature.login.mvp.AuthLoginPresenterBase;
import com.evmerel.account.feature.login.popuplogin.PopupLoginViewModel;
import com.evmerel.account.feature.login.popuplogin.methods.sms.PopupLoginSmsCodeFragment;

import apk.zip.CommonUtils;

public final class DelayedActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedActionRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                int i = VerificationCodeInputEditView.DEFAULT_INDEX;
                VerificationCodeInputEditView verificationCodeInputEditView = (VerificationCodeInputEditView) obj;
                // The width is compared in dp so the limit does not depend on screen density. For
                // example, on a 3x screen a 1500 px view is 500 dp, over the limit, so it is set
                // to 1368 px. A narrower view is left unchanged.
                if (FunctionUtils.px2dp(verificationCodeInputEditView.getMeasuredWidth()) > 456) {
                    LayoutUtils.setWidth(verificationCodeInputEditView, FunctionUtils.dp2px(456.0f));
                    return;
                }
                return;
            default:
                PopupLoginSmsCodeFragment popupLoginSmsCodeFragment = (PopupLoginSmsCodeFragment) obj;
                VerificationCodeInputEditView verificationCodeInputEditView2 = popupLoginSmsCodeFragment.verificationCodeInput;
                // Each fragment field is null-checked on its own, so a fragment with only some
                // fields bound still gets the remaining steps.
                if (verificationCodeInputEditView2 != null) {
                    verificationCodeInputEditView2.clearText();
                }
                PopupLoginViewModel popupLoginViewModel = popupLoginSmsCodeFragment.viewModel;
                if (popupLoginViewModel != null) {
                    // 60000 ms equals the timer's full interval, which is the largest value
                    // setTotalTime below accepts.
                    popupLoginViewModel.setLastRequestTime(60000L);
                }
                VerifyCodeTimerTextView verifyCodeTimerTextView = popupLoginSmsCodeFragment.verifyCodeTimer;
                if (verifyCodeTimerTextView != null) {
                    verifyCodeTimerTextView.setTotalTime(60000L);
                }
                popupLoginSmsCodeFragment.setErrorText("");
                AuthLoginPresenterBase authLoginPresenterBase = popupLoginSmsCodeFragment.presenter;
                if (authLoginPresenterBase != null) {
                    // The region code goes through CommonUtils.stripPlusPrefix before the resend.
                    // If there is no presenter, nothing is resent.
                    authLoginPresenterBase.resendVerifyCode(popupLoginSmsCodeFragment.phoneNum, CommonUtils.stripPlusPrefix(popupLoginSmsCodeFragment.phoneRegionCode), popupLoginSmsCodeFragment.randomNum);
                    return;
                }
                return;
        }
    }
}
