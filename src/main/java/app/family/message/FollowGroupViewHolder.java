/*
 * Shows the nested list from a ListContainerItem. The inner adapter is updated through a DiffUtil
 * pass, the list scrolls back to the top, and countView shows how many rows are AuthMemberItem
 * entries using the my_follow format. adapter, listView and countView must be set before bindData
 * runs.
 */
package app.family.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import familyitem.AuthMemberItem;
import listitem.ListItem;
import family.invite.ui.SecurityEventAdapter;
import familyitem.ListContainerItem;
import ui.recycler.MessageDiffCallback;
import viewholder.BaseViewHolder;

public final class FollowGroupViewHolder extends BaseViewHolder {
	public TextView countView;
	public RecyclerView listView;
	public SecurityEventAdapter adapter;

	public FollowGroupViewHolder(View view) {
		super(view);
	}

	@Override
	public final void bindData(Object obj) {
		final ListContainerItem item = (ListContainerItem) obj;
		List<ListItem> src = item.items;
		if (src == null) {
			src = new ArrayList<>();
		}

		// calculateDiff finishes before the rows are replaced, so it compares the new rows against
		// the adapter's previous contents. Dispatching after the swap means the adapter already
		// holds the new rows when it is notified.
		MessageDiffCallback callback = new MessageDiffCallback(this.adapter.items, src);
		DiffUtil.DiffResult diff = DiffUtil.calculateDiff(callback);

		this.adapter.items.clear();
		this.adapter.items.addAll(src);
		diff.dispatchUpdatesTo(this.adapter);

		this.listView.scrollToPosition(0);

		src = item.items;
		if (src == null) {
			src = new ArrayList<>();
		}
		// Only AuthMemberItem rows are counted: rows [AuthMemberItem, other, AuthMemberItem] give
		// i = 2, and a null item list gives 0.
		int i = 0;
		final Iterator<ListItem> it = src.iterator();
		while (it.hasNext()) {
			if (it.next() instanceof AuthMemberItem) {
				++i;
			}
		}

		String text = String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.my_follow), i);
		this.countView.setText(text);
	}
}
