/*
 * Shared integer result codes for command replies: zero means success, negative values are
 * client-side failures, and 20002 is the server's token error.
 */
package com.evmerel.account.aidl;

/**
 * ChildAccountInfoPresenter uses CODE_SUCCESS and CODE_CHILD_INFO_FAILED as its stat values.
 */
public class AidlRspCode {
    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * token过期或者无效
     */
    public static final int CODE_SERVER_TOKEN_INVALID = 20002;
    /**
     * 网络连接错误
     */
    public static final int CODE_CLIENT_NET_ERROR = -1;
    /**
     * 客户端其他错误
     */
    public static final int CODE_CLIENT_OTHER_ERROR = -2;
    /**
     * 返回解析信息错误
     */
    public static final int CODE_CLIENT_PARSE_ERROR = -3;
    /**
     * 账号未登录
     */
    public static final int CODE_CLIENT_ACCOUNT_NOT_LOGIN = -4;
    /**
     * 账号已登录
     */
    public static final int CODE_ACCOUNT_HAS_LOGIN = -5;
    /**
     * 自动登录失败
     */
    public static final int CODE_AUTO_LOGIN_FAILED = -6;
    /**
     * 获取儿童信息失败
     */
    public static final int CODE_CHILD_INFO_FAILED = -7;
}
