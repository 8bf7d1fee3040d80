/*
 * Handles a tap on the earphone's delete entry: it asks for a second confirmation in an alert
 * dialog and reports the click through the fragment's presenter. The dialog's answer comes back as
 * a fragment result under "common_dialog_result_key". An EarDeleteResultListener receives that
 * answer, and it is registered before the dialog is shown so the answer has somewhere to go.
 */
package com.evmerel.account.feature.device.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.device.presenter.DeviceInfoPresenter;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;

public final class DeleteEarDeviceClickListener implements View.OnClickListener {
    public final EarDeviceInfoFragment fragment;

    public DeleteEarDeviceClickListener(EarDeviceInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        VLog.i("EarDeviceInfoFragment", "click delete device");
        EarDeviceInfoFragment fragment = this.fragment;
        CommonUtils.logByMode("EarDeviceInfoFragment", "showSecondConfirmDialog");
        String title = fragment.getResources().getString(R.string.ear_device_dialog_title);
        String content = fragment.getResources().getString(R.string.ear_device_dialog_content);
        String positiveText = fragment.getResources().getString(R.string.delete_device);
        String negativeText = fragment.getResources().getString(R.string.cancle);
        FragmentActivity activity = fragment.getActivity();
        // Without an activity no dialog is shown, but the click is still reported at the end.
        if (activity != null) {
            if (fragment.getActivity() != null) {
                // The fragment is the lifecycle owner, so the listener is removed once the
                // fragment is destroyed.
                fragment.getActivity().getSupportFragmentManager().setFragmentResultListener("common_dialog_result_key", fragment, new EarDeleteResultListener(fragment));
            }
            // The dialog lives in the fragment's child fragment manager under this tag, and
            // autoDismiss is set on the returned dialog.
            DialogHelper.showAlertDialogWithStyle(activity, fragment.getChildFragmentManager(), "TAG_SECOND_CONFIRM_DIALOG", title, content,
                    positiveText, negativeText, 2).autoDismiss = true;
        }

        DeviceInfoPresenter deviceInfoPresenter = fragment.presenter;
        String clickViewText = fragment.deviceModelItem.getSummaryView().getText().toString();
        String deviceName = fragment.deviceNameView.getText().toString();
        deviceInfoPresenter.reportDeleteClick(fragment.bluetoothFrom);
    }
}
