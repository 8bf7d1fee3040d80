package appinfo;

import app.store.ContextConfig;

/**
 * The push client's app configuration: its preferences and the id of the remote app it reports
 * for (none while no push service is set up).
 */
public final class AppInfo2 {
    public ContextConfig contextConfig;
    public String remoteAppId;

    public String getRemoteAppId() {
        return remoteAppId;
    }
}
