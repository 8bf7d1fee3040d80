/*
 * Handles a tap on a recommendation card's add button. It reports the click with the member's
 * inviteFromType through the holder's presenter, then hands the member to the presenter's view
 * when one is attached.
 */
package family.invite.ui;

import android.view.View;

import com.evmerel.account.feature.family.presenter.InviteMemberRecommendPresenter;
import familyitem.DetailItem;

/**
 * 推荐成员右侧添加按钮监听
 */
public final class RecommendButtonClickListener implements View.OnClickListener {
    public final RecommendAdapter.CardViewHolder holder;
    public final DetailItem member;
    public RecommendButtonClickListener(final RecommendAdapter.CardViewHolder holder, final DetailItem member) {
        this.holder = holder;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // The holder's presenter is set in onCreateViewHolder.
        InviteMemberRecommendPresenter recommendPresenter = holder.presenter;
        recommendPresenter.reportRecommendClick(member.inviteFromType);
        if (holder.presenter.view != null) {
            holder.presenter.view.onMemberSelected(member);
        }
    }
}
