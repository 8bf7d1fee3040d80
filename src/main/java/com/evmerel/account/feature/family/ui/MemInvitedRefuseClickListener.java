/*
 * Refuse button handler for invite messages: it sets actionType "2" and passes the activity's
 * whole msgList to refuseInvite2, with no check on the current item.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

public final class MemInvitedRefuseClickListener implements View.OnClickListener {
    public final MemInvitedMsgListActivity activity;

    public MemInvitedRefuseClickListener(MemInvitedMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MemInvitedMsgListActivity activity = this.activity;
        activity.actionType = "2";
        activity.presenter.refuseInvite2(activity.msgList);
    }
}
