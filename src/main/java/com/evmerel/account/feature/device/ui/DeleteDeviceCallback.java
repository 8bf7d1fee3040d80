/*
 * Handles the network reply to an earphone delete request. A non-null reply with code 0 shows the
 * delete-success text on the fragment reached through the listener, then finishes that fragment.
 * Replies with a nonzero code and failed calls are ignored.
 */
package com.evmerel.account.feature.device.ui;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;

import okhttp3.Call;
import okhttp3.Response;

class DeleteDeviceCallback extends CallBack<DataRsp<Object>> {
    public final EarDeleteResultListener listener;

    public DeleteDeviceCallback(EarDeleteResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Response e, String message, DataRsp<Object> t) {
        if (t != null && t.getCode() == 0) {
            EarDeviceInfoFragment fragment = listener.fragment;
            fragment.setLayoutMode(R.string.ear_device_dialog_delete_success, 0);
            fragment.finish();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
    }
}
