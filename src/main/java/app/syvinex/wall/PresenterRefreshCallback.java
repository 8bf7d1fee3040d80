/*
 * Retry listener for NetUtil: each retry makes the background wall fragment's presenter query the
 * current decorations again.
 */
package app.syvinex.wall;

import com.evmerel.account.base.utils.NetUtil;

/**
 * 重试回调，重新请求装扮列表
 */
public class PresenterRefreshCallback implements NetUtil.OnRetryListener {
    public final BackgroundWallFragment fragment;

    public PresenterRefreshCallback(BackgroundWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.presenter.queryCurrentDecorations();
    }
}
