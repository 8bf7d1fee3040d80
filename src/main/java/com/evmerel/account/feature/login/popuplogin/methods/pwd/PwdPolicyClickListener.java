/*
 * Click listener for the password popup that reports the click to the presenter, then runs the
 * fragment's sendPhoneBundle suspend function in the fragment's lifecycle scope. The job is
 * therefore cancelled when that lifecycle is destroyed.
 */
package com.evmerel.account.feature.login.popuplogin.methods.pwd;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.view.View;


import com.evmerel.account.feature.login.mvp.OAuthLoginPresenterBase;

public final class PwdPolicyClickListener implements View.OnClickListener {
    public final PopupLoginPwdFragment fragment;

    public PwdPolicyClickListener(PopupLoginPwdFragment popupLoginPwdFragment) {
        this.fragment = popupLoginPwdFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PopupLoginPwdFragment popupLoginPwdFragment = this.fragment;
        // The presenter is told first. The sendPhoneBundle job still launches
        // when the presenter is null.
        OAuthLoginPresenterBase oAuthLoginPresenterBase = popupLoginPwdFragment.presenter;
        if (oAuthLoginPresenterBase != null) {
            oAuthLoginPresenterBase.reportMsgLogBtnClick();
        }
        // EmptyCoroutineContext adds nothing to the scope's context. Each click starts a new job
        // with no check for one that is already running.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(popupLoginPwdFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> popupLoginPwdFragment.sendPhoneBundle(continuation));
    }
}
