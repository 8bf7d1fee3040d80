/*
 * Decides what happens to the stored auto-login row of one user space. onResult either reports a
 * failure and ends the command through presenter.onError, or builds the request parameters and
 * hands them to presenter.autoLoginRequest. The same ChildAccountOperator does the delete of a bad
 * row and is passed on to the request.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.bean.AutoLoginBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;

import java.util.HashMap;

import app.avatar2.ChildAccountUpdateCallback;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

/**
 * Stored auto-login data of the current user space, for ChildAutoLoginPresenter. Missing data
 * ends the command with stat -6 (an incomplete row is deleted); complete data starts the
 * auto-login request with the parent's openid and token.
 */
public final class AutoLoginQueryCallback {
    public final ChildAutoLoginPresenter presenter;
    public final ChildAccountOperator operator;
    /**
     * User space id the row was queried for; it is also sent to the server as spaceId.
     */
    public final int userId;

    public AutoLoginQueryCallback(ChildAutoLoginPresenter presenter, ChildAccountOperator operator, int userId) {
        this.presenter = presenter;
        this.operator = operator;
        this.userId = userId;
    }

    /**
     * Receives the stored row, or null when there is none.
     */
    public final void onResult(AutoLoginBean autoLoginBean) {
        if (autoLoginBean == null) {
            reportFailure();
            presenter.onError(-6, "auto login err, data is null!!!");
            return;
        }
        String childOpenid = autoLoginBean.getChildOpenid();
        String fatherOpenid = autoLoginBean.getFatherOpenid();
        String fatherVivotoken = autoLoginBean.getFatherVivotoken();
        // All three values are needed for the request, so any empty one makes the row unusable,
        // e.g. a row with a child openid but no parent token.
        if (TextUtils.isEmpty(childOpenid) || TextUtils.isEmpty(fatherOpenid) || TextUtils.isEmpty(fatherVivotoken)) {
            reportFailure();
            presenter.onError(-6, "auto login err, data detail is null!!!");
            // The row is deleted by its child openid, which may itself be empty here; the delete
            // outcome is only logged, since the command result was already sent just above.
            operator.deleteChildAccountInfo(childOpenid, new ChildAccountUpdateCallback() {
                @Override
                public void onUpdateResult(boolean result) {
                    CommonUtils.logByMode(presenter.logTag, "delete auto login data: " + result);
                }
            });
            return;
        }
        // The parent's openid and token go under the account keys and the child's openid under
        // targetOpenid, so swapping them would log in the wrong account.
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", fatherOpenid);
        params.put("vivotoken", fatherVivotoken);
        params.put("targetOpenid", childOpenid);
        params.put("spaceId", String.valueOf(userId));
        presenter.autoLoginRequest(params, operator);
    }

    /**
     * Both failure paths send the same reason text, whatever the actual cause.
     */
    private void reportFailure() {
        HashMap<String, String> params = ChildAutoLoginPresenter.getReportParams(presenter);
        params.put("issuc", "2");
        params.put("reason", "net err");
        app.report.ReportHelper.reportTraceEvent(true, ReportConstants.AUTO_LOGIN_RESULT, params);
    }
}
