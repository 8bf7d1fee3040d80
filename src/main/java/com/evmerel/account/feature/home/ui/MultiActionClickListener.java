/*
 * One click listener serves three screens, choosing its action from an integer type and casting
 * the stored target to match. Type 0 opens a fixed web page in a browser from the account main
 * screen. Type 1 forwards to the confirm handler of the info confirm screen. Any other type runs
 * the SMS-code login fragment's permission flow. Type and target must agree, or the cast throws
 * ClassCastException.
 */
package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.DelayedActionRunnable;
import com.evmerel.account.feature.info.ui.WechatInfoConfirmActivity;
import com.evmerel.account.feature.login.mvp.AuthLoginPresenterBase;
import com.evmerel.account.feature.login.popuplogin.methods.sms.E2eeLightCallback;
import com.evmerel.account.feature.login.popuplogin.methods.sms.PopupLoginSmsCodeFragment;
import app.account.ui.PermissionCheckActivity;
import sms2.SmsObserverNew;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object targetObject;

    public MultiActionClickListener(int type, Object targetObject) {
        this.type = type;
        this.targetObject = targetObject;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.targetObject;
        switch (this.type) {
            case 0: {
                AccountMainActivity activity = (AccountMainActivity) obj;
                Uri uri = Uri.parse("https://beian.miit.gov.cn");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // resolveActivity returns null when no installed app can handle the VIEW intent;
                // starting it anyway would throw ActivityNotFoundException, so a prompt to install
                // a browser is shown instead.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    activity.setLayoutMode(R.string.please_install_browser, 0);
                }
                return;
            }
            case 1: {
                ((WechatInfoConfirmActivity) obj).onConfirmClick();
                return;
            }
            default: {
                PopupLoginSmsCodeFragment fragment = (PopupLoginSmsCodeFragment) obj;
                // The runnable holds the follow-up action for the fragment. It runs at once when
                // no permission request is needed; otherwise it is handed to the captcha
                // verification callback.
                final DelayedActionRunnable onSecurityAccepted = new DelayedActionRunnable(1, fragment);
                FragmentActivity activity1 = fragment.getActivity();
                final PermissionCheckActivity permissionActivity = 
                        activity1 instanceof PermissionCheckActivity ? (PermissionCheckActivity) activity1 : null;

				// When the fragment's host is not a PermissionCheckActivity, or the fragment is
				// detached so getActivity is null, the click does nothing.
				if (permissionActivity != null) {
					if (SmsObserverNew.needRequestPermission(permissionActivity)) {
						AuthLoginPresenterBase presenter = fragment.presenter;
						// With no presenter the captcha verification cannot start, so the
						// follow-up action never runs for this click.
						if (presenter != null) {
							presenter.startCaptchaVerify(new E2eeLightCallback(0, onSecurityAccepted));
						}
					} else {
						onSecurityAccepted.run();
					}
				}

                return;
            }
        }
    }
}
