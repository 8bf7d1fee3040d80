package appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import app.store.ContextConfig;

/**
 * The push client's app configuration: its preferences and the id of the remote app it reports
 * for (none while no push service is set up).
 */
public final class PushAppConfig {
    public ContextConfig contextConfig;
    public String remoteAppId;
    /** The push app id and device id the push service gave (none while no push service is set up). */
    public String appId;
    public String deviceId;

    public String getRemoteAppId() {
        return remoteAppId;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The class name of the app's receiver that handles the given push action, or null when the
     * app declares none.
     */
    public String getHandlerName(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers == null || receivers.isEmpty()) {
            return null;
        }
        return receivers.get(0).activityInfo.name;
    }
}
