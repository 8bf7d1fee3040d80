package com.evmerel.account.feature.login.popuplogin.methods.pwd;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.view.View;


/**
 * Each click launches a new sendVerifyCode job, and nothing here stops a
 * second launch while one is running.
 */
public final class PwdResendClickListener implements View.OnClickListener {
    public final PopupLoginPwdFragment fragment;

    public PwdResendClickListener(PopupLoginPwdFragment popupLoginPwdFragment) {
        this.fragment = popupLoginPwdFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PopupLoginPwdFragment popupLoginPwdFragment = this.fragment;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(popupLoginPwdFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> popupLoginPwdFragment.sendVerifyCode(continuation));
    }
}
