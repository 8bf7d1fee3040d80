/*
 * Handles the outcome of the location permission request made by AddressPresenter. When permission
 * is granted, it starts a location lookup whose result is handled just as AddressLocationListener
 * does: a non-empty error is shown through the presenter's fragment, then the stored fragment gets
 * a success or error state. When permission is refused, it increments the presenter's
 * locationRequestTimes. From the second refusal on, it tells the fragment STATE_REFUSE_MORE with
 * null province and city.
 */
package com.evmerel.account.feature.info.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.feature.info.ui.fragment.AddressSelectFragment;

public final class LocationPermissionListener implements PermissionsHelper.ResultCallback {
    public final AddressPresenter presenter;
    public final AddressSelectFragment selectFragment;

    public LocationPermissionListener(AddressPresenter presenter, AddressSelectFragment selectFragment) {
        this.presenter = presenter;
        this.selectFragment = selectFragment;
    }

    @Override
    public final void onResult3(boolean granted) {
        AccountDialogUtils.logInfoWithFlag("onPermissionGranted(),isGranted=", "AddressFragmentPresenter", granted);
        if (granted) {
            // The boolean from requestLocation is not checked on this path, so no GPS dialog is
            // offered here when the lookup does not start.
            AccountLocationManager.getInstance().requestLocation(new AccountLocationManager.LocationCallback() {
                @Override
                public final void onResult(String province, String city, String errorMsg, boolean isSuccess) {
                    AccountDialogUtils.logInfoWithFlag("onAccessedLocation(),isSuccess=", "AddressFragmentPresenter", isSuccess);
                    AddressPresenter addressPresenter = LocationPermissionListener.this.presenter;
                    AddressSelectFragment addressSelectFragment = LocationPermissionListener.this.selectFragment;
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
            });
            // Returning here keeps a granted result from touching the refusal counter.
            return;
        }
        AddressPresenter addressPresenter = this.presenter;
        addressPresenter.locationRequestTimes = addressPresenter.locationRequestTimes + 1;
        StringBuilder sb = new StringBuilder("mRequestLocationTimes=");
        CommonUtils.logWithIndex(addressPresenter.locationRequestTimes, "AddressFragmentPresenter", sb);
        AddressSelectFragment addressSelectFragment = this.selectFragment;
        // A first refusal only counts: locationRequestTimes goes from 0 to 1 and nothing is shown.
        // The next refusal makes it 2 and sends STATE_REFUSE_MORE, and every later refusal sends
        // it again.
        if (addressPresenter.locationRequestTimes >= 2) {
            addressSelectFragment.onLocationLoaded2(AddressSelectFragment.LOCATIONSTATE.STATE_REFUSE_MORE, null, null);
        }
    }
}
