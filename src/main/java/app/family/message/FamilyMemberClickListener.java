/*
 * Handles a click on a member row and does nothing unless the holder's presenter reports the list
 * as editable. A selected member is sent for removal through requestVideData with the
 * "removingMem" tag. Otherwise the presenter's display is called and the member's level picks what
 * follows. Level 1 opens the member details activity with the organizer's account and nickname,
 * and level 2 asks the presenter to show user info. Other levels get only the display call.
 */
package app.family.message;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.evmerel.account.feature.family.data.FamilyGroupListData;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import familyitem.FamilyGroupItem;

public final class FamilyMemberClickListener implements View.OnClickListener {
    public final FamilyGroupMemberViewHolder holder;
    public final FamilyGroupItem member;

    public FamilyMemberClickListener(FamilyGroupMemberViewHolder holder, FamilyGroupItem member) {
        this.holder = holder;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {
        FamilyGroupMemberViewHolder holder = this.holder;
        // The same editable flag turns on the row's press animation in the view holder.
        if (!((FamilyGroupListPresenter) holder.presenter).isEditable()) {
            return;
        }

        FamilyGroupItem member = this.member;
        String groupId;
        if (member.selected) {
            groupId = member.groupId;
            FamilyGroupListPresenter presenter = (FamilyGroupListPresenter)
                    holder.presenter;
            String str = "removingMem";
            // An empty groupId sends no request, so the tap has no effect.
            if (!TextUtils.isEmpty(groupId)) {
                presenter.requestVideData(groupId, str);
            }
        } else {
            ((FamilyGroupListPresenter) holder.presenter).display(member);
            int groupLevel = member.level;
            switch (groupLevel) {
                case 1:
                    FamilyGroupListPresenter basePresenter = (FamilyGroupListPresenter) holder.presenter;
                    groupId = member.groupId;
                    FamilyGroupListPresenter presenter1 = basePresenter;
                    FamilyGroupListActivity activity = presenter1.view;
                    // The launch is skipped when the presenter has no activity or that activity is
                    // finishing.
                    if (activity != null) {
                        FamilyGroupListData groupListData = presenter1.data;
                        String orgAccount = groupListData.getOrgAccount();
                        String orgNickname = groupListData.getOrgNickname();
                        if (!activity.isFinishing()) {
                            // The tapped member's groupId is passed along with the organizer
                            // account and nickname read from the presenter's list data.
                            FamilyMemberDetailsActivity.launch(activity, 1, activity.hasJumpSource(),
                                    groupId, orgAccount, orgNickname);
                        }
                    }
                    break;
                case 2:
                    ((FamilyGroupListPresenter) holder.presenter).showUserInfo(member.groupId, member.groupName,
                            member.displayName, member.roleText);
                    break;
            }
        }
    }
}
