/*
 * Holds the names and codes shared by the login history code: the database file name, the table
 * name, the column names, and the loginType values stored in each row.
 */
package com.evmerel.account.base.data.db.loginHistory

interface LoginHistoryEntry {
    companion object {
        const val DB_NAME = "login_history_new.db"
        const val TABLE_NAME = "login_history"
        /**
         * These column strings match LoginHistory property names, which Room uses as column names.
         */
        const val OPENID = "openid"
        const val LAST_LOGIN_TIME = "lastLoginTime"
        const val LAST_LOGOUT_TIME = "lastLogoutTime"
        const val LOGIN_TYPE = "loginType"
        const val EMAIL = "email"
        const val PHONE_NUM = "phoneNum"
        const val INPUT_ACCOUNT = "inputAccount"
        const val AVATAR_URL = "avatarUrl"
        const val AREA_CODE = "areaCode"
        const val VIVO_ID = "vivoId"
        const val NICK_NAME = "nickName"
        const val EXTRA_DATA = "extraData"
        
        //0:不保存历史,//1001:指纹,//2001:一键,//3001:短信验证码,//4001: 账号密码,//5001:微信授权,//6001:扫码登录
        const val TYPE_NO_SAVE = 0
        const val TYPE_FINGER_1 = 1001
        /**
         * 7001 is not in the list above. As with the other codes, its thousands digit matches the
         * number at the end of its name.
         */
        const val TYPE_FB_LOGIN_7 = 7001
        const val TYPE_ONE_KEY_2 = 2001
        const val TYPE_MSG_CODE_3 = 3001
        const val TYPE_ACCOUNT_PWD_4 = 4001
        const val TYPE_SCAN_6 = 6001
        const val TYPE_WECHAT_5 = 5001
    }
}
