/*
 * Handles the avatar and nickname status response for AvatarNicknameStatusPresenter. Each outcome
 * becomes one presenter.sendResult call with a bundle or null, a message and a code.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.server.command.bean.AvatarNickRspNameBean;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

class AvatarNickNameUsagePresenter$1 extends CallBack<DataRsp<AvatarNickRspNameBean>> {

    /**
     * The presenter that created this callback; the log tag and all results go through it.
     */
    public final AvatarNicknameStatusPresenter presenter;

    public AvatarNickNameUsagePresenter$1(AvatarNicknameStatusPresenter statusPresenter) {
        this.presenter = statusPresenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e(presenter.logTag, "onFailure:", e);
        // A network failure sends no bundle and code -1.
        presenter.sendResult(null, "网络连接错误", -1);
    }

    @Override
    public void onResponse(Response response, String str, DataRsp<AvatarNickRspNameBean> dataRsp) {
        AvatarNicknameStatusPresenter avatarNicknameStatusPresenter = presenter;
        if (dataRsp != null) {
            int code = dataRsp.getCode();
            String msg = dataRsp.getMsg();
            AvatarNickRspNameBean bean = dataRsp.mData;
            // On code 0 the bundle carries both flags when data exists.
            // SP_KEY_NEED_QUERY_AVATAR_NICKNAME_INFO is set to true only when both flags are true;
            // this callback never sets it to false.
            if (code == 0) {
                if (bean != null) {
                    boolean nicknameState = bean.mNicknameState;
                    boolean avatarState = bean.mAvatarState;
                    if (nicknameState && avatarState) {
                        AccountPreferencesHelper.putUserBoolean("SP_KEY_NEED_QUERY_AVATAR_NICKNAME_INFO", true);
                    }
                }
                Bundle result = null;
                if (bean != null) {
                    result = new Bundle();
                    result.putBoolean("nicknameState", bean.mNicknameState);
                    result.putBoolean("avatarState", bean.mAvatarState);
                }
                avatarNicknameStatusPresenter.sendResult(result, msg, code);
                return;
            }
            // A non-zero code passes the server code and message on with no bundle.
            avatarNicknameStatusPresenter.sendResult(null, msg, code);
            return;
        }
        // A missing parsed body maps to code -3 with "server error".
        avatarNicknameStatusPresenter.sendResult(null, "server error", -3);
    }
}
