package com.evmerel.account.feature.info.ui;

/**
 * Extra keys of the WeChat info pages, as WechatInfoNavigator fills them.
 */
public final class CloudChangeAccount {
    public static final String EXTRA_KEY_WECHAT_INFO_NICKNAME = "wechatNickname";
    public static final String EXTRA_KEY_WECHAT_INFO_AVATAR_URL = "wechatAvatar";
    public static final String EXTRA_KEY_WECHAT_ALREADY_HAS_NICKNAME = "nicknameState";
    public static final String EXTRA_KEY_WECHAT_ALREADY_HAS_AVATAR = "avatarState";
    /** The server's random number that authorises the sync. */
    public static final String EXTRA_KEY_WECHAT_INFO_OPEN_ID = "randomNum";

    private CloudChangeAccount() {
    }
}
