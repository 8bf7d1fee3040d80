/*
 * Runs the child-account auto-login command as a chain of callbacks: a frequency check, then a
 * query for the stored child record of the current user space, then an auto-login POST, then a
 * database update. It stops early when an account is already logged in, when the caller is
 * throttled, or when the stored record is missing or incomplete. On server success it records the
 * returned account, marks the child row, reports success and hands back openid, token and name.
 * Each exit delivers exactly one result Bundle through callBackResultSingle, and most failures
 * also report an event with issuc "2".
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.bean.AutoLoginBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.common.AccountCacheManager;
import com.evmerel.account.base.data.db.childaccount.ChildAccountDao;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.helper.AccountManagerHelper;
import com.evmerel.account.helper.FrequencyController;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ChildAutoLoginPresenter extends AbsCommandPresenter {

    private static final String TAG = "ChildAutoLoginPresenter";
    /**
     * Created anew on each doWork and shared by all the nested callbacks, which run after doWork
     * has returned.
     */
    private EventReporter mReportHelper;

    @Override
    void doWork() {
        VLog.d(mTag, "doWork");
        // Must be assigned before the first callback fires, because every report path inside the
        // callbacks reads this field.
        mReportHelper = new EventReporter();
        // 如果当前账号已经为登陆状态， 需要退出后才能自动登录
        if (AccountManager2.getInstance().isLogin()) {
            callBackStat(-5, "account has login");
            return;
        }
        ChildAccountDao childAccountOperator = new ChildAccountDao();
        // The same user id is the database query key and is also sent to the server as spaceId.
        // For user 10, the query matches childUserid "10" and the request carries spaceId "10".
        int currentUserId = AccountCacheManager.getInstance().getCurrentUserId();
        VLog.d(TAG, "当前的空间：" + currentUserId);
        // The throttle decision uses the caller's real package name and the "version" value from
        // the request parameters. Nothing else runs until the callback answers.
        FrequencyController.checkFrequency(mRealPackageName, mParameters.getString("version"), new FrequencyController.FrequencyControlCallback() {
            @Override
            public void onFrequencyControlResult(boolean isOk) {
                if (isOk) {
                    childAccountOperator.queryByKey("childUserid", String.valueOf(currentUserId), new ChildAccountDao.ChildAccountQueryListener() {
                        @Override
                        public void onQueryResult(AutoLoginBean autoLoginBean) {
                            // No stored record for this user space: the failure is reported with
                            // reason "net err" and the caller gets stat -6.
                            if (null == autoLoginBean) {
                                VLog.d(TAG, "autoLoginBean null!!!!");
                                HashMap<String, String> hashMap = publicPrams();
                                hashMap.put("issuc", "2");
                                hashMap.put("reason", "net err");
                                mReportHelper.report(ReportKeys.getInstance().getAutoLoginKey(), hashMap);
                                callBackStat(-6, "auto login err, data is null!!!");
                                return;
                            }
                            String childOpenid = autoLoginBean.getChildOpenid();
                            String fatherOpenid = autoLoginBean.getFatherOpenid();
                            String fatherVivotoken = autoLoginBean.getFatherVivotoken();
                            // A record missing any of the three credentials cannot be used. After
                            // the failure is reported, the row is deleted by its childOpenid.
                            if (TextUtils.isEmpty(childOpenid) || TextUtils.isEmpty(fatherOpenid) || TextUtils.isEmpty(fatherVivotoken)) {
                                VLog.d(TAG, "login info null!!!!");
                                HashMap<String, String> hashMap = publicPrams();
                                hashMap.put("issuc", "2");
                                hashMap.put("reason", "net err");
                                mReportHelper.report(ReportKeys.getInstance().getAutoLoginKey(), hashMap);
                                callBackStat(-6, "auto login err, data detail is null!!!");
                                childAccountOperator.deleteChildAccount(childOpenid);
                                return;
                            }
                            // The father's openid and token authenticate the request, and
                            // targetOpenid names the child account to sign in.
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("openid", fatherOpenid);
                            hashMap.put("vivotoken", fatherVivotoken);
                            hashMap.put("targetOpenid", childOpenid);
                            hashMap.put("spaceId", String.valueOf(currentUserId));
                            autoLoginRequest(hashMap, childAccountOperator, currentUserId, childOpenid);
                        }
                    });
                } else {
                    callBackStat(-1000, "账号apk拒绝服务");
                }
            }
        });
    }

    /**
     * Posts the login body and turns the HTTP outcome into one result Bundle. Stat -1 means a
     * network failure or an unparsed response, -6 means a server error or empty data, and the
     * server's code is returned on success.
     */
    private void autoLoginRequest(HashMap<String, String> hashMap, final ChildAccountDao childAccountOperator, final int userId, final String childOpenid) {
        HttpClient.getInstance().request(Method.POST, "https://usrsys.example/usrprd/v5/family/autologin", hashMap, new HttpCallback<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                HashMap<String, String> hashMap = publicPrams();
                hashMap.put("issuc", "2");
                hashMap.put("reason", "net err");
                mReportHelper.report(ReportKeys.getInstance().getAutoLoginKey(), hashMap);
                callBackStat(-1, "net err!!!");
            }

            @Override
            public void onResponse(Response response, String result, DataRsp<AccountInfoEx> dataRsp) {
                // An unparsed response returns stat -1 without sending any report.
                if (null == dataRsp) {
                    callBackStat(-1, "net err!!!");
                    return;
                }
                final int code = dataRsp.getCode();
                final String msg = dataRsp.getMsg();
                if (code == 0) {
                    AccountInfoEx accountInfo = dataRsp.getData();
                    if (null != accountInfo) {
                        // Stores the returned account before the result is sent back, so it is
                        // recorded even if the database update below fails.
                        AccountManagerHelper.getInstance().recordAccountInfo(getClass().getSimpleName(), -1, accountInfo, "", "", "", false);

                        final String OpenID = accountInfo.getOpenid();
                        final String vivoToken = accountInfo.getVivotoken();
                        final String vivoId = accountInfo.getName();
                        // Declared final so the asynchronous update callback can fill it in.
                        final Bundle commandResultBundle = new Bundle();
                        // The child row is marked with "1". The update result is only logged, and
                        // the caller receives the success Bundle whether it is true or false.
                        childAccountOperator.updateValue("childOpenid", OpenID, "1", new ChildAccountDao.ChildAccountUpdateCallback() {
                            @Override
                            public void onUpdateResult(boolean result) {
                                VLog.d(mTag, "onUpdateResult:" + result);
                                HashMap<String, String> hashMap = publicPrams();
                                hashMap.put("issuc", "1");
                                hashMap.put("reason", "");
                                mReportHelper.report(ReportKeys.getInstance().getAutoLoginKey(), hashMap);
                                commandResultBundle.putString("msg", msg);
                                // Here code is always 0, because this branch is reached only when
                                // the server code is 0.
                                commandResultBundle.putInt("stat", code);
                                commandResultBundle.putString("openid", OpenID);
                                commandResultBundle.putString("vivotoken", vivoToken);
                                commandResultBundle.putString("vivoid", vivoId);
                                callBackResultSingle(commandResultBundle);
                            }
                        });
                    } else {
                        // Server code 0 with no account data is treated like a missing record,
                        // giving stat -6.
                        callBackStat(-6, "auto login err, data is null!!!");
                    }
                } else {
                    // Any nonzero server code is reported with that code as the reason, but the
                    // caller sees stat -6. The server's msg is passed on when present, otherwise a
                    // fixed fallback is used.
                    HashMap<String, String> hashMap = publicPrams();
                    hashMap.put("issuc", "2");
                    hashMap.put("reason", String.valueOf(code));
                    mReportHelper.report(ReportKeys.getInstance().getAutoLoginKey(), hashMap);

                    Bundle bundle = new Bundle();
                    bundle.putInt("stat", -6);
                    if (!TextUtils.isEmpty(dataRsp.getMsg())) {
                        bundle.putString("msg", dataRsp.getMsg());
                    } else {
                        bundle.putString("msg", "net err!!!!");
                    }
                    callBackResultSingle(bundle);
                }
            }
        });
    }

    private void callBackStat(int stat, String msg) {
        Bundle commandResultBundle = new Bundle();
        commandResultBundle.putInt("stat", stat);
        commandResultBundle.putString("msg", msg);
        callBackResultSingle(commandResultBundle);
    }

    /**
     * Base fields for every auto-login report. Callers add issuc ("1" for success, "2" for
     * failure) and reason before calling report.
     */
    private HashMap<String, String> publicPrams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("fromdetail", "family care autologin");
        hashMap.put("package", "com.example,familycare.local");
        return hashMap;
    }
}
