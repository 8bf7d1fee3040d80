package app.pay2;

import android.content.Context;

import com.vivo.unionsdk.utils.UnionLog;

import app.order.PayState;
import degrade.DegradeStrategy;
import app.pay.WebPayHandler;
import app.garlevex.ChannelInfoReporter;

import java.util.HashMap;

public final class ConnectDegradeManager {
    public PayState degradeCallback;
    public Context context;
    public boolean degraded;
    /** Connection attempts to the union service before degrading. */
    public int retryCount;
    public int mode;
    public DegradeStrategy strategy;

    /**
     * Marks the manager degraded and installs a WebPayHandler as the config manager's request
     * handler. Later getRequestHandler calls return that handler. Base report params use key
     * "9050". context must be set first.
     */
    public final void startDegrade() {
        this.degraded = true;
        UnionLog.d("ConnectDegradeManager", "doDegradeAction..");
        UnionConfigManager unionConfigManager = UnionConfigManager.getInstance();
        WebPayHandler webPayHandler = new WebPayHandler();
        unionConfigManager.requestHandler = webPayHandler;
        webPayHandler.init(this.context, this.degradeCallback);
        HashMap params = new HashMap();
        params.put("key", "9050");
        Context context = this.context;
        ChannelInfoReporter.addBaseParams(params, context, 1, context.getPackageName());
    }

    /**
     * Starts watching the connection to the union service. No union service is set up, so no
     * connection is attempted and the manager stays as it is.
     */
    public final void start() {
    }

    public static final class SingletonHolder {
        public static final ConnectDegradeManager instance;

        static {
            ConnectDegradeManager connectDegradeManager = new ConnectDegradeManager();
            connectDegradeManager.degraded = false;
            instance = connectDegradeManager;
        }
    }
}
