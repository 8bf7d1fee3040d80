/*
 * Hosts the password retrieval web page and serves its script bridge. sendAppInfo answers the page
 * with account hints: the input passed at launch, phone and email history, SIM numbers, a root
 * flag and fingerprint support. Two script handlers save callback ids and create an SmsObserver on
 * demand; onSmsObserverFinished and the permission callback later reply through those ids.
 * retrievePasswordCall reads the server result and opens a follow-up screen under request code
 * 100, 101 or 102. onActivityResult then finishes this page with RESULT_OK whenever that screen
 * returns OK. getStartUrl uses pageFrom and hasSmsPermission, which initContent sets.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.data.local.AccountHistoryManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.permission.listener.PermissionCallback;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.SimInfoManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.sms.AccountInputCallback;
import com.evmerel.account.sms.BindChannel;
import com.evmerel.account.sms.SmsObserver;
import com.evmerel.account.utils.AreaCodeUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseWebActivity implements AccountInputCallback {
    private static final String TAG = "FindPwdWebActivity";
    /**
     * Checked once in initContent and sent to the page as the hasSmsPermission URL parameter.
     */
    private boolean hasSmsPermission;
    /**
     * Saved by the registerSMSObserver handler before the observer is registered, so the code
     * delivered later in onSmsObserverFinished goes to that same callback.
     */
    private String smsCallbackId;
    /**
     * Created on demand by either script handler and set back to null once a code is delivered or
     * the activity is destroyed.
     */
    private SmsObserver smsObserver;
    private String permissionCallbackId;
    /**
     * initContent resets this to "0" when the extra is empty, and getStartUrl may rewrite it to
     * "7" during setup wizard.
     */
    private String pageFrom = "0";

    private String accountInput;
    private String regionCode;
    /**
     * Set in applyNavigationIcon and reported to the page as canOpenFinger "1" or "0".
     */
    private boolean fingerprintSupported = false;

    /**
     * The callback is answered in the finally block, so the page still gets a reply if a step
     * throws, holding whatever keys were added before the error.
     */
    private void buildAccountInfo(String callbackId, JSONObject info) {
        try {
            info.put("hasRoot", FunctionUtils.isPhoneRoot() ? "1" : "0");
            info.put("canOpenFinger", fingerprintSupported ? "1" : "0");

            JSONArray historyPhoneArray = new JSONArray();
            // List 3 holds the phone history that migrateLoginHistory copies in from list 0.
            List<AccountHistoryBean> phoneList = AccountHistoryManager.getInstance().getHistory(3);
            if (phoneList != null && phoneList.size() > 0) {
                for (AccountHistoryBean historyBean : phoneList) {
                    if (historyBean != null) {
                        JSONObject object = new JSONObject();
                        // A leading "+" is stripped, so "+86" is sent as "86".
                        object.put("areaCode", historyBean.getPhoneAreaCode().replace("+", ""));
                        object.put("phone", historyBean.getAccountHistory());
                        historyPhoneArray.put(object);
                    }
                }
                // The history keys are added only when their list has entries, so an empty history
                // leaves the key out rather than sending an empty array.
                info.put("historyLoginPhone", historyPhoneArray);
            }

            List<AccountHistoryBean> emailHistoryBeans = AccountHistoryManager.getInstance().getHistory(1);
            VLog.d(TAG, "emailHistoryBeans is: " + emailHistoryBeans);
            JSONArray historyEmailArray = new JSONArray();
            if (emailHistoryBeans != null && emailHistoryBeans.size() > 0) {
                for (AccountHistoryBean historyBean : emailHistoryBeans) {
                    if (historyBean != null) {
                        historyEmailArray.put(historyBean.getAccountHistory());
                    }
                }
                info.put("historyLoginEmail", historyEmailArray);
            }

            SimInfoManager simInfoManager = SimInfoManager.getInstance();
            JSONArray simPhoneArray = new JSONArray();
            // On dual SIM, slots 0 and 1 are checked one by one, and each adds an entry only if it
            // is ready and its normalized number is not empty. The array therefore holds zero to
            // two entries.
            if (simInfoManager.isDualSim()) {
                if (simInfoManager.isSimReady(0)) {
                    String simPhone = FunctionUtils.normalizePhoneNumber(simInfoManager.getPhoneNumber(0));
                    if (!TextUtils.isEmpty(simPhone)) {
                        JSONObject simCard1 = new JSONObject();
                        simCard1.put("areaCode", "86");
                        simCard1.put("phone", simPhone);
                        simPhoneArray.put(simCard1);
                    }
                }
                if (simInfoManager.isSimReady(1)) {
                    String simPhone = FunctionUtils.normalizePhoneNumber(simInfoManager.getPhoneNumber(1));
                    if (!TextUtils.isEmpty(simPhone)) {
                        JSONObject simCard2 = new JSONObject();
                        simCard2.put("areaCode", "86");
                        simCard2.put("phone", simPhone);
                        simPhoneArray.put(simCard2);
                    }
                }
            } else {
                String simPhone = FunctionUtils.getSimPhoneNumber(getApplicationContext());
                if (!TextUtils.isEmpty(simPhone)) {
                    JSONObject simCard = new JSONObject();
                    simCard.put("areaCode", "86");
                    simCard.put("phone", simPhone);
                    simPhoneArray.put(simCard);
                }
            }

            // Unlike the history keys, simCard is always sent, even as an empty array.
            info.put("simCard", simPhoneArray);
        } catch (Exception e) {
            VLog.e(TAG, "Exception: " + e);
        } finally {
            callJsResult(callbackId, null, info.toString());
        }
    }

    public static void startWithAccount(Activity activity, String pageFrom, String accountInput, String regionCode) {
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        intent.putExtra("pageFrom", pageFrom);
        intent.putExtra("accountInput", accountInput);
        intent.putExtra("regionCode", regionCode);
        activity.startActivity(intent);
    }

    public static void startWithPageFrom(Activity activity, String pageFrom) {
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        intent.putExtra("pageFrom", pageFrom);
        activity.startActivity(intent);
    }

    /**
     * Only this launcher returns a result to the caller; the other two use startActivity.
     */
    public static void startForResult(Activity activity, int requestCode, String pageFrom) {
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        intent.putExtra("pageFrom", pageFrom);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing without an observer; the script handler creates one before calling this.
     */
    private void registerSmsObserver() {
        if (smsObserver == null) {
            return;
        }
        smsObserver.register(this);
    }

    private void requestSmsPermission() {
        if (smsObserver == null) {
            return;
        }
        smsObserver.requestSmsPermission(this, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean result) {
                VLog.i(TAG, "permission callback");
                // The permission outcome goes to the page as "1" or "0" under the id saved by the
                // requestPermission handler.
                callJsResult(permissionCallbackId, null, result ? "1" : "0");
            }
        });
    }

    /**
     * Copies list 0 into list 3, walking from the last entry to the first. The preference flag
     * makes this happen only once, but it is written only when list 0 has entries. With an empty
     * list 0, the check runs again on the next launch.
     */
    private void migrateLoginHistory() {
        List<AccountHistoryBean> historyBeans = AccountHistoryManager.getInstance().getHistory(0);
        if (historyBeans != null && historyBeans.size() > 0) {
            if (!PreferenceUtils.getBoolean(BaseLib.getContext(), "updateLoginHistory")) {
                for (int i = historyBeans.size() - 1; i >= 0; i--) {
                    AccountHistoryBean bean = historyBeans.get(i);
                    if (bean != null) {
                        AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(bean.getAccountHistory(), bean.getPhoneAreaCode()));
                    }
                }
                // 只迁移一次，迁移后写入标记
                PreferenceUtils.putBoolean(BaseLib.getContext(), "updateLoginHistory", true);
            }
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        FunctionUtils.initEnvironment();
        migrateLoginHistory();
        Intent intent;
        try {
            intent = getIntent();
            if (intent != null) {
                // With the "findphone" extra set, the window may show over the lock screen.
                if (intent.getBooleanExtra("findphone", false)) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                }
                pageFrom = intent.getStringExtra("pageFrom");
                if (TextUtils.isEmpty(pageFrom)) {
                    pageFrom = "0";
                }

                VLog.d(TAG, "mPageFrom is: " + pageFrom);

                accountInput = intent.getStringExtra("accountInput");
                regionCode = intent.getStringExtra("regionCode");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // Read after the extras so that getStartUrl can report the permission state.
        hasSmsPermission = hasPermission("android.permission.READ_SMS");
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setToolbarTitleRes(R.string.findPw_get_psw);
        showCloseNavigation();

        // Both handlers store their callback id first and then create the observer if needed, so
        // each later asynchronous reply finds its id.
        registerJsHandler("registerSMSObserver", new CallBack() {
            @Override
            public void onCallBack(String methodName, String callBackId) {
                VLog.i(TAG, "registerSMSObserver start");
                smsCallbackId = callBackId;
                if (smsObserver == null) {
                    smsObserver = new SmsObserver(FindPasswordActivity.this, new BindChannel("vivo"));
                }
                registerSmsObserver();
            }
        });
        registerJsHandler("requestPermission", new CallBack() {
            @Override
            public void onCallBack(String methodName, String callBackId) {
                VLog.i(TAG, "requestPermission start");
                permissionCallbackId = callBackId;
                if (smsObserver == null) {
                    smsObserver = new SmsObserver(FindPasswordActivity.this, new BindChannel("vivo"));
                }
                requestSmsPermission();
            }
        });

        // Evaluated here and read later in buildAccountInfo.
        fingerprintSupported = AreaCodeUtils.isFingerprintAvailable();
    }

    /**
     * Only code 0 leads to any action; other codes, empty input and parse errors end with at most
     * a log line.
     */
    @Override
    public void retrievePasswordCall(String result) {
        VLog.i(TAG, "doRetrievePwdCall(), json=" + result);

        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(result);
            int code = JsonUtils.getInt(object, "code");
            String msg = JsonUtils.getString(object, "msg");

            JSONObject data = JsonUtils.getJSONObject(object, "data");
            if (code == 0) {
                // In setup wizard no follow-up screen opens: the message is shown and the page
                // finishes with RESULT_OK.
                if (FunctionUtils.isInSetupWizard(this)) {
                    VLog.i(TAG, "doRetrievePwdCall in setup wizard. skip guide.");
                    showToast(msg, Toast.LENGTH_SHORT);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Without data, or when the guide is skipped, the success screen opens with an
                    // empty token and no fingerprint guide.
                    if (data != null && !FunctionUtils.shouldSkipGuide()) {

                        // getInt and getString throw if the key is missing; the catch below then
                        // swallows it and no screen opens.
                        int completeItem = data.getInt("completeItem");
                        String completeRandomNum = data.getString("completeRandomNum");
                        // For example, completeItem 3 opens email binding under request 102, while
                        // any value other than 1 to 3 opens the plain success screen.
                        switch (completeItem) {
                            case 1:
                                //跳转到找回成功页面并引导开启指纹
                                FindPassWordSuccessActivity.start(this, true, completeRandomNum, 100);
                                break;
                            case 2:
                                //添加应急联系人
                                if (!TextUtils.isEmpty(msg)) {
                                    showToast(msg, Toast.LENGTH_SHORT);
                                }
                                AddEmgContactActivity.start(this, completeRandomNum, 101, true);
                                break;
                            case 3:
                                //绑定邮箱
                                if (!TextUtils.isEmpty(msg)) {
                                    showToast(msg, Toast.LENGTH_SHORT);
                                }
                                BindEmailActivity.launch(this, completeRandomNum, 102);
                                break;
                            default:
                                //完成找回密码
                                FindPassWordSuccessActivity.start(this, false, completeRandomNum, 100);
                                break;
                        }
                    } else {
                        FindPassWordSuccessActivity.start(this, false, "", 100);
                    }
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public void sendAppInfo(String callbackId) {
        JSONObject object = new JSONObject();
        if (!TextUtils.isEmpty(accountInput)) {
            try {
                // A region code marks the input as a phone number and its "+" is stripped; without
                // one, the input is sent as an email.
                if (!TextUtils.isEmpty(regionCode)) { // 手机号
                    object.put("inputAreaCode", regionCode.replace("+", ""));
                    object.put("inputPhone", accountInput);
                } else {
                    object.put("inputEmail", accountInput);
                }
                // Both branches end in buildAccountInfo, which adds history and SIM data and
                // answers the page.
                buildAccountInfo(callbackId, object);
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        } else {
            buildAccountInfo(callbackId, object);
        }
    }

    @Override
    public String getStartUrl() {
        boolean hasSimAndEnable = FunctionUtils.hasSimAndEnabled(BaseLib.getContext());
        boolean isSetupWizard = FunctionUtils.isSetupWizard(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("country", CountryHelper.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", Locale.getDefault().toString());
        params.put("verCode", "6.9.7.10");
        params.put("from", "com.evmerel.account");

        params.put("isSetupwizard", isSetupWizard ? "1" : "0");
        params.put("hasSmsPermission", hasSmsPermission ? "1" : "0");
        params.put("hasSimAndEnable", hasSimAndEnable ? "1" : "0");

        // During setup wizard, any pageFrom other than "1" or "2" becomes "7": "0" turns into "7",
        // while "2" stays as it is.
        if (isSetupWizard) {
            if (!TextUtils.isEmpty(pageFrom) && !pageFrom.equals("1") && !pageFrom.equals("2")) {
                pageFrom = "7";
            }
        }
        params.put("page_from", pageFrom);

        return UrlHelpers.buildUrl("https://account.example/#/retrievePassword", params);
    }

    @Override
    protected void onNavigateBack() {
        // Closing from the toolbar reports RESULT_CANCELED to a caller that used startForResult.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSmsObserverFinished(String smsVerifyCode) {
        // Once the code is delivered the observer is released; a later registerSMSObserver call
        // builds a fresh one.
        callJsResult(smsCallbackId, null, smsVerifyCode);
        if (smsObserver != null) {
            smsObserver.unregister();
            smsObserver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A follow-up screen on 100, 101 or 102 that returns OK closes this page with OK too; any
        // other result leaves the page open.
        switch (requestCode) {
            case 102:
            case 101:
            case 100:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the observer if one is still active, so it does not outlive the activity.
        if (smsObserver != null) {
            smsObserver.unregister();
            smsObserver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void operationBeforeFinishByH5(String params, String result) {
        super.operationBeforeFinishByH5(params, result);
        VLog.i(TAG, "------------operationBeforeFinishByH5()---------------");
        try {
            JSONObject jsonObject = new JSONObject(params);
            String finishType = JsonUtils.getString(jsonObject, "type");
            // Only a true "res" sets RESULT_OK; false leaves the result unchanged, and "type" is
            // only logged.
            boolean completeRetrieve = JsonUtils.getBoolean(jsonObject, "res");
            VLog.i(TAG, "type=" + finishType + ",result=" + completeRetrieve);
            if (completeRetrieve) {
                setResult(RESULT_OK);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }
}
