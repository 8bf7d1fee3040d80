package account.security.list;

import android.animation.Animator;

import account.animation.SimpleAnimatorListener;

import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupCallbackDispatcher;
import com.evmerel.account.feature.security.ui.EmergencyContactActivity;

/**
 * The contact list is reloaded only when the holder's animation ends. Cancel, repeat and start do
 * nothing.
 */
public final class ContactDeleteAnimatorListener extends SimpleAnimatorListener {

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
        PopupCallbackDispatcher popupCallbackDispatcher = adapter.oneKeyMethod;
        // getClass is only a null check on oneKeyMethod. Its target must be an
        // EmergencyContactActivity, or the cast throws.
        popupCallbackDispatcher.getClass();
        int i = EmergencyContactActivity.defaultIndex;
        ((EmergencyContactActivity) popupCallbackDispatcher.target).loadContactList();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
