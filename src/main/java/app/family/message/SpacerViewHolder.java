/*
 * Collapses a PlaceholderItem row by forcing its container's height to zero; a null item leaves
 * the row's height unchanged.
 */
package app.family.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.listeners.BasePresenter;

import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;

import familyitem.PlaceholderItem;

public final class SpacerViewHolder extends SafeCheckBaseViewHolder {
	public LinearLayout container;

	public SpacerViewHolder(View itemView, BasePresenter presenter) {
		super(itemView, presenter);
	}

	@Override
	public final void bindData(Object data) {
		PlaceholderItem item = (PlaceholderItem) data;
		if (item == null) {
			return;
		}

		// 将高度强制设置为 0
		View v = this.container;
		if (v != null) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			// Layout params are reassigned only when the height is not already zero, because
			// setLayoutParams requests a new layout pass on every call.
			if (lp.height != 0) {
				lp.height = 0;
				v.setLayoutParams(lp);
			}
		}
	}
}
