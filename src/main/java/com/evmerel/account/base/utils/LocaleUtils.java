package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps a page's resources in the device's current language.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /** Sets the context's resource configuration to the default locale. */
    public static void setLocale(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(Locale.getDefault());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
