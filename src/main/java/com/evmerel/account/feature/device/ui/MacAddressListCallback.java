/*
 * Receives the RPC reply listing watch MAC addresses and, on the main thread, shows the delete
 * button when the watch fragment's device is among them. The reply data is parsed as a JSON array
 * of objects; each non-empty "mac" value goes into a set, then the fragment's device MAC is looked
 * up in it and a delete-button exposure is reported on a match.
 */
package com.evmerel.account.feature.device.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.VLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.switchui.CommonUtils;
import brarenix.ResultCallback;
import rpcmessage.RpcResponse;

/**
 * rpc获取健康app的手表mac列表回调
 */
public final class MacAddressListCallback implements ResultCallback {

    public final WatchInfoFragment fragment;

    public MacAddressListCallback(WatchInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(RpcResponse response) {
        // Posting to the main handler runs the parse and the view update on the UI thread,
        // whatever thread delivers the reply.
        MainHandlerHolder.getMainHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            String e = response.data;
                            if (null != e) {
                                MacAddressListCallback callback = MacAddressListCallback.this;
                                Set<String> strings = new HashSet<>();
                                // A parse error stops the loop but keeps the MACs already
                                // collected, so entries before a malformed one can still match.
                                try {
                                    JSONArray array = new JSONArray(e);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        if (jsonObject.has("mac")) {
                                            String mac = jsonObject.getString("mac");
                                            if (!TextUtils.isEmpty(mac)) {
                                                strings.add(mac);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    VLog.e("WatchDeviceInfoFragment", "parseMacAddresses error, e = ", ex);
                                }
                                // Matching is exact string equality, so a MAC differing only in
                                // letter case or separators does not match; with no match, or null
                                // data, the button stays as it was.
                                if (strings.contains(callback.fragment.deviceInfo.getMacAddress())) {
                                    CommonUtils.logByMode("WatchDeviceInfoFragment", "mac match");
                                    WatchInfoFragment fragment = callback.fragment;
                                    fragment.deleteButton.setVisibility(View.VISIBLE);
                                    WatchInfoFragment fragment2 = callback.fragment;
                                    fragment2.presenter.reportDeleteShow(fragment2.bluetoothFrom);
                                }
                            }
                        }
                    }
                }
        );
    }
}
