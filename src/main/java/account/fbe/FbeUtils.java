/*
 * Decides whether the app runs while file-based-encrypted user storage is still locked.
 * isInFbeState first honours the FbeConfig switch, then probes the normal SharedPreferences; a
 * failed read is taken as locked. Otherwise, only on devices whose crypto type property reads
 * "file", it asks UserManager whether the user is unlocked.
 */
package account.fbe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.UserManager;

import androidx.fragment.app.BuilderParamLogHelpers;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import logging.LogUtils;

/**
 * FBE状态工具类
 *
 */
public final class FbeUtils {
    private static final String TAG = "FBEUtils";

    public static boolean isFbeDevice() {
        float osVersion = FunctionUtils.getOsVersion();
        String prop = SystemUtils.getSystemProperties("ro.crypto.type", "unknown");
        // Any other value, including the "unknown" default when the property is unset, counts as
        // not FBE.
        boolean isFbe = "file".equals(prop);

        LogUtils.d(TAG, "isFBE=" + isFbe + ",prop=" + prop);
        return isFbe;
    }

    /**
     * 是否处于FBE锁屏状态
     *
     * @return true 是 false 否
     */
    public static boolean isInFbeState() {
        if (!FbeConfig.getInstance().enabled) {
            return false;
        }
        boolean isInFbe = false;
        boolean checkFBEState = false;
        try {
            Context context = BaseLib.getContext();
            SharedPreferences prefs = context.getSharedPreferences("accountsp", Context.MODE_PRIVATE);
            // The value read is discarded; only whether this read throws IllegalStateException
            // matters.
            prefs.getBoolean("sp_allow_use_network", false);
        } catch (IllegalStateException e) {
            VLog.e(TAG, "isInFBEState IllegalStateException", e);
            checkFBEState = true;
        }
        BuilderParamLogHelpers.logValue(",checkIsFBEState=", TAG, checkFBEState);

        if (checkFBEState) {
            isInFbe = true;
        } else {
            if (isFbeDevice()) {
                // 判断用户是否已解锁
                LogUtils.d(TAG, "isFbeUserUnLocked()");
                UserManager userManager =
                        BaseLib.getContext().getSystemService(UserManager.class);
                boolean isUserUnlock;
                // Without a UserManager the user is treated as unlocked, so the result stays
                // false.
                if (userManager == null) {
                    isUserUnlock = true;
                } else {
                    isUserUnlock = userManager.isUserUnlocked();
                    BuilderParamLogHelpers.logValue("isUserUnlock=", TAG, isUserUnlock);
                }
                if (!isUserUnlock) {
                    isInFbe = true;
                }
            }
        }
        BuilderParamLogHelpers.logValue("isInFBEState=", TAG, isInFbe);
        return isInFbe;
    }
}
