package upgrade;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.home.presenter.AccountMainPresenter;
import com.evmerel.account.feature.home.presenter.ActivityUpdateRunnable;
import com.evmerel.account.feature.home.presenter.UpgradeButtonListener;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Result of the upgrade check started from the main page's "check update" item: the item's
 * loading state ends, and when a new version exists (stat 210) its download dialog starts.
 */
public final class CheckUpgradeCallback implements OnUpgradeQueryListener {
    public final AccountMainPresenter presenter;

    public CheckUpgradeCallback(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
        MainHandlerHolder.getMainHandler().post(new ActivityUpdateRunnable(presenter, false));
        if (appUpdateInfo != null && appUpdateInfo.stat == 210) {
            UpgrageModleHelper.getInstance().doDownloadProgress(appUpdateInfo, new UpgradeButtonListener());
        }
    }
}
