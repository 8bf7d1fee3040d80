/*
 * TextWatcher that reformats its BBKAccountEditTextView after each edit by calling back into
 * applyFormatChange, and shares the view's textLength, mTextBuffer, mOriginText and formatType
 * fields. An edit counts as added text only when the length grew by more than one since the last
 * recorded textLength, and then it is reformatted in full; single keystrokes and deletions take
 * the incremental path.
 */
package com.evmerel.account.base.widget.textview;

import android.text.Editable;
import android.text.TextWatcher;


public final class FormatTextWatcher implements TextWatcher {
    public final BBKAccountEditTextView editText;

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public FormatTextWatcher(BBKAccountEditTextView view) {
        this.editText = view;
    }

    public final void afterTextChanged(Editable editable) {
        int formatType = this.editText.formatType;
        boolean isAdded = false;
        // Type 2 text is formatted only while it is all digits (spaces ignored) and at most 11
        // digits long; otherwise it stays as typed, and only textLength and, with formatting on,
        // mOriginText are updated.
        if (formatType == 2) {
            String digitNum = editable.toString().replace(" ", "");
            boolean onlyNumber = apk.zip.CommonUtils.isDigitsIgnoringSpaces(editable.toString());
            if (!onlyNumber || digitNum.length() > 11) {
                this.editText.textLength = editable.length();
                if (this.editText.mFormatEnabled) {
                    StringBuffer buffer = this.editText.mTextBuffer;
                    if (!buffer.toString().contentEquals(editable)) {
                        this.editText.mOriginText = editable.toString();
                    }
                }
            } else {
                // Example: pasting 5 characters where the last length was 3 gives 8 - 3 = 5 > 1,
                // so isAdded is true; typing one character gives 1, so it stays false.
                if (editable.length() - this.editText.textLength > 1) {
                    isAdded = true;
                }
                this.editText.applyFormatChange(editable, isAdded);
                // The area listener gets true only for a multi-character insertion that leaves at
                // least 5 digits.
                if (digitNum.length() >= 5 && isAdded && this.editText.areaChangeListener != null) {
                    this.editText.areaChangeListener.onAreaChange(true);
                }
            }
            // Any non-digit input reports false to the area listener, after the length updates
            // above.
            if (!onlyNumber && this.editText.areaChangeListener != null) {
                this.editText.areaChangeListener.onAreaChange(false);
            }
        } else {
            BBKAccountEditTextView view = this.editText;
            if (editable.length() - this.editText.textLength > 1) {
                isAdded = true;
            }
            view.applyFormatChange(editable, isAdded);
        }
    }
}
