/*
 * Validates the new ID as the user types and keeps the confirm button and error tips in step with
 * the text. When the talkback flag is set, onTextSecret first builds a spoken description of the
 * text. It then checks in order for empty text, a leading digit, allowed characters, the maximum
 * length and the minimum length, and only text that passes all of them enables the button.
 * onTextChanged strips spaces by writing the cleaned text back into the view.
 */
package com.evmerel.account.feature.info.ui;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CustomEditView;
import com.vivo.ic.VLog;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * vivo ID 校验条件监听器
 */
public final class VivoIdChangeTextWatcher implements CustomEditView.TextChangeListener {

    private final VivoIdChangeActivity activity;

    public VivoIdChangeTextWatcher(VivoIdChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextSecret(String text) {
        if (FunctionUtils.sMIsTalkbackEnable) {
            // 读屏时为输入内容添加描述：[h1] 标记字母串，[n1]/[n3] 标记数字串
            String description;
            if (!TextUtils.isEmpty(text)) {
                // English system locales use the [n3] tag for digit runs; all other locales use
                // [n1].
                String numberTag = Locale.ENGLISH.getLanguage()
                        .equals(androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage()) ? "[n3]" : "[n1]";
                try {
                    // Only runs of two or more letters or digits are tagged, so ab12c becomes
                    // [h1]ab[n1]12c under a non-English locale. If the regex fails, the plain text
                    // is used.
                    description = text.replaceAll("([a-zA-Z]{2,})", "[h1]$1").replaceAll("([0-9]{2,})", numberTag.concat("$1"));
                } catch (Exception e) {
                    description = text;
                }
            } else {
                description = text;
            }
            activity.mNewVivoIdView.setEditTextDescription(description);
        }

        final VivoIdChangeActivity thisActivity = activity;
        // Empty text clears the tips and disables the button without showing an error.
        if (TextUtils.isEmpty(text)) {
            VLog.i("VivoIdChangeActivity", "string is empty");
            thisActivity.resetErrorTips();
            thisActivity.mConfirmBtn.setEnabled(false);
            return;
        }

        // 首字符是否为数字
        boolean startsWithNumber;
        if (TextUtils.isEmpty(text)) {
            startsWithNumber = false;
        } else {
            // Only the first character is tested, and [0-9]* on a single character matches only a
            // digit.
            Matcher matcher = Pattern.compile("[0-9]*").matcher(text.substring(0, 1));
            VLog.i("VivoIdChangeActivity", "isCharStartNum():" + matcher.matches());
            startsWithNumber = matcher.matches();
        }

        if (startsWithNumber) {
            VivoIdChangeActivity.showErrorTips(thisActivity, thisActivity.getString(R.string.vivo_id_error_tips_one));
            thisActivity.mConfirmBtn.setEnabled(false);
        } else if (TextUtils.isEmpty(text) || !text.matches("[a-z0-9A-Z-_]*")) {
            VivoIdChangeActivity.showErrorTips(thisActivity, thisActivity.getString(R.string.vivo_id_error_tips_two));
            thisActivity.mConfirmBtn.setEnabled(false);
        } else if (text.length() > 20) {
            VivoIdChangeActivity.showErrorTips(thisActivity, thisActivity.getString(R.string.vivo_id_error_tips_three));
            thisActivity.mConfirmBtn.setEnabled(false);
        } else if (text.length() < 6) {
            VLog.i("VivoIdChangeActivity", "string less than min length");
            thisActivity.resetErrorTips();
            thisActivity.mConfirmBtn.setEnabled(false);
        } else {
            thisActivity.resetErrorTips();
            thisActivity.mConfirmBtn.setEnabled(true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 去除空格
        if (s.toString().contains(" ")) {
            // For example, a b c splits into a, b and c and is written back as abc.
            String[] parts = s.toString().split(" ");
            StringBuilder withoutSpaces = new StringBuilder();
            for (String part : parts) {
                withoutSpaces.append(part);
            }
            activity.mNewVivoIdView.setText(withoutSpaces.toString());
        }
    }
}
