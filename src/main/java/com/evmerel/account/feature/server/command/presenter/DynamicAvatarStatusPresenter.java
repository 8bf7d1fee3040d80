/*
 * Reports whether the dynamic avatar feature is on for the signed-in account. It first runs the
 * same login (-4) and region (-12) checks as the other presenters. Incompatible devices then get
 * false and compatible devices with the feature already on get true at once. Otherwise
 * avatarChangeListener is added to the avatar SDK's shared listener list and initAvatar is
 * started, so the answer arrives later through that listener. All answers use the bundle built by
 * sendResult, with the flag under "dynAvatarState".
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import avatar.AvatarSdkHelper;
import account.command.dispatch.CommandTask;
import app.helper.DisplayHelper;
import app.switchui.CommonUtils;

public final class DynamicAvatarStatusPresenter extends CommandTask {
 
    /**
     * Every callback is reported with stat 0 and the reported dynAvatarEnabled value. The previous
     * state is ignored.
     */
    public final AvatarSdkHelper.StateListener avatarChangeListener = (previous, dynAvatarEnabled) -> {
        Bundle data = new Bundle();
        data.putBoolean("dynAvatarState", dynAvatarEnabled);
        sendResult(data, "success", 0);
    };

    @Override
    public final void execute2() {
        CommonUtils.logByMode(logTag, "doWork");
        if (!BBKAccountManager.getInstance().isLogin()) {
            sendResult(null, "account need login!!!", -4);
            return;
        }
        String regionCode = BBKAccountManager.getInstance().getUserData("regionCode");
        if (!TextUtils.isEmpty(regionCode) && !"CN".equals(regionCode)) {
            sendResult(null, "ex account no support!!!", -12);
            return;
        }
        FunctionUtils.updateTalkBackState();
        if (DisplayHelper.isCompatibleDevice()) {
            boolean enabled = AvatarSdkHelper.isAvatarEnabled();
            if (enabled) {
                Bundle data = new Bundle();
                data.putBoolean("dynAvatarState", true);
                sendResult(data, "success", 0);
            } else {
                // 注册监听后发起查询 结果在监听中回调
                AvatarSdkHelper.Holder.AvatarSdkInstance.stateListeners.add(avatarChangeListener);
                AvatarSdkHelper.initAvatar(null, false);
            }
        } else {
            Bundle data = new Bundle();
            data.putBoolean("dynAvatarState", false);
            sendResult(data, "success", 0);
        }
    }

    /**
     * The same envelope is used for every answer: "stat" and "msg" always, and "data" only when
     * bundle is non-null.
     */
    public final void sendResult(Bundle bundle, String msg, int stat) {
        Bundle result = new Bundle();
        result.putInt("stat", stat);
        result.putString("msg", msg);
        if (bundle != null) {
            result.putBundle("data", bundle);
        }
        callBackResult(result);
    }

}
