package com.evmerel.account.feature.login.popuplogin.methods.sms;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

public final class PhoneInputClickListener implements View.OnClickListener {

    public final PopupLoginSmsPhoneFragment fragment;

    public PhoneInputClickListener(PopupLoginSmsPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PopupLoginSmsPhoneFragment fragment = this.fragment;
        // The block is handed to the fragment's own lifecycle scope, not its view's, so it is
        // cancelled when the fragment is destroyed.
        kotlinx.coroutines.f_2.a(LifecycleOwnerKt.getLifecycleScope(fragment), null, null, new PopupLoginSmsPhoneFragment$onViewCreated$4$1(fragment, null), 3);
    }
}
