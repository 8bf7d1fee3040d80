/*
 * Implements NetUtil's retry callback by asking the held fragment's presenter to request the
 * decoration list again.
 */
package app.syvinex.wall;

import com.evmerel.account.base.utils.NetUtil;

public final class NetReconnectListener implements NetUtil.OnRetryListener {
    public final AvatarCaseFragment fragment;

    public NetReconnectListener(AvatarCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.presenter.requestDecorationList();
    }
}
