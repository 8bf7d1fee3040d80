package com.evmerel.account.feature.login.popuplogin.methods.pwd;

import android.view.View;

import androidx.lifecycle.o_2;

import com.evmerel.account.feature.login.mvp.OAuthLoginPresenterBase;

public final class PwdPolicyClickListener implements View.OnClickListener {
    public final PopupLoginPwdFragment fragment;

    public PwdPolicyClickListener(PopupLoginPwdFragment popupLoginPwdFragment) {
        this.fragment = popupLoginPwdFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PopupLoginPwdFragment popupLoginPwdFragment = this.fragment;
        // The presenter is told first. The PopupLoginPwdFragment$initView$7$1$1 job still launches
        // when the presenter is null.
        OAuthLoginPresenterBase oAuthLoginPresenterBase = popupLoginPwdFragment.presenter;
        if (oAuthLoginPresenterBase != null) {
            oAuthLoginPresenterBase.onPolicyClicked();
        }
        kotlinx.coroutines.f_2.a(o_2.a(popupLoginPwdFragment), null, null, new PopupLoginPwdFragment$initView$7$1$1(popupLoginPwdFragment, null), 3);
    }
}
