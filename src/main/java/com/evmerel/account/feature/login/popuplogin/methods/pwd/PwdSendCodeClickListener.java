/*
 * Click listener for the password popup that marks action 1 as pending, reports a password login
 * click, then runs awaitPrivacyThenSubmit in the fragment's lifecycle scope.
 */
package com.evmerel.account.feature.login.popuplogin.methods.pwd;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.view.View;


import com.evmerel.account.feature.login.mvp.OAuthLoginPresenterBase;

public final class PwdSendCodeClickListener implements View.OnClickListener {
    public final PopupLoginPwdFragment fragment;

    public PwdSendCodeClickListener(PopupLoginPwdFragment popupLoginPwdFragment) {
        this.fragment = popupLoginPwdFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PopupLoginPwdFragment popupLoginPwdFragment = this.fragment;
        // Set before the launch so the value is already in place when the job starts. The job can
        // start inside launch itself, because the lifecycle scope dispatches immediately on the
        // main thread.
        popupLoginPwdFragment.pendingAction = 1;
        OAuthLoginPresenterBase oAuthLoginPresenterBase = popupLoginPwdFragment.presenter;
        if (oAuthLoginPresenterBase != null) {
            oAuthLoginPresenterBase.reportPwdLoginClick();
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(popupLoginPwdFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> popupLoginPwdFragment.awaitPrivacyThenSubmit(continuation));
    }
}
