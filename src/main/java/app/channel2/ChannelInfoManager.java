/*
 * Holds the app's channel string as a process-wide singleton. The first read result is stored in
 * preferences and forwarded as a dispatched request. It is then either delivered at once to
 * waiting callbacks or sent for a server check whose reply NetCallback handles. Callbacks wait in
 * the shared callbacks vector, which CallbackTask kind 0 drains on the main thread.
 */
package app.channel2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import account.login.helper.LoginUtils;
import app.activity.ActionConfigs;
import app.activity.PayDispatcher;
import app.activity.RequestType17;
import app.order.ChannelCallback;
import app.pay2.UnionConfigManager;
import app.ui.listeners.BasePresenter;
import app.dorrelor.PrefsStore;

import com.evmerel.account.base.data.CommonUtils;
import com.vivo.unionsdk.utils.UnionLog;

import app.dorrelor.NetCallback;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ChannelInfoManager implements ChannelCallback {
    public AtomicBoolean channelSet;
    public String channelInfo;
    /**
     * Read by CallbackTask kind 0: when it is 1, the stored channelInfo is delivered instead of
     * the task payload.
     */
    public int verifyState;
    public Handler handler;
    public Vector callbacks;
    public Context context;

    @Override
    public final void onReadResult(String info) {
        Vector vector = this.callbacks;
        UnionLog.log("ChannelInfoManager", "onReadResult, need verify=" + vector.size());
        // Only the first result is kept; any later call returns here without touching storage or
        // callbacks.
        if (this.channelSet.get()) {
            UnionLog.log("ChannelInfoManager", "onReadResult, already set channel info!");
            return;
        }
        this.channelSet.set(true);
        this.channelInfo = info;
        PrefsStore.getInstance(this.context).putString2("prefs.channelInfo", info, false);
        // Empty channel strings and local-config mode skip the dispatch, but the preference write
        // above happens in every case.
        if (!TextUtils.isEmpty(this.channelInfo) && !UnionConfigManager.getInstance().enableLocal) {
            ActionConfigs actionConfigs = new RequestType17();
            actionConfigs.addParam("channelInfo", this.channelInfo);
            PayDispatcher.getInstance().dispatch(this.context.getPackageName(), actionConfigs);
            UnionLog.log("ChannelInfoManager", "callbackToApk, channelInfo=" + this.channelInfo);
        }
        // Waiting callbacks decide the rest. With an empty channel they are answered right away on
        // the main thread; otherwise a network check runs first, and its reply is parsed by
        // ResultParser kind 0 into a ChannelResult. With no waiting callbacks nothing further
        // happens.
        if (vector.size() > 0)
            if (TextUtils.isEmpty(this.channelInfo)) {
                if (this.callbacks.size() != 0) {
                    this.handler.post(new CallbackTask(0, this, null));
                    return;
                }
            } else {
                String pkg = this.context.getPackageName();
                String ch = this.channelInfo;
                BasePresenter pr = new BasePresenter(this);
                LoginUtils.executeAsyncTask("https://joint.example/ops/allowChannelInfo",
                        CommonUtils.newHashMap("channelInfo", ch, "appPackage", pkg),
                        new NetCallback(2, pr), new ResultParser(0));
            }
    }

    public static final class Holder {
        public static final ChannelInfoManager INSTANCE;

        static {
            // Built once when Holder is first touched, so class initialization yields a single
            // instance without locking. context is not set here, and onReadResult dereferences it,
            // so it must be assigned before the first result arrives.
            ChannelInfoManager m = new ChannelInfoManager();
            m.channelSet = new AtomicBoolean(false);
            m.verifyState = 0;
            m.handler = new Handler(Looper.getMainLooper());
            m.callbacks = new Vector();
            INSTANCE = m;
        }
    }
}
