package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.net.Uri;
import android.os.Bundle;

import accountserver.AccountServer;

import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.function.demodevice.provider.AccountDemoDeviceProvider;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A demo device's tools sign an account in and out without the pages, through the demo-device provider. */
@RunWith(RobolectricTestRunner.class)
public class DemoDeviceTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** Calls the provider's method from another thread, as a binder call arrives, while the main thread runs. */
    private static Bundle call(String method, String arg, Bundle extras) throws Exception {
        java.util.concurrent.Future<Bundle> answer = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                RuntimeEnvironment.getApplication().getContentResolver().call(Uri.parse("content://com.evmerel.account.demodevice"), method, arg, extras));
        DevicesTest.waitFor(answer::isDone);
        return answer.get();
    }

    @Test
    public void backgroundSignInAndOut() throws Exception {
        AppStart.finishSetup();
        // The account exists on the server with its password.
        server.passwords.put(AccountServer.openid("13800000000"), AppStart.PASSWORD);
        Robolectric.setupContentProvider(AccountDemoDeviceProvider.class, "com.evmerel.account.demodevice");
        // A sign-in that names no account is refused as a missing account is.
        Bundle nameless = new Bundle();
        nameless.putString("password", AppStart.PASSWORD);
        assertEquals(10115, call("account_login_background", nameless).getInt("state"));
        assertEquals(0, accounts());
        // A wrong password gets the server's code back; the right one signs the account in.
        assertEquals(10101, call("account_login_background", login("wrong123")).getInt("state"));
        assertEquals(0, accounts());
        assertEquals(-1, call("account_login_background", login(AppStart.PASSWORD)).getInt("state"));
        assertEquals(1, accounts());
        // Only a demo device may log out this way (reason 3 elsewhere); on one, the account leaves (1).
        assertEquals(3, call("account_logout_background", null).getInt("state"));
        // A demo device (App reads its ro.device.demo property into DeviceInfo at the start).
        DeviceInfo.deviceDemo = "1";
        assertEquals(1, call("account_logout_background", null).getInt("state"));
        assertEquals(0, accounts());
        assertTrue(LogoutTest.requested(server, "/usrlg/v5/s6/logout"));
    }

    private static Bundle login(String password) {
        Bundle extras = new Bundle();
        extras.putString("account", "13800000000");
        extras.putString("password", password);
        return extras;
    }

    private static int accounts() {
        return AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length;
    }

    /** Calls the provider's method from another thread, as a binder call arrives, while the main thread runs. */
    private static Bundle call(String method, Bundle extras) throws Exception {
        Future<Bundle> answer = Executors.newSingleThreadExecutor().submit(() -> RuntimeEnvironment.getApplication()
                .getContentResolver().call(Uri.parse("content://com.evmerel.account.demodevice"), method, null, extras));
        DevicesTest.waitFor(answer::isDone);
        return answer.get();
    }
}
