// Stand-in for the push SDK's message receiver base: no push service is set up, so no
// registration id or message ever arrives; the callbacks are what a subclass overrides.
package pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import push.DispatchEvent;
import push.PushSwitch;
import pushmsg.TransmissionMessage;

public abstract class PushMessageReceiverBase extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** A registration id arrived. */
    public void onReceiveRegId() {
    }

    /** A notification arrived; returns the intent a click opens and whether it is intercepted. */
    public PushSwitch onNotificationMessageArrived(Context context, DispatchEvent message) {
        return new PushSwitch(null, false);
    }

    /** A transmission message arrived. */
    public void onTransmissionMessage(Context context, TransmissionMessage message) {
    }

    /** A notification was clicked. */
    public void onNotificationMessageClicked(DispatchEvent message) {
    }
}
