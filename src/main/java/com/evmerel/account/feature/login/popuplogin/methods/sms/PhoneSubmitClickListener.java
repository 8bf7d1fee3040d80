/*
 * Each click runs the fragment's sendPhoneBundle as a suspend call in its lifecycle scope, which
 * cancels the call if the fragment is destroyed.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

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
        // The lambda hands its continuation to sendPhoneBundle, so that method is the coroutine
        // body. Every click starts another independent coroutine.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> fragment.sendPhoneBundle(continuation));
    }
}
