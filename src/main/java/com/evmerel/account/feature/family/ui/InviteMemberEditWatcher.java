package com.evmerel.account.feature.family.ui;

import android.text.TextUtils;

import com.evmerel.account.base.widget.CustomEditView;

public final class InviteMemberEditWatcher implements CustomEditView.TextChangeListener {
    public final InviteMemberActivity activity;

    public InviteMemberEditWatcher(InviteMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
    }

    @Override
    public void onTextSecret(String str) {
        InviteMemberActivity activity = this.activity;
        // The button follows this field only while showAccountNumOrPhone is false. The text is stored
        // either way, so it survives a mode switch.
        if (!activity.showAccountNumOrPhone) {
            activity.inviteButton.setEnabled(!TextUtils.isEmpty(str));
        }
        activity.inputPhoneNum = str;
    }
}
