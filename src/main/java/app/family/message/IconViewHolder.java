/*
 * Binds a MoreItem row by attaching an IconClickListener to its icon; nothing from the item is
 * displayed.
 */
package app.family.message;

import android.view.View;
import android.widget.ImageView;

import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;

import familyitem.MoreItem;
import viewholder.BaseViewHolder;

public final class IconViewHolder extends BaseViewHolder {
	public SecurityEventListPresenter presenter;
	public ImageView iconView;

	public IconViewHolder(View view) {
		super(view);
	}

	@Override
	public final void bindData(Object obj) {
		final MoreItem item = (MoreItem) obj;
		// The listener reads presenter only when tapped, so presenter may be assigned after
		// binding.
		final IconClickListener l = new IconClickListener(this);
		this.iconView.setOnClickListener(l);
	}
}
