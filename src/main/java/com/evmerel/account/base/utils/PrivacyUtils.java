/*
 * Decides whether the privacy agreement counts as accepted. It checks SMS availability first, then
 * the setup wizard's state, then a global setting, then the stored agreement versions and a shown
 * flag. initPrivacyAgreement sets that shown flag and submits two AbeStoreRunnable tasks to a
 * cached thread pool. canUsePhoneAccount builds on the setup-wizard check.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public final class PrivacyUtils {
    private static final String TAG = "PrivacyUtils";

    /**账号隐私协议版本号*/
    public static final int ACCOUNT_PRIVACY_VERSION = 20251030;
    /**账号用户协议版本号*/
    public static final int ACCOUNT_USER_AGREEMENT_VERSION = 20251212;
    /**应用隐私协议版本号*/
    public static final int APP_PRIVACY_VERSION = 20220426;
    /**Settings中账号隐私协议的同意状态*/
    public static final String ACCOUNT_PRIVACY_AGREE_SETTINGS = "hybrid_account_privacy_agree";

    /**
     * 标记隐私协议已展示，并提交后续的处理任务
     */
    public static void initPrivacyAgreement(Context context) {
        AccountPreferencesHelper.putBoolean(context, "privacyAgreedShown", true);
        ThreadPools.getCachedExecutor().execute(new AbeStoreRunnable(context, 26200));
        ThreadPools.getCachedExecutor().execute(new AbeStoreRunnable(context, 12480));
    }

    /**
     * 判断是否同意隐私政策。<br>
     * 依次检查安装向导的同意状态、Settings中的同意标记以及本地保存的协议版本和展示标记。
     * @return 是否已同意
     */
    public static boolean isPrivacyAgreed() {
        // With SMS disabled the answer is false before any other source is read. The later paths
        // also require SMS.
        if (!UserManagerHelper.getInstance().isSmsEnabled()) {
            return false;
        }

        if (isSetupWizardAgreed(BaseLib.getContext())){
            return true;
        }

        Context context = BaseLib.getContext();
        try {
            // Only the value 1 counts, and a missing setting reads as 0. Exceptions are logged and
            // fall through to the stored versions.
            if (1 == Settings.Global.getInt(context.getContentResolver(),
                    ACCOUNT_PRIVACY_AGREE_SETTINGS, 0)) {
                return true;
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        Context prefContext = BaseLib.getContext();
        // All three stored versions must equal the current constants. On a match the shown flag is
        // persisted, so the final fallback also succeeds on later calls.
        if (ACCOUNT_PRIVACY_VERSION == AccountPreferencesHelper.getInt2(prefContext,
                "privacyAgreedVersion")
                && ACCOUNT_USER_AGREEMENT_VERSION == AccountPreferencesHelper.getInt2(prefContext,
                        "userAgreedVersion")
                && APP_PRIVACY_VERSION == AccountPreferencesHelper.getInt2(prefContext,
                        "appPrivacyAgreedVersion")
                && UserManagerHelper.getInstance().isSmsEnabled()) {
            AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "privacyAgreedShown", true);
            return true;
        }
        return AccountPreferencesHelper.getBoolean2(BaseLib.getContext(),
                "privacyAgreedShown") && UserManagerHelper.getInstance().isSmsEnabled();
    }

    /**
     * 判断手机号账号功能是否可用
     * @param phoneNumber 手机号
     * @return 是否可用
     */
    public static boolean canUsePhoneAccount(Context context, String phoneNumber) {
        // The number must be exactly 11 characters long. Its characters are not checked to be
        // digits.
        return isSetupWizardAgreed(context)
                && !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11
                && UserManagerHelper.getInstance().isSmsEnabled();
    }

    public static boolean isSetupWizardAgreed(Context context) {
        boolean isAccountPrivacySupported = isAccountPrivacySupported(context);

        int agree = 0;
        try {
            agree = Settings.System.getInt(context.getContentResolver(),
                    "service_explain_agree", 0);
        } catch (Exception e) {
            VLog.e(TAG, "isSetupWizardAgree", e);
        }
        // The stored agreement value is consulted only while the device is not provisioned or user
        // setup is incomplete. Otherwise agreement is assumed, but wizard support is still
        // required.
        boolean isAgreed = FunctionUtils.isDeviceNotProvisioned(context) || FunctionUtils.isUserSetupNotComplete(context) ? agree != 0: true;
        VLog.i(TAG, "isSetUpAgreePrivacy isSupportAccountPrivacy: " + isAccountPrivacySupported + ", agree: " + isAgreed);
        return (isAccountPrivacySupported && isAgreed);
    }

    /**
     * 安装向导是否支持账号隐私协议，通过其meta-data中的版本标记判断
     * @return 是否支持
     */
    public static boolean isAccountPrivacySupported(Context context) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            // The wizard's meta-data holds the support version. A missing package or a missing
            // metaData bundle throws, which is caught below and gives false. An absent key reads
            // as 0, which also gives false. Tablets need version 2 or higher, and other devices
            // need version 1 or higher.
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.vivo.setupwizard", PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            int version = metaData.getInt("setupwizard_account_base_privacy");
            VLog.i(TAG, "isSetUpSupportAccountPrivacy: " + version);
            // 平板需要版本2及以上，其他设备需要版本1及以上

            if (FunctionUtils.isTablet()) {
                return version >= 2;
            } else {
                return version >= 1;
            }
        } catch (Exception e) {
            // 异常情况默认不支持
            VLog.e(TAG, "", e);
        }
        return result;
    }
}
