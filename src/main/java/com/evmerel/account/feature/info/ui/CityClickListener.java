/*
 * Shows the city picker for the guide screen, handing the presenter's view a city list string
 * taken from preferences or, failing that, from a bundled asset.
 */
package com.evmerel.account.feature.info.ui;

import android.text.TextUtils;
import android.view.View;

import account.info.view.PersonalInfoView;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.presenter.PersonalInfoPresenter;
import com.vivo.ic.BaseLib;

public class CityClickListener implements View.OnClickListener {
    public final PersonalInfoGuideActivity activity;

    public CityClickListener(PersonalInfoGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before anything is reported or read.
        if (FunctionUtils.isNotRapidClick()) {
            activity.mPresenter.reportGuideItemClick(6);
            PersonalInfoPresenter presenter = activity.mPresenter;
            // Without an attached view the click is still reported, but no list is loaded or
            // shown.
            if (presenter.view != null) {
                AccountLocationManager.getInstance();
                // cached city list first, bundled asset as fallback
                String cities = AccountPreferencesHelper.getString2(BaseLib.getContext(), "cache_city_list_with_index");
                // isEmpty treats a missing cached value and an empty one alike, so both fall back
                // to the asset.
                if (TextUtils.isEmpty(cities)) {
                    cities = FunctionUtils.readAssetString(BaseLib.getContext(), "address_full_with_index.json");
                }
                // If the asset read also yields null, no dialog appears and nothing else signals
                // it.
                if (cities != null) {
                    ((PersonalInfoView) presenter.view).showDialog(cities);
                }
            }
        }
    }
}
