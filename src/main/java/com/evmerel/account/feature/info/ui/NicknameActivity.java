/*
 * Nickname entry screen: the field starts empty with the previous nickname only as its hint, and a
 * text watcher recomputes a weighted length on every change and shows it against a limit of 10.
 * The save button is handled by NicknameSaveClickListener.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmerel.account.R;

import app.account.ui.BaseLoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import textlength.TextLengthHelper;

public class NicknameActivity extends BaseLoginActivity {
    public static final int DEFAULT_VALUE = 0;

    private static final int MAX_COUNT = 10;

    public TextView countView;
    public EditText nicknameInput;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedState) {
        setContentView(R.layout.activity_nickname);

        nicknameInput = findViewById(R.id.et_nickname);
        nicknameInput.requestFocus();
        countView = findViewById(R.id.tv_input_count);
        Button commitView = findViewById(R.id.btn_commit);
        commitView.setOnClickListener(new NicknameSaveClickListener(this));

        nicknameInput.addTextChangedListener(new NicknameTextWatcher());

        // Intent errors are swallowed; the hint is set only for a non-empty previous nickname.
        try {
            Intent intent = getIntent();
            String lastNickname = intent.getStringExtra("nickname");
            if (!TextUtils.isEmpty(lastNickname)) {
                nicknameInput.setHint(lastNickname);
            }
        } catch (Exception e) {
            // Do nothing
        }

        // Shows 0/10 at start because the field begins empty.
        updateCountText(NicknameActivity.this, countView, DEFAULT_VALUE);
    }

    /**
     * Counts every character once, counts characters in runs of CJK ideographs, commas or
     * whitespace a second time, adds TextLengthHelper's extra, then halves rounding up. With no
     * extra, ab gives (2+0+1)/2 = 1, two CJK ideographs give (2+2+1)/2 = 2, and a b gives
     * (3+1+1)/2 = 2.
     */
    public final int calculateNicknameLength(String nicknameInput) {
        if (TextUtils.isEmpty(nicknameInput)) {
            return 0;
        }

        int inputLength = nicknameInput.length();
        int count = 0;

        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5,\\s]+");
        Matcher matcher = pattern.matcher(nicknameInput);
        while (matcher.find()) {
            String group = matcher.group();
            count = count + group.length();
        }
        int specialNumber = TextLengthHelper.countExtraLength(nicknameInput);

        int number = inputLength + count + specialNumber;
        int length = (number + 1) / 2;
        return length;
    }

    /**
     * Writes length/10 and switches to the warning color at 10 or more; a null context or view
     * leaves the counter untouched.
     */
    public final void updateCountText(Context context, TextView view, int length) {
        if (context != null && view != null) {
            view.setText(String.valueOf(length) + "/" + String.valueOf(MAX_COUNT));

            if (length >= MAX_COUNT) {
                view.setTextColor(context.getResources().getColor(R.color.warning_text_color));
            } else {
                view.setTextColor(context.getResources().getColor(R.color.edit_text_hint_color));
            }
        }
    }

    /**
     * Only onTextChanged acts; the before and after hooks are empty.
     */
    public final class NicknameTextWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String nicknameInput = charSequence.toString();
            int length = calculateNicknameLength(nicknameInput);
            updateCountText(NicknameActivity.this, countView, length);
        }

        @Override
        public final void afterTextChanged(Editable editable) {
        }
    }
}
