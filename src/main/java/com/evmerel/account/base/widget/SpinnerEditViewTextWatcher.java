/*
 * Watches a SpinnerEditView's text: it forwards each raw change to textListener, leaves
 * secret-account mode when typing outgrows the stored account, and shows the delete button only
 * while non-space text remains.
 */
package com.evmerel.account.base.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public final class SpinnerEditViewTextWatcher implements TextWatcher {
    public final SpinnerEditView spinnerView;
    public SpinnerEditViewTextWatcher(SpinnerEditView spinnerView) {
        this.spinnerView = spinnerView;
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing to do before the text changes.
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (spinnerView.textListener != null) {
            spinnerView.textListener.onTextSet(s);
        }
        String newString = s.toString().replace(" ", "");
        // Example: with a 5-character stored account, a change that leaves 6 non-space characters
        // resets the field to just the inserted characters s[start, start+count), ending the
        // masked display.
        if (spinnerView.secretAccount && !newString.isEmpty() && newString.length() > spinnerView.secretText.length()) {
            String newVal = s.subSequence(start, start + count).toString();
            spinnerView.secretAccount = false;
            spinnerView.setText(newVal);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String newString = s.toString().replace(" ", "");
        if (TextUtils.isEmpty(newString)) {
            spinnerView.deleteLayout.setVisibility(View.GONE);
        } else {
            spinnerView.deleteLayout.setVisibility(View.VISIBLE);
        }
    }
}
