/*
 * Forwards a click to FollowMemberViewHolder.handleFollowClick, passing the holder and member item
 * captured at construction, so each listener instance serves one bound row.
 */
package app.family.message;

import android.view.View;

import familyitem.AuthMemberItem;

public final class ActionClickListener implements View.OnClickListener {
    public final FollowMemberViewHolder fragment;
    public final AuthMemberItem item;

    public ActionClickListener(FollowMemberViewHolder fragment, AuthMemberItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        FollowMemberViewHolder.handleFollowClick(fragment, item);
    }
}
