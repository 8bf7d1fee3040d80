/*
 * Lets the user enter a new nickname, showing a weighted length counter while typing, and submits
 * it with the stored user id and token as request headers. start opens the screen for a result
 * with request code 3. On a success reply, the returned nickname is saved to AccountPrefs, a trace
 * event is reported, and RESULT_OK is set before the screen closes. getNikeNameLength feeds both
 * the live counter and the 10-unit limit checked on submit. Error codes in the reply choose
 * between an illegal-word toast, the verify screen, and a generic error toast.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.data.AccountPrefs;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.net.RequestError;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.report.ReportHelper;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;

public class NikeNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initContent; the success callback writes the returned nickname through this
     * instance.
     */
    AccountPrefs accountStore;
    TextView countView;
    Button commitButton;
    EditText nikeNameInput;
    
    @Override
    protected void onNavigateBack() {
        finish();
    }

    /**
     * The current nickname travels under the "nikename" extra. The editor shows it only as a hint,
     * not as editable text.
     */
    public static void start(Activity activity, String nickName) {
        Intent intent = new Intent(activity, NikeNameActivity.class);
        intent.putExtra("nikename", nickName);
        activity.startActivityForResult(intent, 3);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_nike_name);
        this.accountStore = new AccountPrefs(getApplication());
        setTitle(R.string.vivo_nikename);

        nikeNameInput = (EditText) findViewById(R.id.et_nike_name);
        countView = (TextView) findViewById(R.id.tv_input_count);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        nikeNameInput.addTextChangedListener(new CountTextWatcher());
        String nickName = getIntent().getStringExtra("nikename");
        if (!TextUtils.isEmpty(nickName)) {
            // Because it is only a hint, the field starts empty and the counter starts at 0.
            nikeNameInput.setHint(nickName);
        }

        // Sets the initial counter, since the watcher fires only on edits.
        updateCountView(this, countView, 0);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_commit:
                // An empty name and a weighted length above 10 are both rejected before any
                // request is made.
                final String nikeName = nikeNameInput.getText().toString();
                if (TextUtils.isEmpty(nikeName)) {
                    Toast.makeText(this, R.string.edit_vivo_nikename_hint, Toast.LENGTH_SHORT).show();
                } else if (getNikeNameLength(nikeName) > 10) {
                    Toast.makeText(this, R.string.content_over_limit, Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("nickname", nikeName);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    AccountPrefs accountStore = new AccountPrefs(getApplication());
                    // Header values are read from prefs at submit time, not cached from startup.
                    headers.put("userid", accountStore.getString("openid"));
                    headers.put("vivotoken", accountStore.getString("vivotoken"));
                    HttpClient.request(getApplication(), "https://forum.example/user/info/base/update.do",
                            params, new HttpCallback() {

                                @Override
                                public void onSuccess(Object result) {
                                    String response = (String) result;
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        // retcode 0 means success, 20003 an illegal word, and
                                        // 20001 an invalid token. Any other code, or a
                                        // JSONException such as a missing retcode, shows the
                                        // generic error toast.
                                        int retCode = obj.getInt("retcode");
                                        if (retCode == 0) {
                                            JSONObject data = JsonUtils.getJSONObject(obj, "data");
                                            if (data != null) {
                                                String nikename = JsonUtils.getString(data, "nickname");
                                                // Success also needs a non-empty nickname in data;
                                                // only then is it saved and the result set.
                                                if (!TextUtils.isEmpty(nikename)) {
                                                    NikeNameActivity.this.accountStore.putString("nickname", nikename);
                                                    HashMap<String, String> params = new HashMap<String, String>();
                                                    params.put("dataname", "2");
                                                    ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_COMMIT_SUCCESS, params);
                                                    setResult(RESULT_OK);
                                                    finish();
                                                } else {
                                                    Toast.makeText(NikeNameActivity.this, R.string.commit_error,
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else if (retCode == 20003) {
                                            Toast.makeText(NikeNameActivity.this, R.string.nikename_contain_illegal_word,
                                                    Toast.LENGTH_SHORT).show();
                                        } else if (retCode == 20001) {
                                            // Opens the verify screen tagged "tokeninvalid" with
                                            // no transition animation; this screen stays open
                                            // underneath.
                                            Intent intent = new Intent(NikeNameActivity.this, AccountVerifyActivity.class);
                                            intent.putExtra("from", "tokeninvalid");
                                            startActivity(intent);
                                            NikeNameActivity.this.overridePendingTransition(0, 0);
                                        } else {
                                            Toast.makeText(NikeNameActivity.this, R.string.commit_error, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        Toast.makeText(NikeNameActivity.this, R.string.commit_error, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(RequestError error) {
                                    Toast.makeText(NikeNameActivity.this,R.string.account_vsb_network_error_tips,Toast.LENGTH_SHORT).show();
                                }
                            }, headers);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes the weighted length on every edit and refreshes the counter.
     */
    final class CountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateCountView(NikeNameActivity.this, countView, getNikeNameLength(s.toString()));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * The weighted length starts at one unit per char. Each char matched by the pattern (the
     * listed CJK range, comma or whitespace) adds one more unit. So does each char outside the
     * listed ranges, such as a surrogate half or certain control chars. The total plus one is then
     * halved, so odd totals round up.
     */
    public static int getNikeNameLength(String pNikename) {
        int i = 0;
        int nikeNameLenght = 0;
        if (!TextUtils.isEmpty(pNikename)) {
            Pattern p = Pattern.compile("[\u4e00-\u9fa5,\\s]+");   //以汉字、空格、换行为单位
            Matcher m = p.matcher(pNikename);
            int ch = 0;
            while (m.find()) {
                ch += m.group().length();
            }
            if (pNikename != null) {
                int len = pNikename.length();
                int emojiLen = 0;
                for (i = 0; i < len; i++) {
                    char hs = pNikename.charAt(i);
                    if (!(hs == 0x0 || hs == 0x9 || hs == 0xA || hs == 0xD || (hs >= 0x20 && hs <= 0xD7FF)
                            || (hs >= 0xE000 && hs <= 0xFFFD) || (hs >= 0x10000 && hs <= 0x10FFFF))) {
                        emojiLen++;
                    }
                }
                nikeNameLenght = emojiLen;
            }
            // Worked examples: "ab" gives (0+2+1+0)/2 = 1. Two CJK chars give (2+2+1+0)/2 = 2. One
            // emoji stored as two surrogates gives (0+2+1+2)/2 = 2. Twenty Latin letters give 10
            // and pass the submit check, while twenty-one give 11 and fail.
            nikeNameLenght = (ch + pNikename.length() + 1 + nikeNameLenght) / 2;
        }
        return nikeNameLenght;
    }

    /**
     * Shows "n/10" and turns red from 10 upward, even though exactly 10 still passes on submit. A
     * null context or view leaves the counter untouched.
     */
    public static void updateCountView(Context context, TextView view, int textCount) {
        if (context != null && view != null) {
            view.setText(String.valueOf(textCount) + "/" + 10);
            if (textCount >= 10) {
                view.setTextColor(Color.RED);
            } else {
                view.setTextColor(context.getResources().getColor(R.color.text_color_small));
            }
        }
    }
}
