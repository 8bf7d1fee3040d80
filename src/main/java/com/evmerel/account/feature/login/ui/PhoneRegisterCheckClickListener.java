/*
 * Handles the send-verify-code button on the phone registration check page. After a network check
 * it either sends the code through the presenter at once or, when SmsObserverNew says permission
 * is needed, registers the presenter's SMS observer with a callback that sends the same request
 * once the permission result arrives. Both paths pass the phone number, the region phone code with
 * its plus prefix stripped, and the region code.
 */
package com.evmerel.account.feature.login.ui;

import android.view.View;

import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.feature.login.presenter.PhoneRegisterCheckCodePresenter;

import app.switchui.CommonUtils;
import sms2.SmsObserverNew;

/** 点击发送验证码按钮 */
public final class PhoneRegisterCheckClickListener implements View.OnClickListener {
    public final PhoneRegisterCheckCodeActivity activity;

    public PhoneRegisterCheckClickListener(PhoneRegisterCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PhoneRegisterCheckCodeActivity activity = this.activity;
        // When checkNetworkShowDialog returns false, nothing is sent.
        if (!activity.checkNetworkShowDialog()) return;

        if (!SmsObserverNew.needRequestPermission(activity)) {
            activity.presenter.sendVerifyCode(activity.accountPhoneNum,
                    apk.zip.CommonUtils.stripPlusPrefix(activity.regionPhoneCode), activity.regionCode);
            return;
        }
        PhoneRegisterCheckCodePresenter presenter = activity.presenter;
        // The callback reads the activity fields when it runs, so edits made while the permission
        // prompt is open are picked up.
        PermissionsHelper.ResultCallback permissionCallback = new PermissionsHelper.ResultCallback() {
            @Override
            public final void onResult3(boolean allGranted) {
                PhoneRegisterCheckClickListener.this.activity.presenter.sendVerifyCode(
                        PhoneRegisterCheckClickListener.this.activity.accountPhoneNum,
                        apk.zip.CommonUtils.stripPlusPrefix(PhoneRegisterCheckClickListener.this.activity.regionPhoneCode),
                        PhoneRegisterCheckClickListener.this.activity.regionCode);
            }
        };
        PhoneRegisterCheckCodeActivity permissionActivity = presenter.activity;
        // Registration happens only when the presenter holds an activity; with none, the click
        // sends nothing.
        if (permissionActivity != null)
            presenter.smsObserver.registerWithPermission(permissionActivity, permissionCallback);
    }
}
