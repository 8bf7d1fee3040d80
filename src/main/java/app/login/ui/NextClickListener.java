/*
 * Forwards a click as onNextStep to the ActionCallbacks stored in the owner's extra, which must
 * hold that type.
 */
package app.login.ui;

import android.view.View;

public final class NextClickListener implements View.OnClickListener {
    public final MsgLoginFragment owner;

    public NextClickListener(MsgLoginFragment fragment){
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        BaseAccountFragment.ActionCallbacks context = (BaseAccountFragment.ActionCallbacks) this.owner.extra;
        context.onNextStep();
    }
}
