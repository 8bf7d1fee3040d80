/*
 * Handles the no-handle button on an emergency schedule card. The card is removed from the
 * adapter's list with a DiffUtil update, then the presenter is told about the event and the card
 * click. The adapter's pendingItems keeps the list as it was before removal, and both the diff and
 * the last-item check read it.
 */
package account.messagecenter;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import app.switchui.CommonUtils;

import com.evmerel.account.feature.home.bean.EmergencyScheduleCardItem;
import com.evmerel.account.feature.home.presenter.EmergencyScheduleListPresenter;
import com.evmerel.account.feature.home.ui.EmergencyScheduleListActivity;

import listitem.ListItem;

import ui.recycler.MessageDiffCallback;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EmergencyCardNoHandleClickListener implements View.OnClickListener {
    public final EmergencyScheduleAdapter.EmergencyScheduleViewHolder holder;
    public final EmergencyScheduleCardItem item;

    public EmergencyCardNoHandleClickListener(EmergencyScheduleAdapter.EmergencyScheduleViewHolder holder, EmergencyScheduleCardItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        EmergencyScheduleListActivity activity = holder.activity;
        if (activity == null) return;
        // The position is read at click time, so it follows any moves since binding; a position of
        // -1 is caught by the range check below.
        int position = holder.getAdapterPosition();
        CommonUtils.logByMode("EmergencyScheduleListActivity", "onNoHandleButtonClick");

        EmergencyScheduleCardItem eventData = item;
        if (eventData != null) {
            EmergencyScheduleAdapter adapter = activity.adapter;
            List<ListItem> pendingItems = adapter.items;
            // Saves the current list as the old side of the diff; the removal works on a copy made
            // by toMutableList, so the saved list keeps the card.
            adapter.pendingItems = pendingItems;
            List<ListItem> newItems = null;
            // With an empty list or an out-of-range position, newItems stays null and the tap is
            // ignored.
            if (pendingItems != null && !pendingItems.isEmpty() && position >= 0 && position < pendingItems.size()) {
                List<ListItem> validPendingItems = pendingItems;
                if (validPendingItems != null) {
                    List<ListItem> mutableItems = CollectionsKt.toMutableList(validPendingItems);
                    if (mutableItems != null) {
                        mutableItems.remove(position);
                        newItems = mutableItems;
                    }
                }
            }
            if (newItems == null) return;
            DiffUtil.Callback callback = new MessageDiffCallback(adapter.pendingItems, newItems);
            // The diff runs before items is replaced, so the adapter gets a removal for just this
            // row.
            DiffUtil.calculateDiff(callback).dispatchUpdatesTo(adapter);
            adapter.items = newItems;

            if (eventData.isSingleEvent()) {
                activity.getPresenter().reportEvent(eventData.getEventType(), true);
            } else {
                EmergencyScheduleListPresenter presenter = activity.getPresenter();
                int eventType = eventData.getEventType();
                List<ListItem> previousItems = adapter.pendingItems;
                // isLastItem is true only when the list before removal held exactly one card.
                // Removing the only card gives true; removing one of three gives false.
                boolean isLastItem = previousItems == null || previousItems.size() != 1 ? false : true;
                presenter.reportEvent(eventType, isLastItem);
            }
            // Every removal also reports a card click, with the event type as text and the value
            // 2.
            activity.getPresenter().reportCardClick(String.valueOf(eventData.getEventType()), "2");
        }
    }
}
