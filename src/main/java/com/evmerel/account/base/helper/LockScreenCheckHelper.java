/*
 * Records once, at construction, whether the phone is not rooted, whether a system lock screen
 * credential is set, and whether fingerprint hardware with enrolled fingerprints is present. It
 * can also open the system settings screen for setting a new password. The flags are final, so a
 * change made later, such as after startSetPasswordActivity returns, is only seen by a new
 * instance.
 */
package com.evmerel.account.base.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.account.ui.BaseLoginActivity;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.ui.FamilyLogger;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import fingerprint.FingerprintAccountManager;

/**
 * 检查系统密码的锁和指纹锁
 */
public final class LockScreenCheckHelper {
    public final boolean fingerprintAvailable;
    /**
     * Field initializers run before the constructor body, so this value is already set when it is
     * logged below.
     */
    public final boolean notRooted = !FunctionUtils.isPhoneRoot();
    public final boolean supportSystemPwd;

    public LockScreenCheckHelper() {
        FamilyLogger.appendAndLog(new StringBuilder("isDeviceSafe:"), this.notRooted, "LockScreenCheckHelper");
        // 是否支持密码
        boolean secure = false;
        // Below Android P the reflective check is skipped and supportSystemPwd stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
                Object lockPatternUtils = lockPatternUtilsClass.getConstructor(Context.class).newInstance(BaseLib.getContext());
                // Calls the hidden isSecure(int) for user 0 by reflection; any Throwable, such as
                // a missing class or method, leaves the flag false.
                Object result = lockPatternUtilsClass.getMethod("isSecure", Integer.TYPE).invoke(lockPatternUtils, 0);
                if (result != null) {
                    secure = ((Boolean) result).booleanValue();
                }
            } catch (Throwable e) {
                VLog.e("LockScreenCheckHelper", "", e);
            }
            FamilyLogger.appendAndLog(new StringBuilder("isSupportSystemPwd:"), secure, "LockScreenCheckHelper");
        }
        this.supportSystemPwd = secure;

        // 是否支持指纹
        FingerprintAccountManager fingerprintAccountManager = new FingerprintAccountManager();
        // Fingerprint counts as available only when hardware is detected and at least one
        // fingerprint is enrolled.
        if (!fingerprintAccountManager.isHardwareDetected()) {
            VLog.i("LockScreenCheckHelper", "rom not supprt finger login!!!");
            this.fingerprintAvailable = false;
        } else if (!fingerprintAccountManager.hasEnrolledFingerprints()) {
            VLog.i("LockScreenCheckHelper", "has not enrolled finger!!!");
            this.fingerprintAvailable = false;
        } else {
            this.fingerprintAvailable = true;
        }
    }

    public static void startSetPasswordActivity(BaseLoginActivity activity, int requestCode, String title) {
        Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
        intent.setPackage("com.android.settings");
        intent.putExtra("confirm_password", true);
        // Title extras are added only for a non-empty title. The result comes back to the activity
        // with requestCode.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("custom_title", true);
            intent.putExtra("custom_title_content", title);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public final boolean isSupportSystemPwd() {
        FamilyLogger.appendAndLog(new StringBuilder("isSupportSystemPwd?"), this.supportSystemPwd, "LockScreenCheckHelper");
        return this.supportSystemPwd;
    }
}
