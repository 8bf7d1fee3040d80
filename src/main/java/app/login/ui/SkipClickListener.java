/*
 * Forwards a click as onSkipClicked to the ActionCallbacks held in the owner's extra; a null or
 * differently typed extra throws.
 */
package app.login.ui;

import android.view.View;

public final class SkipClickListener implements View.OnClickListener {
    public final MsgLoginFragment owner;

    public SkipClickListener(MsgLoginFragment fragment){
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        BaseAccountFragment.ActionCallbacks context = (BaseAccountFragment.ActionCallbacks) this.owner.extra;
        context.onSkipClicked();
    }
}
