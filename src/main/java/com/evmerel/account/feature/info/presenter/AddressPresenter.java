/*
 * Drives an address-selection page: it reports the page view and starts a location lookup, falling
 * back to a GPS settings dialog or a permission request. With permission already granted,
 * requestLocation hands an AddressLocationListener to AccountLocationManager. Without permission,
 * a LocationPermissionListener receives the outcome and either retries the lookup or counts
 * refusals in locationRequestTimes. The fragment field must be set before requestLocation does
 * anything, and both prompts appear only when the host activity is a CompleteUserInfoActivity.
 */
package com.evmerel.account.feature.info.presenter;

import account.info.view.CompleteInfoCallback;
import account.info.view.CompleteUserInfoPresenter;
import app.account.ui.BaseDialogActivity;
import app.account.ui.PermissionCheckActivity;
import logging.LogUtils;
import app.report.ReportHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;
import com.evmerel.account.feature.info.ui.fragment.AddressSelectFragment;
import com.vivo.ic.VLog;

import java.util.HashMap;

public final class AddressPresenter extends CompleteUserInfoPresenter {
    /**
     * Must be non-null for requestLocation to act and for location errors to be shown; the
     * fragment passed to requestLocation is stored separately by the listeners and receives the
     * location state.
     */
    public AddressSelectFragment fragment;
    public ReportHelper reportManager;
    /**
     * Counts refused location permission requests; LocationPermissionListener increments it and
     * reports STATE_REFUSE_MORE once it reaches two.
     */
    public int locationRequestTimes;

    /**
     * Reports COMPLETE_INFO_PAGE_SHOW with page set to 4, on top of the host activity's common
     * parameters; it does nothing unless the fragment is attached to a BaseDialogActivity.
     */
    public final void reportPageShow() {
        AddressSelectFragment addressSelectFragment = this.fragment;
        if (addressSelectFragment != null && addressSelectFragment.getActivity() != null
            && addressSelectFragment.getActivity() instanceof BaseDialogActivity) {
            HashMap<String, String> params = ((BaseDialogActivity) addressSelectFragment.getActivity()).getCommonParams();
            CommonUtils.putToMap("page", "4", params);
            reportManager.reportTraceEvent(true, ReportConstants.COMPLETE_INFO_PAGE_SHOW, params);
        }
    }

    /**
     * When z is false, no dialog or permission prompt is shown, so a missing provider or a missing
     * permission ends the call with only a log line.
     */
    public final void requestLocation(boolean z, final AddressSelectFragment addressSelectFragment) {
        AccountDialogUtils.logInfoWithFlag("requestLocation（），requestPermission=", "AddressFragmentPresenter", z);
        if (this.fragment != null) {
            if (AccountLocationManager.checkAccessLocationPermission()) {
                // The listener gets both the presenter and the caller's fragment, so errors go to
                // the presenter's fragment and location states go to the caller's.
                boolean requestLocation = AccountLocationManager.getInstance().requestLocation(new AddressLocationListener(this, addressSelectFragment));
                AccountDialogUtils.logInfoWithFlag("hasProvider=", "AddressFragmentPresenter", requestLocation);
                if (!requestLocation && z) {
                    // no location provider: offer to open the GPS settings
                    LogUtils.logByMode("AddressSelectFragment", "showGpsOpenDialog");
                    // The dialog is shown only when the host is a CompleteUserInfoActivity, since
                    // that activity supplies both the fragment manager and the dialog callback.
                    if (fragment.getActivity() != null && fragment.getActivity() instanceof CompleteUserInfoActivity) {
                        String title = fragment.getResources().getString(R.string.gps_service_tip_title);
                        String message = fragment.getResources().getString(R.string.gps_service_tip_message);
                        String positive = fragment.getResources().getString(R.string.gps_service_open);
                        String negative = fragment.getResources().getString(R.string.cancle);
                        // The host activity is set as the dialog callback, so it receives the dialog's
                        // callbacks.
                        DialogHelper.showAlertDialog((CompleteUserInfoActivity) fragment.getActivity(),
                                ((CompleteUserInfoActivity) fragment.getActivity()).getSupportFragmentManager(), "GpsDialog",
                                title, message, positive, negative, true).callback =
                                (CompleteUserInfoActivity) fragment.getActivity();
                    }
                }
            } else if (z) {
                // location permission is missing: ask for it
                LocationPermissionListener permissionListener = new LocationPermissionListener(this, addressSelectFragment);
                VLog.i("AddressSelectFragment", "requestAddressLocationPermission()");
                if (fragment.getActivity() != null && fragment.getActivity() instanceof CompleteUserInfoActivity) {
                    PermissionCheckActivity permissionActivity = (CompleteUserInfoActivity) fragment.getActivity();
                    VLog.i("CompleteUserInfoActivity", "requestAddressLocationPermission()");
                    // Request code 14 tags this location permission request; the listener's
                    // onResult3 then either retries the lookup or counts the refusal.
                    permissionActivity.permissionHelper.requestPermissions(PermissionsHelper.LOCATION_PERMISSIONS, 14, permissionListener);
                }
            }
        }
    }

    public AddressPresenter(CompleteInfoCallback callback) {
        super(callback);
    }
}
