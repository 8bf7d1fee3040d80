/*
 * Accept button handler for the member invite message screen; it acts only when a message item is
 * selected.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

public final class MemInvitedItemClickListener implements View.OnClickListener {
    public final MemInvitedMsgListActivity activity;

    public MemInvitedItemClickListener(MemInvitedMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MemInvitedMsgListActivity activity = this.activity;
        // actionType is set to "1" before the confirm request, and the msg id and type go out as
        // text, so an id of 42 becomes "42".
        if (activity.currentMsgItem != null) {
            activity.actionType = "1";
            activity.presenter.confirmInvite("1", String.valueOf(activity.currentMsgItem.mMsgId), String.valueOf(activity.currentMsgItem.mMsgType));
        }
    }
}
