/*
 * Bundle keys and command-type strings shared by the command service. CommandFactory reads
 * commandType and commandID from the request Bundle, and CommandType maps Command values to
 * handler classes.
 */
package com.evmerel.account.aidl;

/**
 * 传输指令的常量
 *
 */
public class CommandConstants {
    /**
     * Key of the command name in a request Bundle. It must hold one of the Command strings, or no
     * presenter is created.
     */
    public static final String COMMAND_TYPE = "commandType";
    /**
     * Key of the caller-chosen request id. An empty value makes CommandFactory reject the request.
     */
    public static final String COMMAND_ID = "commandID";
    public static final String COMMAND_NOTIFY_ALL_LISTENER = "commandNotifyAll";

    /**
     * GET_OPEN_TOKEN_OVERSEA has no entry in CommandType's map, so a request using it yields no
     * presenter.
     */
    public interface Command {
        // 获取openToken
        String GET_OPEN_TOKEN = "getOpenToken";
        // 海外获取openToken
        String GET_OPEN_TOKEN_OVERSEA = "getOpenTokenOversea";
        
        // 是否登录了账号
        String IS_ACCOUNT_LOGIN = "isAccountLogin";

        // 获取昵称类型
        String GET_NICK_NAME_REAL_TIME = "getNickNameRealName";

        //自动登陆系统账号
        String ACCOUNT_AUTO_LOGIN = "accountAutoLogin";

        // 儿童账户信息
        String CHILD_ACCOUNT_INFO = "childAccountInfo";

        //校验账号密码
        String ACCOUNT_PASSWORD_VERIFY = "accountPasswordVerify";

        // 获取用户信息
        String GET_USER_INFO = "getUserInfo";

        // 设置用户信息
        String UPDATE_USER_INFO = "updateUserInfo";

        // 记录上报信息
        String REPORTER_HELPER = "reporterHelper";

        // 验证开放平台的token
        String VALIDATE_TOKEN = "validateToken";

        //获取家庭群组信息
        String GET_FAMILY_GROUP_REAL_TIME = "getFamilyGroupRealTime";

        //发送安全事件
        String SECURITY_EVENT = "securityEvent";
    }

}
