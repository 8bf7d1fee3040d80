/*
 * Applies a newly loaded invite-message list to the invited-messages screen. It stores the list on
 * the activity, marks any message flagged as clicked as selected, and gives the list to the
 * adapter. It then decides from that message's row whether to scroll to it, make it current and
 * enable the add-group button. A null or empty list shows the error state instead, and the button
 * and tips are left untouched.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.adapter.visitable.InviteMsgItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class InvitedMsgListUpdateTask implements Runnable {

    public final MemInvitedMsgListActivity activity;
    public final ArrayList invitedMsgs;

    public InvitedMsgListUpdateTask(MemInvitedMsgListActivity activity, ArrayList invitedMsgs) {
        this.activity = activity;
        this.invitedMsgs = invitedMsgs;
    }

    @Override
    public void run() {
        MemInvitedMsgListActivity activity = this.activity;
        ArrayList invitedMsgs = this.invitedMsgs;
        // msgList is replaced even with null or an empty list, so later readers see the empty
        // result.
        activity.msgList = invitedMsgs;
        if (invitedMsgs != null && invitedMsgs.size() > 0) {
            activity.presenter.reportPageShow();
            InviteMsgItem currentMsgItem = null;
            int position = -1;
            Iterator iterator = invitedMsgs.iterator();
            while (iterator.hasNext()) {
                InviteMsgItem itemTemp = (InviteMsgItem) iterator.next();
                // Every flagged item gets mSelected, but position and currentMsgItem end up on the
                // last flagged one. indexOf returns the first equal element, so duplicates resolve
                // to the earliest index.
                if (itemTemp != null && itemTemp.mIsClickThisMsg) {
                    position = invitedMsgs.indexOf(itemTemp);
                    itemTemp.mSelected = true;
                    currentMsgItem = itemTemp;
                }
            }
            // Items go to the adapter before the layout lookup. findViewByPosition returns null
            // for rows that are not laid out, such as ones off screen.
            activity.listAdapter.setItems(invitedMsgs);

            LinearLayoutManager layoutManager = (LinearLayoutManager)
                    activity.msgRecyclerView.getLayoutManager();
            if (position != -1 && layoutManager != null) {
                View view = layoutManager.findViewByPosition(position);
                // When the row is not at least half visible, the list scrolls to it, the button is
                // enabled and the message becomes current. Otherwise the button is disabled and
                // currentMsgItem keeps its earlier value.
                if (!FunctionUtils.isViewHalfVisible(view)) {
                    activity.msgRecyclerView.scrollToPosition(position);
                    activity.addGroupButton.setEnabled(true);
                    activity.currentMsgItem = currentMsgItem;
                } else {
                    activity.addGroupButton.setEnabled(false);
                }
            } else {
                activity.addGroupButton.setEnabled(false);
            }

            activity.refuseAllButton.setText(activity.getResources().
                    getString(R.string.refuse_all_invite));
            // The tips count comes from msgList's size: with 3 messages, "3" is formatted into the
            // tips string.
            String tips = String.format(activity.getString(R.string.
                    invite_msg_tips), String.valueOf(activity.msgList.size()));
            activity.tipsText.setText(tips);
        } else {
            activity.showErrorState(0);
        }
    }
}
