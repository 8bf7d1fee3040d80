/*
 * Handles a tap on an invitation card by making it the single selected invitation. It logs the
 * position and item. Then, through the adapter's action listener, it updates the owning activity's
 * message list and redraws the adapter.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.adapter.visitable.InviteMsgItem;
import com.evmerel.account.feature.family.ui.MemInvitedMsgListActivity;
import com.vivo.ic.VLog;

import viewholder.BaseViewHolder;
import action.InviteMsgActionListener;

import java.util.Iterator;

public final class InviteMsgItemClickListener implements View.OnClickListener {
    public final InviteMsgListAdapter adapter;
    public final BaseViewHolder viewHolder;
    public final InviteMsgItem item;

    public InviteMsgItemClickListener(
            InviteMsgListAdapter adapter, BaseViewHolder viewHolder, InviteMsgItem item) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        InviteMsgActionListener ah = adapter.itemActionListener;
        // If the adapter has no action listener set, the tap is ignored.
        if (ah == null) {
            return;
        }
        // builds "position" + holder position + ",InviteMsgItem="
        StringBuilder builder =
                androidx.appcompat.widget.RequestTextHelpers.builderOf3(viewHolder.getAdapterPosition(), "position", ",InviteMsgItem=");
        InviteMsgItem item = this.item;
        VLog.i("MemInvitedMsgListActivity", builder.append(item).toString());
        MemInvitedMsgListActivity delegate = ah.delegate;
        // With a null or empty message list nothing changes, not even the button.
        if (delegate.msgList != null && delegate.msgList.size() > 0) {
            delegate.currentMsgItem = item;
            Iterator it = delegate.msgList.iterator();
            while (it.hasNext()) {
                InviteMsgItem msgItem = (InviteMsgItem) it.next();
                // Selection is by mMsgId, so every entry sharing the tapped item's id ends up
                // selected and all others are cleared. Example: with ids 4, 7 and 9 and 7 tapped,
                // only the middle entry stays selected.
                if (item.mMsgId == msgItem.mMsgId) {
                    msgItem.mSelected = true;
                } else {
                    msgItem.mSelected = false;
                }
            }
            delegate.addGroupButton.setEnabled(true);
            // setItems copies the list and calls notifyDataSetChanged, so every card rebinds and
            // shows or hides its selection background.
            delegate.listAdapter.setItems(delegate.msgList);
        }
    }
}
