/*
 * Handles the return from the authentication web screen launched by the SMS code fragment. An OK
 * result starts a coroutine in the fragment's lifecycle scope that processes the result, and any
 * other result clears the typed verification code.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;

import com.evmerel.account.base.widget.VerificationCodeInputEditView;

public final class AuthenticationResultCallback implements ActivityResultCallback {

    public final PopupLoginSmsCodeFragment fragment;

    public AuthenticationResultCallback(PopupLoginSmsCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object any) {
        ActivityResult result = (ActivityResult) any;
        PopupLoginSmsCodeFragment fragment = this.fragment;
        // -1 is Activity.RESULT_OK, so a cancelled result (0) takes the else branch.
        if (result.getResultCode() == -1) {
            // The lifecycle scope cancels this coroutine when the fragment is destroyed, so
            // processing stops if the fragment goes away first.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PopupLoginSmsCodeFragment$authenticationWebActivityLauncher$1$1(fragment, result, null));
        } else {
            VerificationCodeInputEditView codeInput = fragment.verificationCodeInput;
            if (codeInput != null) {
                codeInput.clearText();
            }
        }

    }
}
