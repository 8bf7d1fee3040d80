/*
 * Renames a device. start() passes the current name and the device id as extras, and initViews
 * pre-fills the input from them. Two text watchers keep the length counter current, roll back any
 * edit that measures over 15, and enable the submit button only when there is text. On click the
 * name is checked locally, then POSTed along with the account's openid and token. The server code
 * then decides whether to show a toast, finish, or open account verification. reportSubmitClick
 * records each submit result, and onCancel2 sends the page-in event.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.utils.CharUtils;
import com.evmerel.account.widget.button.OS2AnimButton;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import okhttp3.Response;

public class ChangeDeviceNameActivity extends BaseWhiteActivity {
    /**
     * Stays 0 when the extra is missing or reading it throws, and is sent as the "id" parameter.
     */
    int deviceId = 0;
    /**
     * Holds the last text that measured 15 or less; NameLengthWatcher restores it when an edit
     * goes over. It starts empty, so a pre-filled name over the limit is replaced by an empty
     * field.
     */
    private String lastValidName = "";
    EditText nameInput;
    TextView countView;
    OS2AnimButton submitButton;
    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queuing behind
     * it.
     */
    private Toast toast;

    public static void start(Activity context, String name, int id) {
        Intent intent = new Intent(context, ChangeDeviceNameActivity.class);
        intent.putExtra("device_name", name);
        intent.putExtra("device_id", id);
        context.startActivity(intent);
    }

    private void submitDeviceName(String deviceName) {
        HashMap<String, String> params = new HashMap<>();
        // buildRequest fills the shared parameters first; the puts below override any of them that
        // use the same keys.
        buildRequest(params);
        String openId = BBKAccountManager.getInstance().getUserData("openid");
        String token = BBKAccountManager.getInstance().getUserData("vivotoken");
        params.put("modeName", deviceName);
        params.put("openid", openId);
        params.put("vivotoken", token);
        params.put("id", String.valueOf(this.deviceId));
        OkHttpManager.getInstance().request(Method.POST, true, "https://account.example/usrprd/v5s7/deviceManagement/renameModelCode", null, params, true, new CallBack<DataRsp<String>>() {
            @Override
            public void onFailure(okhttp3.Call request, Exception e) {
                ChangeDeviceNameActivity.this.showToast(R.string.op_fail, 0);
            }

            @Override
            public void onResponse(Response response, String res, DataRsp<String> data) {
                // A missing parsed body shows a resource toast and leaves the page open so the
                // user can retry.
                if (data == null) {
                    ChangeDeviceNameActivity.this.showToast(R.string.sdcard_unavailable, 0);
                    return;
                }
                int stat = data.getCode();
                String msg = data.getMsg();
                VLog.d("ChangeDeviceNameActivity", "stat=" + stat + " msg=" + msg);
                // Code 0 is success: report, toast and close. 10000 shows the message and keeps
                // the page open. 20002 opens account verification with scene 5 and shows no toast.
                // Any other code shows the message and closes. Each non-zero code is reported with
                // the code as its reason.
                if (stat != 0) {
                    ChangeDeviceNameActivity.this.reportSubmitClick(false, String.valueOf(stat));
                    if (stat == 10000) {
                        ChangeDeviceNameActivity.this.showToast(0, msg);
                    } else if (stat != 20002) {
                        ChangeDeviceNameActivity.this.showToast(0, msg);
                        ChangeDeviceNameActivity.this.finish();
                    } else {
                        AccountVerifyNavigator.openAccountVerify(ChangeDeviceNameActivity.this, 5);
                    }
                } else {
                    ChangeDeviceNameActivity.this.reportSubmitClick(true, "");
                    ChangeDeviceNameActivity.this.showToast(0, msg);
                    ChangeDeviceNameActivity.this.finish();
                }
            }
        });
    }

    private void initViews() {
        this.nameInput = (EditText) findViewById(R.id.device_name_ipt);
        this.submitButton = (OS2AnimButton) findViewById(R.id.btn_submit);
        this.countView = (TextView) findViewById(R.id.device_name_counter);
        this.nameInput.addTextChangedListener(new NameLengthWatcher());
        // Focus is requested only when the talkback flag is false.
        if (!FunctionUtils.sMIsTalkbackEnable) {
            this.nameInput.requestFocus();
        }
        String currentName = "";
        // If reading the extras throws, the error is logged and currentName and deviceId keep
        // their defaults.
        try {
            Intent data = getIntent();
            if (data != null) {
                currentName = data.getStringExtra("device_name");
                this.deviceId = data.getIntExtra("device_id", 0);
            }
        } catch (Exception e) {
            VLog.e("ChangeDeviceNameActivity", "", e);
        }
        // An empty name triggers no text change, so the counter is set to 0/15 here. A non-empty
        // setText fires the watchers, which update the counter. The cursor is then moved to the
        // end.
        if (TextUtils.isEmpty(currentName)) {
            updateCounter(this, this.countView, 0, 15);
        } else {
            this.nameInput.setText(currentName);
            this.nameInput.setSelection(this.nameInput.getText().length());
        }
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = ChangeDeviceNameActivity.this.nameInput.getText().toString();
                String trimName = name.trim();
                // The trimmed check rejects a name made only of whitespace, but the untrimmed name
                // is what gets measured and submitted. Reason "1" means empty and "2" means too
                // long.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(trimName)) {
                    ChangeDeviceNameActivity.this.showToast(R.string.edit_name_empty_error, 0);
                    ChangeDeviceNameActivity.this.reportSubmitClick(false, "1");
                } else if (ChangeDeviceNameActivity.this.getNameLength(name) > 15) {
                    ChangeDeviceNameActivity.this.showToast(R.string.over_length, 0);
                    ChangeDeviceNameActivity.this.reportSubmitClick(false, "2");
                } else {
                    ChangeDeviceNameActivity.this.submitDeviceName(name);
                }
            }
        });
        // Fires only on text changes, so with no pre-filled name the button keeps its layout state
        // until the first edit.
        this.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                VLog.d("ChangeDeviceNameActivity", "afterTextChanged");
                if (TextUtils.isEmpty(ChangeDeviceNameActivity.this.nameInput.getText())) {
                    if (ChangeDeviceNameActivity.this.submitButton != null) {
                        ChangeDeviceNameActivity.this.submitButton.setEnabled(false);
                    }
                } else if (ChangeDeviceNameActivity.this.submitButton != null) {
                    ChangeDeviceNameActivity.this.submitButton.setEnabled(true);
                }
            }
        });
    }

    public void reportSubmitClick(boolean isSuccess, String errCode) {
        VLog.d("ChangeDeviceNameActivity", "reportChangeDeviceNameSubmitBtnClick");
        HashMap<String, String> map = getReportParams();
        // issuc is "1" for success and "2" for failure. reason is the literal string "null" on
        // success or when no code is given.
        map.put("issuc", isSuccess ? "1" : "2");
        if (isSuccess || TextUtils.isEmpty(errCode)) {
            map.put("reason", "null");
        } else {
            map.put("reason", errCode);
        }
        ReportHelper.reportTraceEvent(true, ReportConstants.CHANGE_DEVICE_NAME_OK_BUTTON_CLICK, map);
    }

    @Override
    public void showToast(int stringId, int duration) {
        // The duration only takes effect when the Toast is first created; later calls change just
        // the text and reuse the first duration.
        Toast toast = this.toast;
        if (toast != null) {
            toast.setText(stringId);
        } else {
            this.toast = Toast.makeText(this, stringId, duration);
        }
        this.toast.show();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_change_device_name);
        initViews();
        // onCancel2 is overridden below to send the page-in event, so the event is sent here only
        // when every permission is already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        reportPageIn();
    }

    public int countDoubleWidthChars(String str) {
        // A null string counts as 0; otherwise each char that CharUtils marks as double width adds
        // one.
        if (str == null) {
            return 0;
        }
        int count = 0;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (CharUtils.isDoubleWidthChar(str.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    // Chinese characters, commas, whitespace and double-width characters count twice; the total is halved, rounding up.
    public int getNameLength(String displayName) {
        int result;
        int englishLength = 0;
        if (TextUtils.isEmpty(displayName)) {
            return 0;
        }
        // Each run of matching characters adds its length, so those characters count once here and
        // once more in displayName.length().
        Matcher matcher = Pattern.compile("[一-龥,\\s]+").matcher(displayName);
        while (matcher.find()) {
            englishLength += matcher.group().length();
        }
        // Example with "abcde", assuming no matches and no double-width chars: 0 + 5 + 0 = 5.
        result = (englishLength + displayName.length()) + countDoubleWidthChars(displayName);
        // Halves and rounds up. An odd total adds one, so 5 becomes 5 / 2 + 1 = 3 and 4 becomes 2.
        return (result % 2 == 0 ? 0 : 1) + (result / 2);
    }

    /**
     * onTextChanged refreshes the counter, and afterTextChanged rolls back over-long text. The
     * rollback calls setText, which runs this watcher again on lastValidName. That text measures
     * within the limit, so the rollback does not repeat.
     */
    class NameLengthWatcher implements TextWatcher {
        NameLengthWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ChangeDeviceNameActivity changeDeviceNameActivity = ChangeDeviceNameActivity.this;
            changeDeviceNameActivity.updateCounter(changeDeviceNameActivity, changeDeviceNameActivity.countView, ChangeDeviceNameActivity.this.getNameLength(s.toString()), 15);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (ChangeDeviceNameActivity.this.getNameLength(s.toString()) > 15) {
                ChangeDeviceNameActivity.this.showToast(R.string.edit_name_over_length, 0);
                // Restoring the text fires both watchers again, so the counter and the button
                // state follow the restored text.
                ChangeDeviceNameActivity.this.nameInput.setText(ChangeDeviceNameActivity.this.lastValidName);
                ChangeDeviceNameActivity.this.nameInput.setSelection(ChangeDeviceNameActivity.this.lastValidName.length());
                return;
            }
            ChangeDeviceNameActivity.this.lastValidName = s.toString();
        }
    }

    /**
     * Writes "current/max", for example "16/15", and uses the red colour only when current exceeds
     * max. Null context or view does nothing.
     */
    public void updateCounter(Context context, TextView textView, int currentCount, int maxCount) {
        if (context != null && textView != null) {
            textView.setText(String.valueOf(currentCount) + "/" + String.valueOf(maxCount));
            if (currentCount > maxCount) {
                textView.setTextColor(context.getResources().getColor(R.color.reddeTextColor));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.btn_hightlight_black));
            }
        }
    }

    public void reportPageIn() {
        VLog.d("ChangeDeviceNameActivity", "reportChangeDeviceNameActivityPageIn");
        ReportHelper.reportTraceEvent(true, ReportConstants.CHANGE_DEVICE_NAME_PAGE_IN, getReportParams());
    }
}
