/*
 * Watches a CustomEditView's text: it relays raw changes to textChangeListener, drops secret mode
 * when typing outgrows the masked value, toggles the clear button by whether non-space text
 * remains, and reports the space-free text through onTextSecret.
 */
package com.evmerel.account.base.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public final class CustomEditViewTextWatcher implements TextWatcher {
    public final CustomEditView editView;
    public CustomEditViewTextWatcher(CustomEditView editView) {
        this.editView = editView;
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing to do before the text changes.
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editView.textChangeListener != null) {
            editView.textChangeListener.onTextChanged(s, start, before, count);
        }
        String newString = s.toString().replace(" ", "");
        // Example: with a 3-character secretText, typing that grows the space-free text to 4
        // characters meets the condition, so the field is reset to only the just-inserted
        // characters s[start, start+count).
        if (editView.secretMode && !newString.isEmpty() && newString.length() > editView.secretText.length()) {
            String newVal = s.subSequence(start, start + count).toString();
            editView.secretMode = false;
            editView.setText(newVal);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String newString = s.toString().replace(" ", "");
        // Password fields keep their text as is; other fields are trimmed, which still strips
        // leading or trailing whitespace other than spaces, such as tabs.
        if (!editView.pwdEditView) {
            newString = newString.trim();
        }
        if (TextUtils.isEmpty(newString)) {
            editView.cleanBtnLayout.setVisibility(View.GONE);
        } else {
            editView.cleanBtnLayout.setVisibility(View.VISIBLE);
        }
        if (editView.textChangeListener != null) {
            editView.textChangeListener.onTextSecret(newString);
        }
    }
}
