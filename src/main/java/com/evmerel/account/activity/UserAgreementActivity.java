/*
 * Shows the user agreement in the base web page with a toolbar title from resources, building its
 * URL from the region code sent by the launching intent (or the current region when none is sent)
 * and the device's default locale.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.constant.UrlConstants;
import com.evmerel.account.region.RegionManager;

import java.util.Locale;

public class UserAgreementActivity extends BaseWebActivity {
    private String regionCode;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        super.onSetupContent(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                regionCode = intent.getStringExtra("regionCode");
            }
        } catch (Exception e) {
        }
        // A missing intent, an absent extra or a failed read all leave regionCode empty, so the
        // region manager's current code is used instead.
        if (TextUtils.isEmpty(regionCode)) {
            regionCode = RegionManager.getInstance().getRegionCode();
        }
    }

    @Override
    protected void setupNavigationIfEnabled() {
        super.setupNavigationIfEnabled();
        setToolbarTitle(R.string.user_agreement);
    }

    @Override
    public String getUrl() {
        Uri.Builder uriBuilder = Uri.parse(UrlConstants.USER_AGREEMENT_URL).buildUpon();
        uriBuilder.appendQueryParameter("regionCode", regionCode);
        uriBuilder.appendQueryParameter("locale", Locale.getDefault().toString());
        return uriBuilder.build().toString();
    }
}
