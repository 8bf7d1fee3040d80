package com.evmerel.account.base.utils;

import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;

import java.util.Locale;

/**
 * The country the account centre serves: the signed-in account's region, else the country of
 * the device locale.
 */
public final class CountryHelper {

    private static volatile CountryHelper instance;

    private CountryHelper() {
    }

    /** The single helper of this process. */
    public static CountryHelper getInstance() {
        if (instance == null) {
            synchronized (CountryHelper.class) {
                if (instance == null) {
                    instance = new CountryHelper();
                }
            }
        }
        return instance;
    }

    /** The account's region code, or null when no account is signed in or it has none. */
    public String getRegionCode() {
        if (!BBKAccountManager.getInstance().isLogin()) {
            return null;
        }
        return BBKAccountManager.getInstance().getUserData("regionCode");
    }

    /** The country code in upper case: the account's region, else the locale's country. */
    public String getCountryCode() {
        String regionCode = getRegionCode();
        if (!TextUtils.isEmpty(regionCode)) {
            return regionCode.toUpperCase(Locale.US);
        }
        return Locale.getDefault().getCountry().toUpperCase(Locale.US);
    }

    /** Same as getCountryCode. */
    public String getCountry() {
        return getCountryCode();
    }

    /** Whether the served country is not China. */
    public boolean isOverseas() {
        return !"CN".equals(getCountryCode());
    }
}
