/*
 * On a click in the SMS code fragment, shows the no-message permission dialog when SmsObserverNew
 * says a permission request is needed. Otherwise it hides the keyboard and opens the
 * message-not-received page. Both paths need a PermissionCheckActivity host, so any other host
 * ignores the click.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms;


import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.feature.login.web.MsgNotGetActivity;

import sms2.SmsObserverNew;
import app.account.ui.PermissionCheckActivity;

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
        // A detached fragment's null activity also fails instanceof, which leaves
        // permissionActivity null.
        if (activity instanceof PermissionCheckActivity) {
            permissionActivity = (PermissionCheckActivity) activity;
        } else {
            permissionActivity = null;
        }

        if (permissionActivity != null) {
            boolean needsPermission;
            // This is the same as needsPermission = needRequestPermission(permissionActivity); the
            // flag only chooses between the dialog and the page.
            if (SmsObserverNew.needRequestPermission(permissionActivity)) {
                needsPermission = true;
            } else {
                needsPermission = false;
            }

            if (needsPermission) {
                PermissionsHelper.showNoMessagePermissionDialog(permissionActivity, null);
            } else {
                // Hides the keyboard, then opens the "message not received" page (what the
                // fragment's own msgNotGet click does).
                fragment.hideInputKeyboard();
                // The page is started from the host activity without asking for a result, so
                // nothing comes back to this listener.
                permissionActivity.startActivity(new Intent(permissionActivity, MsgNotGetActivity.class));
            }
        }

    }
}
