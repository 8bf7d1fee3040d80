package callback;

import com.evmerel.account.feature.home.presenter.AccountMainPresenter;
import com.evmerel.account.feature.home.presenter.UpgradeButtonListener;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Callbacks of the main screen, picked by type: 2 hears the automatic upgrade check of the
 * AccountMainPresenter target, 3 replays on the AccountMainActivity target the action that waited
 * on token verification.
 */
public final class TokenVerifyCallbackImpl implements TokenVerifyCallback, OnUpgradeQueryListener {
    public final int type;
    public final Object target;

    public TokenVerifyCallbackImpl(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Replays the pending action: -2 opens the message center, -3 the scanner, anything else the
     * main item recorded in pendingRequestCode.
     */
    @Override
    public final void onVerified() {
        if (type != 3) {
            return;
        }
        AccountMainActivity activity = (AccountMainActivity) target;
        switch (activity.pendingMenuRequest) {
            case -2:
                activity.onMessageCenterClick();
                break;
            case -3:
                activity.onScanQrClick();
                break;
            default:
                activity.mPresenter.onItemClick(activity.pendingRequestCode, false);
                break;
        }
    }

    /**
     * A newer version (stat 210) shows the update badge; its download starts only while the page
     * is visible.
     */
    @Override
    public final void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
        if (type != 2 || appUpdateInfo == null || appUpdateInfo.stat != 210) {
            return;
        }
        AccountMainActivity activity = ((AccountMainPresenter) target).activity;
        if (activity == null) {
            return;
        }
        activity.setCheckUpdateBadgeVisible(true);
        if (activity.isVisible) {
            UpgrageModleHelper.getInstance().doDownloadProgress(appUpdateInfo, new UpgradeButtonListener());
        }
    }
}
