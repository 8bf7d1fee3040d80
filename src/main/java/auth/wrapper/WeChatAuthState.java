/*
 * Holds the WeChat API client and the receiver for WeChat's refresh broadcast.
 */
package auth.wrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WeChatAuthState extends AuthHolder {
    public IWXAPI api;
    public RefreshReceiver receiver;
    
    /**
     * On each refresh broadcast, registers the app id again, creating the client first if
     * prepare() has not done so yet.
     */
    public final class RefreshReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            WeChatAuthState state = WeChatAuthState.this;
            IWXAPI api = state.api;
            // An existing client is reused, so a second client is never created.
            if (api != null) {
                api.registerApp(state.config.appId);
                return;
            }
            WeChatAuthHelper.AuthConfig config = state.config;
            IWXAPI api2 = WXAPIFactory.createWXAPI(config.context, config.appId, false);
            state.api = api2;
            api2.registerApp(state.config.appId);
        }
    }
}
