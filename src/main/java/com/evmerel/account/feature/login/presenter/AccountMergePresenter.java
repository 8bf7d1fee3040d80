/*
 * Runs a single merge request for AccountMergeActivity and turns a successful reply into a login.
 * startBind posts the random number and origin asynchronously. On a zero code the callback hands
 * the returned account to LoginStateManager, saves phone history, reports success and starts the
 * post-login activities. Non-zero codes are reported through reportResult and shown as a message.
 * initViewIfPresent drops the activity and cancels the pending call, after which the callback does
 * no UI work.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import logging.LogUtils;
import account.login2.LoginStateManager;
import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.account.view.AccountView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.ui.AccountMergeActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;

public final class AccountMergePresenter extends BasePresenter {

    public AccountMergeActivity activity;
    public Future<Call> bindCall;
    public ReportHelper reporter;

    /**
     * str is sent as randomNum and str3 as origin, each only when non-empty; str2 is not sent and
     * serves only as the report type when the server returns a non-zero code.
     */
    public final void startBind(String str, String str2, String str3) {
        VLog.i("AccountMergePresenter", " startBindRequest() ");
        if (this.activity != null) {
            this.activity.setAccountName("");
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(str)) {
            hashMap.put("randomNum", str);
        }
        if (!TextUtils.isEmpty(str3)) {
            hashMap.put("origin", str3);
        }
        this.bindCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://accounts.example/usrprd/tempAccount/merge/doMerge", hashMap, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onResponse(okhttp3.Response call, String tag, DataRsp<AccountInfoEx> responeBean) {
                androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("onResponse() ,responeBean=", responeBean, "AccountMergePresenter");
                AccountMergePresenter.this.bindCall = null;
                if (AccountMergePresenter.this.activity != null) {
                    AccountMergePresenter.this.activity.showDialog();

                    // A null body ends handling after showDialog, with no report and no loading
                    // dismissal here.
                    if (responeBean == null) {
                        return;
                    }
                    AccountInfoEx accountInfoEx = responeBean.mData;

                    // Any non-zero code is a failure; for example, a code of 5 is reported with
                    // reason "5" and type str2, and then msg is shown.
                    if (responeBean.getCode() != 0) {
                        AccountMergePresenter.this.reportResult(String.valueOf(responeBean.getCode()), str2, false);

                        AccountMergePresenter.this.activity.showResultCode(0, responeBean.getMsg());
                    } else {
                        AccountMergeActivity mergeActivity = AccountMergePresenter.this.activity;
                        VLog.i("AccountMergeActivity", "loginSuccess() enter");
                        LogUtils.logByMode("AccountMergeActivity", "accountInfoEx= " + accountInfoEx);
                        // A zero code with no data is only logged: no login, report or message
                        // follows.
                        if (accountInfoEx == null) {
                            VLog.e("AccountMergeActivity", "loginSuccess(), -------accountInfoEx is null---");
                        } else {
                            com.evmerel.account.feature.login.helper.NotificationHelper.notifyAccountInfo(accountInfoEx);
                            LoginStateManager.getInstance().onUserLogin(-1, accountInfoEx, mergeActivity.fromContext, mergeActivity.loginPkgName, mergeActivity.fromDetail, false, 0, null);
                            if (!TextUtils.isEmpty(mergeActivity.phoneNum)) {
                                // The history entry's second argument is the literal "86",
                                // whatever region the account is in.
                                LoginHistoryManager.getInstance().addHistoryByType(3, new AccountHistoryBean(mergeActivity.phoneNum, "86"));
                            }
                            // Success is reported with the activity's bindType, not with the str2
                            // passed to startBind.
                            mergeActivity.presenter.reportResult(null, mergeActivity.bindType, true);
                            // These two callers land on the home screen, which shows the bind success
                            // once FunctionUtils.needShowBindSuccess is set; the others get the toast.
                            if ("com.android.settings".equals(mergeActivity.loginPkgName) || "com.evmerel.account.launcher".equals(mergeActivity.loginPkgName)) {
                                FunctionUtils.needShowBindSuccess = true;
                            } else {
                                mergeActivity.showResultCode(0, mergeActivity.getString(R.string.bind_success_tips));
                            }
                            // Runs after either the flag or the toast above.
                            LoginGuideManager.getInstance().startActivitiesAfterLogin2();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e("AccountMergePresenter", "onFailure() ,e=", e);
                if (AccountMergePresenter.this.activity != null) {
                    AccountMergePresenter.this.activity.showDialog();
                    AccountMergePresenter.this.activity.dismissLoading();
                }
                AccountMergePresenter.this.bindCall = null;
            }
        }, false);
    }

    /**
     * reason is sent only for a failure with a non-empty reason; otherwise the literal "null" goes
     * in. For example, reportResult(null, "2", true) sends issuc "1" and reason "null". Nothing is
     * reported without an activity, and reporter must be set by then.
     */
    public final void reportResult(String reason, String type, boolean success) {
        if (this.activity != null) {
            HashMap<String, String> params = this.activity.getCommonParams();
            params.put("issuc", success ? "1" : "2");
            if (success || TextUtils.isEmpty(reason)) {
                params.put("reason", "null");
            } else {
                params.put("reason", reason);
            }
            CommonUtils.putToMap("type", type, params);
            this.reporter.reportTraceEvent(true, ReportConstants.BIND_ACCOUNT_DO_BIND, params);
        }

    }

    @Override
    public final void initViewIfPresent(AccountView activity) {
        // Runs the base implementation, then clears the activity and cancels bindCall, so a late
        // response skips all UI work.
        super.initViewIfPresent(activity);
        this.activity = null;
        app.ui.listeners.BasePresenter.cancelFuture(this.bindCall);
    }
}
