/*
 * Registers an account from a phone number and an SMS code, then hands off to password setup, fast
 * login or a simple-password reset before reporting the login result. The button handlers check
 * the input and post requests with HttpClient, using the presenter's fields and callback classes,
 * and the RegisterCallback methods below react to the outcomes: code sent, captcha needed, code
 * accepted, fast-login prompt, errors and register result. The field randomNum carries the server
 * session between steps: responses and the captcha step overwrite it, and each later request sends
 * it. Child screens started with request codes 2, 3 and 4 return to onActivityResult, which ends
 * the flow by passing parsed account data to AccountCenter.notifyLoginResult and finishing.
 */
package com.evmerel.account.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ic.BaseLib;
import com.evmerel.account.R;
import com.evmerel.account.contract.RegisterContract;
import com.evmerel.account.manager.AccountCenter;
import com.evmerel.account.manager.AccountDataParser;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.presenter.RegisterPresenter;
import com.evmerel.account.presenter.RegisterPresenter$1;
import com.evmerel.account.presenter.RegisterPresenter$2;
import com.evmerel.account.presenter.RegisterPresenter$3;
import datamatrix.VerifyHelper;
import sms2.SmsCodeCallback;
import sms2.SmsObserver;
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

public class RegisterPhoneActivity extends BaseActivity implements RegisterContract.RegisterCallback {
    Context context = this;
    RegisterPresenter registerPresenter;
    CustomEditView accountEditView = null;
    CustomEditView codeEditView = null;
    private LoadingDialog loadingDialog;
    private TextView getCodeButton = null;
    /**
     * Captcha ticket from the request-code-2 result; it is empty on a first code request and is
     * cleared again right after the retried request is built.
     */
    private String ticket = "";
    /**
     * Server session id; empty until a response supplies one, and sent with the code request, the
     * code check and the fast-login request.
     */
    String randomNum = "";
    /**
     * Account data from the register result (request code 3) or from onSimplePwdCheck;
     * turnLoginSuccess and the request-code-4 branch read it, and it stays unchanged if a result
     * string fails to parse.
     */
    JSONObject dataJson;
    /**
     * Read from the server in onSimplePwdCheck: 0 or less skips the simple-password dialog, and 2
     * changes the second button's label and stops it from completing the login.
     */
    int simplePwdNoteBox = 0;
    b simplePwdDialog;
    /**
     * Starts true because initContent asks for the keyboard to be visible on entry; the keyboard
     * listener keeps it current for the left-button handler.
     */
    boolean keyboardShown = true;
    private Button nextButton;
    private String fromDetail = "";
    private String packageName = "";
    private String fromContext = "";
    /** Set once onDestroy runs. */
    private boolean destroy = false;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Opens the keyboard on entry, which matches the initial value of keyboardShown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.account_register_layout);

        Intent intent = getIntent();
        if (intent != null) {
            // Left empty when there is no intent and null when the extra is absent; either way it
            // is passed unchanged to notifyLoginResult.
            fromContext = intent.getStringExtra("fromcontext");
        }

        setTitle(R.string.registe_title);

        registerPresenter = new RegisterPresenter(this, this);

        accountEditView = (CustomEditView) findViewById(R.id.account_name_input);
        accountEditView.setHintText(getResources().getString(R.string.msg_login_phone_lable));
        String phoneNum = FunctionUtils.getPhoneNumber(this);
        // Prefills the field only when the device number is non-empty and passes checkPhone;
        // otherwise the field stays blank.
        if (!TextUtils.isEmpty(phoneNum) && CheckFormatUtil.checkPhone(phoneNum)) {
            accountEditView.setText(phoneNum);
        }
        codeEditView = (CustomEditView) findViewById(R.id.phone_num_verify_input);
        codeEditView.setHintText(getResources().getString(R.string.register_account_verify_input));
        getCodeButton = (TextView) findViewById(R.id.get_verify_code);
        nextButton = (Button) findViewById(R.id.get_verify_next_btn);
        provideNumLabel1 = (TextView) findViewById(R.id.account_register_lable);
        provideNumLabel2 = (TextView) findViewById(R.id.account_phone_num_verify_label);
        // Read once here and used by both trace events, the page event below and the register
        // result in reportRegisterTrace.
        fromDetail = AccountCenter.getInstance(getApplicationContext()).fromDetail;
        packageName = AccountCenter.getInstance(getApplicationContext()).packageName;
        // Each field highlights its own label through setSelected while it has focus.
        accountEditView.focusListener = new CustomEditView.FocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean focused) {
                provideNumLabel1.setSelected(focused);
            }
        };
        codeEditView.focusListener = new CustomEditView.FocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean focused) {
                provideNumLabel2.setSelected(focused);
            }
        };

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two checks in order: an empty number shows one toast, a badly formatted number
                // shows another, and only a valid number goes on to the code check.
                boolean checkInfoResult = false;
                if (TextUtils.isEmpty(accountEditView.getText())) {
                    showToast(getResources().getString(R.string.register_account_null));
                } else {
                    if (!new CheckFormatUtil().checkMobileNumber(context, accountEditView.getEditText(), false)) {
                        showToast(getResources().getString(R.string.msg_login_phone_error));
                    } else {
                        checkInfoResult = true;
                    }
                }

                if (checkInfoResult) {
                    boolean checkcode = true;
                    // An empty code shows a toast and sends nothing.
                    if (TextUtils.isEmpty(codeEditView.getText())) {
                        checkcode = false;
                        showToast(getResources().getString(R.string.register_account_verify_input));
                    }
                    if (checkcode) {
                        String acc = accountEditView.getText();
                        String code = codeEditView.getText();
                        RegisterPresenter presenter = registerPresenter;
                        // Shows loading, then posts to the p2 endpoint with bizzType 1 and the
                        // randomNum from the earlier code request; reqType is added only when the
                        // presenter holds a non-empty one.
                        presenter.view.showLoading(0);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("account", acc);
                        params.put("randomNum", randomNum);
                        params.put("bizzType", "1");
                        params.put("code", code);
                        if (!TextUtils.isEmpty(presenter.reqType)) {
                            params.put("reqType", presenter.reqType);
                        }
                        HttpClient.request(presenter.context, "https://accounts.example/usrprd/account/center/register/p2", params, new RegisterPresenter$2(presenter));
                    }
                }
            }
        });

        // Uses the same two phone checks as the next button, but a valid number leads to
        // requestVerifyCode.
        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checkInfoResult = false;
                if (TextUtils.isEmpty(accountEditView.getText())) {
                    showToast(getResources().getString(R.string.register_account_null));
                } else {
                    if (!new CheckFormatUtil().checkMobileNumber(context, accountEditView.getEditText(), false)) {
                        showToast(getResources().getString(R.string.msg_login_phone_error));
                    } else {
                        checkInfoResult = true;
                    }
                }
                if (checkInfoResult) {
                    requestVerifyCode();
                }
            }
        });

        // A tap while the keyboard is up only hides it; a tap with the keyboard hidden finishes
        // the screen, so leaving from the typing state takes two taps.
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyboardShown) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                } else {
                    finish();
                }
            }
        });


        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                keyboardShown = true;
            }

            @Override
            public void keyBoardHide(int height) {
                keyboardShown = false;
            }
        });


        // Page-entry trace with a fixed event id; fromdetail and package go both into the
        // constructor map and into setPierceParams.
        Map<String, String> pierceParams = new HashMap<String, String>();
        pierceParams.put("fromdetail", fromDetail);
        pierceParams.put("package", packageName);
        String eventId = "003|001|02|011";
        TraceEvent traceEvent = new TraceEvent(eventId, 2, pierceParams);
        Map<String, String> evParams = new HashMap<String, String>();
        evParams.put("fromdetail", fromDetail);
        evParams.put("package", packageName);
        traceEvent.setPierceParams(evParams);
        traceEvent.setInterceptPierce(true);
        // The app context: the Application is App, the old AccountApplication is never created.
        VivoDataReport.getInstance(BaseLib.getContext()).onTraceDelayEvent(traceEvent);
    }

    /**
     * Shows loading and starts the presenter's countdown as soon as the request is sent, before
     * any reply, then posts the number, session and ticket to the p1 endpoint. The ticket is empty
     * on the first try and holds the captcha ticket when called from onActivityResult.
     */
    final void requestVerifyCode() {
        String account = accountEditView.getText();
        RegisterPresenter presenter = registerPresenter;
        presenter.view.showLoading(0);
        presenter.countDownTimer.start();
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("randomNum", randomNum);
        params.put("bizzType", "1");
        params.put("ticket", ticket);
        HttpClient.request(presenter.context, "https://accounts.example/usrprd/account/center/register/p1", params, new RegisterPresenter$1(presenter));
    }

    private TextView provideNumLabel1;
    private TextView provideNumLabel2;

    // Request codes: 2 captcha popup, 3 password setup, 4 simple password reset
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("RegisterPhoneActivity", "requestCode" + requestCode + "resultCode" + resultCode);
        // Each case matches a startActivityForResult call in this class; other codes are only
        // logged.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    ticket = data.getStringExtra("ticket");
                    // The parameter map takes the current ticket and randomNum as it is built
                    // inside this call, so clearing both fields just below doesn't change the
                    // request that was sent.
                    requestVerifyCode();
                }
                // Runs on cancel as well as on success, so the next request starts with no session
                // and no ticket.
                randomNum = "";
                ticket = "";
                break;
            // Registration finished in SetPwdForRegisterActivity: the returned registerResult JSON
            // becomes dataJson, is parsed into an account map, reported with code -1, and the
            // screen finishes.
            case 3:
                if (resultCode == RESULT_OK) {
                    Log.i("RegisterPhoneActivity", "onRegsiterResult() intent= " + data);
                    if (data != null) {
                        String result = data.getStringExtra("registerResult");
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                dataJson = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (dataJson != null) {
                                new AccountDataParser(this);
                                HashMap<String, String> hashMap = AccountDataParser.parseAccountInfo(dataJson.toString());
                                AccountCenter.getInstance(getApplicationContext()).notifyLoginResult(getClass().getSimpleName(), -1, hashMap, fromContext);
                                finish();
                            }
                        }
                    }
                    // Reached on any RESULT_OK, so the screen finishes even when no data or result
                    // string came back.
                    finish();
                }
                break;
            // The reset screen may return new credentials; each non-empty returned value
            // overwrites the one parsed from dataJson. For example, if only authtoken comes back,
            // openid and vivotoken keep their dataJson values and authtoken is replaced.
            case 4:
                if (resultCode == RESULT_OK) {
                    Log.i("RegisterPhoneActivity", "onChangePwdResult() intent= " + data);
                    if (data != null) {
                        String openid = data.getStringExtra("openid");
                        String authToken = data.getStringExtra("authtoken");
                        String vivoToken = data.getStringExtra("vivoToken");

                        if (dataJson != null) {
                            new AccountDataParser(this);
                            HashMap<String, String> hashMap = AccountDataParser.parseAccountInfo(dataJson.toString());
                            String finalOpenid = hashMap.get("openid");
                            String finalVivotoken = hashMap.get("vivotoken");
                            String finalAuthtoken = hashMap.get("authtoken");
                            if (!TextUtils.isEmpty(openid)) {
                                finalOpenid = openid;
                                hashMap.put("openid", finalOpenid);
                            }
                            if (!TextUtils.isEmpty(vivoToken)) {
                                finalVivotoken = vivoToken;
                                hashMap.put("vivotoken", finalVivotoken);
                            }
                            if (!TextUtils.isEmpty(authToken)) {
                                finalAuthtoken = authToken;
                                hashMap.put("authtoken", finalAuthtoken);
                            }

                            AccountCenter.getInstance(getApplicationContext()).notifyLoginResult(getClass().getSimpleName(), -1, hashMap, fromContext);

                            finish();
                        }
                    }
                    simplePwdDialog.e();
                    return;
                }
                // A cancel or any other result code leaves the screen open; only 20002 also calls
                // e() on simplePwdDialog.
                if (resultCode == 20002) {
                    simplePwdDialog.e();
                }
                break;
            default:
                Log.e("RegisterPhoneActivity", "Unsupport type");
                break;
        }
    }

    /** Shows the message as a short toast. */
    private void showToast(String msg) {
        showToast(Toast.LENGTH_SHORT, msg);
    }

    @Override
    public void onDestroy() {
        // Set first so that any later showLoading or hideLoading call returns early instead of
        // touching dialogs on a destroyed screen.
        destroy = true;
        // Stops listening for SMS so the observer doesn't outlive the screen.
        if (smsCodeReader != null) {
            smsCodeReader.unregister();
            smsCodeReader = null;
        }
        super.onDestroy();
        // Any exception from dismissing the loading dialog is logged and not rethrown.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            VLog.e("RegisterPhoneActivity", e.getMessage());
        }
    }

    @Override
    public final void showLoading(int type) {
        // Skips all dialog work once the screen is finishing or destroyed.
        if (isFinishing() || destroy) {
            return;
        }
        // Type 100 shows a network error dialog, type 0 shows a new loading dialog, and any other
        // type is only logged.
        switch (type) {
            case 100:
                new NetworkErrorDialog(this).show();
                break;
            case 0:
                // Each call creates a new dialog and replaces the field, so hideLoading dismisses
                // only the most recent one.
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setMessage(getResources().getString(R.string.loading_string));
                loadingDialog.show();
                break;
            default:
                Log.d("RegisterPhoneActivity", "Unsupport type");
                break;
        }
    }

    @Override
    public final void hideLoading() {
        if (isFinishing() || destroy) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void startCountdown(int countdownTime) {
        // Every "*" in the resource string is replaced with the seconds left; with countdownTime
        // 45, each "*" becomes "45".
        getCodeButton.setText(getResources().getString(R.string.account_reget_verify_code)
                .replace("*", String.valueOf(countdownTime)));
        // The button stays disabled until resetCountdown sets the normal label and enables it
        // again.
        getCodeButton.setEnabled(false);
    }

    @Override
    public final void resetCountdown() {
        getCodeButton.setText(getResources().getString(R.string.register_account_verify_get));
        getCodeButton.setEnabled(true);
    }

    private SmsObserver smsCodeReader;

    @Override
    public final void onGetCodeResult(int rspCode, String rspMsg, final String sessionId) {
        // On 200 any earlier SMS observer is dropped and a new one is registered, and the session
        // id is saved for the p2 request; any other code only shows the server message and keeps
        // randomNum as it was.
        if (rspCode == 200) {
            if (smsCodeReader != null) {
                smsCodeReader.unregister();
            }
            smsCodeReader = new SmsObserver(new SmsCodeCallback() {
                @Override
                public void onCodeReceived(String code) {
                    codeEditView.setText(code);
                    // One-shot: the first received code fills the field and the observer
                    // unregisters itself, so later messages don't overwrite what the user typed.
                    smsCodeReader.unregister();
                    smsCodeReader = null;
                }
            }, new VerifyHelper());
            smsCodeReader.register(this);
            showToast(rspMsg);
            randomNum = sessionId;
            return;
        }
        showToast(rspMsg);
    }

    @Override
    public final void onNeedCaptcha(String ticketUrl, final String sessionId) {
        // The session is kept so that the retried code request in the request-code-2 branch goes
        // out with this session id before the fields are cleared.
        randomNum = sessionId;
        Intent intent = new Intent(this, VerifyPopupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("jsurl", ticketUrl);
        // The popup's result, with its ticket extra, returns through request code 2.
        startActivityForResult(intent, 2);
    }

    @Override
    public final void onCommitVerCodeSuccess(JSONObject jsonObject) {
        // The response's session id replaces the old one and is passed on with the number, code,
        // regFrom "2" and reqType to password setup under request code 3.
        randomNum = JsonUtils.getString(jsonObject, "randomNum");
        String reqType = JsonUtils.getString(jsonObject, "reqType");
        Log.i("RegisterPhoneActivity", "commitVerCodeSuccess() randomNum:" + randomNum + ",reqType=" + reqType);
        Intent intent = new Intent(this, SetPwdForRegisterActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("account", accountEditView.getText());
        intent.putExtra("code", codeEditView.getText());
        intent.putExtra("regFrom", "2");
        intent.putExtra("reqType", reqType);
        startActivityForResult(intent, 3);
    }

    @Override
    public final void onFastLoginPrompt(String msg, JSONObject jsonObject) {
        // randomNum is updated from the response in both branches; the dialog is shown only when
        // FunctionUtils reports support, and otherwise the server message is shown as a toast.
        boolean supportAppVersion = FunctionUtils.isReleativeAppVersionSupport(context);
        randomNum = JsonUtils.getString(jsonObject, "randomNum");

        if (supportAppVersion) {
            final b fastLoginDialog = new b(this);
            fastLoginDialog.a(getResources().getString(R.string.login_skip_dialog_title));
            fastLoginDialog.d = getResources().getString(R.string.reg_old_acc_dialog_msg);
            fastLoginDialog.b(getResources().getString(R.string.reg_fast_login));
            fastLoginDialog.c(getResources().getString(R.string.cancle));
            // Posts to the fastLogin endpoint with reqType 3, bizzType 9, the current number and
            // code, and the updated randomNum, with RegisterPresenter$3 handling the reply.
            fastLoginDialog.f_3 = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String account = accountEditView.getText();
                    String code = codeEditView.getText();
                    RegisterPresenter presenter = registerPresenter;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("reqType", "3");
                    params.put("bizzType", "9");
                    params.put("account", account);
                    params.put("code", code);
                    params.put("randomNum", randomNum);
                    presenter.view.showLoading(0);
                    HttpClient.request(presenter.context, "https://accounts.example/usrprd/account/center/fastLogin", params, new RegisterPresenter$3(presenter));

                    fastLoginDialog.e();
                }
            };

            fastLoginDialog.g = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fastLoginDialog.e();
                }
            };
            fastLoginDialog.c();
            fastLoginDialog.d();
        } else {
            showToast(msg);
        }
    }

    @Override
    public final void onErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public final void onSimplePwdCheck(String errorMessage, JSONObject jsonObject) {
        // The server message is shown before either branch, so it appears even when login
        // completes at once.
        showToast(errorMessage);
        if (jsonObject != null) {
            dataJson = jsonObject;
            boolean simplePwdFlag = JsonUtils.getBoolean(jsonObject, "simplePwdFlag");
            simplePwdNoteBox = JsonUtils.getInt(jsonObject, "simplePwdNoteBox");

            Log.i("RegisterPhoneActivity", "simplePwdFlag=" + simplePwdFlag + ",simplePwdNoteBox=" + simplePwdNoteBox);
            // The dialog is skipped unless both conditions hold; for example, simplePwdFlag true
            // with simplePwdNoteBox 0 goes straight to turnLoginSuccess.
            if (!simplePwdFlag || simplePwdNoteBox <= 0) {
                turnLoginSuccess();
                return;
            }
            simplePwdDialog = new b(this);
            simplePwdDialog.a(getResources().getString(R.string.sim_pwd_dialog_title));
            simplePwdDialog.d = getResources().getString(R.string.sim_pwd_dialog_content);
            simplePwdDialog.b(getResources().getString(R.string.sim_pwd_dialog_reset));
            String logout = getResources().getString(R.string.sim_pwd_dialog_skip);
            String left = logout;
            // Only note box 2 uses the logout label; every other positive value keeps the skip
            // label.
            if (simplePwdNoteBox == 2) {
                left = getResources().getString(R.string.sim_pwd_dialog_logout);
            }
            simplePwdDialog.c(left);
            simplePwdDialog.f_3 = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Does nothing without a network; otherwise it opens SimplePwdWebActivity
                    // under request code 4 with uuid, openid and vivotoken from dataJson, or empty
                    // strings if dataJson is null.
                    if (NetUtil.isNetworkConnected(RegisterPhoneActivity.this)) {
                        Log.i("RegisterPhoneActivity", "startSimplePwdActivity() enter ");
                        String openId = "";
                        String vivoToken = "";
                        String uuId = "";
                        if (dataJson != null) {
                            uuId = JsonUtils.getString(dataJson, "uuid");
                            openId = JsonUtils.getString(dataJson, "openid");
                            vivoToken = JsonUtils.getString(dataJson, "vivotoken");
                        }
                        Intent intent = new Intent(RegisterPhoneActivity.this, SimplePwdWebActivity.class);
                        intent.putExtra("openid", openId);
                        intent.putExtra("vivotoken", vivoToken);
                        intent.putExtra("uuid", uuId);
                        startActivityForResult(intent, 4);
                    }
                }
            };

            simplePwdDialog.g = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For note box 2 this button does not complete the login; for any other value
                    // it also calls turnLoginSuccess.
                    if (simplePwdNoteBox == 2) {
                        simplePwdDialog.e();
                    } else {
                        simplePwdDialog.e();
                        turnLoginSuccess();
                    }
                }
            };
            simplePwdDialog.c();
            simplePwdDialog.f();
            simplePwdDialog.g();
            simplePwdDialog.d();
        }
    }

    /**
     * Reports the stored account data as a login with code -1 and finishes; when dataJson is null
     * nothing is reported and the screen stays open.
     */
    final void turnLoginSuccess() {
        Log.d("RegisterPhoneActivity", "turnLoginSuccess() enter");
        // Logs only whether the data is present, never its content.
        VLog.d("RegisterPhoneActivity", " mDataJson= " + (dataJson != null ? "[present]" : "null"));
        if (dataJson != null) {
            new AccountDataParser(this);
            HashMap<String, String> hashMap = AccountDataParser.parseAccountInfo(dataJson.toString());

            AccountCenter.getInstance(getApplicationContext()).notifyLoginResult(getClass().getSimpleName(), -1, hashMap, fromContext);

            finish();
        }

    }

    /**
     * Sends the register-result trace: issuc is "1" on success and "2" on failure, and a failure
     * always carries a reason. For example, (false, null) gives issuc "2" and reason "server
     * bizzcode error", and (true, anything) adds no reason.
     */
    private void reportRegisterTrace(boolean isSucc, String failReason) {
        String issuc = "1";
        if (!isSucc) {
            issuc = "2";
        }
        Map<String, String> pierceParams = new HashMap<String, String>();
        pierceParams.put("issuc", issuc);
        if (!isSucc) {
            if (!TextUtils.isEmpty(failReason)) {
                pierceParams.put("reason", failReason);
            } else {
                pierceParams.put("reason", "server bizzcode error");
            }
        }
        pierceParams.put("fromdetail", fromDetail);
        pierceParams.put("package", packageName);
        String eventId = "003|002|01|011";
        TraceEvent traceEvent = new TraceEvent(eventId, 2, pierceParams);
        Map<String, String> evParams = new HashMap<String, String>();
        evParams.put("fromdetail", fromDetail);
        evParams.put("package", packageName);
        traceEvent.setPierceParams(evParams);
        traceEvent.setInterceptPierce(true);
        VivoDataReport.getInstance(BaseLib.getContext()).onTraceDelayEvent(traceEvent);

    }

    @Override
    public final void onRegisterResult(int rspCode, String response) {
        // A 200 reports success; an empty response or code 10300 reports nothing; any other code
        // reports a failure with data.bizzCode as the reason. If the response doesn't parse, the
        // exception is printed and no trace is sent.
        if (rspCode == 200) {
            reportRegisterTrace(true, null);
        } else if (!TextUtils.isEmpty(response) && rspCode != 10300) {
            try {
                JSONObject rspMessage = new JSONObject(response);
                JSONObject rspData = JsonUtils.getJSONObject(rspMessage, "data");
                String bizzCode = JsonUtils.getString(rspData, "bizzCode");
                reportRegisterTrace(false, bizzCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
