/*
 * Listens for a common dialog's result on behalf of an EarDeviceInfoFragment. When the button type
 * is 0, it asks the ear state manager service, found through ARouter, to disconnect the device.
 * The address comes from the presenter's deviceTime, falling back to its Bluetooth device's MAC.
 * Nothing happens if the presenter, its deviceFrom, the address or the service is missing.
 * DeleteDeviceCallback finishes the fragment on success.
 */
package com.evmerel.account.feature.device.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentResultListener;

import com.evmerel.account.base.abs.IEarStateManagerInterface;

import com.alibaba.android.arouter.launcher.ARouter;

public final class EarDeleteResultListener implements FragmentResultListener {
    public final EarDeviceInfoFragment fragment;

    public EarDeleteResultListener(EarDeviceInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        // Goes on only when logValueAndEquals returns true for this request key and
        // "common_dialog_result_key".
        if (androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logValueAndEquals("setFragmentResultListener,onFragmentResult:", requestKey,
                "EarDeviceInfoFragment", "common_dialog_result_key", requestKey)) {
            int btnType = result.getInt("clickBtnType");
            String tagResult = result.getString("tag");
            // Only button type 0 leads to a disconnect; any other value ends here without action.
            if (btnType == 0) {
                if (fragment.bluetoothPresenter == null) return;
                if (TextUtils.isEmpty(fragment.bluetoothPresenter.deviceFrom)) return;
                String address = fragment.bluetoothPresenter.deviceTime;
                if (TextUtils.isEmpty(address) && fragment.bluetoothPresenter.bluetoothDevice != null) {
                    address = fragment.bluetoothPresenter.bluetoothDevice.getMacAddress();
                }

                // An empty address from both sources stops the call before the service is looked
                // up.
                if (!TextUtils.isEmpty(address)) {
                    IEarStateManagerInterface iesmi = ARouter.getInstance().navigation(IEarStateManagerInterface.class);
                    if (iesmi != null) {
                        // The address is resolved again with the same fallback, so deleteAddress
                        // matches address.
                        String deleteAddress = fragment.bluetoothPresenter.deviceTime;
                        if (TextUtils.isEmpty(deleteAddress) && fragment.bluetoothPresenter.bluetoothDevice != null) {
                            deleteAddress = fragment.bluetoothPresenter.bluetoothDevice.getMacAddress();
                        }
                        iesmi.disconnectEar(fragment.bluetoothPresenter.deviceFrom, deleteAddress,
                                fragment.bluetoothPresenter.deviceUpdateTime, null, new DeleteDeviceCallback(this));
                    }
                }
            }
        }
    }
}
