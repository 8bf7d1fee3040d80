/*
 * Applies remote configuration to the template preferences, and on activity reference changes
 * decides whether to build a template in advance. applyConfig turns IS_USE_TEMPLATE off when the
 * SDK level or device memory is below the config limits, and otherwise copies config.useTemplate;
 * it then stores the limits raised to fixed floors. onReferenceChanged prepares a template only
 * when both prefs flags are on, the avatar activity is not created and the app is not closed. In
 * that case it clears the cache and prepares a template from AVATAR_URL tagged with isTemplate=1.
 * onReset just clears the cache.
 */
package com.vivo.avatar.core.template;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import app.ui.util.DeviceMemInfo;

import config.RemoteConfig;

import datamatrix.VerifyHelper;

import handler.AvatarHandler;

import java.lang.ref.WeakReference;

import prefs.AvatarPrefs;

import state.AvatarActivityState;

public final class AvatarTemplateEngineImpl implements AvatarHandler {

    private static final String TAG = "AvatarTemplateEngineImpl";
    /**
     * Floors apply only to the stored limits. The enable check below compares against the raw
     * config values, e.g. templateSysLimit 24 on SDK 26 enables templates but stores 28.
     */
    private static final int MIN_SYSTEM_LEVEL = 28;
    private static final int MIN_MEM_LEVEL = 6;

    @Override
    public void applyConfig(RemoteConfig config) {

        if (Build.VERSION.SDK_INT < config.templateSysLimit) {
            VerifyHelper.logDebug(TAG, "system level low, close avatar template");
            AvatarPrefs.Holder.INSTANCE.putBoolean("IS_USE_TEMPLATE", false);
        } else if (DeviceMemInfo.FACTORY.get().getMemoryGb() < config.templateMemLimit) {
            VerifyHelper.logDebug(TAG, "system ram low, close avatar template");
            AvatarPrefs.Holder.INSTANCE.putBoolean("IS_USE_TEMPLATE", false);
        } else {
            AvatarPrefs.Holder.INSTANCE.putBoolean("IS_USE_TEMPLATE", config.useTemplate);

        }

        // Example: a config value of 4 is stored as 6, and 8 stays 8.
        AvatarPrefs.Holder.INSTANCE.putInt("TEMPLATE_MEM_LIMIT", Math.max(MIN_MEM_LEVEL, config.templateMemLimit));
        AvatarPrefs.Holder.INSTANCE.putInt("TEMPLATE_SYSTEM_LIMIT", Math.max(MIN_SYSTEM_LEVEL, config.templateSysLimit));

        // 缓存数量固定为1
        AvatarPrefs.Holder.INSTANCE.putInt("TEMPLATE_CACHE_SIZE_LIMIT", Math.min(Math.max(1, config.templateCacheSize), 1));
    }

    @Override
    public void onReferenceChanged(WeakReference<Activity> activity, boolean isUseTemplate) {
        // The caller's flag is checked first; when it is false the prefs are not read at all.
        if (!isUseTemplate) {
            return;
        }
        if (AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_AVATAR", false)
                && AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_TEMPLATE", false)) {
            if (!AvatarActivityState.getInstance().created) {
                if (!AvatarActivityState.getInstance().appClosed) {
                    // Cached templates are cleared before the new one is prepared.
                    TemplateManager.getInstance().clearCache();
                    final String defaultUrl = AvatarPrefs.Holder.INSTANCE.getString("AVATAR_URL");
                    Uri.Builder builder = Uri.parse(defaultUrl).buildUpon();
                    builder.appendQueryParameter("isTemplate", "1");
                    String url = builder.build().toString();
                    // A null or cleared weak reference passes a null Activity to prepareTemplate.
                    Activity act = activity != null ? activity.get() : null;
                    VerifyHelper.logDebug(TAG, "avatar template prepare in engin start");
                    TemplateManager.getInstance().prepareTemplate(act, url, true);
                } else {
                    VerifyHelper.logError(TAG, "not prepare avatar template  reason : app close ");
                }
            } else {
                VerifyHelper.logError(TAG, "not prepare avatar template reason : avataractivity creat ");
            }
        } else {
            VerifyHelper.logError(TAG, "not prepare avatar template  reason : template close ");
        }
    }

    @Override
    public void onReset() {
        TemplateManager.getInstance().clearCache();
    }
}
