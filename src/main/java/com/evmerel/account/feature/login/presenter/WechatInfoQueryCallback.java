/*
 * Uses the WeChat info query result to decide whether to queue a bind-guide intent, then continues
 * the login flow by calling fetchCompleteInfoConfig on the presenter in every path.
 */
package com.evmerel.account.feature.login.presenter;

import android.app.Activity;

import com.evmerel.account.base.bean.WechatInfoRspBean;
import com.evmerel.account.base.login.ILoginGuidInterface;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.vivo.ic.VLog;

/**
 * 微信信息查询结果回调
 */
public final class WechatInfoQueryCallback implements com.evmerel.account.base.task.WechatInfoCallback {
    public final LoginMsgVerifyPresenter presenter;

    public WechatInfoQueryCallback(LoginMsgVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onWechatInfo(WechatInfoRspBean result) {
        // A null result or a missing view skips the guide but still continues with the
        // complete-info config.
        if (result == null || presenter.view5 == null) {
            VLog.e("LoginMsgVerifyPresenter", "onQueryWechatInfoResult result is null");
            presenter.fetchCompleteInfoConfig();
            return;
        }

        // The guide intent is queued only when the nickname state or the avatar state is false,
        // and only if the guide manager has a guideInterface; both states are passed to
        // createBindIntent.
        if (!result.getNicknameState() || !result.getAvatarState()) {
            LoginGuideManager guideManager = LoginGuideManager.getInstance();
            Activity activity = presenter.view5.getActivity();
            String nickname = result.getWechatNickname();
            String avatar = result.getWechatAvatar();
            boolean nicknameState = result.getNicknameState();
            boolean avatarState = result.getAvatarState();

            ILoginGuidInterface guideInterface = guideManager.guideInterface;
            if (guideInterface != null) {
                guideManager.addPendingIntent(guideInterface.createBindIntent(activity, nickname, avatar, nicknameState, avatarState));
            }
        }

        presenter.fetchCompleteInfoConfig();
    }
}
