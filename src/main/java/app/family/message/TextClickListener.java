package app.family.message;

import android.view.View;

import app.contract.FamilyGroupPresenter;

public final class TextClickListener implements View.OnClickListener {
	public final TextItemViewHolder holder;

	public TextClickListener(TextItemViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// Assumes the holder was built with a FamilyGroupPresenter. Any other presenter type
		// throws ClassCastException.
		FamilyGroupPresenter presenter = (FamilyGroupPresenter) holder.presenter;
		presenter.reset();
	}
}
