/*
 * Fixed registry from command-type strings to presenter classes. It is filled once in the static
 * block and only read afterwards through getCommand, whose result CommandFactory instantiates
 * reflectively.
 */
package com.evmerel.account.aidl;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 支持的所有命令
 *
 *
 */
public class CommandType {
    /**
     * Raw Class values. Each entry must be a concrete AbsCommandPresenter subclass with a no-arg
     * constructor, or CommandFactory's cast or newInstance fails and it returns null.
     */
    private static final HashMap<String, Class> COMMAND_TYPE = new HashMap<String, Class>();
    static {
        COMMAND_TYPE.put(CommandConstants.Command.GET_OPEN_TOKEN, GetOpenTokenCommandPresenter.class);
        COMMAND_TYPE.put(CommandConstants.Command.IS_ACCOUNT_LOGIN, IsAccountLoginCommandPresenter.class);
        COMMAND_TYPE.put(CommandConstants.Command.GET_NICK_NAME_REAL_TIME, GetNickNameTypeRealTimePresenter.class);
        COMMAND_TYPE.put(CommandConstants.Command.ACCOUNT_AUTO_LOGIN, ChildAutoLoginPresenter.class);
        COMMAND_TYPE.put(CommandConstants.Command.CHILD_ACCOUNT_INFO, ChildAccountInfoPresenter.class);
        COMMAND_TYPE.put(CommandConstants.Command.ACCOUNT_PASSWORD_VERIFY, AccountPasswordVerifyCommandPresenter.class);
        COMMAND_TYPE.put(CommandConstants.Command.GET_USER_INFO, GetUserInfoCommandPresenter.class);
        COMMAND_TYPE.put(CommandConstants.Command.UPDATE_USER_INFO, UpdateUserInfoCommandPresenter.class);
        COMMAND_TYPE.put(CommandConstants.Command.REPORTER_HELPER, ReporterHelperCommandPresenter.class);
        COMMAND_TYPE.put(CommandConstants.Command.VALIDATE_TOKEN, ValidateTokenCommandPresenter.class);
        COMMAND_TYPE.put(CommandConstants.Command.GET_FAMILY_GROUP_REAL_TIME, GetFamilyGroupRealTimePresenter.class);
        COMMAND_TYPE.put(CommandConstants.Command.SECURITY_EVENT, SecurityEventPresenter.class);
    }

    /**
     * Returns null for an empty or unregistered type. For example, "getOpenTokenOversea" returns
     * null because it has no entry above.
     */
    public static Class getCommand(String commandType) {
        if (TextUtils.isEmpty(commandType)) {
            return null;
        }

        if (COMMAND_TYPE.containsKey(commandType)) {
            return COMMAND_TYPE.get(commandType);
        }

        return null;
    }
}
