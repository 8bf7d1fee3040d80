/*
 * Announces account-info changes to other components through a permission-protected broadcast.
 * isUpdateKey tests a key against the fixed set of user-data keys filled in the static block.
 * notifyAccountInfoChange builds an intent carrying the changed key as the updateKey extra and
 * sends it later on the main thread. Only receivers holding the account-info-update permission get
 * it.
 */
package com.evmerel.account.base.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.switchui.CommonUtils;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;

public class AccountInfoUpdateBroadCast {
    private static final String TAG = "AccountInfoUpdateBroadCast";
    private static final String BROADCAST_ACCOUNT_INFO_UPDATE_PERMISSION = "com.evmerel.account.permission.ACCOUNT_INFO_UPDATE";
    private static final String BROADCAST_ACCOUNT_INFO_UPDATE_ACTION = "com.evmerel.account.action.ACCOUNT_INFO_UPDATE";


    private static final String KEY_USERNAME = "userName";
    private static final String KEY_NICK_NAME = "realTimeNickName";
    private static final String KEY_AVATAR = "avatarURL";
    private static final String KEY_NAME = "name";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_VIVO_TOKEN_NEW = "vivotoken";
    private static final String KEY_PHONENUM = "phonenum";
    private static final String KEY_ENCRYPT_PHONE = "encryptPhone";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ENCRYPT_EMAIL = "encryptEmail";
    public static final String KEY_SETTING_SCHEDULE = "settingSchedule";
    /**
     * Lookup list for isUpdateKey, filled once at class load; contains() compares with equals, so
     * a key matches only when its spelling and case are exact.
     */
    private static final ArrayList<String> UPDATE_KEYS = new ArrayList<>();

    static {
        UPDATE_KEYS.add(KEY_NAME);
        UPDATE_KEYS.add(KEY_USERNAME);
        UPDATE_KEYS.add(KEY_PHONENUM);
        UPDATE_KEYS.add(KEY_ENCRYPT_PHONE);

        UPDATE_KEYS.add(KEY_EMAIL);
        UPDATE_KEYS.add(KEY_ENCRYPT_EMAIL);
        UPDATE_KEYS.add(KEY_VIVO_TOKEN_NEW);
        UPDATE_KEYS.add(KEY_AVATAR);


        UPDATE_KEYS.add(KEY_NICK_NAME);
        UPDATE_KEYS.add(KEY_GENDER);
        UPDATE_KEYS.add(KEY_BIRTHDAY);
        UPDATE_KEYS.add(KEY_SETTING_SCHEDULE);
    }

    /**
     * Any key outside UPDATE_KEYS, including null, returns false, since no null element is ever
     * added.
     */
    public static boolean isUpdateKey(String key) {
        return UPDATE_KEYS.contains(key);
    }

    public static void notifyAccountInfoChange(final String updateKey) {
        try {
            CommonUtils.logByMode(TAG, "--------notifyAccountInfoChange-------");
            VLog.i(TAG, "updateKey:" + updateKey);
            // The intent is built and filled before posting, so the delayed runnable only has to
            // send it; it is final so the anonymous Runnable can capture it.
            final Intent intent = new Intent(BROADCAST_ACCOUNT_INFO_UPDATE_ACTION);
            intent.putExtra("updateKey", updateKey);
            // The broadcast is sent on the main thread after a 500 ms delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The permission argument restricts delivery to receivers that hold that
                    // permission.
                    BaseLib.getContext().sendBroadcast(intent, BROADCAST_ACCOUNT_INFO_UPDATE_PERMISSION);
                }
            }, 500);
        } catch (Exception e) {
            // Only exceptions raised while building or posting are caught here; an exception
            // thrown later inside run() on the main thread is outside this try block.
            VLog.e(TAG, "", e);
        }
    }
}
