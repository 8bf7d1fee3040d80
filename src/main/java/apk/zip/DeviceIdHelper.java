/*
 * Looks up a device identifier record and hands it to a NetChannelRequest, which asks for channel
 * info for the package. On API 28 and above, when nothing is cached yet, it reads the VAID from
 * the identifier service and stores it in DeviceIdCache.cachedInfo. It then sends that record.
 * Every other case sends whatever is cached, which may be null.
 */
package apk.zip;

import android.content.Context;
import android.os.Build;

import app.channel2.ChannelInfoManager;
import app.pay2.StatusHolder;
import oj.DeviceIdCache;
import app.util.DeviceIdInfo;

import com.vivo.identifier.IdentifierManager;
import com.vivo.unionsdk.utils.UnionLog;

public final class DeviceIdHelper {

    public static void getDeviceIds(Context context, String pkgName, ChannelInfoManager callback) {
        NetChannelRequest delegate = new NetChannelRequest(context, pkgName, callback);
        boolean cacheEnabled = DeviceIdCache.enabled;
        StatusHolder status = StatusHolder.Holder.INSTANCE;
        // The cache is filled only when the VAID lookup succeeds, so later calls skip the service
        // query. Below API 28 the cached value is passed on as it is.
        if (DeviceIdCache.cachedInfo == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Context appContext = context.getApplicationContext();
                // When the identifier service is unsupported, the request is sent with no device
                // info.
                if (!IdentifierManager.isSupported(appContext)) {
                    UnionLog.d("MiitHelper", "support: false ");
                    delegate.requestChannelInfo(null);
                    return;
                }
                String vaid = IdentifierManager.getVAID(appContext);
                DeviceIdInfo deviceInfo = new DeviceIdInfo();
                deviceInfo.vaid = vaid;
                DeviceIdCache.cachedInfo = deviceInfo;
                delegate.requestChannelInfo(deviceInfo);
            } catch (Exception e) {
                // An exception still triggers the request, with null device info, so the callback
                // path is reached.
                UnionLog.e("ImeiUtis", "getDeviceIdsWithCallback", e);
                delegate.requestChannelInfo(null);
            }
        } else {
            delegate.requestChannelInfo(DeviceIdCache.cachedInfo);
        }
    }
}
