/*
 * Continues AddressSelectionPresenter.requestLocation after the location permission prompt. A
 * grant starts the location request with LocationResultCallback, and a denial puts the location
 * row in its error state.
 */
package com.evmerel.account.feature.info.presenter;

import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.feature.info.adapter.visitable.AddressSelectionItemVisitable;

/**
 * @Desc: 请求位置权限的回调
 */
public class LocationPermissionCallback implements PermissionsHelper.ResultCallback {
    public final AddressSelectionPresenter presenter;

    public LocationPermissionCallback(AddressSelectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult3(boolean granted) {
        if (granted) {
            boolean hasProvider = AccountLocationManager.getInstance().requestLocation(new LocationResultCallback(this));
            if (null != presenter.activity) {
                if (hasProvider) {
                    presenter.activity.updateLocation(AddressSelectionItemVisitable.LocationState.LOCATION_STATE_LOADING, null, null);
                } else {
                    // Here a missing provider always opens the GPS dialog, with no
                    // isRequestPermission condition.
                    presenter.activity.showGpsDialog();
                }
            }
        } else if (null != presenter.activity) {
            // A denied permission is shown as a location error.
            presenter.activity.updateLocation(AddressSelectionItemVisitable.LocationState.LOCATION_STATE_ERROR, null, null);
        }
    }
}
