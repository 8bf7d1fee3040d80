package com.evmerel.account.feature.family.ui;

import android.text.TextUtils;

import com.evmerel.account.base.widget.CustomEditView;

public final class InviteMemberEditWatcherInverse implements CustomEditView.TextChangeListener {
    public final InviteMemberActivity activity;

    public InviteMemberEditWatcherInverse(InviteMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextSecret(String secretText) {
        InviteMemberActivity activity = this.activity;
        // This mirrors the phone watcher: it drives the button only while showAccountNumOrPhone is
        // true. The text is kept either way.
        if (activity.showAccountNumOrPhone) {
            activity.inviteButton.setEnabled(!TextUtils.isEmpty(secretText));
        }
        activity.inputAccountNum = secretText;
    }
}
