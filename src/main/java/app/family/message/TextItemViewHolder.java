/*
 * Binds a StatItem to a clickable title row whose text, size and margins come from the item. Taps
 * go to TextClickListener, which casts the holder's presenter to FamilyGroupListPresenter and
 * calls reset.
 */
package app.family.message;

import android.view.View;
import android.widget.TextView;

import app.ui.listeners.BasePresenter;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;

import familyitem.StatItem;

public final class TextItemViewHolder extends SafeCheckBaseViewHolder {
	public TextView titleView;

	public TextItemViewHolder(View view, BasePresenter presenter) {
		super(view, presenter);
	}

	@Override
	public final void bindData(Object obj) {
		StatItem item = (StatItem) obj;

		if (item == null) {
			return;
		}

		titleView.setText(item.label);
		// TextView.setTextSize(float) takes scaled pixels, so ratio is treated as a size in sp.
		titleView.setTextSize(item.ratio);
		FunctionUtils.setMarginsDp(titleView, 24, item.first, 24, item.second);

		titleView.setOnClickListener(new TextClickListener(this));
	}
}
