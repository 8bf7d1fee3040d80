/*
 * Reloads the emergency contact list when a row's animation ends, through the screen held by the
 * holder's adapter; start, repeat and cancel are ignored.
 */
package account.security.list;

import android.animation.Animator;


import com.evmerel.account.feature.security.ui.EmergencyContactActivity;

public final class ContactDeleteAnimatorListener implements Animator.AnimatorListener {

    public final EmergencyContactAdapter.EmergencyContactViewHolder holder;

    public ContactDeleteAnimatorListener(EmergencyContactAdapter.EmergencyContactViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        EmergencyContactAdapter adapter = this.holder.adapter;
        // This also runs after a cancel, since Animator.cancel calls onAnimationEnd after
        // onAnimationCancel.
        adapter.oneKeyMethod.loadContactList();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
