/*
 * Broadcast receiver that repeats WeChat API registration with the fixed app id on every broadcast
 * it receives, whatever the intent holds.
 */
package wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class WxRetryReceiver extends BroadcastReceiver {
    public final WxApiHolder owner;

    public WxRetryReceiver(WxApiHolder owner) {
        this.owner = owner;
    }

    public final void onReceive(Context context, Intent intent) {
        IWXAPI api = this.owner.api;
        // The owner's api field must already be set when this runs.
        api.registerApp("WECHAT_APP_ID");
    }
}
