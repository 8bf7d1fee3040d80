/*
 * Keeps the guide's nickname field, commit button and error tips in step with each edit. It caps
 * the nickname at 30 characters by restoring the last accepted value, which is held in
 * mNicknameValue.
 */
package com.evmerel.account.feature.info.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.evmerel.account.R;

public final class NicknameTextWatcher implements TextWatcher {
    public final PersonalInfoGuideActivity activity;

    public NicknameTextWatcher(PersonalInfoGuideActivity personalInfoGuideActivity) {
        this.activity = personalInfoGuideActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        PersonalInfoGuideActivity personalInfoGuideActivity = this.activity;
        // Because the text is trimmed, a field holding only spaces disables the commit button just
        // as an empty field does.
        if (TextUtils.isEmpty(personalInfoGuideActivity.mNicknameInput.getText().toString().trim())) {
            personalInfoGuideActivity.mCommitButton.setEnabled(false);
        } else {
            personalInfoGuideActivity.mCommitButton.setEnabled(true);
        }
        // Over-long input is reverted to the last accepted nickname
        if (editable.length() > 30) {
            personalInfoGuideActivity.showToast(R.string.nickname_over_length_tips, 0);
            // setText fires this watcher again with the restored text. That re-runs the button
            // check above, which had just been run on the rejected text, and stores the restored
            // value.
            personalInfoGuideActivity.mNicknameInput.setText(personalInfoGuideActivity.mNicknameValue);
            personalInfoGuideActivity.mNicknameInput.setSelection(personalInfoGuideActivity.mNicknameValue.length());
            return;
        }
        // Only edits of 30 characters or fewer reach this line, so a 31-character edit leaves
        // mNicknameValue unchanged.
        personalInfoGuideActivity.mNicknameValue = editable.toString();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Any change to the text hides the error tips, and this runs before afterTextChanged for
        // the same edit.
        this.activity.mNicknameErrorTips.setVisibility(View.GONE);
    }
}
