package com.evmerel.account.feature.family.ui;

import android.view.View;

public final class InviteMemberClickListener implements View.OnClickListener {

    public final /* synthetic */ InviteMemberActivity activity;

    public InviteMemberClickListener(InviteMemberActivity inviteMemberActivity) {
        this.activity = inviteMemberActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The contact icon picks the invitee from the contacts, asking for their permission first.
        this.activity.onSearchAccountClick();
    }
}
