/*
 * Click handler for the deal-messages button. It casts the holder's presenter to the family group
 * list presenter and asks it to refresh the list.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;

public final class DealMsgClickListener implements View.OnClickListener {
    public final FamilyGroupDealMsgViewHolder holder;

    public DealMsgClickListener(FamilyGroupDealMsgViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ((FamilyGroupListPresenter) this.holder.presenter).refresh();
    }
}
