/*
 * Sends one asynchronous request for a package's attribution info. The request carries the package
 * name, an IMEI read only below Android 10, the VAID from DeviceIdReader, and the logged-in
 * account's openId when there is one. NetChannelParser parses the reply, and NetCallback passes it
 * to the caller's ChannelInfoManager.
 */
package apk.zip;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import app.channel2.ChannelInfoManager;
import app.dorrelor.NetCallback;
import account.login.helper.LoginUtils;
import account.UnionAccountInfo;
import app.account.UnionAccountManager;
import app.util.DeviceIdInfo;
import app.util.DeviceIdReader;

import com.vivo.unionsdk.utils.UnionLog;

import java.util.HashMap;

public final class NetChannelRequest {
    public final Context context;
    public final String pkgName;
    public final ChannelInfoManager callback;

    public NetChannelRequest(Context context, String pkgName, ChannelInfoManager callback) {
        this.context = context;
        this.pkgName = pkgName;
        this.callback = callback;
    }

    public final void requestChannelInfo(DeviceIdInfo deviceInfo) {
        String pkgName = this.pkgName;
        // An empty package name reports "" to the callback at once. A null context only logs and
        // returns without calling the callback.
        if (TextUtils.isEmpty(pkgName)) {
            if (callback != null) {
                callback.onReadResult("");
            }
            UnionLog.e("NetChannelReader", "requestChannelInfo, pkgName is null");
            return;
        }
        Context context = this.context;
        if (context == null) {
            UnionLog.e("NetChannelReader", "requestChannelInfo, context is null");
            return;
        }
        HashMap<String, String> params = (HashMap) TextMapLogHelpers.newMapWith("packageName", pkgName);
        try {
            String imei = "";
            // The IMEI is read only below API 29. On newer devices the string stays empty and is
            // never added.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                imei = DeviceIdReader.getImei(context);
            }
            DeviceIdInfo deviceInfo2 = DeviceIdReader.getIdInfo(context);
            String vaid = "";
            if (deviceInfo2 == null) {
                UnionLog.e("NetChannelReader", "requestChannelInfo, getDeviceAvalidIds is null");
            } else {
                vaid = deviceInfo2.vaid != null ? deviceInfo2.vaid : "";
            }
            // One fixed placeholder IMEI value is left out, just like an empty one.
            if (!TextUtils.isEmpty(imei) && !TextUtils.equals(imei, "123456789012345")) {
                params.put("imei", imei);
            }
            if (!TextUtils.isEmpty(vaid)) {
                params.put("vaid", vaid);
            } else {
                UnionLog.d("NetChannelReader", "requestChannelInfo, vaid is null");
            }
        } catch (Exception e) {
            UnionLog.e("NetChannelReader", "requestChannelInfo, get device param failed", e);
        }

        UnionAccountInfo accountInfo = UnionAccountManager.getInstance().getAccount(pkgName);
        if (accountInfo != null) {
            params.put("openId", accountInfo.getOpenId());
        } else {
            UnionLog.d("NetChannelReader", "requestChannelInfo, user not login");
        }
        // The callback is wrapped in a NetCallback, and the parser turns the JSON reply into an
        // ErrorResult.
        LoginUtils.executeAsyncTask("https://joint.service.example/ops/getAttributionInfo", params, new NetCallback(callback), new NetChannelParser());
    }
}
