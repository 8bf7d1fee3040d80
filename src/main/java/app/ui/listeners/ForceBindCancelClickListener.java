/*
 * Handles the cancel button of the fingerprint force-bind phone screen: it reports a cancel-click
 * trace event through the presenter's report helper, hides the soft keyboard and closes the
 * screen. The report needs the presenter to still hold its activity, but the keyboard hiding and
 * finish run on every click.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.feature.login.presenter.FingerprintForceBindPresenter;
import com.evmerel.account.feature.login.ui.FingerPrintForceBindPhoneActivity;

import app.report.ReportHelper;

import java.util.HashMap;

public final class ForceBindCancelClickListener implements View.OnClickListener {
    public final FingerPrintForceBindPhoneActivity activity;

    public ForceBindCancelClickListener(FingerPrintForceBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FingerPrintForceBindPhoneActivity host = activity;
        FingerprintForceBindPresenter presenter = host.presenter;
        String openId = BBKAccountManager.getInstance().getUserData("openid");
        if (presenter.activity != null) {
            HashMap<String, String> params = presenter.activity.getCommonParams();
            // When the account manager has no openid, the literal text "null" is sent, so the
            // openid key is always present in this report.
            if (!TextUtils.isEmpty(openId)) {
                params.put("openid", openId);
            } else {
                params.put("openid", "null");
            }
            CommonUtils.putToMap("login_type", "3", params);
            ReportConstants rePageFinLoginCancelForceBindInput = ReportConstants.FINISH_ACCOUNT_INFO_CANCEL_BTN_CLICK;
            presenter.reporter.getClass();
            ReportHelper.reportTraceEvent(true, rePageFinLoginCancelForceBindInput, params);
        }
        InputMethodManager imm = (InputMethodManager) host.getSystemService("input_method");
        if (imm != null) {
            // Flag 1 is HIDE_IMPLICIT_ONLY, so a keyboard the user opened explicitly may stay up.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 1);
        }
        host.finish();
    }
}
