/*
 * Manages one AES-256 GCM key in the Android keystore under a fixed alias, and reports root-token
 * encryption outcomes through ReportHelper. getRootTokenKey opens the keystore, calls
 * generateAesKey when the alias is missing, then reads the key back. Both methods swallow
 * exceptions and signal failure with false or null. Every method is static, and the shared
 * instance holds no state.
 */
package com.evmerel.account.base.utils;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.evmerel.account.base.constant.ReportConstants;
import com.vivo.ic.VLog;

import java.security.Key;
import java.security.KeyStore;
import java.util.HashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import app.report.ReportHelper;
import security.StrongBoxHelper;

/**
 * 存储RootToken相关的工具类
 */
public final class RootTokenKeyUtils {

    public static final RootTokenKeyUtils instance = new RootTokenKeyUtils();

    /**
     * Creates the AES key under alias "com.evmerel.account.roottoken" in AndroidKeyStore only once.
     * Returns true if the key already exists or was just generated. Returns false on any
     * exception, which is logged and not rethrown.
     */
    public static boolean generateAesKey() {
        boolean generateFlag = false;
        try {
            long startTime = System.currentTimeMillis(); // 在 try 块的开始处记录当前时间

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded, with a null parameter, before any alias query.
            keyStore.load(null);

            // An existing entry is kept as it is; nothing here checks its parameters or
            // regenerates it.
            if (keyStore.containsAlias("com.evmerel.account.roottoken")) {
                VLog.i("RootTokenRSAUtils", "密钥已存在，跳过生成");
                return true; // 密钥已存在，直接返回true
            }

            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                    "com.evmerel.account.roottoken",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setKeySize(256) // 设置密钥长度为256位
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM) // 设置块模式为GCM（认证加密）
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE) // 设置填充方式为无
                    .setUserAuthenticationRequired(false) // 不要求用户认证
                    .setRandomizedEncryptionRequired(true); // 要求随机化加密

            // The StrongBox helper is called only on API 28 and above, the first level where the
            // platform offers StrongBox.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                StrongBoxHelper.configure(builder);
            }

            // init must come before generateKey; generation itself stores the key in the keystore
            // under the alias.
            keyGenerator.init(builder.build());

            keyGenerator.generateKey();
            VLog.i("RootTokenRSAUtils", "AES-256 secretKey generate success");
            VLog.i("RootTokenRSAUtils", "AES-256 密钥生成耗时：" + (System.currentTimeMillis() - startTime) + " ms"); // 在 try 块的末尾记录结束时间并计算耗时
            // Set only after generation succeeded, so any exception above leaves false.
            generateFlag = true;
        } catch (Exception e) {
            VLog.e("RootTokenRSAUtils", "AES-256 secretKey generate failure: " + e.getMessage(), e);
        }
        return generateFlag;
    }

    /**
     * 获取密钥，不存在时尝试生成
     */
    public static SecretKey getRootTokenKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // 检查密钥是否存在，如果不存在则生成一个新的密钥
            if (!keyStore.containsAlias("com.evmerel.account.roottoken")) {
                VLog.w("RootTokenRSAUtils", "密钥不存在，尝试生成");
                // When generation fails, null is returned without calling getKey.
                if (!generateAesKey()) {
                    // 生成失败，返回null
                    return null;
                }
            }
            // 如果密钥已存在，直接返回
            Key key = keyStore.getKey("com.evmerel.account.roottoken", null);
            // An entry under the alias that is not a SecretKey falls through to null.
            if (key instanceof SecretKey) {
                return (SecretKey) key;
            }

        } catch (Exception e) {
            VLog.e("RootTokenRSAUtils", "获取密钥异常: " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * rootToken上报
     */
    public static void reportRootTokenResult(String openId, String resultCode, boolean isSuccess) {
        // Success is sent as "1" and failure as "2"; openid is left out when null, and msg is put
        // even when resultCode is null.
        ReportHelper.getInstance().reportImmediateNow(ReportConstants.LOCAL_ROOTTOKEN_ENCRYPTION_RESULT, new HashMap<String, String>() {
            {
                put("rootTokenEncryp_issuc", isSuccess ? "1" : "2");
                if (openId != null) {
                    put("openid", openId);
                }
                put("msg", resultCode);
                put("brand", DeviceInfo.brand);
                // deviceType is "1" for a tablet and "0" otherwise.
                put("deviceType", FunctionUtils.isTablet() ? "1" : "0");
                put("romVersion", DeviceProperties.getInstance().getRomVersion());
            }
        });
    }
}
