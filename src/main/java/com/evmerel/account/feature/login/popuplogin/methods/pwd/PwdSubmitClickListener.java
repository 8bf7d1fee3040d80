package com.evmerel.account.feature.login.popuplogin.methods.pwd;

import android.view.View;

import androidx.lifecycle.o_2;

/**
 * Each click launches a new PopupLoginPwdFragment$initView$8$1$1 job, and nothing here stops a
 * second launch while one is running.
 */
public final class PwdSubmitClickListener implements View.OnClickListener {
    public final PopupLoginPwdFragment fragment;

    public PwdSubmitClickListener(PopupLoginPwdFragment popupLoginPwdFragment) {
        this.fragment = popupLoginPwdFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PopupLoginPwdFragment popupLoginPwdFragment = this.fragment;
        kotlinx.coroutines.f_2.a(o_2.a(popupLoginPwdFragment), null, null, new PopupLoginPwdFragment$initView$8$1$1(popupLoginPwdFragment, null), 3);
    }
}
