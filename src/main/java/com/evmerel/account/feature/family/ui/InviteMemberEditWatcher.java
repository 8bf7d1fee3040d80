package com.evmerel.account.feature.family.ui;

import android.text.TextUtils;

import com.evmerel.account.base.widget.CustomEditView;

public final class InviteMemberEditWatcher implements CustomEditView.TextChangeListener {
    public final InviteMemberActivity activity;

    public InviteMemberEditWatcher(InviteMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextSecret(String secretText) {
        InviteMemberActivity activity = this.activity;
        // The button follows this field only while showAccountNumOrPhone is false. The text is stored
        // either way, so it survives a mode switch.
        if (!activity.showAccountNumOrPhone) {
            activity.inviteButton.setEnabled(!TextUtils.isEmpty(secretText));
        }
        activity.inputPhoneNum = secretText;
    }
}
