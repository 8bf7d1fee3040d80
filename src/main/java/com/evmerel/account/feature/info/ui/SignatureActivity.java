/*
 * Screen for editing a profile signature. Setup pre-fills the input from the launching intent,
 * where a data URI's signature and from query values replace the extra, and records the starting
 * value. Each text change computes a weighted length, shows it against a cap of 30 and disables
 * commit beyond it. Commit sends either a reset request, when the input was cleared, or an update
 * request, and on success returns the server's signature as the activity result. Back, cancel and
 * the dialog's negative button all reopen PersonalInfoActivity first when the from value is "0".
 */
package com.evmerel.account.feature.info.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.account.ui.BaseLoginActivity;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;
import textlength.TextLengthHelper;

public class SignatureActivity extends BaseLoginActivity implements View.OnClickListener {

    public EditText signatureInput;
    public TextView inputCountView;
    public TextView commitButton;
    public TextView cancelButton;
    public VDivider signatureDivider;
    /**
     * Signature the screen opened with, or "" when none was passed; commit compares against it to
     * tell a reset from a no-op.
     */
    public String originalSignature;
    /**
     * The from query value of the data URI, or null without one; only "0" triggers the return to
     * PersonalInfoActivity.
     */
    public String fromSource;

    /**
     * Set by updateInputCount and read by afterTextChanged, so the later callback does not
     * re-enable commit for text over the cap.
     */
    public boolean overLimit = false;

    public static final int DEFAULT_STATE7 = 0;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        signatureInput = findViewById(R.id.et_signature);
        if (!FunctionUtils.sMIsTalkbackEnable) {
            signatureInput.requestFocus();
        }
        inputCountView = findViewById(R.id.tv_input_count);
        commitButton = findViewById(R.id.btn_commit);
        cancelButton = findViewById(R.id.btn_cancel);
        signatureDivider = findViewById(R.id.divider_signature);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleCenter(true);
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        commitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (FunctionUtils.sMIsTalkbackEnable) {
            // One delegate is shared by both buttons; it holds a new Button only to borrow its
            // accessibility class name.
            ButtonAccessibilityDelegate accessibilityDelegate = new ButtonAccessibilityDelegate(new Button(this));
            commitButton.setAccessibilityDelegate(accessibilityDelegate);
            cancelButton.setAccessibilityDelegate(accessibilityDelegate);
        }
        // Added before the text is pre-filled below, so setText fires the watcher and the counter
        // shows a passed-in signature's length.
        signatureInput.addTextChangedListener(new InputTextWatcher());

        try {
            // With a data URI the query values win: a URI without a signature parameter yields
            // null and drops the extra.
            String signature = getIntent().getStringExtra("signature");
            Uri uri = getIntent().getData();
            if (uri != null) {
                signature = uri.getQueryParameter("signature");
                fromSource = uri.getQueryParameter("from");
            }
            if (CommonUtils.isNotEmpty(signature)) {
                signatureInput.setText(signature);
                // Puts the cursor after the pre-filled text.
                signatureInput.setSelection(signature.length());
                originalSignature = signature;
            } else {
                originalSignature = "";
                // An empty start fires no text change, so the counter is set to 0/30 here
                // directly.
                updateInputCount(SignatureActivity.this, inputCountView, 0);
            }
        } catch (Exception e) {
            // A failure while reading the intent is only logged.
            VLog.e("signature", "", e);
        }
    }

    @Override
    public boolean hasNavigationIcon() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Starts PersonalInfoActivity before the normal back handling when the screen was opened
        // with from "0".
        if ("0".equals(fromSource)) {
            returnToPersonalInfo();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        String signature = "";
        // Surrounding whitespace is dropped, so an all-space input counts as empty below.
        if (signatureInput.getText().toString() != null) {
            signature = signatureInput.getText().toString().trim();
        }
        if (view.getId() == R.id.btn_commit) {
            // Nothing to clear and nothing entered: close without a request.
            if (TextUtils.isEmpty(originalSignature) && TextUtils.isEmpty(signature)) {
                finish();
                return;
            }
            HashMap<String, String> urlParams = new HashMap<>();
            HashMap<String, String> postParams = new HashMap<>();
            // Both requests carry the account's openid as userid and its stored token as URL
            // parameters.
            urlParams.put("userid", BBKAccountManager.getInstance().getUserData("openid"));
            urlParams.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
            // A cleared input with a non-empty original sends a reset with action 3 and the old
            // value instead of an update.
            if (TextUtils.isEmpty(signature)) {
                postParams.put("action", "3");
                postParams.put("oldValue", originalSignature);
                OkHttpManager.getInstance().submitRequest(Method.POST, true,
                        "https://accountinfo.example/userplatform/apk/userinfo/reset",
                        urlParams, postParams, true, new CallBack<DataRsp<PersonalInfoVO>>() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                // Transport failures show the network error tip and are reported
                                // as "net err".
                                setLayoutMode(R.string.account_vsb_network_error_tips, 0);
                                reportResult("net err", false);
                            }

                            @Override
                            public void onResponse(Response response, String data, DataRsp<PersonalInfoVO> dataRsp) {
                                // A response with no parsed body shows the commit error and is
                                // reported like a network failure.
                                if (dataRsp == null) {
                                    setLayoutMode(R.string.commit_error, 0);
                                    reportResult("net err", false);
                                    return;
                                }
                                switch (dataRsp.getCode()) {
                                    // Code 20002 opens account verification with value 5 and
                                    // reports the server message as a failure; the screen stays
                                    // open.
                                    case 20002:
                                        AccountVerifyNavigator.openAccountVerify(SignatureActivity.this, 5);
                                        reportResult(dataRsp.getMsg(), false);
                                        break;
                                    // Code 0 is success: the caller gets RESULT_OK with the
                                    // server's signature, or "" when the response carries no data,
                                    // then the screen closes.
                                    case 0:
                                        Intent intent = new Intent();
                                        PersonalInfoVO personInfo = dataRsp.mData;
                                        if (personInfo == null) {
                                            intent.putExtra("signature", "");
                                        } else {
                                            intent.putExtra("signature", personInfo.getSignature());
                                        }
                                        setResult(Activity.RESULT_OK, intent);
                                        showResultCode(0, dataRsp.getMsg());
                                        reportResult(null, true);
                                        finish();
                                        break;
                                    default:
                                        // Any other code shows the server message, reports it as a
                                        // failure and keeps the screen open.
                                        showResultCode(0, dataRsp.getMsg());
                                        reportResult(dataRsp.getMsg(), false);
                                        break;
                                }
                            }
                        });
            } else {
                // The update posts the trimmed text; its callback handles failures and codes
                // exactly as the reset callback above.
                postParams.put("signature", signature);
                OkHttpManager.getInstance().submitRequest(Method.POST, true,
                        "https://accountinfo.example/userplatform/apk/update/userinfo",
                        urlParams, postParams, true, new CallBack<DataRsp<PersonalInfoVO>>() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                setLayoutMode(R.string.account_vsb_network_error_tips, 0);
                                reportResult("net err", false);
                            }

                            @Override
                            public void onResponse(Response response, String data, DataRsp<PersonalInfoVO> dataRsp) {
                                if (dataRsp == null) {
                                    setLayoutMode(R.string.commit_error, 0);
                                    reportResult("net err", false);
                                    return;
                                }
                                switch (dataRsp.getCode()) {
                                    case 20002:
                                        AccountVerifyNavigator.openAccountVerify(SignatureActivity.this, 5);
                                        reportResult(dataRsp.getMsg(), false);
                                        break;
                                    case 0:
                                        Intent intent = new Intent();
                                        PersonalInfoVO personInfo = dataRsp.mData;
                                        if (personInfo == null) {
                                            intent.putExtra("signature", "");
                                        } else {
                                            intent.putExtra("signature", personInfo.getSignature());
                                        }
                                        setResult(Activity.RESULT_OK, intent);
                                        showResultCode(0, dataRsp.getMsg());
                                        reportResult(null, true);
                                        finish();
                                        break;
                                    default:
                                        showResultCode(0, dataRsp.getMsg());
                                        reportResult(dataRsp.getMsg(), false);
                                        break;
                                }
                            }
                        });
            }
        } else if (view.getId() == R.id.btn_cancel) {
            // Cancel leaves through the same path as the navigation button.
            onNavigationClick();
        }
    }

    /**
     * Renders the length as "n/30" and toggles the over-limit state: 31 or more turns the counter
     * to the warning colour, dims and disables commit and swaps the divider to its error
     * background, while 30 or less restores all three. It uses the commitButton and
     * signatureDivider fields, so it must run after onBeforeToolbarSetup has looked them up; a
     * null context or view skips everything.
     */
    public void updateInputCount(Context context, TextView view, int length) {
        if (context != null && view != null) {
            view.setText(String.valueOf(length) + "/" + String.valueOf(30));
            if (length > 30) {
                overLimit = true;
                view.setTextColor(context.getResources().getColor(R.color.warning_text_color));
                commitButton.setAlpha(0.3f);
                commitButton.setEnabled(false);
                signatureDivider.setBackground(getResources().getDrawable(R.drawable.account_line_error_bg));
            } else {
                overLimit = false;
                view.setTextColor(context.getResources().getColor(R.color.edit_text_hint_color));
                commitButton.setAlpha(1.0f);
                commitButton.setEnabled(true);
                signatureDivider.setBackground(getResources().getDrawable(R.drawable.account_line_bg));
            }
        }
    }

    public void returnToPersonalInfo() {
        Intent intent = new Intent(SignatureActivity.this, PersonalInfoActivity.class);
        startActivity(intent);
        // Uses the platform's close animations, looked up by name; getIdentifier gives 0 for a
        // missing one, which means no animation on that side.
        overridePendingTransition(getResources().getIdentifier("activity_close_enter", "anim", "android"),
                getResources().getIdentifier("activity_close_exit", "anim", "android"));
    }

    @Override
    public void onNavigationClick() {
        // Also reached from the cancel button.
        if ("0".equals(fromSource)) {
            returnToPersonalInfo();
        }
        finish();
    }

    public final class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            int length = 0;
            // Empty text keeps length 0.
            if (!TextUtils.isEmpty(text)) {
                // Chinese characters, commas and whitespace count double
                Matcher matcher = Pattern.compile("[\u4e00-\u9fa5,\\s]+").matcher(text);
                while (matcher.find()) {
                    length += matcher.group().length();
                }
                int extraLength = TextLengthHelper.countExtraLength(text);
                // Every character counts once, plus once more if matched above, plus the helper's
                // extra, and the sum is halved rounding up: "a b" with no extra gives (3 + 1 + 0 +
                // 1) / 2 = 2, so when the helper adds nothing, 60 unmatched characters reach
                // exactly 30 and 61 go over.
                length = (text.length() + length + extraLength + 1) / 2;
            }
            updateInputCount(SignatureActivity.this, inputCountView, length);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after onTextChanged for the same edit, so overLimit already reflects the new
            // text.
            if (commitButton != null && !overLimit) {
                commitButton.setEnabled(true);
                commitButton.setAlpha(1.0f);
            }
        }
    }

    /**
     * Sends the signature result event with the common parameters; issuc is "1" on success and "2"
     * otherwise, and reason is null on success.
     */
    public void reportResult(String reason, boolean success) {
        HashMap<String, String> reportParams = getCommonParams();
        reportParams.put("issuc", success ? "1" : "2");
        reportParams.put("reason", reason);
        new ReportHelper();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true,
                ReportConstants.PERSONAL_TAB_SIGNATURE_RESULT, reportParams);
    }

    @Override
    public void onCommonPositiveClick(String dialogId) {
    }

    @Override
    public void onCommonNegativeClick(String dialogId) {
        // The dialog's negative button exits like cancel, reopening PersonalInfoActivity first
        // when from is "0".
        VLog.d("SignatureActivity", "onCommonNegativeClick,tag:" + dialogId);
        if ("0".equals(fromSource)) {
            returnToPersonalInfo();
        }
        finish();
    }

    @Override
    public void onAccountNameChanged(String name) {
    }
}
