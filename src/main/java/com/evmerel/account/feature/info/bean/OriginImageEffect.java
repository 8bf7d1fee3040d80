/*
 * Builds the built-in original-picture entry, which has no server data. The constructor sets the
 * type to -1 and loads the name from the origin_pic string resource, always in a Chinese locale
 * whatever the device uses.
 */
package com.evmerel.account.feature.info.bean;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.vivo.ic.BaseLib;

import java.util.Locale;

public class OriginImageEffect extends BaseImageEffect {

    // 中文
    private static final String ZH = "zh";

    // 台湾
    private static final String TW = "TW";

    // 香港
    private static final String HK = "HK";

    /**
     * Keeps zh-TW or zh-HK when the device already uses one and otherwise forces zh-CN; for
     * example, en-US and zh-SG both resolve to zh-CN. The configuration is copied so the device's
     * own resources stay unchanged. If no origin_pic string exists, getIdentifier returns 0 and
     * getString throws Resources.NotFoundException.
     */
    public OriginImageEffect() {
        resetImageEffectType();
        Resources resources = BaseLib.getContext().getResources();

        Locale locale = resources.getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (ZH.equals(language) && (TW.equals(country) || HK.equals(country))) {
            locale = new Locale(ZH, country);
        } else {
            locale = new Locale(ZH, "CN");
        }
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        Resources localized = BaseLib.getContext().createConfigurationContext(config).getResources();
        setImageEffectName(localized.getString(localized.getIdentifier("origin_pic",
                "string", BaseLib.getContext().getPackageName())));
    }

    @Override
    public final boolean isLocal() {
        return false;
    }
}
