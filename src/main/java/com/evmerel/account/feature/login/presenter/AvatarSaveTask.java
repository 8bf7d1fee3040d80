/*
 * Runs the avatar check-and-download for a user and, once the image is saved, writes its local
 * path and URL into the presenter's current history record. It then posts an AvatarNickNameUpdater
 * to the main thread to refresh the screen, and hands the record to
 * LoginOneKeyPresenter.updateHistoryData.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.bean.AccountHistoryData;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.BaseLib;

import app.switchui.CommonUtils;

public final class AvatarSaveTask implements Runnable {

    public final LoginOneKeyPresenter presenter;

    public final String userId;
    public final String token;

    public AvatarSaveTask(LoginOneKeyPresenter presenter, String userId, String token) {
        this.presenter = presenter;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void run() {
        AvatarPresenter presenter1 = new AvatarPresenter(BaseLib.getContext());
        // avatarAccountInfo must already be set on the presenter when run() starts, because
        // getNickname is called on it directly.
        String oldNickName = presenter.avatarAccountInfo.getNickname();

        AvatarPresenter.AvatarCallback callback = (imgAbPath, imgUrl) -> {
            androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logTwoValues("onImgSaved(),imgAbPath=", imgAbPath, ",imgUrl=", imgUrl,
                    "LoginOneKeyPresenter");
            // The record is read when the callback fires, not when the task starts, so a record
            // set on the presenter in between is the one updated; when it is null the updater
            // still runs and shows the default avatar.
            AccountHistoryData historyToUpdate = presenter.historyBean;
            if (historyToUpdate != null) {
                historyToUpdate.setSmallAvatarPath(imgAbPath);
                historyToUpdate.setSmallAvatarUrl(imgUrl);
            }

            // update history info and show
            CommonUtils.logByMode("LoginOneKeyPresenter", "showAvatarNickName()");
            MainHandlerHolder.getMainHandler().post(new AvatarNickNameUpdater(presenter, historyToUpdate));
            LoginOneKeyPresenter.updateHistoryData(presenter, historyToUpdate);
        };

        presenter1.checkAndDownloadAvatarImg2(userId, token, oldNickName, callback);
    }
}
