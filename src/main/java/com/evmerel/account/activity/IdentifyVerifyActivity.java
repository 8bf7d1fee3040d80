/*
 * Runs a screen where the user enters a verification code sent by SMS or voice call, then returns
 * the outcome to the calling activity. Callers launch it through startWithFrom or start, which
 * pack the account, random number, code type and a caller-derived from type into the intent.
 * initContent reads those extras, builds the views, asks the presenter to send the first code and
 * wires the listeners. The presenter answers through the IdentifyVerifyView callbacks, which
 * restart countdowns, show inline errors or dialogs, post an IdentifyEvent on EventBus and set an
 * OK result before finishing. Code type 111 selects the voice paths throughout, and the appeal
 * entry leads either to AccountAppealActivity or to a two-item choice dialog whose result returns
 * through onActivityResult.
 */
package com.evmerel.account.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.ProgressDialog;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.bean.IdentifyEvent;
import com.evmerel.account.contract.IdentifyVerifyView;
import com.evmerel.account.presenter.IdentifyVerifyPresenter;
import com.evmerel.account.sms.AccountInputCallback;
import com.evmerel.account.sms.BindChannel;
import com.evmerel.account.sms.SmsObserver;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.ErrorTipsLayout;
import com.evmerel.account.widget.VdividerLineView;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.google.gson.Gson;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view and as the listener for item clicks in the appeal choice dialog.
 */
public class IdentifyVerifyActivity extends BaseWhiteActivity implements IdentifyVerifyView, ProgressDialog.ListItemClickListener {
    private LinearLayout rootLayout;

    private CustomEditView codeEdit;

    private ErrorTipsLayout errorTips;

    private VButton submitButton;

    private TextView tipsText;

    private TextView appealText;

    private VdividerLineView dividerLine;

    private VerifyCodeTimerTextView countdownText;

    /**
     * Comes from the isPhoneLogin extra; when false, initViews hides the appeal entry.
     */
    private boolean phoneLogin;

    /**
     * Token passed to the presenter when sending SMS codes and to the emergency-contact flow; the
     * intent value replaces the empty default, even when it is null.
     */
    private String randomNum = "";

    private SmsObserver smsHelper;

    private IdentifyVerifyPresenter presenter;

    private ProgressDialog chooseDialog;

    /**
     * Account shown in the tips text; when empty, initViews returns early, so no code is sent and
     * no text listener is attached.
     */
    private String encryptAccount = "";

    /**
     * Defaults to 107 and is replaced only by a non-empty codeType extra; 111 routes to the voice
     * send and verify calls, and 106 picks the SMS tips text and hides the appeal entry.
     */
    private String codeType = "107";

    /**
     * Set only when onAppealAvailable sees both flags equal to 1, and never reset; it decides
     * whether tapping appeal opens the choice dialog.
     */
    private boolean appealEnabled = false;

    /**
     * startWithFrom derives this from the launching activity's class; any value other than login
     * turns on SMS read-time reporting.
     */
    private String fromType = "login";

    /**
     * Millisecond timestamp of the latest code request, used to measure how long the SMS took to
     * arrive.
     */
    private long lastSendTime = 0L;

    @Override
    public void onEmpty() {
    }

    /**
     * Toasts a prompt and returns false when the code field is empty; otherwise returns true.
     */
    private boolean checkInputNotEmpty() {
        if (TextUtils.isEmpty(codeEdit.getText())) {
            showToastRes(R.string.input_verify_code, 0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the typed code to the presenter's voice or SMS verify call, chosen by codeType; the
     * result comes back through onVerifyResponse or onCodeVerified.
     */
    private void submitCode() {
        if (!checkInputNotEmpty()) {
            return;
        }
        String verifyCode = codeEdit.getText();
        if ("111".equals(codeType)) {
            presenter.verifyVoiceCode(verifyCode);
        } else {
            presenter.verifyCode(verifyCode);
        }
    }

    /**
     * Copies the launch extras into fields; any exception is logged, and fields assigned before it
     * keep their new values.
     */
    private void readIntentExtras11() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            randomNum = intent.getStringExtra("randomNum");
            String account = intent.getStringExtra("account");
            encryptAccount = intent.getStringExtra("encryptAccount");

            // A missing from_type leaves fromType null, which the login checks in this class treat
            // as not login.
            fromType = intent.getStringExtra("from_type");
            phoneLogin = intent.getBooleanExtra("isPhoneLogin", false);
            String codeTypeStr = intent.getStringExtra("codeType");
            // A missing or empty extra keeps the default 107.
            if (!TextUtils.isEmpty(codeTypeStr)) {
                codeType = codeTypeStr;
            }
        } catch (Exception e11) {
            VLog.e("IdentifyVerifyActivity", "", e11);
        }
    }

    private void requestCode() {
        presenter.sendVerifyCode(randomNum, codeType);
    }

    private void requestVoiceCode() {
        presenter.sendVoiceCode();
    }


    /**
     * Builds the hint sentence with the formatted account inserted and coloured black. The first %
     * in the template marks where the account starts, so the span runs from that index for the
     * length of the formatted account. For example, with % at index 10 and an 11-character
     * account, the span covers 10 to 21. This holds only while no text before the placeholder
     * changes length during formatting.
     */
    private SpannableStringBuilder buildTipsText() {
        String msgTemplate;
        SpannableStringBuilder spanString;
        if ("106".equals(codeType)) {
            msgTemplate = getResources().getString(R.string.vaccount_sec_verify_by_sms);
        } else {
            msgTemplate = getResources().getString(R.string.vaccount_sec_verify_and_delete);
        }
        int phoneNumIndex = msgTemplate.indexOf("%");
        msgTemplate = String.format(msgTemplate, FunctionUtils.formatAccount(this, encryptAccount));

        int phoneNumIndexEnd = phoneNumIndex + FunctionUtils.formatAccount(this, encryptAccount).length();
        spanString = new SpannableStringBuilder(msgTemplate);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), phoneNumIndex, phoneNumIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Creates the SMS observer once, and later calls reuse it. When a code is read, it is typed
     * into the field and observing stops, so only the first delivered code is filled in.
     */
    private void initSmsHelper() {
        if (smsHelper == null) {
            smsHelper = new SmsObserver(new AccountInputCallback() {
                @Override
                public void onInputComplete(String inputNumber) {
                    // Read time is reported only outside the login flow and only for a non-empty
                    // code.
                    if (!"login".equals(fromType)) {
                        if (!TextUtils.isEmpty(inputNumber)) {
                            long currentTime = System.currentTimeMillis();
                            // Measured from the initial send or the last resend tap.
                            long readSmsTime = currentTime - lastSendTime;
                            presenter.reportSmsReadTime(readSmsTime);
                        }
                    }
                    codeEdit.setText(inputNumber);
                    if (smsHelper != null) {
                        smsHelper.stopObserve();
                    }
                }
            }, new BindChannel("vivo"));
        }
    }

    /**
     * Finds the views, creates the presenter and triggers the first code send. It must run after
     * readIntentExtras11 because codeType, phoneLogin, fromType and encryptAccount steer every
     * branch here.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        countdownText = findViewById(R.id.countdown_text);
        presenter = new IdentifyVerifyPresenter(this);

        codeEdit = findViewById(R.id.code_edit);
        codeEdit.setHintText(getString(R.string.input_verify_code));
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        submitButton = findViewById(R.id.attach_next_btn);
        tipsText = findViewById(R.id.tips_text);
        dividerLine = findViewById(R.id.divider_line);

        errorTips = findViewById(R.id.error_tips);
        appealText = findViewById(R.id.appeal_text);
        ViewUtils.applyTextWeight(this, countdownText, 6);
        // INVISIBLE keeps the appeal text's space in the layout, unlike the GONE used below.
        if (FunctionUtils.isAccessibilityOn() && "login".equals(fromType)
                && "com.vivo.setupwizard".equals(fromPackage)) {
            appealText.setVisibility(View.INVISIBLE);
        }
        // Submit stays disabled until the text listener sees a non-blank code.
        submitButton.setEnabled(false);
        if ("106".equals(codeType) || !phoneLogin) {
            if (appealText != null) {
                appealText.setVisibility(View.GONE);
            }

        }
        // Without an account, nothing below runs: no tips text, no initial send, no text listener
        // and no large-screen adjustments.
        if (TextUtils.isEmpty(encryptAccount)) {
            return;
        }
        tipsText.setText(buildTipsText());
        // The send time is stamped before the request, so the reported SMS read time covers the
        // whole wait.
        lastSendTime = System.currentTimeMillis();
        // The voice type starts voice verification; every other type starts SMS verification with
        // the random number.
        if (!"111".equals(codeType)) {
            presenter.initVerify(randomNum);
        } else {
            presenter.initVoiceVerify();
        }
        codeEdit.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void onAfterText(String text) {
                // The text is trimmed, so a field holding only spaces keeps submit disabled.
                if (TextUtils.isEmpty(codeEdit.getText().trim())) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {

            }

            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                // Any edit hides a visible inline error.
                if (errorTips != null) {
                    if (errorTips.getVisibility() == View.VISIBLE) {
                        showError(false, null);
                    }
                }
            }
        });
        TextView smsVoiceText = findViewById(R.id.sms_voice_text);
        FunctionUtils.limitFontScale(smsVoiceText, 60);
        if (FunctionUtils.isLargeScreen()) {
            FunctionUtils.adjustLargeScreenText(smsVoiceText);
            tipsText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Asks for SMS permission first when SmsObserver says to, and then sends the code whatever the
     * result; otherwise sends at once.
     */
    private void resendCode() {
        if (SmsObserver.shouldRequestPermission(this)) {
            initSmsHelper();
            smsHelper.requestSmsPermission(this, new PermissionManager.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean result) {
                    requestCode();
                }
            });
        } else {
            requestCode();
        }
    }

    /**
     * Both the submit and resend taps do nothing when canClick returns false.
     */
    private void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                if (!canClick()) {
                    return;
                }
                submitCode();
            }
        });
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                if (!canClick()) {
                    return;
                }
                if ("111".equals(codeType)) {
                    requestVoiceCode();
                } else {
                    resendCode();
                }
                // Resetting the timestamp after a resend makes readSmsTime measure from this tap.
                lastSendTime = System.currentTimeMillis();
            }
        });

        codeEdit.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }
        });
        if (appealText != null) {
            appealText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    // The tap is reported before branching, whether or not the dialog is shown.
                    presenter.reportAppealClick(codeType);
                    if (appealEnabled) {
                        showChooseDialog();
                    } else {
                        Intent gotoAppealIntent = new Intent(IdentifyVerifyActivity.this, AccountAppealActivity.class);
                        startActivity(gotoAppealIntent);
                    }
                }
            });
        }
    }

    /**
     * Shows a list dialog tagged ChooseDialog; onListItemClick handles the items by position, so
     * the order of the two adds fixes what each position does.
     */
    private void showChooseDialog() {
        VLog.d("IdentifyVerifyActivity", "showChooseDialog");
        List<String> arrayList = new ArrayList<String>();
        arrayList.add(getString(R.string.EU_show_choose_dialog_btn0));
        arrayList.add(getString(R.string.appeal_title));
        chooseDialog = DialogFactory.createListDialog(this, getHostFragmentManager(), "ChooseDialog", arrayList, "");
        chooseDialog.setListItemClickListener(this);

    }

    /**
     * Same as startWithFrom with a null plain account.
     */
    public static void start(Activity activity, String encryptAccount,
                             String randomNum, String codeType, int requestCode, boolean isPhoneLogin) {

        startWithFrom(activity, null, encryptAccount, randomNum, codeType, requestCode, isPhoneLogin);
    }

    /**
     * fromType is login unless the caller is one of the two emergency-contact activities; the
     * result goes back to the caller under requestCode.
     */
    public static void startWithFrom(Activity activity, String account, String encryptAccount,
                                     String randomNum, String codeType, int requestCode, boolean isPhoneLogin) {
        Intent intent = new Intent(activity, IdentifyVerifyActivity.class);
        String fromType = "login";
        if (activity instanceof EmergencyContactActivity) {
            fromType = "add_emer";
        } else if (activity instanceof EmergencyContactTipsActivity) {
            fromType = "emer_tips";
        }
        intent.putExtra("account", account);
        intent.putExtra("encryptAccount", encryptAccount);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("codeType", codeType);
        intent.putExtra("isPhoneLogin", isPhoneLogin);
        intent.putExtra("from_type", fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Toggles the inline error and the divider colour together. A non-empty msg replaces the error
     * text first, and with accessibility on, focus moves to the error and a fixed spoken message
     * is announced. Passing false with null just hides both.
     */
    private void showError(boolean isShow, String msg) {
        if (errorTips == null) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            errorTips.setErrorTipsText(msg);
            if (FunctionUtils.isAccessibilityOn()) {
                codeEdit.clearFocus();
                errorTips.requestFocus();
                String desc = BaseLib.getContext().getResources().getString(R.string.voice_message_toast_error);
                errorTips.announceForAccessibility(desc);
            }
        }

        errorTips.setFadeVisible(isShow);
        dividerLine.setColorWhiteToRed(isShow);
    }

    /**
     * Only when both flags are 1 is appeal enabled; any other values leave the flag as it was.
     */
    @Override
    public void onAppealAvailable(String appealVAvailable, String appealBAvailable) {
        if ("1".equals(appealVAvailable) && "1".equals(appealBAvailable)) {
            appealEnabled = true;
        }
    }

    /**
     * The order matters: extras must be read before views are built, and listeners need those
     * views.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(getLayoutId());
        readIntentExtras11();
        initViews();
        initListeners();

        // Page entry is reported here when every permission is already granted.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();

    }

    @Override
    public void startAccountVerify() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 2);
    }

    /**
     * Handles the outcome of a send request. Success starts the countdown and, if auto-fill is on
     * and READ_SMS is held, starts watching SMS; 10117 restarts the countdown; 10104 closes the
     * screen. The message is toasted in every case, and any failure posts a failed IdentifyEvent.
     */
    @Override
    public void onVerifyResult(int code, String msg) {
        if (code != 0) {

            if (code == 10117) {
                countdownText.restartCountdown();
            }
        } else {
            countdownText.startCountdown();
        }

        showToast(msg, Toast.LENGTH_SHORT);
        boolean isSuccess = false;
        if (code == 0) {
            if (FunctionUtils.isSmsAutoFillEnabled(this) && hasPermission(Manifest.permission.READ_SMS)) {
                initSmsHelper();
                smsHelper.startObserve(this);
            }
            isSuccess = true;
        } else if (code == 10104) {
            finish();
        }
        if (!isSuccess) {
            EventBus.getDefault().post(new IdentifyEvent(false, code));
        }
    }

    /**
     * Maps the verification code to a UI action: input-error codes show the inline error, success
     * codes return the account data as RESULT_OK and finish, three codes open an error dialog,
     * 10104 finishes, and the rest toast. Every non-null response then posts an IdentifyEvent and
     * reports the result.
     */
    @Override
    public void onVerifyResponse(DataRsp<AccountInfoEx> response) {
        if (response == null) {
            return;
        }
        int code = response.getCode();
        String msg = response.getMsg();
        boolean isSuccess = false;
        AccountInfoEx data = response.getData();
        switch (code) {
            case 10100:
            case 10124:
            case 10112:
            case 14119:
                onInputError(msg);
                break;
            case 0:
            case 10111:
            case 10232:
                isSuccess = true;
                Intent intent = new Intent();
                intent.putExtra("verifyResult", data);
                intent.putExtra("resultCode", code);
                setResult(Activity.RESULT_OK, intent);
                showToast(msg, Toast.LENGTH_SHORT);
                finish();
                break;
            case 10120:
            case 10202:
            case 14120:
                showErrorDialog(msg);
                break;
            case 10104:
                finish();
                break;
            default:
                showToast(msg, Toast.LENGTH_SHORT);
                break;
        }
        // These lines still run after finish(), because finish only schedules the activity to
        // close.
        EventBus.getDefault().post(new IdentifyEvent(isSuccess, code));
        presenter.reportVerifyResult(encryptAccount, codeType, isSuccess, String.valueOf(code));
    }

    @Override
    public void onInputError(String msg) {
        showError(true, msg);
    }

    /**
     * Parses the JSON result from the emergency-contact flow. On code 0 it converts data to
     * AccountInfoEx with Gson and returns it the same way as a direct success. Malformed JSON is
     * printed, and nothing is posted or reported.
     */
    public void handleVerifyJson(String dataJson) {
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            int code = JsonUtils.getInt(jsonObject, "code");
            String msg = JsonUtils.getString(jsonObject, "msg");
            boolean isSuccess = false;
            showToast(msg, Toast.LENGTH_SHORT);
            if (code == 0) {
                isSuccess = true;
                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                Gson gson = new Gson();
                AccountInfoEx dataObject = gson.fromJson(data.toString(), AccountInfoEx.class);
                Intent intent = new Intent();
                intent.putExtra("verifyResult", dataObject);
                intent.putExtra("resultCode", code);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            EventBus.getDefault().post(new IdentifyEvent(isSuccess, code));
            presenter.reportVerifyResult(encryptAccount, codeType, isSuccess, String.valueOf(code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the emergency-contact flow started from the choice dialog.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                chooseDialog.dismiss();

                // The voice type passes the returned random number back to the caller; other types
                // hand the returned JSON to handleVerifyJson.
                if ("111".equals(codeType)) {
                    String randomNum = data.getStringExtra("randomNum");
                    Intent intent = new Intent();
                    intent.putExtra("randomNum", randomNum);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    String result = data.getStringExtra("resultJson");
                    handleVerifyJson(result);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped before the views exist; afterwards, the root width is re-fitted to the 580dp
        // dimension on each configuration change.
        if (rootLayout == null) {
            return;
        }
        FunctionUtils.adjustLayoutWidth(getBaseContext(), rootLayout, R.dimen.dp_580, R.dimen.dp_580);
    }

    /**
     * Detaches the presenter and stops the SMS observer, so their callbacks no longer drive this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView(this);
        }
        if (smsHelper != null) {
            smsHelper.stopObserve();
        }
    }

    /**
     * Returns the random number to the caller as RESULT_OK and closes.
     */
    @Override
    public void onCodeVerified(String randomNum) {
        Intent intent = new Intent();
        intent.putExtra("randomNum", randomNum);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    private int getLayoutId() {
        return R.layout.a17_identify_verify_activity;
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.reportPageEnter(encryptAccount, codeType);
    }

    /**
     * Item 0 opens the emergency-contact identity flow with request code 1, and item 1 opens the
     * appeal screen; isNotRapidClick drops quick repeat taps.
     */
    @Override
    public void onListItemClick(int position, String tag) {
        VLog.d("IdentifyVerifyActivity", "onCommonListItemClick , index:" + position + "tag" + tag);

        if ("ChooseDialog".equals(tag)) {
            if (position == 0) {
                if (FunctionUtils.isNotRapidClick()) {
                    EmergencyContactIdentifyActivity.start(this, 1, randomNum, codeType, getPageSource());
                }
            } else if (position == 1) {
                if (FunctionUtils.isNotRapidClick()) {
                    Intent intent = new Intent(this, AccountAppealActivity.class);
                    startActivity(intent);
                }
            }
        }
    }
}
