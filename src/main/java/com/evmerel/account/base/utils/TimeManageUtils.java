/*
 * Reads two values and logs each: the secure setting key_time_manager_password, to tell whether
 * time management is on, and the stored account role.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.provider.Settings;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.vivo.ic.VLog;

/**
 * 时间管理工具类
 */
public final class TimeManageUtils {
    public static boolean isTimeManagedOpen(Context context) {
        boolean isOpen = false;
        int isOpenInt = 0;
        try {
            isOpenInt = Settings.Secure.getInt(context.getContentResolver(),
                    "key_time_manager_password", 0);
        } catch (Exception e) {
            VLog.e("TimeManageCommonUtils", "get open state error ", e);
        }
        ByteArrayUtilsKt.logPrefixedInt(isOpenInt, "isTimeManagedOpen :", "TimeManageCommonUtils");
        // Only the value 1 counts as on; a missing setting or a read error leaves 0 and gives
        // false.
        if (isOpenInt == 1) {
            isOpen = true;
        }
        return isOpen;
    }

    public static boolean isTimeManageRole() {
        int role = AccountPreferencesHelper.getUserInt("accountRole");
        ByteArrayUtilsKt.logPrefixedInt(role, "role :", "TimeManageCommonUtils");
        // Only role 2 gives true; any other stored value gives false.
        return role == 2;
    }
}
