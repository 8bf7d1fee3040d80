/*
 * Binds a ToggleItem to a group title row that switches between a plain label and an action
 * layout. The whole row is clickable only while the action layout is showing.
 */
package app.family.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.listeners.BasePresenter;

import com.evmerel.account.R;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;
import com.vivo.ic.VLog;

import familyitem.ToggleItem;

public final class GroupTitleViewHolder extends SafeCheckBaseViewHolder {
	public TextView labelView;
	public LinearLayout actionLayout;
	public TextView childLabelView;

	public GroupTitleViewHolder(View view, BasePresenter presenter) {
		super(view, presenter);
	}

	@Override
	public final void bindData(Object obj) {
		final ToggleItem item = (ToggleItem) obj;
		if (item == null) {
			VLog.e("FamilyGroupTitleItemViewHolder", "bindViewData error ");
			return;
		}

		// When checked is true, the action layout replaces the label; only the unchecked branch
		// sets the label text.
		if (item.checked) {
			this.actionLayout.setVisibility(View.VISIBLE);
			this.labelView.setVisibility(View.GONE);
		} else {
			this.actionLayout.setVisibility(View.GONE);
			this.labelView.setVisibility(View.VISIBLE);
			this.labelView.setText(item.text);
		}

		// The listener is cleared whenever the action layout is hidden, so a recycled row from a
		// checked item stops reacting to taps.
		if (this.actionLayout.getVisibility() == View.VISIBLE) {
			final GroupActionClickListener l = new GroupActionClickListener(this);
			this.itemView.setOnClickListener(l);
		} else {
			this.itemView.setOnClickListener(null);
		}

		// Only position 1 sets childLabelView's text; other positions leave it unchanged.
		if (item.position == 1) {
			String text = androidx.appcompat.widget.RequestTextHelpers.appString(R.string.create_child_account_label);
			this.childLabelView.setText(text);
		}
	}
}
