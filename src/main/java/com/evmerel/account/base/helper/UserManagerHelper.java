/*
 * Wraps the platform UserManager and ActivityManager for multi-user queries and actions, reaching
 * hidden framework members through reflection. A lazily built singleton fetches UserManager once
 * from the library context, and the query and remove methods go through that field, while
 * switchUser fetches ActivityManager on each call. Most failures are logged and turned into a
 * fixed fallback such as 0 or false rather than thrown, so callers cannot tell a failure from a
 * real answer.
 */
package com.evmerel.account.base.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.UserManager;

import app.switchui.CommonUtils;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public final class UserManagerHelper {
    private static final String TAG = "UserManagerHelper";

    public static volatile UserManagerHelper instance = null;

    public final Context context = BaseLib.getContext();
    public UserManager userManager;

    /**
     * If getSystemService throws, userManager stays null; later calls then fail inside their own
     * try blocks and return their fallbacks.
     */
    public UserManagerHelper() {
        try {
            userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Double-checked locking; the field is volatile, so a thread that sees it non-null also sees a
     * fully built instance.
     */
    public static UserManagerHelper getInstance() {
        if (instance == null) {
            synchronized (UserManagerHelper.class) {
                if (instance == null) {
                    instance = new UserManagerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Calls the hidden getUserHandle by reflection and unboxes the Integer; any failure, including
     * a null userManager, yields 0.
     */
    public int getUserHandle() {
        int userHandle = 0;
        try {
            Method method = userManager.getClass().getMethod("getUserHandle");
            Object ob = method.invoke(userManager);
            userHandle = (Integer) ob;
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return userHandle;
    }

    /**
     * Reads the DISALLOW_MODIFY_ACCOUNTS restriction for the current user; an exception counts as
     * not restricted.
     */
    public boolean isAccountModificationDisabled() {
        CommonUtils.logByMode(TAG, "isDisableByAdmin()");
        boolean disable = false;
        try {
            disable = userManager.hasUserRestriction(UserManager.DISALLOW_MODIFY_ACCOUNTS);
        } catch (Exception e) {
            disable = false;
        }
        androidx.fragment.app.BuilderParamLogHelpers.logValue("isDisableByAdmin(),disable=", TAG, disable);
        return disable;
    }

    /**
     * Tablets and the main user return true before any restriction is read. Otherwise the result
     * is the negation of DISALLOW_SMS, but an exception returns false, so here a failure means
     * disabled, unlike isAccountModificationDisabled.
     */
    public boolean isSmsEnabled() {
        CommonUtils.logByMode(TAG, "isSmsEnabled");
        if (FunctionUtils.isTablet()) {
            return true;
        }

        if (FunctionUtils.isMainUser()) {
            return true;
        }

        boolean disable = false;
        try {
            disable = userManager.hasUserRestriction(UserManager.DISALLOW_SMS);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
            return false;
        }

        boolean enable = !disable;

        return enable;
    }

    /**
     * True only when the reflective getUserInfo returns a non-null object for userId; a null
     * result or any exception gives false.
     */
    public boolean isUserExist(int userId) {
        try {
            Method method = userManager.getClass().getMethod("getUserInfo", int.class);
            Object userInfo = method.invoke(userManager, userId);
            if (userInfo != null) {
                CommonUtils.logByMode(TAG, "isUserExisttrue");
                return true;
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return false;
    }

    /**
     * Reads the static FLAG_CHILD field of the hidden UserInfo class and reports support only when
     * it equals 1 << 30 (1073741824); a missing class or field lands in the catch and gives false.
     */
    public static boolean isChildSpaceSupported() {
        boolean support = false;
        try {
            Class<?> userInfoComp = Class.forName("android.content.pm.UserInfo");
            Object object = userInfoComp.getDeclaredField("FLAG_CHILD").get(null);
            if ((int) Objects.requireNonNull(object) == 1 << 30) {
                support = true;
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        androidx.fragment.app.BuilderParamLogHelpers.logValue("isSupportChildSpace:", TAG, support);
        return support;
    }

    /**
     * Invokes the hidden removeUser(int) by reflection and returns its boxed Boolean; a null
     * result or any exception gives false.
     */
    public boolean removeUser(int id) {
        try {
            Method method = userManager.getClass().getMethod("removeUser", int.class);
            Object ob = method.invoke(userManager, id);
            if (ob != null) {
                return (boolean) ob;
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return false;
    }

    /**
     * Calls ActivityManager.switchUser(int) by reflection and returns nothing to the caller. Only
     * the three reflection exceptions are caught; a runtime exception such as a null
     * ActivityManager propagates.
     */
    public void switchUser(int userHandle) {
        VLog.i(TAG, "switchUser start");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            Method switchUser = am.getClass().getMethod("switchUser", int.class);
            Object ret = switchUser.invoke(am, userHandle);
            boolean b = Boolean.parseBoolean(String.valueOf(ret));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            VLog.e(TAG, "", e);
        }
    }
}
