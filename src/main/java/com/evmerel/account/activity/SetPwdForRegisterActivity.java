/*
 * Collects a password for a new account whose account, code and randomNum come from the launching
 * intent, then submits the registration through a RegisterSubmitPresenter. The presenter reports
 * back through the RegisterCallback methods of this activity. The regFrom extra selects which
 * parameter set the commit button sends, and any other value only shows a toast. Trace events
 * tagged with fromDetail and packageName are sent once during initContent and again on each
 * result. On success the raw result JSON goes back to the caller with RESULT_OK, and a destroyed
 * flag keeps the loading dialog untouched once onDestroy has run.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ic.BaseLib;
import com.evmerel.account.R;
import com.evmerel.account.contract.RegisterCallbacks;
import com.evmerel.account.manager.AccountCenter;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.presenter.RegisterSubmitPresenter;
import com.evmerel.account.utils.CheckFormatUtil;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.utils.MD5;
import com.evmerel.account.utils.ReportEventInfo;
import com.vivo.ic.VLog;
import com.evmerel.account.base.widget.CustomEditView;
import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.frameworksupport.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.evmerel.account.base.activity.BaseActivity;

public class SetPwdForRegisterActivity extends BaseActivity implements RegisterCallbacks.RegisterCallback {

    // 1手机，2邮箱
    private String regType = "1";

    /**
     * Only passed to ReportEventInfo in onRegisterResult; initContent recomputes it whenever
     * getIntent is non-null, so this default survives only without an intent.
     */
    private String accountType = "1";

    /**
     * Null unless the intent carries a non-empty account extra; the later contains("@") checks are
     * guarded by isEmpty, so a null value never reaches them.
     */
    String account;

    /**
     * Null without the extra; whether it is empty decides accountType, and it is sent only by the
     * regFrom "1" and "2" branches.
     */
    String code;

    /**
     * Extras are copied only when non-empty, so these empty-string defaults survive missing or
     * empty extras.
     */
    String randomNum = "";

    /**
     * Chooses the request parameters on commit, the trace event id on create and on result, and
     * whether regtype is reported; only "0", "1" and "2" lead to a request.
     */
    String regFrom = "";

    private String uuid = "";

    private Button commitBtn;

    private TextView accountView;

    private TextView protocolBtn;

    CustomEditView pwdEditView;

    RegisterSubmitPresenter registerPresenter;

    /**
     * Forwarded as the request's reqType only when regFrom is "2"; the other branches send a fixed
     * value instead.
     */
    String reqType = "";

    private String fromDetail = "";

    private String packageName = "";

    /**
     * At most one instance is kept, because showRegisterLoading dismisses the previous one before
     * creating a new one.
     */
    private LoadingDialog loadingDialog;

    /** Set once onDestroy runs. */
    private boolean activityDestroyed = false;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // 始终显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setContentView(R.layout.register_set_pwd_layout);
        Intent intent = getIntent();
        if (intent != null) {
            String accountStr = intent.getStringExtra("account");
            if (!TextUtils.isEmpty(accountStr)) {
                account = accountStr;
            }

            String codeStr = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(codeStr)) {
                code = codeStr;
            }

            String randomNumStr = intent.getStringExtra("randomNum");
            if (!TextUtils.isEmpty(randomNumStr)) {
                randomNum = randomNumStr;
            }

            String regFromStr = intent.getStringExtra("regFrom");
            if (!TextUtils.isEmpty(regFromStr)) {
                regFrom = regFromStr;
            }

            String uuidStr = intent.getStringExtra("uuid");
            if (!TextUtils.isEmpty(uuidStr)) {
                uuid = uuidStr;
            }

            String reqTypeStr = intent.getStringExtra("reqType");
            if (!TextUtils.isEmpty(reqTypeStr)) {
                reqType = reqTypeStr;
            }

            if (!TextUtils.isEmpty(code)) {
                // 有验证码时：1邮箱，2手机；无验证码为3
                if (!TextUtils.isEmpty(account) && account.contains("@")) {
                    accountType = "1";
                } else {
                    accountType = "2";
                }
            } else {
                accountType = "3";
            }

            // 注册类型；1手机，2邮箱
            if (!TextUtils.isEmpty(account) && account.contains("@")) {
                regType = "2";
            }
        }

        setTitle(R.string.set_password_label);

        pwdEditView = (CustomEditView) findViewById(R.id.reg_pwd_input);
        pwdEditView.setPwdEditView(true);
        pwdEditView.setHintText(getString(R.string.login_one_key_set_pwd_hint));

        accountView = (TextView) findViewById(R.id.reg_account_view);
        protocolBtn = (TextView) findViewById(R.id.user_protocal_btn);
        accountView.setText(account);

        commitBtn = (Button) findViewById(R.id.reg_commit_btn);
        // This activity is passed for both constructor arguments; the commit handler later reaches
        // showRegisterLoading through registerPresenter.callback.
        registerPresenter = new RegisterSubmitPresenter(this, this);

        // Read once here, so later changes in AccountCenter are not seen by the trace and report
        // calls of this activity.
        fromDetail = AccountCenter.getInstance(getApplicationContext()).fromDetail;
        packageName = AccountCenter.getInstance(getApplicationContext()).packageName;

        // 密码弹出错误
        pwdEditView.focusListener = new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Validation runs on focus loss only and its boolean result is ignored here; the
                // commit button repeats the same check and stops on failure.
                if (!hasFocus) {
                    String pwdStr = pwdEditView.getText();
                    CheckFormatUtil.checkPassword(getApplicationContext(), pwdStr);
                }
            }
        };

        // 用户协议
        protocolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network the tap does nothing.
                if (FunctionUtils.isNetworkAvailable(SetPwdForRegisterActivity.this)) {
                    Intent intent = new Intent();
                    intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.RegisterProtocolActivity");
                    startActivity(intent);
                }
            }
        });

        commitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three accepted branches hash the password with MD5.encode32 and show loading
                // before requestRegister. They differ in reqType, bizzType and whether the code
                // key is present: for example, regFrom "0" sends reqType "0", bizzType "8" and no
                // code.
                if (FunctionUtils.isNetworkAvailable(SetPwdForRegisterActivity.this)) {
                    // 检查密码
                    String pwdStr = pwdEditView.getText();
                    boolean pwdSuccess = CheckFormatUtil.checkPassword(getApplicationContext(), pwdStr);
                    if (pwdSuccess) {
                        if ("1".equals(regFrom)) {
                            String accountNum = account;
                            String verifyCode = code;
                            String rndNum = randomNum;
                            registerPresenter.callback.showRegisterLoading();
                            HashMap<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("reqType", "1");
                            paramMap.put("account", accountNum);
                            paramMap.put("randomNum", rndNum);
                            paramMap.put("pwd", MD5.encode32(pwdStr));
                            paramMap.put("code", verifyCode);
                            paramMap.put("bizzType", "8");
                            registerPresenter.requestRegister(paramMap);
                        } else if ("2".equals(regFrom)) {
                            String accountNum = account;
                            String verifyCode = code;
                            String rndNum = randomNum;
                            String requestType = reqType;
                            registerPresenter.callback.showRegisterLoading();
                            HashMap<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("reqType", requestType);
                            paramMap.put("account", accountNum);
                            paramMap.put("randomNum", rndNum);
                            paramMap.put("pwd", MD5.encode32(pwdStr));
                            paramMap.put("code", verifyCode);
                            paramMap.put("bizzType", "1");
                            registerPresenter.requestRegister(paramMap);
                        } else if ("0".equals(regFrom)) {
                            String accountNum = account;
                            String rndNum = randomNum;
                            registerPresenter.callback.showRegisterLoading();
                            HashMap<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("reqType", "0");
                            paramMap.put("account", accountNum);
                            paramMap.put("randomNum", rndNum);
                            paramMap.put("pwd", MD5.encode32(pwdStr));
                            paramMap.put("bizzType", "8");
                            registerPresenter.requestRegister(paramMap);
                        } else {
                            // Any other regFrom, including the empty default, stops here without a
                            // request.
                            showToast(Toast.LENGTH_SHORT, "注册类型不支持");
                        }
                    }
                }
            }
        });

        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The view event uses one id for regFrom "1" and a shared id for every other value,
        // including "0" and empty. fromDetail and packageName go both into the parameters and into
        // the pierce parameters.
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("fromdetail", fromDetail);
        parmMap.put("package", packageName);

        String eventId;
        if ("1".equals(regFrom)) {
            eventId = "004|004|02|011";
        } else {
            eventId = "003|003|02|011";
        }
        TraceEvent traceEvent = new TraceEvent(eventId, 2, parmMap);

        Map<String, String> pierceMap = new HashMap<String, String>();
        pierceMap.put("fromdetail", fromDetail);
        pierceMap.put("package", packageName);
        traceEvent.setPierceParams(pierceMap);
        traceEvent.setInterceptPierce(true);

        // The app context: the Application is App, the old AccountApplication is never created.
        VivoDataReport.getInstance(BaseLib.getContext())
                .onTraceDelayEvent(traceEvent);

    }

    @Override
    public final void showRegisterLoading() {
        // Presenter callbacks can arrive after the user leaves, and showing a dialog for a
        // finishing or destroyed activity can fail. onDestroy sets the flag before anything else
        // so this check catches late calls.
        if (isFinishing() || activityDestroyed) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.loading_string));
        loadingDialog.show();
    }

    @Override
    public final void hideRegisterLoading() {
        // Same guard as showRegisterLoading, so a late result never touches a window that is going
        // away.
        if (isFinishing() || activityDestroyed) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so any callback arriving afterwards sees it. The dismiss is
        // wrapped in try so an exception is only logged and HttpClient.cancelAll still runs.
        activityDestroyed = true;
        super.onDestroy();

        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            VLog.e("SetPwdForRegisterActivity", e.getMessage());
        }

        HttpClient.cancelAll();
    }

    /**
     * Only a result of 200 counts as success. resultData is parsed for bizzCode and openid before
     * reporting; if it is null or not valid JSON, both stay empty and reporting continues. Trace
     * events are sent only for regFrom "1" and "2", while the login-info report runs for every
     * regFrom.
     */
    @Override
    public final void onRegisterResult(int result, String msg, String resultData) {
        boolean ret = false;
        if (result == 200) {
            ret = true;
        }
        String bizzCode = "";
        String openId = "";
        try {
            JSONObject jsonObj = new JSONObject(resultData);
            bizzCode = JsonUtils.getString(jsonObj, "bizzCode");
            openId = JsonUtils.getString(jsonObj, "openid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 上报注册结果
        if ("1".equals(regFrom)) {
            reportRegisterTrace("004|005|01|011", ret, bizzCode, openId);
        } else if ("2".equals(regFrom)) {
            reportRegisterTrace("003|004|01|011", ret, bizzCode, openId);
        }

        if (result == 200) {
            // On success the openid for the login-info report comes from
            // RegisterSubmitPresenter.parseResult, not from the openId parsed above.
            Map<String, String> resultMap = RegisterSubmitPresenter.parseResult(resultData);

            ReportEventInfo.getInstance().reportEventLoginInfo("http://st.usdk.example/openHeart", "000",
                    accountType, "0", packageName, fromDetail, "1", resultMap.get("openid"), "",
                    FunctionUtils.getAppVersionName(this, getPackageName()), "", "1", getApplicationContext());

            showToast(Toast.LENGTH_SHORT, msg);
            Intent intent = new Intent();
            intent.putExtra("registerResult", resultData);
            setResult(RESULT_OK, intent);
            // The caller receives the unparsed resultData under registerResult. On failure the
            // activity stays open, and only a toast and a report follow.
            SetPwdForRegisterActivity.this.finish();
        } else {
            showToast(Toast.LENGTH_SHORT, msg);
            ReportEventInfo.getInstance().reportEventLoginInfo("http://st.usdk.example/openHeart", "000",
                    accountType, "1", packageName, fromDetail, "1", "", "",
                    FunctionUtils.getAppVersionName(this, getPackageName()), "", "1", getApplicationContext());
        }
    }

    /**
     * issuc is "1" on success and "2" otherwise, and every failure gets a reason: the bizzCode, or
     * a fixed text when that is empty. regtype is added only for regFrom "2", and openid only when
     * it is non-empty. Example: a failed call with an empty bizzCode reports issuc "2" and reason
     * "server bizzcode error".
     */
    private void reportRegisterTrace(String eventID, boolean result, String bizzCode, String openId) {
        String issueSucc;
        if (result) {
            issueSucc = "1";
        } else {
            issueSucc = "2";
        }
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("issuc", issueSucc);
        if ("2".equals(regFrom)) {
            parmMap.put("regtype", regType);
        }

        if (!result) {
            if (!TextUtils.isEmpty(bizzCode)) {
                parmMap.put("reason", bizzCode);
            } else {
                parmMap.put("reason", "server bizzcode error");
            }
        }

        if (!TextUtils.isEmpty(openId)) {
            parmMap.put("openid", openId);
        }
        parmMap.put("fromdetail", fromDetail);
        parmMap.put("package", packageName);
        TraceEvent traceEvent = new TraceEvent(eventID, 2, parmMap);

        Map<String, String> pierceMap = new HashMap<String, String>();
        pierceMap.put("fromdetail", fromDetail);
        pierceMap.put("package", packageName);
        traceEvent.setPierceParams(pierceMap);
        traceEvent.setInterceptPierce(true);

        VivoDataReport.getInstance(BaseLib.getContext())
                .onTraceDelayEvent(traceEvent);
    }
}
