/*
 * Watches the phone input. After each change it clears any shown error state and enables the next
 * button only when the number fits the region.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class PhoneInputTextWatcher implements TextWatcher {

    public final PhoneInputPage page;

    public PhoneInputTextWatcher(PhoneInputPage page) {
        this.page = page;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        PhoneInputPage targetPage = this.page;
        String text = targetPage.inputView.getText();
        // 8 is View.GONE, so this is true when the error tips are visible or invisible.
        boolean isBottomText = targetPage.errorTips.getVisibility() != 8;
        boolean enabled = false;
        if ("+86".contentEquals(targetPage.messageView.getText())) {
            // Mainland numbers must have exactly 11 digits
            enabled = text.length() == 11;
        } else {
            // Other regions accept any non-empty text; for example, "123" enables next but "" does
            // not.
            enabled = TextUtils.isEmpty(text) ? false : true;
        }
        // 设置下一步按钮状态
        if (isBottomText) {
            // Once the user edits, the divider loses its red color and the tip is hidden.
            targetPage.dividerLine.setColorWhiteToRed(false);
            targetPage.errorTips.setErrorTipsVisible(false);
        }

        targetPage.setNextEnabled(targetPage.nextButton, enabled);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
