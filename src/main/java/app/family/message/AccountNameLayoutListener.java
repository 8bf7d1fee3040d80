/*
 * Sets an invitation card's name text once, after the card's next global layout pass, to the
 * invite_name string followed by the item's account name. InviteMsgViewHolder.bind registers it,
 * and it keeps that holder and item until it fires.
 */
package app.family.message;

import android.view.ViewTreeObserver;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.adapter.visitable.InviteMsgItem;
import com.vivo.ic.BaseLib;

public final class AccountNameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final InviteMsgListAdapter.InviteMsgViewHolder nameViewHolder;
    public final InviteMsgItem item;

    public AccountNameLayoutListener(
            InviteMsgListAdapter.InviteMsgViewHolder nameViewHolder, InviteMsgItem item) {
        this.nameViewHolder = nameViewHolder;
        this.item = item;
    }

    @Override
    public final void onGlobalLayout() {
        InviteMsgListAdapter.InviteMsgViewHolder viewHolder = nameViewHolder;
        viewHolder.nameText.setAdaptiveText(
                BaseLib.getContext().getResources().getString(R.string.invite_name)
                        + item.mAccountName);
        // Removing itself makes this listener run only once; if it stayed attached, it would
        // rewrite the text on every later layout pass of the view tree.
        viewHolder.nameText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
