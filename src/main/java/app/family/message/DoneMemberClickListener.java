/*
 * Click handler for the done entry of the add-member row. It calls setLoading(false) on the
 * holder's family group list presenter, the counterpart of the delete entry's setLoading(true).
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;

public final class DoneMemberClickListener implements View.OnClickListener {
    public final FamilyGroupAddMemberItemViewHolder holder;

    public DoneMemberClickListener(FamilyGroupAddMemberItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ((FamilyGroupListPresenter) this.holder.presenter).setLoading(false);
    }
}
