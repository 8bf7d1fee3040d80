/*
 * Watches the add-contact input. Any change hides the error tip and resets the phone divider
 * colour; the confirm button tracks whether both name and phone are filled.
 */
package com.evmerel.account.feature.security.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;

public final class EmgContactTextWatcher implements CustomEditView.TextChangeListener {
    public final AddEmgContactActivity activity;
    public EmgContactTextWatcher(AddEmgContactActivity activity) { this.activity = activity; }
    @Override
    public void onTextSecret(String s) {
        AddEmgContactActivity a = activity;
        // Whitespace-only fields count as empty, so "  " keeps the button disabled.
        a.confirmButton.setEnabled(!TextUtils.isEmpty(a.nameInput.getText().trim()) &&
                !TextUtils.isEmpty(a.phoneInput.getText().trim()));
    }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        AddEmgContactActivity a = activity;
        a.errorTips.setVisibility(View.GONE);
        a.phoneDividerLine.setColorWhiteToRed(false);
        // Text over 20 characters is cut back to its first 20, written into the phone field.
        if (s.toString().length() > 20) { a.phoneInput.setText(s.toString().substring(0,20)); }
    }
}
