package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evmerel.account.function.push.PushMessageReceiverImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import push.DispatchEvent;
import push.PushSwitch;

/** A security-event push: the receiver opens the event list through its deep link, and drops what it can't route. */
@RunWith(RobolectricTestRunner.class)
public class SecurityPushTest {

    @Test
    public void securityEventPushOpensTheEventListLink() {
        PushSwitch shown = arrive("{\"bizType\":3,\"deepLink\":\"appaccount://account.example/securityEventList\"}");
        assertFalse(shown.intercepted);
        Intent intent = shown.intent;
        assertEquals("com.evmerel.account.activity.PushReceiverActivity", intent.getComponent().getClassName());
        assertEquals("appaccount://account.example/securityEventList", intent.getStringExtra("deepLink"));
        // A link no registry handles, with nowhere else to go, and a broken message are not shown.
        assertTrue(arrive("{\"deepLink\":\"appaccount://account.example/nowhere\"}").intercepted);
        PushSwitch broken = arrive("{bizType");
        assertTrue(broken.intercepted);
        assertNull(broken.intent);
        // The same receiver still shows a valid push after it dropped a broken one.
        PushMessageReceiverImpl receiver = new PushMessageReceiverImpl();
        DispatchEvent event = new DispatchEvent();
        event.skipContent = "{bizType";
        receiver.onNotificationMessageArrived(RuntimeEnvironment.getApplication(), event);
        event.skipContent = "{\"bizType\":3,\"deepLink\":\"appaccount://account.example/securityEventList\"}";
        assertFalse(receiver.onNotificationMessageArrived(RuntimeEnvironment.getApplication(), event).intercepted);
    }

    private static PushSwitch arrive(String skipContent) {
        Application app = RuntimeEnvironment.getApplication();
        DispatchEvent event = new DispatchEvent();
        event.skipContent = skipContent;
        return new PushMessageReceiverImpl().onNotificationMessageArrived(app, event);
    }
}
