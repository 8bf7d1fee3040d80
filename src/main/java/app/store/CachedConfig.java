/*
 * Keeps one shared CachedConfig whose two byte arrays are read from PreferenceProvider on the
 * first getInstance call. Later calls return that same object without reading the provider again,
 * so values stored afterwards are not picked up here.
 */
package app.store;

import android.content.Context;

import app.switchui.CommonUtils;

/**
 * Lazily created singleton holding two key arrays read from PreferenceProvider.
 */
public final class CachedConfig {
    public static volatile CachedConfig cachedConfig;
    public byte[] firstKey;
    public byte[] secondKey;

    public static CachedConfig getInstance(Context context) {
        if (cachedConfig == null) {
            synchronized (CachedConfig.class) {
                if (cachedConfig == null) {
                    Context applicationContext = context.getApplicationContext();
                    CachedConfig cachedConfig = new CachedConfig();
                    // The provider is initialized with the storage context before its getters run.
                    // The object is assigned to the volatile field only after both arrays are set,
                    // so another thread that sees it non-null sees it complete.
                    PreferenceProvider.getInstance().init(CommonUtils.getStorageContext(applicationContext));
                    PreferenceProvider delegate = PreferenceProvider.getInstance();
                    cachedConfig.firstKey = delegate.getFirstKey();
                    cachedConfig.secondKey = delegate.getSecondKey();
                    CachedConfig.cachedConfig = cachedConfig;
                }
            }
        }
        return cachedConfig;
    }
}
