/*
 * Resolves a device identifier and caches it in a shared static field. It reads the system value
 * first and then, if that is empty, the ABE content provider. getImei uses double-checked locking
 * on imeiLock, so only one thread queries the sources at a time. Tablets get an empty string, and
 * an unresolved value is replaced by a fixed constant.
 */
package com.evmerel.account.base.utils;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

public final class AvatarUtils {
    /**
     * Volatile so the unlocked fast-path check in getImei sees a value another thread wrote under
     * the lock.
     */
    public static volatile String imei;
    // 定义一个锁，确保只有一个线程操作imei
    public static final Object imeiLock = new Object();

    public static String getImei(Context context) {
        // 平板直接返回空
        if (FunctionUtils.isTablet()) {
            return "";
        }

        // 如果imei已经存在，则不需要重复获取
        if (!TextUtils.isEmpty(imei) && !"123456789012345".equals(imei)) {
            return imei;
        }

        synchronized (imeiLock) {
            // 再次检查imei是否被其他线程已经更新成新的值
            if (!TextUtils.isEmpty(imei) && !"123456789012345".equals(imei)) {
                return imei;
            }

            // Get the imei from the system first, then from ABE
            try {
                imei = SystemUtils.getImei(context);
                if (TextUtils.isEmpty(imei)) {
                    imei = getImeiByAbe(context);
                }
            } catch (Exception e) {
                // Write log while catch exception.
                VLog.e("Device", "getIm failed.");
            }
        }

        // This runs after the lock: when both sources gave nothing or threw, the field gets the
        // constant, so a failed lookup returns it rather than an empty string.
        if (TextUtils.isEmpty(imei)) {
            imei = "123456789012345";
        }

        return imei;
    }

    /**
     * 通过ABE服务获取Imei
     *
     * @param context 上下文
     * @return imei
     */
    public static String getImeiByAbe(Context context) {
        // This local shadows the static field, so this method never writes the cache; getImei
        // stores whatever it returns.
        String imei = "";
        if (context == null) {
            return "";
        }
        try {
            // 检查目标Provider是否存在
            PackageManager pm = context.getPackageManager();
            String abeAuthority = "com.vivo.abe.commod.provider";
            ProviderInfo resolveInfo = pm.resolveContentProvider(abeAuthority, 0);
            if (resolveInfo == null) {
                VLog.e("Device", "Provider not found: " + abeAuthority);
                return "";
            }
            ContentResolver resolver = context.getContentResolver();
            ContentProviderClient providerClient = resolver.acquireContentProviderClient(abeAuthority);
            // 检查 ContentProviderClient 是否成功获取
            if (providerClient == null) {
                VLog.e("Device", "Failed to acquire ContentProviderClient");
                return "";
            }
            String method = "getDeviceOnlyCode";
            String arg = "com.evmerel.account.action.DEVICE_CODE";
            Bundle extras;
            try {
                extras = providerClient.call(method, arg, null);
            } finally {
                providerClient.release();
            }
            if (extras == null) {
                return "";
            }

            String imeiInfo = extras.getString("user_imei");
            // A literal "null" string is treated like a missing key, so the result stays empty.
            if ("null".equals(imeiInfo)) {
                imeiInfo = null;
            }
            if (imeiInfo != null) {
                imei = imeiInfo;
            }
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("getImeiByAbe:", "Device", e);
        }
        return imei;
    }
}
