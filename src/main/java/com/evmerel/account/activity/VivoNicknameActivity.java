/*
 * Lets the user set a nickname, filtering what is typed and checking a weighted length before
 * posting it to the account server. A text watcher strips disallowed characters and leading
 * underscores from each edit, restores the cursor and updates the "n/7" counter. The submit click
 * rejects empty, too short, too long and all-digit names with toasts, then sends the name with the
 * stored openid and token. The server code decides the outcome: success returns the name to the
 * caller, and an invalid token opens account verification.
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
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class VivoNicknameActivity extends BaseWhiteActivity implements View.OnClickListener {
    EditText nicknameEdit;
    TextView countText;
    VButton submitButton;

    /**
     * True when no run of non-digits is found, so "123" is all digits and "12a" is not; the empty
     * string also counts as all digits, but onClick rules it out first.
     */
    private boolean isAllDigits(String str) {
        return !Pattern.compile("[^0-9]+").matcher(str).find();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_vivo_nickname);
        nicknameEdit = findViewById(R.id.edit_name);
        nicknameEdit.requestFocus();
        countText = findViewById(R.id.count);
        submitButton = findViewById(R.id.submit_btn);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        submitButton.setOnClickListener(this);
        try {
            // The passed nickname is only used as the hint, so the field itself starts empty.
            String nicknameAppend = getIntent().getStringExtra("vivo_nickname");
            if (!TextUtils.isEmpty(nicknameAppend)) {
                nicknameEdit.setHint(nicknameAppend);
            }
        } catch (Exception e) {
            VLog.e("vivo_nickname", "", e);
        }
        // The counter starts at 0 of the 7-unit limit, and the watcher updates it on every edit.
        updateCounter(this, countText, 0, 7);
        nicknameEdit.addTextChangedListener(new NicknameTextWatcher());
    }

    /**
     * Weighted length in which each character in the pattern's ideograph range counts double and
     * every other char once, halved and rounded up. Each match adds its length to count again, and
     * (length + count + 1) / 2 rounds the half up: "abc" gives (3 + 0 + 1) / 2 = 2, and two
     * ideographs give (2 + 2 + 1) / 2 = 2.
     */
    public int getNicknameLength(String nick) {
        if (TextUtils.isEmpty(nick)) {
            return 0;
        } else {
            int count = 0;
            Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]+");
            Matcher matcher = pattern.matcher(nick);
            while (matcher.find()) {
                count += matcher.group().length();
            }

            return (nick.length() + count + 1) / 2;
        }
    }

    public void updateCounter(Context context, TextView view, int count, int max) {
        if (context != null && view != null) {
            view.setText(String.valueOf(count) + "/" + String.valueOf(max));
            // Reaching the limit, not just passing it, switches to the error colour, so 7/7
            // already shows as an error.
            if (count >= max) {
                view.setTextColor(context.getResources().getColor(R.color.errorColor));
            } else {
                view.setTextColor(context.getResources().getColor(R.color.VtextPrimaryColor));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit_btn) {
            final String nickname = nicknameEdit.getText().toString();
            if (TextUtils.isEmpty(nickname)) {
                Toast.makeText(VivoNicknameActivity.this, R.string.number_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            // Weighted length must be 2 to 7: one ASCII letter gives (1 + 0 + 1) / 2 = 1 and is
            // rejected, 14 ASCII letters give 7 and pass, and 15 give 8 and fail.
            if (getNicknameLength(nickname) < 2) {
                Toast.makeText(VivoNicknameActivity.this, R.string.length_should_more_than_one, Toast.LENGTH_SHORT).show();
                return;
            }

            if (getNicknameLength(nickname) > 7) {
                Toast.makeText(VivoNicknameActivity.this, R.string.length_should_less_than_seven, Toast.LENGTH_SHORT).show();
                return;
            }

            // All-digit names are refused only after the length checks, so "1234" reaches this
            // toast.
            if (isAllDigits(nickname)) {
                Toast.makeText(VivoNicknameActivity.this, R.string.nickname_cant_be_digits, Toast.LENGTH_SHORT).show();
                return;
            }
            submitNickname(nickname);
        }
    }

    /**
     * Runs on every edit; writing the filtered text back with setText fires onTextChanged again,
     * and that second pass finds nothing to filter and only updates the counter.
     */
    class NicknameTextWatcher implements TextWatcher {
        NicknameTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String filteredStr = filterInvalidChars(s.toString());
            if (!filteredStr.equals(s.toString())) {
                // The cursor goes to where the inserted text ended, shifted by the number of
                // removed chars. Typing "!" after "a" gives start 1, count 1 and differ = 1 + 1 -
                // 2 = 0, so the cursor stays at 1, after "a". The range check keeps setSelection
                // from throwing when the position falls outside the new text.
                int differ = count;
                differ = differ + filteredStr.length() - s.length();
                nicknameEdit.setText(filteredStr);
                int selectPos = start + differ;
                if (selectPos >= 0 && selectPos <= filteredStr.length()) {
                    nicknameEdit.setSelection(selectPos);
                }

                updateCounter(VivoNicknameActivity.this, countText, getNicknameLength(filteredStr), 7);
            } else {
                updateCounter(VivoNicknameActivity.this, countText, getNicknameLength(s.toString()), 7);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * Keeps only ASCII letters, digits, the pattern's ideograph range and underscores, then
         * drops leading underscores; if anything throws, the empty string is returned.
         */
        private String filterInvalidChars(String str) {
            String formatStr = "";
            try {
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9\u4e00-\u9fa5_]");
                Matcher matcher = pattern.matcher(str);
                formatStr = matcher.replaceAll("");
                formatStr = trimLeadingUnderscores(formatStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return formatStr;
        }

        /**
         * Returns the text from the first non-underscore onward; a string of only underscores
         * leaves startIndex at its length and yields "", as does empty input.
         */
        private String trimLeadingUnderscores(String str) {
            int startIndex = str.length();
            for (int i = 0; i < str.length(); ++i) {
                if (str.charAt(i) != '_') {
                    startIndex = i;
                    break;
                }
            }

            return str.substring(startIndex);
        }
    }

    /**
     * The passed nickname becomes the input hint; on success the new name comes back in the
     * "officialNickName" extra.
     */
    public static void start(Activity activity, String nickNameAppend, int requestCode) {
        Intent intent = new Intent(activity, VivoNicknameActivity.class);
        intent.putExtra("vivo_nickname", nickNameAppend);
        activity.startActivityForResult(intent, requestCode);
    }

    private void reportNicknameUpdate() {
        HashMap<String, String> params = getReportParams();
        // The update event carries dataname "3" alongside the base report parameters.
        params.put("dataname", "3");
        new EventReporter().reportEvent(ReportKeys.getInstance().getDataUpdateEvent(), params);
    }

    private void submitNickname(String nickname) {
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", AccountManager2.getInstance().getValue("openid"));
        params.put("vivotoken", AccountManager2.getInstance().getValue("vivotoken"));
        params.put("nickname", nickname);
        // Sends the stored openid and vivotoken with the name as a POST; a transport failure only
        // shows the no-service toast.
        HttpClient.getInstance().sendRequest(Method.POST, "https://usrsys.vendor-cn.example/usrprd/v5/addNickName", params, new HttpCallback<DataRsp>() {
            @Override
            public void onFailure(Call call, Exception e) {
                showToast(R.string.no_service, 0);
            }

            @Override
            public void onResponse(Response response, String result, DataRsp data) {
                // A null body does nothing. Code 0 reports the update and returns the name with
                // result -1, the value of RESULT_OK; 10000 means the name is taken; 20002 opens
                // verification with request code 5; any other code shows the server's message.
                if (data != null) {
                    int code = data.getCode();
                    String msg = data.getMsg();
                    switch(code) {
                    case 0:
                        reportNicknameUpdate();
                        Intent intent = new Intent();
                        intent.putExtra("officialNickName", nickname);
                        setResult(-1, intent);
                        finish();
                        break;
                    case 10000:
                        showToast(R.string.nickname_exist, 0);
                        break;
                    case 20002:
                        AccountVerifyActivity.showTokenInvalidActivity(VivoNicknameActivity.this, 5);
                        break;
                    default:
                        showToastText(msg, 0);
                    }
                }

            }
        });
    }

}
