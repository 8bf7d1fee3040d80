/*
 * Reports a warranty-card click and opens the warranty deep link for the old-device fragment,
 * passing its serial number and the model text currently shown in the model row.
 */
package com.evmerel.account.feature.device.ui;

import android.view.View;

import com.evmerel.account.base.helper.VivoSpaceHelper;

/**
 * 设备信息-按钮点击事件
 */
public final class OldDeviceConfirmClickListener implements View.OnClickListener {

    public final OldDeviceInfoFragment fragment;

    public OldDeviceConfirmClickListener(OldDeviceInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        OldDeviceInfoFragment fragment = this.fragment;
        fragment.presenter.reportWarrantyCardClick();
        VivoSpaceHelper.openWarrantyDeeplink(fragment.getActivity(), true,
                null, fragment.deviceSn, null, null, fragment.deviceModelItem.getSummaryView().getText().toString());
    }
}
