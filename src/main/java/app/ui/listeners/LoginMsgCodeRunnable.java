package app.ui.listeners;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.feature.info.album.AlbumActivity;
import com.evmerel.account.feature.login.ui.LoginMsgCodeActivity;
import com.evmerel.cloud.coresdk.CloudCoreSdk;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.vivo.ic.BaseLib;

/**
 * kind selects the target's type. With 0 it is a LoginMsgCodeActivity, with 1 a Callback handed to
 * CloudCoreSdk.n, and any other value means an AlbumActivity.
 */
public final class LoginMsgCodeRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public LoginMsgCodeRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (kind) {
            case 0: {
                // 60000 ms, which is 60 s, is saved as the total time and set on the timer before
                // the code is sent, so the countdown restarts at 60 s.
                AccountPreferencesHelper.putLong(BaseLib.getContext(), "msg_login_total_time", 60000L);
                LoginMsgCodeActivity activity = (LoginMsgCodeActivity) target;
                activity.timerTextView.setTotalTime(60000L);
                // The loading dialog is shown before the new code is requested. The region code is
                // passed without its plus prefix.
                activity.setAccountName(null);
                activity.presenter.resendVerifyCode(activity.phoneNumber, apk.zip.CommonUtils.stripPlusPrefix(activity.phoneRegionCode), activity.randomNum);
                return;
            }
            case 1:
                CloudCoreSdk.n((Callback) target);
                return;
            default:
                AlbumActivity owner2 = (AlbumActivity) target;
                owner2.showFolderList();
                return;
        }
    }
}
