/*
 * Reloads the avatar library after a network retry: it asks the activity's presenter for the
 * current decorations first, then requests the user's decorations again.
 */
package com.evmerel.account.feature.info.ui;

import com.evmerel.account.base.utils.NetUtil;

/** AvatarLibraryActivity 的 NetUtil 回调：重置并重新加载数据。 */
public final class AvatarLibraryNetCallback implements NetUtil.OnRetryListener {
    public final AvatarLibraryActivity activity;

    public AvatarLibraryNetCallback(AvatarLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        AvatarLibraryActivity at = this.activity;
        at.presenter.queryCurrentDecorations();
        at.presenter.requestUserDecorations(false);
    }
}
