package com.evmerel.account.feature.login.popuplogin.methods.pwd;

import android.view.View;

import androidx.lifecycle.o_2;

import com.evmerel.account.feature.login.mvp.OAuthLoginPresenterBase;

public final class PwdSendCodeClickListener implements View.OnClickListener {
    public final PopupLoginPwdFragment fragment;

    public PwdSendCodeClickListener(PopupLoginPwdFragment popupLoginPwdFragment) {
        this.fragment = popupLoginPwdFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PopupLoginPwdFragment popupLoginPwdFragment = this.fragment;
        // pendingAction is set to 1 before the presenter call and the job launch, so both see it
        // already set. The job launches even when the presenter is null.
        popupLoginPwdFragment.pendingAction = 1;
        OAuthLoginPresenterBase oAuthLoginPresenterBase = popupLoginPwdFragment.presenter;
        if (oAuthLoginPresenterBase != null) {
            oAuthLoginPresenterBase.onSendCodeClicked();
        }
        kotlinx.coroutines.f_2.a(o_2.a(popupLoginPwdFragment), null, null, new PopupLoginPwdFragment$initView$11$1$1(popupLoginPwdFragment, null), 3);
    }
}
