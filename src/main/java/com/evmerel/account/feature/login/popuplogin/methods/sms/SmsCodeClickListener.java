package com.evmerel.account.feature.login.popuplogin.methods.sms;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.evmerel.account.base.helper.PermissionsHelper;

import sms2.SmsObserverNew;
import app.account.ui.PermissionCheckActivity;

/**
 * Handles the click that needs SMS access. It acts only when the fragment's host is a
 * PermissionCheckActivity.
 */
public final class SmsCodeClickListener implements View.OnClickListener {

    public final PopupLoginSmsCodeFragment fragment;

    public SmsCodeClickListener(PopupLoginSmsCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PopupLoginSmsCodeFragment fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        PermissionCheckActivity permissionActivity;
        // Any other host type leaves permissionActivity null, so the click does nothing.
        if (activity instanceof PermissionCheckActivity) {
            permissionActivity = (PermissionCheckActivity) activity;
        } else {
            permissionActivity = null;
        }

        if (permissionActivity != null) {
            boolean needsPermission;
            if (SmsObserverNew.needsPermissionRequest(permissionActivity)) {
                needsPermission = true;
            } else {
                needsPermission = false;
            }

            // While SMS access still needs a request, only the dialog is shown and no coroutine
            // starts.
            if (needsPermission) {
                PermissionsHelper.showNoMessagePermissionDialog(permissionActivity, null);
            } else {
                // The block is bound to the activity's lifecycle scope, not the fragment's.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(permissionActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PopupLoginSmsCodeFragment$onViewCreated$7$1$1(fragment, permissionActivity, null));
            }
        }

    }
}
