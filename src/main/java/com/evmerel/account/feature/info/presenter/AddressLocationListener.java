/*
 * Receives the location result started by AddressPresenter.requestLocation and forwards it to the
 * address selection fragment. On a failure with a non-empty message, the message is first shown
 * through the presenter's own fragment field. The fragment given at construction then gets
 * STATE_SUCCESS or STATE_ERROR, together with whatever province and city arrived.
 */
package com.evmerel.account.feature.info.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.feature.info.ui.fragment.AddressSelectFragment;

public final class AddressLocationListener implements AccountLocationManager.LocationCallback {
    public final AddressPresenter presenter;
    public final AddressSelectFragment selectFragment;

    public AddressLocationListener(AddressPresenter presenter, AddressSelectFragment selectFragment) {
        this.presenter = presenter;
        this.selectFragment = selectFragment;
    }

    @Override
    public final void onResult(String province, String city, String errorMsg, boolean isSuccess) {
        AddressPresenter addressPresenter = this.presenter;
        AddressSelectFragment addressSelectFragment = this.selectFragment;
        // The message uses presenter.fragment and is skipped when that field is null, while the
        // state update below uses selectFragment and still runs.
        if (addressPresenter.fragment != null && !isSuccess) {
            if (!TextUtils.isEmpty(errorMsg)) {
                addressPresenter.fragment.showResultCode(0, errorMsg);
            }
        }
        if (isSuccess) {
            addressSelectFragment.onLocationLoaded2(AddressSelectFragment.LOCATIONSTATE.STATE_SUCCESS, province, city);
        } else {
            addressSelectFragment.onLocationLoaded2(AddressSelectFragment.LOCATIONSTATE.STATE_ERROR, province, city);
        }
    }
}
