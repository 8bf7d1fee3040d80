/*
 * Refuse-all button on the invited-messages screen. It works only when InvitedMsgListUpdateTask
 * has set a current message. It then records action type "2" and asks the presenter to confirm the
 * invite with "2" plus that message's id and type. Without a current message the tap does nothing.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

public final class InvitedMsgRefuseAllClickListener implements View.OnClickListener {

    public final MemInvitedMsgListActivity activity;

    public InvitedMsgRefuseAllClickListener(MemInvitedMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MemInvitedMsgListActivity activity = this.activity;
        if (activity.currentMsgItem != null) {
            activity.actionType = "2";
            activity.presenter.confirmInvite("2",
                    String.valueOf(activity.currentMsgItem.mMsgId), String.valueOf(activity.currentMsgItem.mMsgType));
        }
    }
}
