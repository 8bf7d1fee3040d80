/*
 * Writes a checkbox change back to the item at the holder's current adapter position and asks the
 * follow dialog to update its send button.
 */
package family.invite.ui;

import android.widget.CompoundButton;

import com.evmerel.account.feature.family.bean.FollowableListRspBean;

/**
 * 单条可关注成员列表勾选监听
 */
public final class SelectCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SelectAdapter.SelectViewHolder holder;

    public SelectCheckListener(final SelectAdapter.SelectViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = holder.getAdapterPosition();
        SelectAdapter adapter = holder.adapter;
        // getAdapterPosition returns NO_POSITION (-1) when the holder has no adapter position.
        // Out-of-range positions are ignored, and nothing is written.
        if (position >= 0 && position < adapter.items.size()) {
            FollowableListRspBean.FollowableListItem item = adapter.items.get(position);
            if (item != null) {
                item.mIsChecked = isChecked;
                if (adapter.listener != null) {
                    adapter.listener.updateSendButtonState();
                }
            }
        }
    }
}
