/*
 * Gson-mapped WeChat profile reply with nickname, avatar URL, two "modified" flags and randomNum;
 * equals, hashCode and toString all cover the same five fields.
 */
package com.evmerel.account.base.bean

import com.google.gson.annotations.SerializedName

/**
 * 返回微信用户信息的网络请求返回的ResponseBody类
 */
class WechatInfoRspBean {
    /**
     * 昵称
     */
    @SerializedName("wechatNickname")
    val wechatNickname: String = ""

    /**
     * 头像url
     */
    @SerializedName("wechatAvatar")
    val wechatAvatar: String = ""

    /**
     * 昵称是否被用户修改过
     */
    @SerializedName("nickNameModified")
    val nicknameState: Boolean = true

    /**
     * 头像是否被用户修改过
     */
    @SerializedName("avatarModified")
    val avatarState: Boolean = true
    /**
     * The only nullable field; equals treats two nulls as equal, and hashCode folds a null in as
     * 0.
     */
    @SerializedName("randomNum")
    val randomNum: String? = null

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier fold over the five fields that equals compares, so equal
        // objects hash equally.
        var result = wechatNickname.hashCode()
        result = 31 * result + wechatAvatar.hashCode()
        result = 31 * result + nicknameState.hashCode()
        result = 31 * result + avatarState.hashCode()
        result = 31 * result + (randomNum?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints the flags under their Kotlin names, not the JSON keys nickNameModified and
        // avatarModified.
        return "WechatInfoRspBean(wechatNickname=$wechatNickname, wechatAvatar=$wechatAvatar, " +
                "nicknameState=$nicknameState, avatarState=$avatarState, randomNum=$randomNum)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WechatInfoRspBean) return false

        // Fields are checked in the same order hashCode folds them, and the first mismatch returns
        // false.
        if (wechatNickname != other.wechatNickname) return false
        if (wechatAvatar != other.wechatAvatar) return false
        if (nicknameState != other.nicknameState) return false
        if (avatarState != other.avatarState) return false
        if (randomNum != other.randomNum) return false

        return true
    }
}
