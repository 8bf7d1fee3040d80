/*
 * Send-code click handler on the identity screen. After a network check it takes one of three
 * paths, chosen by codeType and by whether SMS permission must be requested, and then records the
 * click time in startTime.
 */
package account.verify.listeners;

import android.view.View;

import app.ui.listeners.VerifyResultListener;
import com.evmerel.account.feature.verify.ui.IdentifyVerifyActivity;
import datamatrix.VerifyHelper;
import sms2.SmsObserverNew;

/**
 * 发送验证码监听
 */
public final class IdentifySendCodeListener implements View.OnClickListener{

    private final IdentifyVerifyActivity activity;

    public IdentifySendCodeListener(IdentifyVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        IdentifyVerifyActivity activity = this.activity;
        if(!activity.checkNetworkShowDialog()){
            return;
        }

        // codeType "111" requests an identify code and skips the SMS reader and the permission
        // steps.
        if("111".equals(activity.codeType)) {
            activity.presenter.requestIdentifyCode();
        } else if(SmsObserverNew.needRequestPermission(activity)) {
            // The SMS observer is created once and reused on later clicks; IdentifyRetryListener
            // sends the code once the permission request returns.
            if(activity.smsReader == null) {
                VerifyResultListener smsResultListener = new VerifyResultListener(activity);
                VerifyHelper smsParser = new VerifyHelper();
                activity.smsReader = new SmsObserverNew(smsResultListener, smsParser);
            }
            activity.smsReader.registerWithPermission(activity, new IdentifyRetryListener(activity));
        } else {
            // No permission request is needed, so the code is sent right away.
            activity.presenter.sendVerifyCode(activity.randomNum, activity.codeType);
        }
        // Set on every path past the network check, including the "111" one.
        activity.startTime = System.currentTimeMillis();
    }
}
