/*
 * Lets the user edit a nickname. The confirm button checks that the text is non-empty and at most
 * 10 length units, then posts it with the account's openid and token. On a zero return code it
 * reports an event, hands the server's nickname back under "nickname" with RESULT_OK and closes. A
 * text watcher keeps an "n/10" counter in step using the same getNicknameLength measure as the
 * submit check, so both agree on what is too long. Other return codes lead to toasts, a token
 * re-check screen or closing.
 */
package com.evmerel.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.evmerel.account.utils.AreaCodeUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class NicknameActivity extends BaseWhiteActivity {
    Button confirmButton;
    EditText nicknameEdit;
    TextView countText;

    /**
     * Sends the nickname-update event with the shared report params plus "dataname" = "2". It is
     * called only after the server accepts the new nickname.
     */
    private void reportEvent() {
        HashMap<String, String> params = getReportParams();
        params.put("dataname", "2");
        new EventReporter().report(ReportKeys.getInstance().getNicknameUpdateEvent(), params);
    }

    /*
    * 修改昵称
    * */
    private void updateNickname(final String nickname) {
        // The new nickname travels in the POST body, while the account's identity goes in the
        // separate parameter map built below.
        HashMap<String, String> postMap = new HashMap<String, String>();
        postMap.put("nickname", nickname);

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userid", AccountManager2.getInstance().getAccountInfo("openid"));
        paramMap.put("vivotoken", AccountManager2.getInstance().getAccountInfo("vivotoken"));

        HttpClient.getInstance().request(Method.POST,
                false,
                "https://usercenter.example/user/v5/info/base/update.do",
                null,
                paramMap,
                postMap,
                true,
                new HttpCallback<DataRsp<PersonalInfoVO>>() {

                    @Override
                    public void onFailure(Call call, final Exception e) {
                        showToast(2131820694, 0);
                    }

                    @Override
                    public void onResponse(Response response, String rawResponse, final DataRsp<PersonalInfoVO> rsp) {
                        // A null parsed response is treated like an unknown code and shows the
                        // generic server error.
                        if (rsp == null) {
                            showToast(R.string.server_error, 0);
                            return;
                        }
                        switch (rsp.getRetCode()) {
                            case 10000:
                                // Code 10000 prefers the server's own message text and falls back
                                // to a fixed string when that text is empty.
                                if (!TextUtils.isEmpty(rsp.getMsg())) {
                                    showToastMessage(rsp.getMsg(), 0);
                                } else {
                                    showToast(2131822031, 0);
                                }
                                break;
                            case 20001:
                                // Code 20001 opens the token re-verification screen with 5 as its
                                // request value, and this screen stays open.
                                AccountVerifyActivity.showTokenInvalidActivity(NicknameActivity.this, 5);
                                break;
                            case 20003:
                                showToast(R.string.nickname_illegality, 0);
                                break;
                            // Code 20005 means the account no longer exists, so the screen closes
                            // with no result set.
                            case 20005:
                                showToast(R.string.account_not_exist_hint_new, 0);
                                finish();
                                break;
                            case 0: {
                                reportEvent();
                                // The returned nickname is taken from the server response, not
                                // from the typed text, and goes back to the caller under
                                // "nickname".
                                Intent intent = new Intent();
                                intent.putExtra("nickname", rsp.getData().getNickname());
                                setResult(RESULT_OK, intent);
                                finish();
                                break;
                            }
                            default: {
                                showToast(R.string.server_error, 0);
                            }
                        }
                    }
                });
    }

    private void initViews() {
        nicknameEdit = findViewById(R.id.nickname_edit);
        nicknameEdit.requestFocus();
        countText = findViewById(R.id.wordcount_reminder_text);
        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = nicknameEdit.getText().toString();
                if (TextUtils.isEmpty(nickname)) {
                    showToast(R.string.input_nickname, 0);
                } else {
                    // The limit counts getNicknameLength units, not raw chars. Ten units hold
                    // about 10 CJK chars or 20 letters that isSpecialChar does not flag.
                    if (getNicknameLength(nickname) > 10) {
                        showToast(R.string.error_max_length_reached, 0);
                    } else {
                        updateNickname(nickname);
                    }
                }
            }
        });
        nicknameEdit.addTextChangedListener(new NicknameTextWatcher());

        // The caller's current nickname, if passed, is only shown as the hint, and the field
        // itself starts empty. Any failure reading the extra is ignored so the screen still opens.
        try {
            String hintNickname = getIntent().getStringExtra("nickname");
            if (!TextUtils.isEmpty(hintNickname)) {
                nicknameEdit.setHint(hintNickname);
            }
        } catch (Exception ex) {
            // Ignore
        }
    }

    class NicknameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String nickname = s.toString();
            // The length is recomputed from the whole text on every edit, so a paste or a
            // multi-char delete updates the counter in one step.
            updateCountText(NicknameActivity.this, countText, getNicknameLength(nickname), 10);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 获取特殊字符的数量
     */
    public int countSpecialChars(String str) {
        // Counts each char that AreaCodeUtils flags as special. getNicknameLength adds this count,
        // so each such char weighs one extra half unit.
        if (str == null) {
            return 0;
        }
        int count = 0;
        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (AreaCodeUtils.isSpecialChar(c)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取昵称长度
     */
    public int getNicknameLength(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            return 0;
        }
        // Every char in the CJK range, every comma and every whitespace char is counted once more
        // here, so each weighs two half units.
        String zhRegex = "[\u4e00-\u9fa5,\\s]+";
        int number = 0;
        Pattern pattern = Pattern.compile(zhRegex);
        Matcher matcher = pattern.matcher(nickname);
        while (matcher.find()) {
            number += matcher.group().length();
        }
        int specialCount = countSpecialChars(nickname);
        // Sums the half units and rounds up. For "ab中文" with no special chars: number = 2 from
        // "中文", length = 4, so (2 + 4 + 0 + 1) / 2 = 3. Plain "ab" gives (0 + 2 + 0 + 1) / 2 = 1.
        return (number + nickname.length() + specialCount + 1) / 2;
    }

    public void updateCountText(Context context, TextView countReminderText, int nicknameLength, int wordCount) {
        // Returns without touching anything when either the context or the view is null.
        if (context == null || countReminderText == null) {
            return;
        }
        String reminderText = nicknameLength + "/" + wordCount;
        countReminderText.setText(reminderText);
        // The text turns red from the limit upward, so exactly 10/10 is already red even though
        // the confirm check still accepts a length of 10.
        if (nicknameLength >= wordCount) {
            countReminderText.setTextColor(context.getResources().getColor(R.color.red_text));
        } else {
            countReminderText.setTextColor(context.getResources().getColor(R.color.text_text_color));
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        initViews();
        // Shows "0/10" at once, since the watcher only fires on later edits.
        updateCountText(NicknameActivity.this, countText, 0, 10);
    }
}
