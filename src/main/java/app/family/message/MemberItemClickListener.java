/*
 * Click handler for a member row. It ignores taps unless the list presenter is editable. It then
 * passes the item to the presenter's display method and branches on the item's level. Level 1
 * opens the member details screen for the current family, level 2 asks the presenter to show user
 * info, and any other level does nothing more.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.evmerel.account.feature.family.data.FamilyGroupListData;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import familyitem.FamilyGroupItem;

public final class MemberItemClickListener implements View.OnClickListener {
    public final FamilyGroupItem item;
    public final FamilyGroupListMemberViewHolder holder;

    public MemberItemClickListener(FamilyGroupListMemberViewHolder familyGroupListMemberViewHolder, FamilyGroupItem familyGroupItem) {
        this.holder = familyGroupListMemberViewHolder;
        this.item = familyGroupItem;
    }

    @Override
    public final void onClick(View view) {
        FamilyGroupListMemberViewHolder familyGroupListMemberViewHolder = this.holder;
        // Editability is checked at click time, so the presenter's current state decides, not its
        // state at bind.
        if (!((FamilyGroupListPresenter) familyGroupListMemberViewHolder.presenter).isEditable()) {
            return;
        }
        FamilyGroupListPresenter basePresenter = (FamilyGroupListPresenter) familyGroupListMemberViewHolder.presenter;
        FamilyGroupItem familyGroupItem = this.item;
        basePresenter.display(familyGroupItem);
        int i = familyGroupItem.level;
        if (i != 1) {
            if (i == 2) {
                ((FamilyGroupListPresenter) familyGroupListMemberViewHolder.presenter).showUserInfo(familyGroupItem.groupId, familyGroupItem.groupName, familyGroupItem.displayName, familyGroupItem.roleText);
            }
        } else {
            FamilyGroupListPresenter familyGroupListPresenter = (FamilyGroupListPresenter) familyGroupListMemberViewHolder.presenter;
            FamilyGroupListActivity activity = familyGroupListPresenter.view;
            // Opening details needs the hosting activity. With no view attached, or with a
            // finishing activity, nothing is launched.
            if (activity != null) {
                FamilyGroupListData familyGroupListData = familyGroupListPresenter.data;
                // The family id and name come from the presenter's list data, not from the item.
                // Only the item's groupId identifies the member.
                String familyId = familyGroupListData.getOrgAccount();
                String familyName = familyGroupListData.getOrgNickname();
                if (!activity.isFinishing()) {
                    FamilyMemberDetailsActivity.launch(activity, 1, activity.hasJumpSource(), familyGroupItem.groupId, familyId, familyName);
                }
            }
        }
    }
}
