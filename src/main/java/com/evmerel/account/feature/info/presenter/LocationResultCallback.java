/*
 * Sends a location result to the address selection view, reached through the permission callback's
 * presenter, and handles it just as the presenter's own inline callback does.
 */
package com.evmerel.account.feature.info.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.feature.info.adapter.visitable.AddressSelectionItemVisitable;

/**
 * @Desc: 定位获取位置的回调
 */
public class LocationResultCallback implements AccountLocationManager.LocationCallback {
    public final LocationPermissionCallback owner;

    public LocationResultCallback(LocationPermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String provinceName, String cityName, String errDes, boolean isSuccess) {
        // The activity is read when the result arrives, so a view cleared in the meantime drops
        // it. Failure text is shown only when errDes is non-empty.
        if (null != owner.presenter.activity) {
            if (isSuccess) {
                owner.presenter.activity.updateLocation(AddressSelectionItemVisitable.LocationState.LOCATION_STATE_COMPLETED, provinceName, cityName);
            } else {
                owner.presenter.activity.updateLocation(AddressSelectionItemVisitable.LocationState.LOCATION_STATE_ERROR, null, null);
                if (!TextUtils.isEmpty(errDes)) {
                    owner.presenter.activity.showResultCode(0, errDes);
                }
            }
        }
    }
}
