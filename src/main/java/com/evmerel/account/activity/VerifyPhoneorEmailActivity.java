/*
 * Lets the user bind a phone number or email by requesting a verification code and then submitting
 * it. Listeners on the main thread check the account field with CheckFormatUtil and enable the
 * get-code and finish buttons. A click lazily creates a HandlerThread and a RequestHandler, then
 * posts message 20 to request a code or 19 to commit one. RequestHandler builds the POST
 * parameters from the fields and the Intent extras, and the two responders turn the JSON "stat"
 * into a UiHandler message code. UiHandler dismisses the loading dialog, toasts the server text
 * and then starts the countdown and SMS observer, finishes, or opens AccountVerifyActivity;
 * canRequestCode is shared by the responder, the countdown and the account watcher.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.AppConfigFlags;
import com.evmerel.account.R;
import com.evmerel.account.c.AccountConfig;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.net.HttpRequest;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.net.ResponseListener;
import datamatrix.VerifyHelper;
import sms2.SmsCodeCallback;
import sms2.SmsObserver;
import com.evmerel.account.utils.CheckFormatUtil;
import com.evmerel.account.base.utils.FunctionUtils;
import account.dialog.NetworkErrorDialog;
import com.vivo.frameworksupport.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.base.activity.BaseActivity;

/**
 * Relies on BaseActivity for initContent and for the title-bar left and right buttons
 * (setLeftButtonText, setRightButtonEnabled and their listeners).
 */
public class VerifyPhoneorEmailActivity extends BaseActivity {

    /**
     * Verification code field; when an SMS observer is active, its callback fills this too.
     */
    EditText codeInput = null;

    /**
     * Phone or email field; wherever the code branches on it, text containing "@" is handled as an
     * email.
     */
    EditText accountInput = null;

    ImageView clearIcon = null;

    /**
     * Enabled only while the account text passes checkPhoneEmail and canRequestCode is true; the
     * countdown also writes its remaining seconds here.
     */
    Button getCodeButton = null;

    /**
     * Created on the first button click, on the main thread, so it is bound to the main looper;
     * both responders post their results to it.
     */
    Handler uiHandler = null;

    /**
     * Created in initContent; started on code 21 and cancelled in onDestroy.
     */
    private CodeCountDownTimer countDownTimer = null;

    private Drawable passIndicator = null;

    //输入的验证码
    String codeText = null;

    //线程；
    HandlerThread handlerThread = null;

    /**
     * Runs on handlerThread; the two are created together on the first click of either button and
     * reused afterwards.
     */
    RequestHandler requestHandler = null;

    //上下文；
    Context context = this;

    //是否可以请求验证码
    boolean canRequestCode = true;

    /** Set once onDestroy runs. */
    private boolean destroyed = false;

    //是否输入正确的格式
    boolean inputValid = false;

    /**
     * Phone or email instructions; set and hidden on each get-code click, made visible only once a
     * code is reported sent (code 21).
     */
    TextView introText = null;

    CheckFormatUtil formatChecker = new CheckFormatUtil();

    // 删除按钮默认隐藏
    Boolean clearIconShown;

    // 调取系统短信短信读取器
    private SmsObserver smsReader;

    /**
     * openId, uuid and vivoToken come from the Intent; getStringExtra returns null for an absent
     * extra, which replaces these "" defaults with null.
     */
    private String openId = "";
    private String uuid = "";
	 private String vivoToken = "";

    /**
     * Prefills accountInput; if both phonenum and email extras are present, the phone number wins
     * because it is set second.
     */
    private String phoneNumber;

    private String email;


    /**
     * Each message is expected to carry a String (or null) in obj, which is toasted before the
     * switch; the what codes come from GetCodeResponder (21, 22, 400, 20002, 13) and
     * CommitCodeResponder (9, 10, 400, 20002, 13).
     */
    private final class UiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Log.d("RegisterPhoneActivity", "msg.what=" + msg.what);
            String message = (String) msg.obj;
            // Runs for every code, so the server's "msg" text is shown even on success; a null obj
            // shows nothing.
            showMessage(message);
            switch (msg.what) {
                // Network or parse failure: the loading dialog is dismissed and the network error
                // dialog (id 100) is shown.
                case 13://网络错误！
                    Log.d("RegisterPhoneActivity", "Contants.MSG_NETWORK_CONNECT_FAILED");
                    try {
                        // dismissDialog throws IllegalArgumentException when no dialog with this
                        // id was ever shown through showDialog, for example when onCreateDialog
                        // skipped it because the activity was finishing.
                        dismissDialog(0);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    showDialogIfActive(100);
                    break;
                // Code accepted: the caller receives RESULT_OK and this screen closes.
                case 9://验证码验证成功；
                    try {
                        dismissDialog(0);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 10://验证码验证失败；
                    try {
                        dismissDialog(0);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;

                // Code sent. For a phone number (no "@"), an SMS observer is started, and any
                // earlier observer is unregistered first so only one listens at a time.
                case 21:
                    if (!accountInput.getText().toString().contains("@")) {
                        // 开始短信读取
                        if (smsReader != null) {
                            smsReader.unregister();
                        }
                        smsReader = new SmsObserver(new SmsCodeCallback() {
                            @Override
                            public void onCodeReceived(String smsCode) {
                                // Setting the text runs the code field's watcher, so the finish
                                // button is re-evaluated as if the user had typed the code.
                                codeInput.setText(smsCode);
                                codeInput.setSelection(codeInput.length());
                                // The observer is dropped after the first code it delivers; a
                                // later request registers a new one.
                                smsReader.unregister();
                                smsReader = null;
                            }
                        }, new VerifyHelper());
                        smsReader.register(VerifyPhoneorEmailActivity.this);
                    }
                    try {
                        dismissDialog(0);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    introText.setVisibility(View.VISIBLE);
                    getCodeButton.setEnabled(false);
                    // canRequestCode stays false from the click until the countdown's onFinish, so
                    // edits during the 60 seconds cannot re-enable the button.
                    countDownTimer.start();
                    break;
                // Any other stat from the get-code call: the button text and state are restored at
                // once, without a countdown.
                case 22:
                    try {
                        dismissDialog(0);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    canRequestCode = true;
                    String getCodeButtonText = getResources().getString(
                            R.string.get_verify_code);
                    getCodeButton.setText(getCodeButtonText);
                    getCodeButton.setEnabled(true);
                    break;
                // Server stat 400 on either call closes the screen without setting a result.
                case 400:
                    finish();
                    break;
                // Expired token: AccountVerifyActivity is opened with from=tokeninvalid and no
                // transition animation, and this activity stays open beneath it.
                case 20002://token失效
                    try {
                        dismissDialog(0);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // 跳转到invalid界面
                    Intent intent = new Intent(context, AccountVerifyActivity.class);
                    intent.putExtra("from", "tokeninvalid");
                    ((Activity)context).startActivity(intent);
                    ((Activity)context).overridePendingTransition(0, 0);
                    break;
                // Also reached when the HTTP status was neither 300 nor 202: the message keeps
                // what 0 and a null obj, so status 500 dismisses the dialog, toasts nothing and
                // only logs.
                default:
                    try {
                        dismissDialog(0);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    Log.e("RegisterPhoneActivity", "UnSupport UIHandler msg");
                    break;
            }
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        Log.d("RegisterPhoneActivity", "***********************onCreate");

        // Keeps the soft keyboard open while this screen is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.verify_phoneoremail_layout);
        Intent data = getIntent();
        if (data != null) {
            openId = data.getStringExtra("openid");
            vivoToken = data.getStringExtra("vivotoken");
            uuid = data.getStringExtra("uuid");
            phoneNumber = data.getStringExtra("phonenum");
            email = data.getStringExtra("email");
        }
        setTitle(R.string.vivo_account_bind);
        introText = (TextView) findViewById(R.id.phone_or_email_verify_intro);
        accountInput = (EditText) findViewById(R.id.account_name_input);
        accountInput.setHint(getResources().getString(R.string.account_register_hint_label));
        codeInput = (EditText) findViewById(R.id.phone_num_verify_input);


        clearIcon = (ImageView) findViewById(R.id.delete_icon_img);
        clearIconShown = false;
        getCodeButton = (Button) findViewById(R.id.get_verify_code);
        // Starts disabled; it is enabled by a prefilled extra below or by the account watcher once
        // the text is valid.
        getCodeButton.setEnabled(false);

        setLeftButtonText((CharSequence) getResources()
                .getString(
                        R.string.cancle));
        setRightButtonText(getResources().getString(R.string.finish_label));
        // Stays disabled until the code is non-empty and inputValid is true.
        setRightButtonEnabled(false);
        passIndicator = this.getResources().getDrawable(R.drawable.indicator_input_pass);
        passIndicator.setBounds(0, 0, passIndicator.getIntrinsicWidth(), passIndicator.getIntrinsicHeight());
        countDownTimer = new CodeCountDownTimer();

        // The account watcher is added further down, so these setText calls don't run it: the
        // button is enabled directly, and inputValid stays false until the field is edited or
        // loses focus.
        if (!TextUtils.isEmpty(email)) {
            accountInput.setText(email);
            accountInput.setSelection(email.length());
            getCodeButton.setEnabled(true);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            accountInput.setText(phoneNumber);
            accountInput.setSelection(phoneNumber.length());
            getCodeButton.setEnabled(true);
        }
        getCodeButton.setOnClickListener(new OnClickListener() {

            // An empty account name does nothing. Otherwise the intro text is chosen, the worker
            // is created if needed, and message 20 is posted.
            public void onClick(View v) {
                // get phonenum.if error return,else request.
                String accountName = accountInput.getEditableText().toString().trim();
                if (TextUtils.isEmpty(accountName)) {

                } else {
                    String intro = null;
                    // The intro is set now but kept invisible until UiHandler receives code 21.
                    if (!accountName.contains("@")) {
                        intro = getResources().getString(R.string.phone_num_verify_intro);
                    } else {
                        intro = getResources().getString(R.string.email_num_verify_intro);
                    }
                    introText.setText(intro);
                    introText.setVisibility(View.INVISIBLE);
                    // The same lazy setup appears in the finish button's listener; whichever
                    // button is clicked first creates the thread, and the other reuses it.
                    if (handlerThread == null) {
                        handlerThread = new HandlerThread("com.example.CIMMIT_VERIFY_CODE");
                        handlerThread.start();
                        requestHandler = new RequestHandler(handlerThread.getLooper());
                    }
                    if (uiHandler == null) {
                        uiHandler = new UiHandler();
                    }
                    // Without a connected network the error dialog is shown and nothing is
                    // posted.
                    if (!NetUtil.isNetworkConnected(VerifyPhoneorEmailActivity.this)) {
                        showDialogIfActive(100);
                    } else {
                        showDialogIfActive(0);
                        // This is cleared only when a request goes out. A response other than a
                        // sent code, or the countdown's onFinish, sets it back to true.
                        canRequestCode = false;
                        // Handled on handlerThread by RequestHandler case 20, which calls
                        // getCodeForV2S6.
                        requestHandler.sendEmptyMessage(20);
                    }
                }

            }
        });

        // Cancel just finishes; onDestroy stops the worker thread and the pending HTTP calls.
        setLeftButtonListener(new OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        // Submits the account and code through message 19. Unlike the get-code path,
        // canRequestCode is not touched here.
        setRightButtonListener(new OnClickListener() {

            public void onClick(View v) {
                if (handlerThread == null) {
                    handlerThread = new HandlerThread("com.example.CIMMIT_VERIFY_CODE");
                    handlerThread.start();
                    requestHandler = new RequestHandler(handlerThread.getLooper());
                }

                if (uiHandler == null) {
                    uiHandler = new UiHandler();
                }
                if (!NetUtil.isNetworkConnected(VerifyPhoneorEmailActivity.this)) {
                    // No connection: only the error dialog is shown and nothing is posted.
                    showDialogIfActive(100);
                } else {
                    showDialogIfActive(0);
                    requestHandler.sendEmptyMessage(19);
                }

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored in codeText so the account watcher can check both fields; the finish
                // button needs a non-empty trimmed code and inputValid.
                codeText = codeInput.getEditableText().toString().trim();
                if (codeText.length() > 0 && inputValid) {
                    setRightButtonEnabled(true);
                } else {
                    setRightButtonEnabled(false);
                }

            }
        });

        accountInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (clearIconShown) {
                    clearIcon.setVisibility(View.VISIBLE);
                    clearIconShown = false;
                } else {
                    clearIcon.setVisibility(View.GONE);
                    clearIconShown = false;
                }
                // Losing focus re-checks the account with the third argument true, while the text
                // watcher passes false.
                if (!hasFocus) {
                    if (AppConfigFlags.enabled) {
                        if (formatChecker.checkPhoneEmail(context, accountInput, true)) {
                            inputValid = true;
                        } else {
                            inputValid = false;
                        }
                    } else {
                        if (formatChecker.checkPhoneEmail(context, accountInput, true)) {
                            inputValid = true;
                        } else {
                            inputValid = false;
                        }
                    }

                }

            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // checkPhoneEmail and canRequestCode must both hold, so while a request or
                // countdown is running the button stays disabled whatever is typed.
                if (AppConfigFlags.enabled) {
                    if (formatChecker.checkPhoneEmail(context, accountInput, false) && canRequestCode) {
                        getCodeButton.setEnabled(true);
                    } else {
                        getCodeButton.setEnabled(false);
                    }
                } else {
                    if (formatChecker.checkPhoneEmail(context, accountInput, false) && canRequestCode) {
                        getCodeButton.setEnabled(true);
                    } else {
                        getCodeButton.setEnabled(false);
                    }
                }

                // Re-checked on every edit, so inputValid follows the current text rather than the
                // text at the last focus change.
                if (formatChecker.checkPhoneEmail(context, accountInput, false)) {
                    inputValid = true;
                } else {
                    inputValid = false;
                }

                // codeText is null until the code field has changed once, so the null check keeps
                // the finish button disabled at first.
                if (codeText != null && codeText.length() > 0 && inputValid) {
                    setRightButtonEnabled(true);
                } else {
                    setRightButtonEnabled(false);
                }
            }
        });

        clearIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text runs the account watcher, which disables both the get-code and
                // finish buttons.
                accountInput.setText(null);
                clearIconShown = false;
                clearIcon.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        if (!isFinishing() && !destroyed) {
            switch (id) {
                case 0:
                    LoadingDialog prog = new LoadingDialog(this);
                    dialog = prog;
                    prog.setMessage(getResources().getString(R.string.loading_string));
                    prog.show();
                    break;
                case 100:
                    // The network error dialog is shown on its own; super's onCreateDialog returns
                    // null for this id, so none is cached and every showDialog(100) shows a fresh
                    // one.
                    new NetworkErrorDialog(this).show();
                    dialog = super.onCreateDialog(id, args);
                    break;
                default:
                    Log.d("RegisterPhoneActivity", "Unsupport type");
                    dialog = super.onCreateDialog(id, args);
                    break;
            }
        }
        return dialog;
    }

    /**
     * showDialog is skipped once the activity is finishing; onCreateDialog also checks the
     * destroyed flag.
     */
    private void showDialogIfActive(int dialogId) {
        if (!isFinishing()) {
            showDialog(dialogId);
        }
    }

    /**
     * Counts 60 seconds with a tick every second, writing the remaining time into the get-code
     * button and re-enabling it when the count ends.
     */
    private final class CodeCountDownTimer extends CountDownTimer {

        /**
         * Read when the timer is constructed in initContent; its "*" is replaced on each tick with
         * the seconds left.
         */
        String waitText = getResources().getString(R.string.get_verify_code_wait);
        String text;

        public CodeCountDownTimer() {
            super(60000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 1999 ms left gives 1 and the one-second string is
            // used, while 59000 ms gives 59, and "*" becomes changeNumberToString(59).
            int time = (int) (millisUntilFinished / 1000);
            if (time == 1){
                text = getResources().getString(R.string.get_verify_code_one_sec);
            }else {
                text = waitText.replace("*", String.valueOf(FunctionUtils.changeNumberToString(time)));
            }
            getCodeButton.setText(text);
        }

        @Override
        public void onFinish() {
            // Re-allows requests; this is the only place a sent code (code 21) makes
            // canRequestCode true again.
            canRequestCode = true;
            text = getResources().getString(R.string.get_verify_code);
            getCodeButton.setText(text);
            getCodeButton.setEnabled(true);
        }
    }

    /**
     * Maps the get-code reply to UiHandler codes: status 300 with stat 200 becomes 21, 400 and
     * 20002 pass through, any other stat becomes 22. A parse failure or status 202 becomes 13.
     */
    private final class GetCodeResponder implements ResponseListener {

        public void respond(HttpRequest req, Object resultObject, int status,
                            String in) {

            // The request is released before the reply is parsed; nothing here uses req
            // afterwards.
            req.release();
            // uiHandler was created on the click before message 20 was posted, so it is set here.
            Message msg = uiHandler.obtainMessage();
            String message = null;
            Log.d("RegisterPhoneActivity", "connStatus=" + status + ", RegisteResponed.in=" + in);
            // Only status 300 carries a body that is parsed. Status 202 is treated as a network
            // error, and any other status sends a message with what 0 and a null obj.
            if (status == 300) {
                try {
                    JSONObject jo = new JSONObject(in);
                    // A missing "stat" or "msg" key throws JSONException and turns the reply into
                    // code 13; for example {"stat":200,"msg":"ok"} gives code 21 with the toast
                    // "ok".
                    int stat = jo.getInt("stat");
                    message = jo.getString("msg");
                    msg.obj = message;
                    switch (stat) {
                        case 200:
                            msg.what = 21;
                            break;
                        case 400:
                            msg.what = 400;
                            break;
                        case 20002:
                            msg.what = 20002;
                            break;
                        default:
                            msg.what = 22;
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 13;
                    message = getResources().getString(R.string.get_data_network_error);
                    msg.obj = message;
                }
            } else if (status == 202) {
                // msg.obj has not been set yet here, so this logs null.
                Log.i("RegisterPhoneActivity", "message.obj =" + msg.obj);
                message = getResources().getString(R.string.get_data_network_error);
                msg.what = 13;
                msg.obj = message;
            }
            // Any answer other than a sent code allows another request.
            if (msg.what != 21) {
                canRequestCode = true;
            }
            uiHandler.sendMessage(msg);
        }

        public void respond(HttpRequest req, Object resultObject, int status,
                            Bitmap bmp) {
        }
    }

    /**
     * Same mapping as GetCodeResponder, but stat 200 becomes 9 and other stats become 10, and
     * canRequestCode is left unchanged.
     */
    private final class CommitCodeResponder implements ResponseListener {
        public void respond(HttpRequest req, Object resultObject, int status,
                            String in) {

            req.release();
            Message msg = uiHandler.obtainMessage();
            String message = null;
            Log.d("RegisterPhoneActivity", "CommitVerifyCodeResponed,connStatus=" + status + ", RegisteResponed.in=" + in);
            if (status == 300) {
                try {
                    JSONObject jo = new JSONObject(in);
                    int stat = jo.getInt("stat");
                    message = jo.getString("msg");
                    msg.obj = message;
                    switch (stat) {
                        case 200:
                            msg.what = 9;
                            break;
                        case 400:
                            msg.what = 400;
                            break;
                        case 20002:
                            msg.what = 20002;
                            break;
                        default:
                            msg.what = 10;
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 13;
                    message = getResources().getString(R.string.get_data_network_error);
                    msg.obj = message;
                }
            } else if (status == 202) {
                Log.i("RegisterPhoneActivity", "message.obj =" + msg.obj);
                message = getResources().getString(R.string.get_data_network_error);
                msg.what = 13;
                msg.obj = message;
            }
            uiHandler.sendMessage(msg);
        }

        public void respond(HttpRequest req, Object resultObject, int status,
                            Bitmap bmp) {
        }
    }

    /**
     * Runs on handlerThread. It reads the field text at the moment each message is handled and
     * starts one HTTP request per message.
     */
    private final class RequestHandler extends Handler {

        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 19:
                    try {
                        String accountName = accountInput.getEditableText().toString().trim();
                        String codeText = codeInput.getEditableText().toString().trim();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("account", accountName);
                        params.put("code", codeText);
                        // uuid is sent only when openId is empty or null; openid and vivotoken are
                        // always put, even when empty or null.
                        if (TextUtils.isEmpty(openId)) {
                            params.put("uuid", uuid);
                        }
                        params.put("openid", openId);
                        params.put("vivotoken", vivoToken);
                        HttpRequest request = new HttpRequest(VerifyPhoneorEmailActivity.this);
                        request.request("https://account.example/v2/main/bandPhoneOrEmailForV2S6", params, 1, 0, new CommitCodeResponder());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The last case, so it needs no break; both URLs take the same account and id
                // parameters, and only the commit call adds "code".
                case 20:
                    try {
                        String tokenText = accountInput.getEditableText().toString().trim();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("account", tokenText);
                        if (TextUtils.isEmpty(openId)) {
                            params.put("uuid", uuid);
                        }
                        params.put("openid", openId);
                        params.put("vivotoken", vivoToken);
                        HttpRequest request = new HttpRequest(VerifyPhoneorEmailActivity.this);
                        request.request("https://account.example/v2/main/getCodeForV2S6", params, 1, 0, new GetCodeResponder());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /** Shows the server's message as a toast; null shows nothing. */
    private void showMessage(String msg) {
        // Null and empty strings are skipped, which covers responder messages whose obj was never
        // set.
        if (!TextUtils.isEmpty(msg)) {
            android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Set before the rest of teardown so onCreateDialog builds nothing during or after
        // destruction.
        destroyed = true;
        super.onDestroy();
        if (handlerThread != null) {
            // Quitting the looper drops any message 19 or 20 that has not been handled yet.
            handlerThread.quit();
            handlerThread = null;
        }
        if (smsReader != null) {
            smsReader.unregister();
            smsReader = null;
        }
        // Stops the ticks so the timer no longer writes to the button after destruction.
        countDownTimer.cancel();
        HttpClient.cancelAll();
        // The flag is cleared before runPending is called with the stored key and value.
        if (AccountConfig.pending) {
            AccountConfig.pending = false;
            AccountConfig.runPending(AccountConfig.pendingKey, AccountConfig.pendingValue);
        }

    }
}
