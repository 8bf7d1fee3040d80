/*
 * Shows two password rules, each as an icon and a text inflated from check_password_tips_layout,
 * and repaints both each time isPasswordValid checks a password. The length rule accepts 8 to 16
 * characters. The character rule accepts only letters, digits and the listed symbols, at least two
 * of them, and rejects a password made only of digits, only of letters or only of symbols.
 * updateTipState switches the icon and text colour between the pass and not-pass resources.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;

public class CheckPasswordTipsLayout extends LinearLayout {

    public final ImageView lengthIcon;
    public final TextView lengthText;
    public final ImageView charIcon;
    public final TextView charText;

    public CheckPasswordTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.check_password_tips_layout, this, true);
        lengthIcon = findViewById(R.id.iv_password_checked_length);
        lengthText = findViewById(R.id.tv_password_checked_length);
        charIcon = findViewById(R.id.iv_password_checked_char);
        charText = findViewById(R.id.tv_password_checked_char);
    }

    public final boolean isPasswordValid(String password) {
        boolean isLengthValid = !TextUtils.isEmpty(password)
                && (password.length() >= 8 && password.length() <= 16);
        // Both tips are updated on every call, even when the length rule fails, so the two
        // indicators always match the current input.
        updateTipState(isLengthValid, lengthText, lengthIcon);

        String passwordChecked = "^(?![0-9]+$)(?![A-Za-z]+$)(?![~!@#$%^&*_\\.?\\\\\\/:;()\\\"\\[\\]\\{\\}=+\\-\\'\u2018`,\\|<>)]+$)[a-zA-Z0-9~!@#$%^&*_\\.?\\\\\\/:;()\\\"\\[\\]\\{\\}=+\\-\\'\u2018'`,\\|<>)]{2,}$";
        // For example, "abc12345" passes both rules, while "12345678" passes the length rule but
        // fails the character rule.
        boolean isCharValid = !TextUtils.isEmpty(password) && androidx.emoji2.text.InflateTextHelpers.matchesRegex(passwordChecked, password);
        updateTipState(isCharValid, charText, charIcon);

        return isLengthValid && isCharValid;
    }

    public final void updateTipState(boolean isValid, TextView textView, ImageView imageView) {
        if (isValid) {
            imageView.setImageResource(R.drawable.password_checked_pass);
            textView.setTextColor(compat.ContextHelper.ColorResolver.getColor(getContext(), R.color.password_checked_text_color));
        } else {
            imageView.setImageResource(R.drawable.password_checked_not_pass);
            textView.setTextColor(compat.ContextHelper.ColorResolver.getColor(getContext(), R.color.account_label_text_color));
        }
    }

}
