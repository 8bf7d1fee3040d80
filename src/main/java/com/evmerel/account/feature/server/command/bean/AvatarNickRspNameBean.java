/*
 * Gson response data holding the nickName and avatar flags returned by the status request.
 */
package com.evmerel.account.feature.server.command.bean;

import com.google.gson.annotations.SerializedName;

public class AvatarNickRspNameBean {
    @SerializedName("nickName")
    public boolean mNicknameState;
    @SerializedName("avatar")
    public boolean mAvatarState;
}
