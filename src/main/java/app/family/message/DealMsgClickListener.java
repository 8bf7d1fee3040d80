package app.family.message;

import android.view.View;

import app.contract.BasePresenter;

public final class DealMsgClickListener implements View.OnClickListener {
    public final FamilyGroupDealMsgViewHolder holder;

    public DealMsgClickListener(FamilyGroupDealMsgViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Tapping the more-messages button asks the holder's presenter to refresh.
     */
    @Override
    public final void onClick(View view) {
        ((BasePresenter) this.holder.presenter).refresh();
    }
}
