/*
 * Handles the send-request button. When both presenter and adapter exist, it passes the adapter's
 * items to applyFollowAuth, then reports the click with whether the follow list has entries.
 */
package family.dialog;

import android.view.View;

import collection.CollectionUtils;

public final class FollowRequestClickListener implements View.OnClickListener {

    public final FollowFamilyMemberDialog owner;

    public FollowRequestClickListener(FollowFamilyMemberDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        FollowFamilyMemberDialog o = owner;
        if (o.presenter != null && o.adapter != null) {
            o.presenter.applyFollowAuth(o.adapter.items);
            o.presenter.reportFollowDialogClick(o.host, !CollectionUtils.isEmpty(o.followList));
        }
    }

}
