/*
 * Handles a click on the dialog's invite button. It reports the click with whether the follow list
 * has entries, then either closes the sheet or, when invites are supported, calls the listener's
 * onSendRequest.
 */
package family.dialog;

import android.view.View;

import collection.CollectionUtils;

public final class FollowDialogCloseListener implements View.OnClickListener {

    public final FollowFamilyMemberDialog owner;

    public FollowDialogCloseListener(FollowFamilyMemberDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        FollowFamilyMemberDialog o = owner;
        if (o.presenter != null) {
            boolean hasAttention = !CollectionUtils.isEmpty(o.followList);
            o.presenter.reportFollowDialogClick(o.host, hasAttention);
        }
        if (!o.supportInvite) {
            // A sheet dialog is cancelled, which also runs any cancel callback. Any other dialog
            // is dismissed directly.
            if (o.getDialog() instanceof com.torviria.widget.sheet.a_2) {
                o.getDialog().cancel();
            } else {
                o.dismiss();
            }
        } else {
            if (o.listener != null) {
                o.listener.onSendRequest();
            }
        }
    }

}
