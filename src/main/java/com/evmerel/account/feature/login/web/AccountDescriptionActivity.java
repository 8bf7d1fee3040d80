/*
 * Shows a web page whose address arrives in the launching intent's linkUrl extra. onActivityCreate
 * reads that extra, and getUrl later appends the fixed query parameters to it through
 * UrlHelpers.buildUrl; initView sets a title and back navigation.
 */
package com.evmerel.account.feature.login.web;

import android.os.Bundle;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class AccountDescriptionActivity extends BaseWebActivity {
    /**
     * Stays null if the intent has no linkUrl extra or reading it throws; getUrl passes it to
     * buildUrl as it is.
     */
    public String linkUrl;

    @Override
    public final String getUrl() {
        HashMap params = new HashMap();
        params.put("lang", RhythmAnimationHelper.putPairAndBuildKey(params, "country", "CN", "deviceType", "app"));
        params.put("verCode", "7.4.2.10");
        params.put("from", "com.evmerel.account");
        return UrlHelpers.buildUrl(this.linkUrl, params);
    }

    @Override
    public final void onActivityCreate(Bundle bundle) {
        super.onActivityCreate(bundle);
        try {
            if (getIntent() != null) {
                this.linkUrl = getIntent().getStringExtra("linkUrl");
            }
        } catch (Exception e) {
            VLog.e("AccountDescriptionActivity", "", e);
        }
    }

    @Override
    public final void initView() {
        super.initView();
        setTitleResId(R.string.account_bind_describe);
        setBackEnabled();
    }
}
