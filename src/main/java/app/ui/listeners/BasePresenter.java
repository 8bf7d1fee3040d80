/*
 * Implements several callback interfaces and forwards each one to a single target object. The
 * target is cast to whatever type that callback needs: a login activity for link clicks, an avatar
 * upload callback for reports, a fast-scroll helper for offsets, a settings presenter for upgrade
 * results, and a channel info manager for verification. Which methods may be called therefore
 * depends on the target passed in; a mismatched cast throws ClassCastException. The no-argument
 * constructor uses the BaseLib application context as the target.
 */
package app.ui.listeners;

import com.evmerel.account.feature.home.presenter.SettingPresenter;
import com.evmerel.account.feature.login.ui.LoginOneKeyCommonActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.concurrent.Future;

import mvp.BaseView;
import app.account.view.AccountView;
import avatar2.AvatarUtils;
import avatar2.AvatarUploadCallback;
import app.base.fragment.BaseFragment;
import app.callback.Reporter;
import app.channel2.CallbackTask;
import app.channel2.ChannelInfoManager;
import app.fastscroll.FastScrollHelper;
import com.evmerel.account.base.listener.LinkClickListener;
import logging.LogUtils;
import app.garlevex.ChannelInfoReporter;
import app.dorrelor.PrefsStore;
import brinorex.BrinoRexCallback;

public class BasePresenter implements LinkClickListener, OnUpgradeQueryListener, BrinoRexCallback, Reporter {
    public final Object target;

    public BasePresenter(Object target) {
        this.target = target;
    }

    /**
     * A finished future is expected to hold an OkHttp Call, which is cancelled so the request
     * stops. An unfinished future is cancelled with interruption. Null is ignored, and any
     * failure, such as a result of another type, is only logged.
     */
    public static void cancelFuture(Future future) {
        LogUtils.logByMode("BasePresenter", "------------detachFuture------------");
        if (future != null) {
            try {
                if (future.isDone()) {
                    VLog.i("BasePresenter", "future call cancel");
                    ((okhttp3.Call) future.get()).cancel();
                } else {
                    VLog.i("BasePresenter", "future cancel");
                    future.cancel(true);
                }
            } catch (Exception e) {
                VLog.e("BasePresenter", "", e);
            }
        }
    }

    @Override // com.evmerel.account.base.listener.LinkClickListener
    public void onLinkClick(String link) {
        BannerWebActivity.startWithUrl((LoginOneKeyCommonActivity) this.target, link);
    }

    @Override // app.callback.Reporter
    public void report(String code, int progress, int extra, String message) {
        AvatarUploadCallback avatarUploadCallback = (AvatarUploadCallback) this.target;
        // Passes the code, progress, extra and message on, together with the callback's own
        // listener and active reference.
        AvatarUtils.sendStatus(progress, extra, avatarUploadCallback.mCallback, code, message, avatarUploadCallback.mActiveReference);
    }

    @Override // brinorex.BrinoRexCallback
    public void onOffset(float offset) {
        ((FastScrollHelper) this.target).updateOffset(offset);
    }

    @Override // brinorex.BrinoRexCallback
    public void onFinish() {
    }

    @Override // com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener
    public void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
        LogUtils.logByMode("SettingPresenter", new Gson().toJson(appUpdateInfo));
        int stat = appUpdateInfo.stat;
        Object target = this.target;
        // Stat 210 takes the download path, and any other stat is treated as already up to date.
        // Both paths first call showDialog on the settings view when one is attached.
        if (stat == 210) {
            SettingPresenter settingPresenter = (SettingPresenter) target;
            BaseView baseView = settingPresenter.activity;
            if (baseView != null) {
                baseView.showDialog();
            }
            LogUtils.logByMode("SettingPresenter", "need update");
            // When the original level is 7, a level below 1 is raised to 1 before the download
            // starts. For example, level 0 becomes 1, while level 3 stays 3.
            if (appUpdateInfo.originalLevel == 7) {
                int level = appUpdateInfo.level;
                if (level < 1) {
                    LogUtils.logByMode("SettingPresenter", "adjust level normal in mobile");
                    appUpdateInfo.level = 1;
                }
            }
            LogUtils.logByMode("SettingPresenter", "execute the update process");
            UpgrageModleHelper.getInstance().doDownloadProgress(appUpdateInfo, settingPresenter.upgradeListener);
            return;
        }
        SettingPresenter settingPresenter = (SettingPresenter) target;
        BaseView baseView = settingPresenter.activity;
        if (baseView != null) {
            baseView.showDialog();
        }
        LogUtils.logByMode("SettingPresenter", "already last version");
    }

    /**
     * Expects a BaseFragment. It shows the dialog and refreshes data without a null check, unlike
     * initViewIfPresent.
     */
    public void initView(AccountView accountView) {
        BaseFragment baseFragment = (BaseFragment) accountView;
        baseFragment.showDialog();
        baseFragment.refreshData();
    }

    /**
     * Called when the view's screen goes away. The base keeps no view; a presenter that keeps
     * one drops it here and cancels its requests.
     */
    public void detachView(AccountView accountView) {
    }

    /**
     * Same steps as initView, but through the AccountView interface, and skipped when the view is
     * null.
     */
    public void initViewIfPresent(AccountView accountView) {
        if (accountView != null) {
            accountView.showDialog();
            accountView.refreshData();
        }
    }

    /**
     * Maps the result to the manager's verify state. A result of 0 gives state 2. A result of 1
     * gives state 1, which is also saved to preferences. Any other result gives state 0 and
     * reports event 9019 with that result. Registered callbacks are then notified with the string
     * through the manager's handler; nothing is posted when the list is empty.
     */
    public void onChannelVerified(int result, String str) {
        ChannelInfoManager channelInfoManager = (ChannelInfoManager) this.target;
        if (result != 0) {
            if (result == 1) {
                channelInfoManager.verifyState = 1;
                PrefsStore.getInstance(channelInfoManager.context).prefs.edit().putInt("prefs.channelInfoVerifyState", 1).apply();
            } else {
                channelInfoManager.verifyState = 0;
                ChannelInfoReporter.reportEvent(channelInfoManager.context, "9019", String.valueOf(result));
            }
        } else {
            channelInfoManager.verifyState = 2;
        }
        if (channelInfoManager.callbacks.size() != 0) {
            channelInfoManager.handler.post(new CallbackTask(0, channelInfoManager, str));
        }
    }

    public BasePresenter() {
        this.target = BaseLib.getContext();
    }
}
