/*
 * Lets the user edit a short signature, capped at 30 counted units, and saves it to the account
 * server. The starting text comes from the "signature" intent extra or, when the screen is opened
 * from a URI, from that URI's "signature" and "from" query parameters. A TextWatcher recounts the
 * text on each edit, and updateCountView disables submit and marks the counter and divider while
 * the count is over 30. Submitting posts either an update or, for an emptied signature, a reset
 * request, and a successful reply returns the saved signature to the caller. When "from" is "0",
 * back, cancel and the dialog's negative action first open the personal info screen.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.utils.AreaCodeUtils;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class SignatureActivity extends BaseWhiteActivity implements View.OnClickListener, CommonDialog.CommonDialogListener {
    EditText signatureInput;
    TextView countText;
    TextView submitView;
    TextView cancelView;
    VDivider divider;
    /**
     * Holds the text shown when the screen opened, or "" when there was none. submitSignature
     * compares the edited text against it to choose between skipping the request, resetting and
     * updating.
     */
    String originalSignature;
    // 用于解析uri参数，主要用于前端跳转传参
    private String fromSource;
    /**
     * Set by updateCountView each time the text is recounted. afterTextChanged reads it so that it
     * does not re-enable submit while the text is over the limit.
     */
    private boolean overLimit = false;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.vd_signature_modify_activity);
        signatureInput = (EditText) findViewById(R.id.signature_input);

        if (!FunctionUtils.isAccessibilityEnabled()) {
            signatureInput.requestFocus();
        }
        countText = (TextView) findViewById(R.id.count_text);
        submitView = (TextView) findViewById(R.id.submit_text);
        cancelView = (TextView) findViewById(R.id.cancel_text);
        divider = (VDivider) findViewById(R.id.divider_edt);
        toolbar = findToolbar();
        toolbar.setNavigationEnabled(true);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // 无障碍模式下将文字按钮声明为Button
        if (FunctionUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= 23) {
            // This Button is never shown. It only lends its accessibility class name, so screen
            // readers announce the submit and cancel text views as buttons.
            // getAccessibilityClassName needs API 23, hence the version check.
            Button btnSubmit = new Button(this);
            View.AccessibilityDelegate AccessibilityDelegate = new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    AccessibilityNodeInfoCompat.wrap(info).setClassName(btnSubmit.getAccessibilityClassName());
                }
            };
            submitView.setAccessibilityDelegate(AccessibilityDelegate);
            cancelView.setAccessibilityDelegate(AccessibilityDelegate);
        }
        // The watcher is added before the prefilled text is set, so the setText below already
        // triggers onTextChanged and the counter and submit state match the initial text.
        signatureInput.addTextChangedListener(new SignatureTextWatcher());
        try {
            String signature = getIntent().getStringExtra("signature");
            Uri uri = getIntent().getData();
            // 处理跳转过来的业务
            if (uri != null) {
                // A URI replaces the extra entirely: if the URI has no "signature" parameter,
                // signature becomes null and the screen starts empty.
                signature = uri.getQueryParameter("signature");
                fromSource = uri.getQueryParameter("from");
            }
            if (!TextUtils.isEmpty(signature)) {
                signatureInput.setText(signature);
                signatureInput.setSelection(signature.length());
                originalSignature = signature;
            } else {
                // No text is set into the field on this path, so the watcher never fires and the
                // counter has to be drawn by hand as 0/30.
                originalSignature = "";
                // 更新字数统计
                updateCountView(this, countText, 0, 30);
            }
        } catch (Exception e) {
            VLog.e("signature", "", e);
        }
    }

    @Override
    protected boolean shouldShowNavigationIcon() {
        return false;
    }

    @Override
    protected void onNavigateBack() {
        // When "from" was "0", the personal info screen is started before this one finishes.
        // onDialogNegativeClick and onBackPressed apply the same check.
        if ("0".equals(fromSource)) {
            returnToPersonalInfo();
        }
        finish();
    }

    @Override
    public void onDialogCancel(String tag) {

    }

    @Override
    public void onDialogPositiveClick(String tag) {
    }

    @Override
    public void onDialogNegativeClick(String tag) {
        VLog.d("SignatureActivity", "onCommonNegativeClick,tag:" + tag);
        if ("0".equals(fromSource)) {
            returnToPersonalInfo();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if ("0".equals(fromSource)) {
            returnToPersonalInfo();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The text is trimmed, so whitespace-only input counts as empty and takes the reset or
        // no-request path in submitSignature.
        String modifyText = signatureInput.getText().toString() != null ? signatureInput.getText().toString().trim() : "";
        switch (view.getId()) {
            case R.id.submit_text:
                submitSignature(modifyText, originalSignature);
                break;
            case R.id.cancel_text:
                onNavigateBack();
                break;
            default:
                break;
        }
    }

    private void returnToPersonalInfo() {
        // Starts PersonalInfoActivity with the platform's close animations, looked up by name, so
        // the switch looks like a backward transition.
        Intent personIntent = new Intent(this, PersonalInfoActivity.class);
        startActivity(personIntent);
        overridePendingTransition(getResources().getIdentifier("activity_close_enter", "anim", "android"),
                getResources().getIdentifier("activity_close_exit", "anim", "android"));
    }

    /**
     * Passes the current signature as the "signature" extra. On a successful save, the result
     * intent carries the server's saved signature under the same key.
     */
    public static void startForResult(Activity activity, String signature, int requestCode) {
        Intent intent = new Intent(activity, SignatureActivity.class);
        intent.putExtra("signature", signature);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Both values empty finishes the screen without a request. An empty new value with a non-empty
     * original calls the reset endpoint with action "3" and the old value. Any non-empty new value
     * calls the update endpoint, even one equal to the original. Both requests send the account's
     * openid and token as headers.
     */
    private void submitSignature(String modifySignature, String originalSignature) {
        // 如果为空则不提交网络请求，直接finish
        if (TextUtils.isEmpty(originalSignature) && TextUtils.isEmpty(modifySignature)) {
            finish();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("userid", AccountManager2.getInstance().getAccountInfo("openid"));
        headers.put("vivotoken", AccountManager2.getInstance().getAccountInfo("vivotoken"));
        String url = "https://accountinfo.vendor.example/userplatform/apk/update/userinfo";
        if (TextUtils.isEmpty(modifySignature)) {
            url = "https://accountinfo.vendor.example/userplatform/apk/userinfo/reset";
            params.put("action", "3");
            params.put("oldValue", originalSignature);
        } else {
            params.put("signature", modifySignature);
        }
        postUserInfo(url, headers, params);

    }

    /**
     * A network failure or an unparsed reply shows a network toast. Code 0 returns the saved
     * signature, or "" when the reply has no data, as RESULT_OK and finishes. Code 20002 opens the
     * token-invalid verification screen and leaves this one open. Any other code shows the server
     * message. Every branch reports its outcome.
     */
    private void postUserInfo(String url, HashMap<String, String> addHeaders, HashMap<String, String> params) {
        HttpClient.getInstance().sendRequest(Method.POST, true, url, null, addHeaders, params, true,
                new HttpCallback<DataRsp<PersonalInfoVO>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        showToastRes(R.string.no_available_net, Toast.LENGTH_SHORT);
                        reportResult(false, "net err");
                    }

                    @Override
                    public void onResponse(Response response, String jsonString, DataRsp<PersonalInfoVO> commonRsp) {
                        String errorMessage;
                        if (commonRsp == null) {
                            showToastRes(R.string.network_failed, Toast.LENGTH_SHORT);
                            reportResult(false, "net err");
                            return;
                        }
                        switch (commonRsp.getCode()) {
                            case 0:
                                Intent data = new Intent();
                                if (commonRsp.getData() == null) {
                                    data.putExtra("signature", "");
                                } else {
                                    data.putExtra("signature", commonRsp.getData().getSignature());
                                }
                                setResult(RESULT_OK, data);
                                errorMessage = commonRsp.getMsg();
                                showToast(errorMessage, Toast.LENGTH_SHORT);
                                reportResult(true, null);
                                finish();
                                break;
                            case 20002:
                                AccountVerifyActivity.showTokenInvalidActivity(SignatureActivity.this, 5);
                                errorMessage = commonRsp.getMsg();
                                reportResult(false, errorMessage);
                                break;
                            default:
                                errorMessage = commonRsp.getMsg();
                                showToast(errorMessage, Toast.LENGTH_SHORT);
                                reportResult(false, errorMessage);

                                break;
                        }
                    }
                });
    }

    /*
     * 文字长度控制：中文（包括中文标点符号）计数为“1”，英文（包括英文标点符号）计数为“0.5”。
     */
    public int countTextLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Runs of CJK ideographs in the basic range, ASCII commas and whitespace all count as
        // full-width here, so each such character adds a second half-unit.
        String rexp = "[\u4e00-\u9fa5,\\s]+";
        Pattern pattern = Pattern.compile(rexp);
        Matcher m = pattern.matcher(text);
        int chineseCount = 0;
        while (m.find()) {
            String group = m.group();
            chineseCount += group.length(); // here counts chinese words to count: "1" & non-chinese words to count: "0.5"
        }

        int wordLength = countWordChars(text);  // 额外计入长度的字符数

        int totalLen = text != null ? text.length() : 0;
        // Every character gives one half-unit through totalLen, and matched or double-width
        // characters add more; the +1 rounds half-units up. For "ab中", with only 中 matched and
        // nothing flagged double-width, the count is (1 + 3 + 0 + 1) / 2 = 2.
        int textLength = (chineseCount + totalLen + wordLength + 1) / 2;
        return textLength;
    }

    /**
     * Counts the characters that AreaCodeUtils.isDoubleWidthChar accepts. A character that the
     * regex also matches adds two extra half-units in countTextLength.
     */
    public int countWordChars(String text) {
        if (text == null) {
            return 0;
        }
        int len = text.length();
        int wordCount = 0;
        for (int i = 0; i < len; i++) {
            if (AreaCodeUtils.isDoubleWidthChar(text.charAt(i))) {
                wordCount += 1;
            }
        }
        return wordCount;
    }

    class SignatureTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Recounts the whole text on every edit. updateCountView sets overLimit here, before
            // afterTextChanged runs.
            updateCountView(SignatureActivity.this, countText, countTextLength(charSequence.toString()), 30);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (submitView == null) {
                return;
            }
            // Submit is re-enabled only when the text is not over the limit, so this does not undo
            // the disabled state set earlier in onTextChanged.
            if (!overLimit) {
                submitView.setEnabled(true);
                submitView.setAlpha(1f);
            }
        }
    }

    /**
     * Writes "cur/total" and switches between the over-limit look (alternate count colour, dimmed
     * and disabled submit, red divider) and the normal look. It uses submitView and divider, so it
     * must run only after initContent has found them.
     */
    public void updateCountView(Context context, TextView countTextView, int curCount, int totalCount) {
        if (context == null || countTextView == null) {
            return;
        }
        countTextView.setText(String.valueOf(curCount) + "/" + String.valueOf(totalCount));
        // The limit is exceeded only strictly: 30/30 can still be submitted, while 31/30 disables
        // submit.
        if (curCount > totalCount) {
            overLimit = true;
            countTextView.setTextColor(context.getResources().getColor(R.color.vd_pay_use_blue));
            submitView.setAlpha(0.3f);
            submitView.setEnabled(false);
            divider.setBackground(getResources().getDrawable(R.drawable.signature_text_bg_corner_red));
        } else {
            overLimit = false;
            countTextView.setTextColor(context.getResources().getColor(R.color.vd_time_font));
            submitView.setAlpha(1f);
            submitView.setEnabled(true);
            divider.setBackground(getResources().getDrawable(R.drawable.signature_text_bg_corner));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reports issuc "1" on success and "2" on failure, with the failure message as the reason
     * (null on success).
     */
    public void reportResult(boolean success, String failureErrMsg) {
        EventReporter eventReporter = new EventReporter();
        HashMap<String, String> map = getReportParams();
        map.put("issuc", success ? "1" : "2");
        map.put("reason", failureErrMsg);
        eventReporter.report(ReportKeys.getInstance().signatureResultEvent(), map);
    }

}
