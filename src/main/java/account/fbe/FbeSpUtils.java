package account.fbe;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.widget.SecurityWrapHelpers;

import com.vivo.ic.BaseLib;

/**
 * FBE下的SharedPreferences工具类
 * FBE下的SharedPreferences，正常情况下，只能在解锁后使用，如果要在锁屏状态下使用，则需要使用FBE上下文
 *
 */
public final class FbeSpUtils {

    /**
     * volatile lets the double-checked lock publish a fully constructed instance.
     */
    public volatile static FbeSpUtils instance;

    public static FbeSpUtils getInstance() {
        if (instance == null) {
            synchronized (FbeSpUtils.class) {
                if (instance == null) {
                    instance = new FbeSpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 获取FBE下的SharedPreferences
     * @param fileName 文件名称
     * @return SharedPreferences
     */
    public static SharedPreferences getPrefs(String fileName) {
        Context context = BaseLib.getContext();
        // The device-protected context lets these prefs be read while the user is still locked.
        // They are separate from the default prefs.
        Context appFbeContext = context.createDeviceProtectedStorageContext();
        return appFbeContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * When the key is absent, def is also passed through SecurityWrapHelpers.decryptString rather than returned unchanged.
     */
    public static String getDecryptedString(String fileName, String keyName, String def) {
        return SecurityWrapHelpers.decryptString(getPrefs(fileName).getString(keyName, def));
    }

    /**
     * 存储String
     * @param key 属性
     * @param value 值
     */
    public static void putUserDataString(String key, String value) {
        // User data always goes to the fixed file fbe_account_user_data.
        putString("fbe_account_user_data", key, value);
    }

    /**
     * Stores the value encrypted as putString does, but also stores an empty value, which clears
     * what the key held before.
     */
    public static void putEncryptedString(String fileName, String key, String value) {
        SharedPreferences.Editor edit = getPrefs(fileName).edit();
        edit.putString(key, SecurityWrapHelpers.encryptString(value));
        edit.apply();
    }

    /**
     * Null or empty values are ignored, so they never clear an existing entry. apply() writes
     * asynchronously.
     */
    public static void putString(String fileName, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            // The stored string is the result of SecurityWrapHelpers.encryptString. getDecryptedString applies SecurityWrapHelpers.decryptString on read.
            String encryptedValue = SecurityWrapHelpers.encryptString(value);
            SharedPreferences sp = getPrefs(fileName);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, encryptedValue);
            edit.apply();
        }
    }
}
