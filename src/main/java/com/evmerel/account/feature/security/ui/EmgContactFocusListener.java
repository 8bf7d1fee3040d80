/*
 * Checks the emergency contact's phone number when a field loses focus, and shows or hides the
 * error tip.
 */
package com.evmerel.account.feature.security.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CustomEditView;

import app.switchui.CommonUtils;

public final class EmgContactFocusListener implements CustomEditView.FocusChangeListener {
    public final AddEmgContactActivity activity;
    public EmgContactFocusListener(AddEmgContactActivity activity) { this.activity = activity; }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AddEmgContactActivity a = activity;
        // Gaining focus, or a view that is not an EditText, hides the tip.
        if (!hasFocus && v instanceof EditText) {
            String phone = a.phoneInput.getText();
            // A null phone counts as empty and shows the phone-number hint.
            if (phone == null) phone = "";
            if (TextUtils.isEmpty(phone)) {
                a.showErrorTips(R.string.phone_number_hint, true);
            } else {
                // Only the +86 region is checked as a mobile number, with spaces removed first.
                // Other regions hide the tip.
                if ("+86".contentEquals(a.regionPhoneText.getText())) {
                    boolean isValidPhoneNumber = apk.zip.CommonUtils.isMobileNumber(phone.replace(" ", ""));
                    a.showErrorTips(R.string.msg_login_phone_error, !isValidPhoneNumber);
                } else {
                    a.showErrorTips(0, false);
                }
            }
        } else {
            a.showErrorTips(0, false);
        }
    }
}
