/*
 * Click handler for the icon row that asks the holder's SecurityEventListPresenter to load the
 * event list.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;

public final class IconClickListener implements View.OnClickListener {
	public final IconViewHolder holder;

	public IconClickListener(IconViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(final View v) {
		SecurityEventListPresenter p = this.holder.presenter;
		// presenter is read at click time; if it is still null, the tap is ignored.
		if (p == null) {
			return;
		}

		p.loadEventList();
	}
}
