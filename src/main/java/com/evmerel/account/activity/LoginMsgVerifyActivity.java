/*
 * Runs a phone-number sign-in screen where the user asks the server for an SMS code and then
 * submits it to log in. Button handlers check the number, show a loading dialog and post form
 * fields to two server endpoints, with response callbacks built around the presenter, which is
 * given this activity as its view. The randomNum from the server, and any captcha ticket returned
 * from a popup, are kept in fields and sent with later requests, so the code request must come
 * before the login submit. After login the data may pass through a simple-password prompt, a reset
 * page or a registration page before AccountCenter is notified. The login listener then answers
 * the authenticator response and closes the screen.
 */
package com.evmerel.account.activity;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.ic.BaseLib;
import android.widget.Toast;
import com.evmerel.account.R;
import com.evmerel.account.contract.LoginMsgVerifyContract;
import com.evmerel.account.manager.AccountCenter;
import com.evmerel.account.manager.AccountDataParser;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.presenter.LoginMsgVerifyPresenter;
import sms2.SmsCodeCallback;
import sms2.SmsObserver;
import datamatrix.VerifyHelper;
import com.evmerel.account.utils.CheckFormatUtil;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.utils.SoftKeyBoardListener;
import com.vivo.ic.VLog;
import com.evmerel.account.base.widget.CustomEditView;
import account.dialog.NetworkErrorDialog;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.frameworksupport.widget.b;
import com.vivo.frameworksupport.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.evmerel.account.base.activity.BaseActivity;

/**
 * [手机号码登录界面]
 */

public class LoginMsgVerifyActivity extends BaseActivity implements LoginMsgVerifyContract.IView {
    private static final String TAG = "LoginMsgVerifyActivity";

    /**
     * Its label below is marked selected while this field has focus, and the same holds for the
     * code field and its label.
     */
    CustomEditView phoneInput; // 手机号
    CustomEditView codeInput;  // 验证码
    TextView phoneLabel;
    TextView codeLabel;
    /**
     * Built with this activity as both context and view; its countdown timer is started here when
     * a code is requested.
     */
    LoginMsgVerifyPresenter presenter;
    private Button commitButton;
    private TextView getCodeButton;

    /**
     * Created only in handleLoginData when the simple-password prompt is shown, and used again
     * when the reset page returns with request code 4.
     */
    b simplePwdDialog;

    /**
     * Present only when the screen was opened with an authenticator response extra; it is answered
     * once in the login listener and then cleared.
     */
    private AccountAuthenticatorResponse authResponse;
    private BBKAccountManager accountStore;
    private LoadingDialog loadingDialog;
    //从短信获取验证码的Listener
    private SmsObserver smsCodeListener;
    /**
     * Captcha ticket from the popup result; it is non-empty only during the retried code request
     * in onActivityResult.
     */
    private String ticket = "";
    /**
     * Login or registration data kept until the login is completed, then parsed again into the
     * account map.
     */
    JSONObject dataJson;
    /**
     * Server-issued value that is sent back with the next code request and with the login submit;
     * it is set by onSendCodeResult, showVerifyPopup and openRegister.
     */
    String randomNum = "";
    /**
     * Read from the login data; above zero shows the prompt, and 2 makes its negative button only
     * close it instead of completing login.
     */
    int simplePwdNoteBox = 0;
    /**
     * Kept current by the soft keyboard listener so that the back button can close the keyboard
     * before it closes the screen.
     */
    boolean keyboardShown = false;

    /**
     * Both this and packageName are read from AccountCenter and attached to every analytics event
     * sent here.
     */
    private String fromDetail = "";
    private String packageName = "";
    private String fromContext = "";


    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        setContentView(R.layout.account_login_msg_verify_activity);

        Intent intent = getIntent();
        if (intent != null) {
            authResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
            fromContext = intent.getStringExtra("fromcontext");
        }

        setTitle(R.string.account_login_verify);
        accountStore = BBKAccountManager.getInstance();
        phoneInput = (CustomEditView) findViewById(R.id.login_account_input);
        String simPhone = FunctionUtils.getPhoneNumber(this);

        // The number the device reports is prefilled only when it passes the phone format check;
        // otherwise the field stays empty.
        if (!TextUtils.isEmpty(simPhone) && CheckFormatUtil.checkPhone(simPhone)) {
            phoneInput.setText(simPhone);
        }

        phoneLabel = (TextView) findViewById(R.id.account_register_lable);
        codeLabel = (TextView) findViewById(R.id.login_verify_input_label);
        codeInput = (CustomEditView) findViewById(R.id.login_verify_input);
        phoneInput.setHintText(getResources().getString(R.string.msg_login_phone_hint));
        codeInput.setHintText(getResources().getString(R.string.register_account_verify_input));
        presenter = new LoginMsgVerifyPresenter(this, this);
        getCodeButton = (TextView) findViewById(R.id.account_verify_get_btn);
        commitButton = (Button) findViewById(R.id.commit_verify_btn);

        fromDetail = AccountCenter.getInstance(getApplicationContext()).fromDetail;
        packageName = AccountCenter.getInstance(getApplicationContext()).packageName;

        // Registered here and removed in onDestroy, so a finished screen is not left behind in
        // AccountCenter's listener list.
        AccountCenter.getInstance(getApplicationContext()).addLoginListener(loginListener);


        phoneInput.focusListener = new CustomEditView.FocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                phoneLabel.setSelected(hasFocus);
            }
        };
        codeInput.focusListener = new CustomEditView.FocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                codeLabel.setSelected(hasFocus);
            }
        };
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPass = true;
                // validatePhone shows its own toast on failure, so nothing more is shown here when
                // it returns false.
                if (validatePhone()) {
                    if (TextUtils.isEmpty(codeInput.getText())) {
                        isPass = false;
                        showToast(Toast.LENGTH_SHORT, getString(R.string.register_account_verify_input));
                    }
                    if (isPass) {
                        // 短信验证码登录
                        String phone = phoneInput.getText();
                        String code = codeInput.getText();
                        presenter.view.showProgress(0);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("phoneNum", phone);
                        params.put("randomNum", randomNum);
                        params.put("code", code);
                        // Login submit and code request both send bizzType "8", and this submit
                        // sends the randomNum saved from the last code response, which is empty if
                        // none arrived.
                        params.put("bizzType", "8");
                        HttpClient.request(presenter.context, "https://usrsys.account.example/usrprd/account/center/smsLogin/p2", params, new LoginMsgVerifyPresenter.LoginCallback(presenter));
                    }
                }
            }
        });
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first back press while the keyboard is up only hides it; the next press
                // finishes the activity.
                if (keyboardShown) {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                } else {
                    finish();
                }
            }
        });

        SoftKeyBoardListener.setListener(LoginMsgVerifyActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                keyboardShown = true;
            }

            @Override
            public void keyBoardHide(int height) {
                keyboardShown = false;
            }
        });
        // The device number check is repeated to set getnum to "1" when a usable number exists and
        // to "2" when it does not.
        boolean hasSim = false;
        String simPhone1 = FunctionUtils.getPhoneNumber(this);
        if (!TextUtils.isEmpty(simPhone1) && CheckFormatUtil.checkPhone(simPhone1)) {
            hasSim = true;
        }
        Map<String, String> getnum = new HashMap<String, String>();

        getnum.put("getnum", hasSim ? "1" : "2");
        getnum.put("fromdetail", fromDetail);
        getnum.put("package", packageName);

        TraceEvent event = new TraceEvent("004|001|02|011", 2, getnum);

        // The same fromdetail and package values are also set as pierce parameters, with
        // interception turned on.
        Map<String, String> excludeMap = new HashMap<>();
        excludeMap.put("fromdetail", fromDetail);
        excludeMap.put("package", packageName);
        event.setPierceParams(excludeMap);
        event.setInterceptPierce(true);
        VivoDataReport.getInstance(BaseLib.getContext()).onTraceDelayEvent(event);
    }

    /**
     * The countdown starts before the request is sent, so the button stays locked for the full
     * count even if the request fails.
     */
    void requestSmsCode() {
        if (validatePhone()) {
            // 获取短信验证码并开始倒计时
            String phone = phoneInput.getText();
            presenter.view.showProgress(0);
            presenter.countDownTimer.start();
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNum", phone);
            params.put("bizzType", "8");
            params.put("randomNum", randomNum);
            // The ticket is empty on a first request and carries the captcha result only when this
            // is called again from onActivityResult.
            params.put("ticket", ticket);
            HttpClient.request(presenter.context, "https://usrsys.account.example/usrprd/account/center/smsLogin/p1", params, new LoginMsgVerifyPresenter.SendCodeCallback(presenter));
        }
    }

    /**
     * The empty check runs first, so an empty field gets the hint toast rather than the format
     * error.
     */
    boolean validatePhone() {
        if (TextUtils.isEmpty(phoneInput.getText())) {
            showToast(Toast.LENGTH_SHORT, getString(R.string.msg_login_phone_hint));
            return false;
        }

        if (!CheckFormatUtil.checkPhone(phoneInput.getText())) {
            showToast(Toast.LENGTH_SHORT, getString(R.string.msg_login_phone_error));
            return false;
        }
        return true;
    }

    /**
     * Does nothing once the activity is destroyed; 0 builds a fresh loading dialog, 100 shows the
     * network error dialog, and any other value is ignored.
     */
    @Override
    public void showProgress(int showType) {
        if (!isDestroyed()) {
            switch (showType) {
                case 0: {
                    // A new dialog replaces the field's reference each time, so hideProgress
                    // reaches only the latest one.
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.setMessage(getString(R.string.loading_string));
                    loadingDialog.show();
                    break;
                }
                case 100: {
                    NetworkErrorDialog errorDialog = new NetworkErrorDialog(this);
                    errorDialog.show();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void hideProgress() {
        if (!isDestroyed() && loadingDialog != null) loadingDialog.dismiss();
    }


    @Override
    public void onCountdown(final int seconds) {
        getCodeButton.setEnabled(false);
        // The "*" in the resource text is replaced by the count, so 45 seconds puts "45" where the
        // star was.
        getCodeButton.setText(getString(R.string.account_reget_verify_code).replace("*", String.valueOf(seconds)));
    }

    @Override
    public void onCountdownFinished() {
        getCodeButton.setEnabled(true);
        getCodeButton.setText(getString(R.string.register_account_verify_get));
    }


    /**
     * On 200 any earlier SMS observer is unregistered and a new one is registered to fill in the
     * code, so only one is listening at a time. The server text is shown as a toast in both
     * branches.
     */
    @Override
    public void onSendCodeResult(int bisssCode, String errString, String randomNum) {
        if (bisssCode == 200) {
            if (smsCodeListener != null) {
                smsCodeListener.unregister();
            }
            smsCodeListener = new SmsObserver(new SmsCodeCallback() {
                @Override
                public void onCodeReceived(String code) {
                    codeInput.setText(code);
                    // The observer unregisters after the first code, so later messages cannot
                    // overwrite what was filled in.
                    smsCodeListener.unregister();
                }
            }, new VerifyHelper());
            smsCodeListener.register(this);
            showToast(Toast.LENGTH_SHORT, errString);
            // The button stays disabled until onCountdownFinished enables it again.
            getCodeButton.setEnabled(false);
            // Saved here so that the login submit sends back the value this code response
            // returned.
            this.randomNum = randomNum;
        } else {
            showToast(Toast.LENGTH_SHORT, errString);
        }
    }


    /**
     * Reports only analytics. Code 10300 and an empty error body send no event, and a body that
     * fails to parse is logged with no event sent.
     */
    @Override
    public void onLoginResult(int bisssCode, String errString) {
        if (bisssCode == 200) {
            traceLoginResult(true, null);
        } else {
            if (!TextUtils.isEmpty(errString) && bisssCode != 10300) {
                try {
                    JSONObject json = new JSONObject(errString);
                    JSONObject data = JsonUtils.getJSONObject(json, "data");
                    // The failure reason comes from data.bizzCode in the error body; when it is
                    // missing, traceLoginResult puts in its fallback text.
                    String bizzCode = JsonUtils.getString(data, "bizzCode");
                    traceLoginResult(false, bizzCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * issuc is "1" for success and "2" for failure; a reason is added only on failure, using the
     * fallback text when bizzcode is empty.
     */
    private void traceLoginResult(boolean isSuc, String bizzcode) {
        String isSuccess = isSuc ? "1" : "2";
        Map<String, String> login = new HashMap<String, String>();
        login.put("issuc", isSuccess);
        if (!isSuc) {
            if (!TextUtils.isEmpty(bizzcode)) {
                login.put("reason", bizzcode);
            } else {
                login.put("reason", "server bizzcode error");
            }
        }
        login.put("fromdetail", fromDetail);
        login.put("package", packageName);

        TraceEvent event = new TraceEvent("004|002|01|011", 2, login);

        Map<String, String> excludeMap = new HashMap<>();
        excludeMap.put("fromdetail", fromDetail);
        excludeMap.put("package", packageName);
        event.setPierceParams(excludeMap);
        event.setInterceptPierce(true);
        VivoDataReport.getInstance(BaseLib.getContext()).onTraceDelayEvent(event);
    }

    /**
     * Has the same shape as traceLoginResult, and also adds openid when it is non-empty.
     */
    private void traceOpenIdResult(boolean isSuc, String bizzcode, String openid) {
        String isSuccess = isSuc ? "1" : "2";
        Map<String, String> authOpenid = new HashMap<String, String>();
        authOpenid.put("issuc", isSuccess);
        if (!isSuc) {
            if (!TextUtils.isEmpty(bizzcode)) {
                authOpenid.put("reason", bizzcode);
            } else {
                authOpenid.put("reason", "server bizzcode error");
            }
        }
        authOpenid.put("fromdetail", fromDetail);
        authOpenid.put("package", packageName);
        if (!TextUtils.isEmpty(openid)) authOpenid.put("openid", openid);
        TraceEvent event = new TraceEvent("004|003|01|011", 2, authOpenid);

        Map<String, String> excludeMap = new HashMap<>();
        excludeMap.put("fromdetail", fromDetail);
        excludeMap.put("package", packageName);
        event.setPierceParams(excludeMap);
        event.setInterceptPierce(true);
        VivoDataReport.getInstance(BaseLib.getContext()).onTraceDelayEvent(event);
    }

    /**
     * openid and bizzCode are read from the body even on success; if parsing fails both stay
     * empty, so a failure falls back to the default reason text.
     */
    @Override
    public void onAuthResult(int bisssCode, String errString) {
        String openid = "", bizzcode = "";
        if (!TextUtils.isEmpty(errString)) {
            try {
                JSONObject json = new JSONObject(errString);
                JSONObject data = JsonUtils.getJSONObject(json, "data");
                bizzcode = JsonUtils.getString(data, "bizzCode");
                openid = JsonUtils.getString(data, "openid");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bisssCode == 200) {
            traceOpenIdResult(true, null, openid);
        } else {
            traceOpenIdResult(false, bizzcode, openid);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 2 is the captcha popup, 3 is the registration page and 4 is the
        // simple-password page.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    // On success the code request is sent again with the captcha ticket. Ticket
                    // and randomNum are then cleared whatever the result, so neither is sent a
                    // second time.
                    ticket = intent.getStringExtra("ticket");
                    requestSmsCode();
                }
                ticket = "";
                randomNum = "";
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    Log.i(TAG, "onRegsiterResult() intent= " + intent);
                    if (intent != null) {
                        // The registration page hands back its account data as a JSON string,
                        // which becomes the saved login data.
                        String registerResult = intent.getStringExtra("registerResult");
                        if (!TextUtils.isEmpty(registerResult)) {

                            try {
                                dataJson = new JSONObject(registerResult);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (dataJson != null) {

                                new AccountDataParser(this);
                                HashMap<String, String> resultData = AccountDataParser.parseAccountInfo(dataJson.toString());

                                // Stat -1 is the value the login listener acts on to answer the
                                // authenticator and close the screen.
                                AccountCenter.getInstance(getApplicationContext()).notifyLoginResult(getLocalClassName(), -1, resultData, fromContext);
                                finish();
                            }
                        }
                    }
                    finish();
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    Log.i(TAG, "onChangePwdResult() intent= " + intent);
                    if (intent != null) {
                        // Values returned by the reset page are merged into the saved login data
                        // before AccountCenter is notified.
                        String openid = intent.getStringExtra("openid");
                        String vivoToken = intent.getStringExtra("authtoken");
                        String uuid = intent.getStringExtra("vivoToken");
                        if (dataJson != null) {
                            new AccountDataParser(this);
                            HashMap<String, String> resultData = AccountDataParser.parseAccountInfo(dataJson.toString());
                            String oldopenid = resultData.get("openid");
                            String oldvivotoken = resultData.get("vivotoken");
                            String olduuid = resultData.get("authtoken");
                            if (!TextUtils.isEmpty(openid))
                                resultData.put("openid", openid);
                            if (!TextUtils.isEmpty(oldvivotoken))
                                resultData.put("vivotoken", uuid);
                            if (!TextUtils.isEmpty(olduuid))
                                resultData.put("authtoken", vivoToken);
                            AccountCenter.getInstance(getApplicationContext()).notifyLoginResult(getLocalClassName(), -1, resultData, fromContext);
                            finish();
                        }
                    }
                    // The prompt from handleLoginData is closed after a successful reset page, and
                    // also when the page returns 20002.
                    simplePwdDialog.e();
                } else {
                    if (resultCode == 20002) {
                        simplePwdDialog.e();
                    }
                }
                break;
        }
    }

    @Override
    public void showVerifyPopup(String jsUrl, String randomNum) {
        if (!isDestroyed()) {
            this.randomNum = randomNum;
            Intent intent = new Intent(this, VerifyPopupActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("jsurl", jsUrl);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void handleLoginData(String errString, JSONObject data) {
        if (data != null) {
            dataJson = data;
            showToast(Toast.LENGTH_SHORT, errString);
            boolean simplePwdFlag = JsonUtils.getBoolean(data, "simplePwdFlag");
            simplePwdNoteBox = JsonUtils.getInt(data, "simplePwdNoteBox");
            Log.i(TAG, "simplePwdFlag=" + simplePwdFlag + ",simplePwdNoteBox=" + simplePwdNoteBox);
            if (simplePwdFlag && simplePwdNoteBox > 0) {
                simplePwdDialog = new b(this);
                String cancelButton = getResources().getString(R.string.sim_pwd_dialog_skip);
                // With 2 the negative label becomes the logout text, and that button only closes
                // the prompt without completing login.
                if (simplePwdNoteBox == 2) {
                    cancelButton = getResources().getString(R.string.sim_pwd_dialog_logout);
                }
                simplePwdDialog.a(getResources().getString(R.string.sim_pwd_dialog_title));
                simplePwdDialog.d = getResources().getString(R.string.sim_pwd_dialog_content);
                simplePwdDialog.b(getResources().getString(R.string.sim_pwd_dialog_reset));
                simplePwdDialog.c(cancelButton);

                simplePwdDialog.c();
                simplePwdDialog.g();
                simplePwdDialog.f();
                simplePwdDialog.d();
                Button btnYes = simplePwdDialog.d(DialogInterface.BUTTON_POSITIVE);
                Button btnNo = simplePwdDialog.d(DialogInterface.BUTTON_NEGATIVE);
                if (btnYes != null) {
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeated taps within the debounce window are ignored, so the reset
                            // page is not opened twice.
                            if (FunctionUtils.isNotRapidClick()) {
                                startSimplePwdActivity();
                            }
                        }
                    });
                }

                if (btnNo != null) {
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (simplePwdNoteBox == 2) {
                                simplePwdDialog.e();
                            } else {
                                simplePwdDialog.e();
                                completeLogin();
                            }
                        }
                    });
                }

            } else {
                completeLogin();
            }
        }
    }

    /**
     * Sends openid, vivotoken and uuid from the saved login data, or empty strings when there is
     * none; the result returns with request code 4.
     */
    void startSimplePwdActivity() {
        Log.i(TAG, "startSimplePwdActivity() enter ");
        String openid = "";
        String vivoToken = "";
        String uuid = "";
        if (dataJson != null) {
            openid = JsonUtils.getString(dataJson, "openid");
            vivoToken = JsonUtils.getString(dataJson, "vivotoken");
            uuid = JsonUtils.getString(dataJson, "uuid");
        }
        Intent webIntent = new Intent(this, SimplePwdWebActivity.class);
        webIntent.putExtra("openid", openid);
        webIntent.putExtra("vivotoken", vivoToken);
        webIntent.putExtra("uuid", uuid);
        startActivityForResult(webIntent, 4);
    }

    /**
     * Does nothing without saved login data; otherwise it parses the data and notifies
     * AccountCenter with stat -1, then finishes.
     */
    void completeLogin() {
        Log.d(TAG, "turnLoginSuccess() enter");
        VLog.d(TAG, " mDataJson= " + dataJson);
        if (dataJson != null) {
            new AccountDataParser(this);
            HashMap<String, String> resultData = AccountDataParser.parseAccountInfo(dataJson.toString());

            AccountCenter.getInstance(getApplicationContext()).notifyLoginResult(getLocalClassName(), -1, resultData, fromContext);
            finish();
        }
    }

    @Override
    public void openRegister(JSONObject data) {
        randomNum = JsonUtils.getString(data, "randomNum");
        Intent webIntent = new Intent(this, SetPwdForRegisterActivity.class);
        webIntent.putExtra("randomNum", randomNum);
        webIntent.putExtra("account", phoneInput.getText());
        webIntent.putExtra("code", codeInput.getText());
        webIntent.putExtra("regFrom", "1");
        startActivityForResult(webIntent, 3);
    }


    @Override
    public void showMessage(String info) {
        showToast(Toast.LENGTH_SHORT, info);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsCodeListener != null) {
            smsCodeListener.unregister();
        }
        presenter.release();
        AccountCenter.getInstance(getApplicationContext()).removeLoginListener(loginListener);
        try {
            if (loadingDialog != null) loadingDialog.dismiss();
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Acts only on stat -1. It answers the authenticator with the account name, token and id from
     * the account store, then clears the response so it is answered only once, and finishes.
     */
    private AccountCenter.LoginListener loginListener = new AccountCenter.LoginListener() {
        @Override
        public void onUserLogin(String targetClassName, int stat, HashMap<String, String> accountInfo) {
            Log.d(TAG, "onUserLogin() enter stat=" + stat + ",classname=" + targetClassName);
            VLog.d(TAG, "stat=" + stat + ",accountInfo keys=" + (accountInfo != null ? accountInfo.keySet() : null));

            if (stat == -1) {
                if (null != authResponse) {
                    Bundle resultData = new Bundle();
                    resultData.putString(AccountManager.KEY_ACCOUNT_NAME, accountStore.getAccountName());
                    resultData.putString(AccountManager.KEY_AUTHTOKEN, accountStore.getUserData("vivoToken"));
                    resultData.putString("accountId", accountStore.getUserData("id"));
                    VLog.d(TAG, "resultData keys=" + resultData.keySet());
                    authResponse.onResult(resultData);
                    authResponse = null;
                }
                finish();
            }
        }
    };

}
