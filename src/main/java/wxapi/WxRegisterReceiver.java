/*
 * Broadcast receiver that registers the owner's WeChat API under the fixed app id whenever any
 * broadcast arrives; the intent is ignored.
 */
package wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class WxRegisterReceiver extends BroadcastReceiver {
    public final WxApiHolder owner;

    public WxRegisterReceiver(WxApiHolder owner) {
        this.owner = owner;
    }

    public final void onReceive(Context context, Intent intent) {
        IWXAPI api = this.owner.api;
        // owner.api must be assigned before the first broadcast reaches this receiver.
        api.registerApp("WECHAT_APP_ID");
    }
}
