/*
 * Each click starts a coroutine in the phone fragment's lifecycle scope that runs the fragment's
 * suspend block for this view. The coroutine is cancelled if the fragment's lifecycle is
 * destroyed.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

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
        // Each click launches a new coroutine, so quick repeated clicks can have several runs of
        // the block overlapping.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PopupLoginSmsPhoneFragment$onViewCreated$4$1(fragment, null));
    }
}
