/*
 * Forwards a click on a followed member's name to FollowMemberViewHolder.handleFollowClick,
 * passing the holder and the member captured at bind time.
 */
package app.family.message;

import android.view.View;

import familyitem.AuthMemberItem;

public final class FollowMemberClickListener implements View.OnClickListener {
    public final FollowMemberViewHolder holder;
    public final AuthMemberItem member;

    public FollowMemberClickListener(FollowMemberViewHolder holder, AuthMemberItem member) {
        this.holder = holder;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {
        FollowMemberViewHolder.handleFollowClick(holder, member);
    }
}
