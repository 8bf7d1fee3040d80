package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.function.captcha.devicecode.DeviceVerifyCodeActivity;
import com.evmerel.account.function.push.AccountExceptionPushActivity;
import com.evmerel.account.function.push.PushMessageReceiverImpl;
import com.evmerel.account.shell.main.LauncherActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import push.DispatchEvent;
import pushmsg.TransmissionMessage;

/** Push messages the push service hands the app, of each kind its receiver handles. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    public void eachKindOfMessage() throws Exception {
        ShadowSystemProperties.override("ro.vivo.ufsid", "ufs-0001");
        AppStart.signedIn("13800000000");
        String openid = AccountServer.openid("13800000000");
        PushMessageReceiverImpl receiver = new PushMessageReceiverImpl();

        // Device-state confirm: within the minutes it gives, the app confirms its token to the server.
        transmit(receiver, "{\"deviceStateConfirm\":\"1\",\"random\":1}");
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        DevicesTest.waitFor(() -> LogoutTest.requested(server, "/login/device/token/confirm"));
        assertTrue(LogoutTest.requested(server, "/login/device/token/confirm"));

        // Device-code request for another account: not shown; for this one: the code page opens.
        transmit(receiver, "{\"openid\":\"someone-else\",\"encryptAccount\":\"139******00\",\"phoneName\":\"PC\"}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        transmit(receiver, "{\"openid\":\"" + openid + "\",\"encryptAccount\":\"138******00\",\"phoneName\":\"PC\"}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(DeviceVerifyCodeActivity.class, AppStart.showNext().getClass());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String asked = SecurityCentreTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(asked, asked.contains(RuntimeEnvironment.getApplication().getString(R.string.request_device_ver_code_tips, "138******00", "PC")));
        // Allowed, the page shows the device code made from the account's secret at the server's time.
        Dialog request = ShadowDialog.getLatestDialog();
        DevicesTest.tap(request.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.allow));
        DevicesTest.waitFor(() -> ShadowDialog.getLatestDialog() != request
                && ShadowDialog.getLatestDialog().findViewById(R.id.device_code) != null);
        TextView code = ShadowDialog.getLatestDialog().findViewById(R.id.device_code);
        assertTrue(code.getText().toString(), code.getText().toString().matches("\\d{6}"));

        // A push command: fraud protection for this account (not supported on this phone: reported as such).
        transmit(receiver, "intent://push.example/pushCommand?commendType=1&sourceOpenid=" + openid + "&targetOpenid=" + openid + "&eventId=e1");
        DevicesTest.waitFor(() -> LogoutTest.requested(server, "/security/event/process/report"));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/security/event/process/report ") && r.contains("status=5")));

        // The phone removed from the account on another device: the account leaves this phone.
        transmit(receiver, "{\"scene\":\"removeDevice\",\"ec\":\"ufs-0001\",\"removeDeviceOpenid\":\"" + openid + "\"}");
        DevicesTest.waitFor(() -> AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length == 0);
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);

        // A notification for the account that left: its click shows the logout tip.
        DispatchEvent event = new DispatchEvent();
        event.skipContent = "{\"openid\":\"" + openid + "\",\"encryptAccount\":\"138******00\"}";
        Intent click = receiver.onNotificationMessageArrived(RuntimeEnvironment.getApplication(), event).intent;
        AppStart.show(click);
        Activity tip = AppStart.showNext();
        assertEquals(AccountExceptionPushActivity.class, tip.getClass());
        assertEquals(tip.getString(R.string.account_have_logout_tips, "138******00"),
                ((TextView) tip.findViewById(R.id.tv_tips)).getText().toString());
        // The bar's arrow stands on the page and goes back as the page's back: the launcher opens.
        View arrow = EmergencyContactTest.navigationButton(tip.findViewById(R.id.toolbar));
        assertTrue(AppStart.standsOnPage(arrow));
        SecurityCentreTest.tap(arrow);
        assertTrue(tip.isFinishing());
        assertEquals(LauncherActivity.class, AppStart.showNext().getClass());
    }

    private static void transmit(PushMessageReceiverImpl receiver, String content) {
        TransmissionMessage message = new TransmissionMessage();
        message.content = content;
        receiver.onTransmissionMessage(RuntimeEnvironment.getApplication(), message);
    }
}
