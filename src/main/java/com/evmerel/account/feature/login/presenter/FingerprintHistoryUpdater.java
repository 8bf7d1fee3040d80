/*
 * After fingerprint login, downloads the user's avatar if needed and, in the save callback, copies
 * the saved avatar path and URL, plus the encrypted email when present, into the presenter's
 * current history record. It then asks the presenter to show avatar and nickname, and persists the
 * record on a cached thread pool through OnekeyFingerHistoryManager.
 */
package com.evmerel.account.feature.login.presenter;

import account.history.OnekeyFingerHistoryManager;
import android.text.TextUtils;


import com.evmerel.account.base.bean.AccountHistoryData;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.BaseLib;

import app.switchui.CommonUtils;

/**
 * 同步更新history头像、邮箱
 */
public final class FingerprintHistoryUpdater implements Runnable {

    public final FingerprintLoginPresenter presenter;

    public final String account;
    public final String token;
    public final AccountInfoEx accountInfo;

    public FingerprintHistoryUpdater(FingerprintLoginPresenter presenter, String account, String token, AccountInfoEx accountInfo) {
        this.presenter = presenter;
        this.account = account;
        this.token = token;
        this.accountInfo = accountInfo;
    }

    @Override
    public void run() {
        AvatarPresenter presenter1 = new AvatarPresenter(BaseLib.getContext());
        // loginAccountInfo must be set on the presenter before run(), since getNickname is called
        // on it directly.
        String oldNickName = presenter.loginAccountInfo.getNickname();

        AvatarPresenter.AvatarCallback callback = (imgAbPath, imgUrl) -> {
            androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logTwoValues("onImgSaved(),imgAbPath=", imgAbPath, ",imgUrl=", imgUrl,
                    "FingerprintLoginPresenter");
            AccountHistoryData hisToRefresh = presenter.historyBean;
            if (hisToRefresh != null) {
                hisToRefresh.setSmallAvatarPath(imgAbPath);
                hisToRefresh.setSmallAvatarUrl(imgUrl);
                //update email
                if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getEmailEncrypt())) {
                    // An empty or missing encrypted email keeps the record's existing email
                    // instead of overwriting it.
                    hisToRefresh.setEmail(accountInfo.getEmailEncrypt());
                }
            }

            // update history info
            presenter.showAvatarNickName(hisToRefresh);
            CommonUtils.logByMode("FingerprintLoginPresenter", "updateHisData is(),historyBean=");
            // Only a non-null record is saved, and the save runs on the cached executor rather
            // than the callback's thread; showAvatarNickName above is still called when the record
            // is null.
            if (hisToRefresh != null) {
                ThreadPools.getCachedExecutor().submit((Runnable) () -> OnekeyFingerHistoryManager.getInstance().addHistory(hisToRefresh));
            }
        };

        presenter1.checkAndDownloadAvatarImg2(account, token, oldNickName, callback);
    }

}
