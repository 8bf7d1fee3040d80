/*
 * Switches from SMS login to password login. After the rapid-click guard, it sends a
 * password-login click report with page_type "1". It then starts the password login screen for a
 * result, passing the authenticator response and, when a number has been typed, that number and
 * the area code.
 */
package app.pad.login;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.pad.common.presenter.MsgVerifyLoginPresenter;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;

import java.util.HashMap;

import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class MsgToPasswordLoginClickListener implements View.OnClickListener {
    public final PadMsgLoginActivity activity;

    public MsgToPasswordLoginClickListener(PadMsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!FunctionUtils.isNotRapidClick()) return;
        
        MsgVerifyLoginPresenter presenter = activity.presenter;
        HashMap<String, String> map = presenter.newReportParams();
        map.put("page_type", "1");
        ReportSingleton.getInstance();
        ReportConstants constants = ReportConstants.ACCOUNT_PWD_LOGIN_CLICK;
        ReportHelper.reportTraceEvent(true, constants, map);

        Intent intent = new Intent(activity, PadPasswordLoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing password login screen in this task instead
        // of stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("login_type", "10003");
        intent.putExtra("accountAuthenticatorResponse", activity.authenticatorResponse);
        // The phone number and area code text are passed on only when the account field is
        // non-empty.
        if (CommonUtils.isNotEmpty(activity.accountInput.getText())) {
            intent.putExtra("phone_num", activity.accountInput.getText());
            intent.putExtra("areaCode", activity.regionCodeText.getText());
        }
        // The result comes back to this screen under request code 3.
        activity.startActivityForResult(intent, 3);
    }
}
