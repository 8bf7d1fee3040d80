package com.evmerel.account.feature.family.ui;

import android.view.View;

public final class InviteMemberClickListener implements View.OnClickListener {

    public final /* synthetic */ InviteMemberActivity activity;

    public InviteMemberClickListener(InviteMemberActivity inviteMemberActivity) {
        this.activity = inviteMemberActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int pageId = InviteMemberActivity.DEFAULT_PAGE_ID;
        this.activity.onInviteClick();
    }
}
