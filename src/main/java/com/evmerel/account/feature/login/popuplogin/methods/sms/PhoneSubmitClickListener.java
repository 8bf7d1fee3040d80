package com.evmerel.account.feature.login.popuplogin.methods.sms;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

public final class PhoneSubmitClickListener implements View.OnClickListener {

    public final PopupLoginSmsPhoneFragment fragment;

    public PhoneSubmitClickListener(PopupLoginSmsPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PopupLoginSmsPhoneFragment fragment = this.fragment;
        // The block runs in the fragment's lifecycle scope, which is cancelled once the fragment's
        // lifecycle reaches destroyed.
        kotlinx.coroutines.f_2.a(LifecycleOwnerKt.getLifecycleScope(fragment), null, null, new PopupLoginSmsPhoneFragment$onViewCreated$5$1(fragment, null), 3);
    }
}
