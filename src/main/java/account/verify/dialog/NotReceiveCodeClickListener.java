/*
 * Handles a tap on the "code not received" link in the SMS verify dialog. It first reports the
 * tap, then decides whether the account's number is on this device by comparing both SIM slots
 * with the account phone and the scene's callerPackage value. A number that is not on the device,
 * when the stored day is empty or differs from today, restarts verification with request code
 * 6000. Otherwise the not-received page opens with a request code derived from the presenter's
 * sequence id. Nothing happens unless the dialog has a view and an SmsVerifyDialogPresenter.
 */
package account.verify.dialog;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.feature.verify.presenter.SmsVerifyDialogPresenter;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.vivo.ic.VLog;

import java.util.Calendar;
import java.util.HashMap;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import app.verify.view.AbstractVerifyView;

public final class NotReceiveCodeClickListener implements View.OnClickListener {

    private final SmsVerifyDialog dialog;

    public NotReceiveCodeClickListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        SmsVerifyDialog curDialog = dialog;
        if (curDialog.view == null) return;
        if (curDialog.presenter != null
                && curDialog.presenter instanceof SmsVerifyDialogPresenter) {
            SmsVerifyDialogPresenter smsPresenter = (SmsVerifyDialogPresenter) (curDialog.presenter);
            ReportSingleton.getInstance();
            HashMap<String, String> reportParams = smsPresenter.presenter.createParams();
            ReportHelper.reportTraceEvent(true, ReportConstants.DIALOG_SMS_NOT_REC_CODE, reportParams);

            // 判断当前账号手机号是否为本机SIM卡号码
            boolean isSimPhoneNum = true;
            // isSimPhoneNum stays true when slot 2's number, with its area code removed, equals
            // callerPackage; otherwise it takes the value of matched. matched is set when either
            // slot's number contains the account phone, or slot 1's number without its area code
            // equals callerPackage. Example: slot 1 contains the account phone and slot 2 is
            // empty, so matched is true and the number counts as on the device.
            boolean matched = false;
            try {
                String phoneNum = smsPresenter.presenter.scene.callerPackage;
                String accountPhone = BBKAccountManager.getInstance().getUserData("phonenum");
                String simNum1 = SimInfoHelper.getInstance().getSimNumber(0, false);
                String simNum2 = SimInfoHelper.getInstance().getSimNumber(1, false);
                if (!TextUtils.isEmpty(simNum1)) {
                    matched = simNum1.contains(accountPhone);
                    if (FunctionUtils.removeAreaCode(simNum1).equals(phoneNum)) {
                        matched = true;
                    }
                }
                if (!TextUtils.isEmpty(simNum2)) {
                    if (simNum2.contains(accountPhone)) {
                        matched = true;
                    }
                    if (!FunctionUtils.removeAreaCode(simNum2).equals(phoneNum)) {
                        isSimPhoneNum = matched;
                    }
                } else {
                    isSimPhoneNum = matched;
                }
            } catch (Exception e) {
                VLog.e("SmsVerifyDialogPresenter", "", e);
                isSimPhoneNum = matched;
            }
            CommonUtils.logByMode("SmsVerifyDialogPresenter", "isExist:" + isSimPhoneNum);
            VLog.i("SmsVerifyDialogPresenter", "checkTimeAndSimStatus(), num=" + isSimPhoneNum);
            if (!isSimPhoneNum) {
                // Only the day of the month is compared, so a value stored on the 5th of one month
                // also matches the 5th of the next month.
                String yestoday = AccountPreferencesHelper.getUserString("token_cannot_rec_sms_time");
                String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                VLog.i("SmsVerifyDialogPresenter", "checkTimeAndSimStatus(), spDay=" + yestoday + ",curDay=" + today);
                if (TextUtils.isEmpty(yestoday) || !yestoday.equals(today)) {
                    //点击后分支
                    curDialog.view.startVerifyForResult(null, 6000);
                    return;
                }
            }
            // Reached when the number is on the device or the stored day equals today; without an
            // activity, nothing opens.
            AbstractVerifyView presenterView = smsPresenter.view;
            if (presenterView != null) {
                AccountVerifyActivity activity = presenterView.activity;
                if (activity != null) {
                    // For example, sequence id 5 gives request code 610005.
                    int requestCode = smsPresenter.sequenceId + 610000;
                    ARouterWrapper.buildPostcard(activity, "/feature_login/MsgNotGetActivity")
                            .withString("pageFrom", "6").navigation(activity, requestCode);
                }
            }
        }
    }
}
