/*
 * Click handler for the invite entry of the add-member row. It asks the holder's family group list
 * presenter to clear its input, and does nothing when the holder has no presenter.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;

public final class AddMemberClickListener implements View.OnClickListener {
    public final FamilyGroupAddMemberItemViewHolder holder;

    public AddMemberClickListener(FamilyGroupAddMemberItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        FamilyGroupListPresenter basePresenter = (FamilyGroupListPresenter) this.holder.presenter;
        if (basePresenter != null) {
            basePresenter.clearInput();
        }
    }
}
