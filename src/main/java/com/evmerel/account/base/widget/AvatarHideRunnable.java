/*
 * Runnable that hides the cover view of the avatar view's owner when run. INVISIBLE keeps the
 * cover's layout space, unlike GONE.
 */
package com.evmerel.account.base.widget;

import android.view.View;

public final class AvatarHideRunnable implements Runnable {
    public final AccountVideoAvatarView.EndAction avatarView;

    public AvatarHideRunnable(AccountVideoAvatarView.EndAction avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public final void run() {
        this.avatarView.owner.coverView.setVisibility(View.INVISIBLE);
    }
}
