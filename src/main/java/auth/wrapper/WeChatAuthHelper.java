/*
 * Drives WeChat sign-in using the shared WeChatAuthState. prepare() creates the WeChat API client,
 * registers the app id and listens for WeChat's refresh broadcast so the state's receiver can
 * register again. requestAuth() then sends an auth request through that client. prepare() must run
 * first, because requestAuth() uses state.api without creating it.
 */
package auth.wrapper;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.appcompat.widget.WeChatReceiverRegistration;

import com.evmerel.account.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.ic.VLog;

import java.security.SecureRandom;

public final class WeChatAuthHelper {
    public WeChatAuthState state;

    /**
     * Does nothing when no state is attached, so state must be set before calling.
     */
    public final void prepare() {
        WeChatAuthState state = this.state;
        if (state == null) return;
        VLog.i("WeChatOAuth", "prepareOauth");
        AuthConfig config = state.config;
        Context context = config.context;
        String appId = config.appId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        // Stored on the state so requestAuth() and the refresh receiver reuse the same client.
        state.api = api;
        api.registerApp(appId);
        IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // API 33+ registers through the compat helper, older versions directly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            WeChatReceiverRegistration.registerExportedReceiver(config.context, state.receiver, filter);
        } else {
            config.context.registerReceiver(state.receiver, filter);
        }
    }

    /**
     * Stores the callback in a static field of WXEntryActivity, so only the most recent request's
     * callback is kept.
     */
    public final void requestAuth(OAuthCallback callback) {
        WeChatAuthState state = this.state;
        if (state == null) return;
        WXEntryActivity.oauthCallback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The request state is a random double written as a string, for example "0.4821…".
        req.state = String.valueOf(new SecureRandom().nextDouble());
        state.api.sendReq(req);
    }

    public static final class AuthConfig {
        public Context context;
        public String appId;
    }
}
