/*
 * Edits a nickname: a text watcher strips disallowed characters and keeps an n/7 counter current,
 * and the commit button validates the text before posting it with the user's openid and token.
 * Length is measured in display units, where each character in the 一-龥 range counts twice and the
 * sum is halved, rounded up. On a success code the nickname is returned to the caller under
 * "officialNickName" and the screen closes; other codes switch the layout, open account
 * verification or show the server message.
 */
package com.evmerel.account.feature.info.ui;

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

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import app.navigation.AccountVerifyNavigator;
import okhttp3.Call;
import okhttp3.Response;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VivoNicknameActivity extends BaseLoginActivity implements View.OnClickListener {
    public static final int DEFAULT_INT = 0;

    public EditText nicknameEdit;
    public TextView inputCountView;
    public VButton commitButton;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vivo_nickname);
        nicknameEdit = findViewById(R.id.et_vivo_nickname);
        nicknameEdit.requestFocus();
        inputCountView = findViewById(R.id.tv_input_count);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        commitButton.setOnClickListener(this);
        try {
            // The current nickname is used only as a hint, not as prefilled text; errors while
            // reading the extra are logged and ignored.
            String vivoNickname = getIntent().getStringExtra("vivo_nickname");
            if (!TextUtils.isEmpty(vivoNickname)) {
                nicknameEdit.setHint(vivoNickname);
            }
        } catch (Exception e) {
            VLog.e("vivo_nickname", "", e);
        }
        // The counter starts at 0 whatever the hint shows.
        updateInputCount(this, inputCountView, DEFAULT_INT);
        nicknameEdit.addTextChangedListener(new NicknameTextWatcher());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            String nickname = nicknameEdit.getText().toString();
            // Checks run in order (empty, under 2 units, over 7 units, then digits only), and the
            // first one that fails gives the toast.
            if (TextUtils.isEmpty(nickname)) {
                Toast.makeText(this, R.string.input_nickname_hint_tips, Toast.LENGTH_SHORT).show();
            } else if (getNicknameLength(nickname) < 2) {
                Toast.makeText(this, R.string.input_nickname_length_error, Toast.LENGTH_SHORT).show();
            } else if (getNicknameLength(nickname) > 7) {
                Toast.makeText(this, R.string.content_over_limit, Toast.LENGTH_SHORT).show();
            } else if (!Pattern.compile("[^0-9]+").matcher(nickname).find()) {
                Toast.makeText(this, R.string.input_nickname_number_error, Toast.LENGTH_SHORT).show();
            } else {
                HashMap<String, String> authParams = new HashMap<>();
                authParams.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
                authParams.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
                authParams.put("nickname", nickname);
                OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/addNickName", authParams, new CallBack<DataRsp>() {
                    @Override
                    public void onResponse(Response response, String rspDataString, DataRsp rspData) {
                        // A response without parsed data is dropped with no message.
                        if (rspData == null) {
                            return;
                        }

                        int code = rspData.getCode();
                        String msg = rspData.getMsg();
                        switch (code) {
                            case 0:
                                HashMap<String, String> params = getCommonParams();
                                // dataname "3" tags this commit in the success report.
                                params.put("dataname", "3");
                                ReportSingleton.getInstance();
                                new ReportHelper().reportTraceEvent(true, ReportConstants.PERSONAL_INFO_COMMIT_SUCCESS, params);
                                Intent intent = new Intent();
                                intent.putExtra("officialNickName", nickname);
                                setResult(RESULT_OK, intent);
                                finish();
                                break;
                            case 10000:
                                setLayoutMode(R.string.server_error, DEFAULT_INT);
                                break;
                            case 20002:
                                // Code 20002 sends the user to account verification with type 5
                                // instead of finishing.
                                AccountVerifyNavigator.openAccountVerify(VivoNicknameActivity.this, 5);
                                break;
                            default:
                                showResultCode(DEFAULT_INT, msg);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        setLayoutMode(R.string.account_vsb_network_error_tips, DEFAULT_INT);
                    }
                }, false);
            }
        }
    }

    // 计算昵称显示长度，汉字按两个字符计算
    public int getNicknameLength(String nick) {
        int length = 0;
        if (TextUtils.isEmpty(nick)) {
            return length;
        }
        String tmp = "";
        // Collects every run of characters in the range so that their count can be added a second
        // time.
        for (Matcher m = Pattern.compile("[一-龥]+").matcher(nick); m.find(); ) {
            tmp += m.group();
        }
        length += tmp.length();
        length += nick.length();
        // Adds one before halving to round up: "ab中" gives 3 + 1 = 4, then (4 + 1) / 2 = 2; "abc"
        // gives (3 + 1) / 2 = 2, and 15 ASCII letters give 8, which is over the limit.
        length = (length + 1) / 2;

        return length;
    }

    public void updateInputCount(Context context, TextView tv, int length) {
        if (context == null || tv == null) {
            return;
        }
        String finalStr = String.valueOf(length) + "/" + String.valueOf(7);
        tv.setText(finalStr);
        // At 7 units or more the counter switches to the warning colour.
        if (length >= 7) {
            tv.setTextColor(context.getResources().getColor(R.color.warning_text_color));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.edit_text_hint_color));
        }
    }

    public final class NicknameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String filterStr = filterNickname(s.toString());
            if (!filterStr.equals(s.toString())) {
                // Offsets the caret by the characters the filter removed: typing "!" after "ab"
                // gives start 2, count 1 and lengths 3 and 2, so the selection is 2 + (2 + 1 - 3)
                // = 2.
                int selection = start + (filterStr.length() + count - s.length());
                // setText fires this watcher again, but the filtered text then passes through
                // unchanged, so the second pass only updates the counter.
                nicknameEdit.setText(filterStr);
                // An out-of-range position leaves the caret where setText put it.
                if (selection >= 0 && selection <= filterStr.length()) {
                    nicknameEdit.setSelection(selection);
                }
            }
            // Counts the filtered text, so removed characters never add to the length.
            updateInputCount(VivoNicknameActivity.this, inputCountView, getNicknameLength(filterStr));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        // 限制1：只能是字母、数字、汉字和下划线
        // 限制2：去除开头的“_”
        private String filterNickname(String nickname) {
            String newNickname = "";
            try {
                // Example: "__a!b" loses "!" and becomes "__ab", and the loop then returns "ab";
                // text made only of underscores returns "".
                newNickname = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5_]").matcher(nickname).replaceAll("");
                for (int i = 0; i < newNickname.length(); i++) {
                    if (newNickname.charAt(i) != '_') {
                        return newNickname.substring(i);
                    }
                }
                return "";
            } catch (Exception e) {
                VLog.e("VivoNicknameActivity", "filterNickname error", e);
            }
            // Reached only after an exception, returning whatever newNickname held at that point.
            return newNickname;
        }
    }
}
