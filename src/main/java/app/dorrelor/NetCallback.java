/*
 * Routes a network result to one of several targets, chosen by the kind number set at
 * construction. For kind 1, a channel string is handed to ChannelInfoManager.onReadResult; the
 * string is empty on failure or when the response is not an ErrorResult. For kind 2, the response
 * is reduced to one integer for BasePresenter.onChannelVerified. Any other kind logs, then either
 * restarts the ZenvaRioManager timer on failure or posts a ZenvaRioUpdater on success. mKind and
 * mTarget are public and mutable, so the values they hold when the callback fires decide the
 * branch.
 */
package app.dorrelor;

import android.text.TextUtils;

import app.zenvario.ZenvaRioManager;
import app.zenvario.ZenvaRioUpdater;
import app.channel2.ChannelInfoManager;
import app.channel2.ChannelResult;
import app.channel2.ErrorResult;
import app.net.NetResponse;
import app.net.ResponseListener;
import app.ui.listeners.BasePresenter;
import app.ui.listeners.DispatchCallback;

import com.vivo.unionsdk.utils.UnionLog;

import java.util.HashMap;

/**
 * One listener for several requests, picked by mKind. Kind 1 expects a ChannelInfoManager target,
 * kind 2 the BasePresenter that checks a channel with the server. Every other kind takes the
 * anti-addiction branch, which casts mTarget to ZenvaRioManager.
 */
public final class NetCallback implements ResponseListener {

    /**
     * Created lazily by getInstance; null until its first call.
     */
    public static NetCallback mInstance;
    public int mKind;
    /**
     * Must be of the type that the branch for mKind casts to, or the cast throws
     * ClassCastException. Kind 1 checks it for null; the other branches do not.
     */
    public Object mTarget;

    public NetCallback(int kind) {
        this.mKind = kind;
    }

    public NetCallback(int kind, Object target) {
        this.mKind = kind;
        this.mTarget = target;
    }

    public NetCallback(ChannelInfoManager channelInfoManager) {
        this(1);
        this.mTarget = channelInfoManager;
    }

    /**
     * Delegating to NetCallback(HashMap) sets kind 4, so the default branch applies. The map and
     * the flag are not kept.
     */
    public NetCallback(String str, HashMap hashMap, boolean z) {
        this(hashMap);
        this.mTarget = str;
    }

    /**
     * Always kind 4; the map argument is ignored and mTarget stays null.
     */
    public NetCallback(HashMap hashMap) {
        this.mKind = 4;
    }

    public NetCallback() {
        this((HashMap) null);
        this.mTarget = null;
    }

    @Override
    public final void onFailure(DispatchCallback dispatchCallback) {
        switch (this.mKind) {
            case 1:
                // dispatchCallback may be null here, because only the log uses it; its value is
                // cast to String.
                if (dispatchCallback != null) {
                    UnionLog.logWarn("NetChannelReader", "requestChannelInfo, error = " +
                            (String) dispatchCallback.value + ", error code = " +
                            "-1");
                }
                ChannelInfoManager channelInfoManager2 = (ChannelInfoManager) this.mTarget;
                if (channelInfoManager2 != null) {
                    // An empty string reports the failure the same way onResponse reports a
                    // response that has no channel.
                    channelInfoManager2.onReadResult("");
                    return;
                }
                return;
            case 2:
                // The check could not be made: -1 is reported like any other refusal.
                ((BasePresenter) this.mTarget).onChannelVerified(-1, "");
                return;
            default:
                // Unlike kind 1, this branch needs a non-null dispatchCallback.
                UnionLog.logInfo("ZenvaRioManager", "antiOnline requestDatas error :" + dispatchCallback.toString());
                ZenvaRioManager.restartTimer((ZenvaRioManager) this.mTarget);
                return;
        }
    }

    @Override
    public final void onResponse(NetResponse netResponse) {
        switch (this.mKind) {
            case 1:
                String channel = "";
                // Only an ErrorResult supplies the channel, and its errorMessage is passed on even
                // when it is null or empty. Any other response type leaves the channel as "".
                if (netResponse instanceof ErrorResult) {
                    ErrorResult errorResult = (ErrorResult) netResponse;
                    String errorMessage = errorResult.errorMessage;
                    // true ^ x is a logical NOT, so the flag is true when the message is
                    // non-empty. It feeds only the hasChannel log field.
                    boolean isEmpty = true ^ TextUtils.isEmpty(errorMessage);
                    UnionLog.logInfo("NetChannelReader", "requestChannelInfo, msg = " + errorResult.errorCode + ", code = " + errorResult.code + ", hasChannel = " + isEmpty);
                    channel = errorMessage;
                } else {
                    UnionLog.logError("NetChannelReader", "requestChannelInfo, entity parse error!");
                }
                ChannelInfoManager channelInfoManager = (ChannelInfoManager) this.mTarget;
                if (channelInfoManager != null) {
                    channelInfoManager.onReadResult(channel);
                    return;
                }
                return;
            case 2: {
                // Code 0 answers whether the channel is allowed (1) or not (0); another code is
                // passed on as it is.
                int result = -1;
                if (netResponse instanceof ChannelResult) {
                    ChannelResult channelResult = (ChannelResult) netResponse;
                    // Example: code 0 with data true gives 1, code 0 with data false gives 0, and
                    // code 7 gives 7. A response that is not a ChannelResult keeps -1, the same
                    // value onFailure reports.
                    result = channelResult.code == 0 ? (channelResult.data ? 1 : 0) : channelResult.code;
                }
                ((BasePresenter) this.mTarget).onChannelVerified(result, "");
                return;
            }
            default:
                UnionLog.logInfo("ZenvaRioManager", "antiOnline requestDatas success");
                ZenvaRioManager manager = (ZenvaRioManager) this.mTarget;
                UnionLog.logInfo("ZenvaRioManager", "dealData: ");
                // The response is handled by ZenvaRioUpdater on the manager's handler,
                // not on the callback's thread.
                manager.handler.post(new ZenvaRioUpdater(manager, netResponse));
                return;
        }
    }

    /**
     * The first call builds a kind 0 instance with an empty HashMap as its target; later calls
     * return that same object. The method and the block both lock NetCallback.class, so concurrent
     * first calls build only one.
     */
    public static synchronized NetCallback getInstance() {
        NetCallback netCallback;
        synchronized (NetCallback.class) {
            if (mInstance == null) {
                netCallback = new NetCallback(0);
                netCallback.mTarget = new HashMap();
                mInstance = netCallback;
            }
            netCallback = mInstance;
        }
        return netCallback;
    }
}
