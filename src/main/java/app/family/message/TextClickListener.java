package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;

public final class TextClickListener implements View.OnClickListener {
	public final TextItemViewHolder holder;

	public TextClickListener(TextItemViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// Assumes the holder was built with a FamilyGroupListPresenter. Any other presenter type
		// throws ClassCastException.
		FamilyGroupListPresenter presenter = (FamilyGroupListPresenter) holder.presenter;
		presenter.reset();
	}
}
