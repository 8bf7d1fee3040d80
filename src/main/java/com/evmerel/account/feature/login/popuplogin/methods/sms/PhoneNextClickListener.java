/*
 * Each click runs the fragment's sendPhoneBundleAgain as a suspend call in its lifecycle scope, so
 * the work stops if the fragment is destroyed.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

public final class PhoneNextClickListener implements View.OnClickListener {

    public final PopupLoginSmsPhoneFragment fragment;

    public PhoneNextClickListener(PopupLoginSmsPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PopupLoginSmsPhoneFragment fragment = this.fragment;
        // The lambda passes the coroutine's continuation straight to the fragment method, which
        // makes that method the coroutine body. Repeated clicks start separate coroutines.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> fragment.sendPhoneBundleAgain(continuation));
    }
}
