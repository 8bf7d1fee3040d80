package com.evmerel.account.feature.family.presenter;

import android.app.Activity;

/**
 * What a banner link opens from: the page it was clicked on.
 */
public final class BannerData {
    public final Activity activity;

    public BannerData(Activity activity) {
        this.activity = activity;
    }
}
