/*
 * Click handler for a group title row that calls clearInput on the holder's presenter, cast to
 * FamilyGroupListPresenter.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;

public final class GroupActionClickListener implements View.OnClickListener {
	public final GroupTitleViewHolder holder;

	public GroupActionClickListener(GroupTitleViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		FamilyGroupListPresenter presenter = (FamilyGroupListPresenter) holder.presenter;
		// A holder built without a presenter ignores the click.
		if (presenter == null) {
			return;
		}
		presenter.clearInput();
	}
}
