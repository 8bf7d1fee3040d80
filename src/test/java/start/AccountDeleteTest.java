/*
 * Opens the account-deletion entry link while signed in and checks that the deletion web page
 * loads with this app named in its query. It then plays the site's script through the page's
 * "AppWebBridge" interface. The first call arrives while the server still holds the account, so it
 * must leave the device account in place. After the account is removed on the server, the second
 * call must sign the device out, and its own random number must reach the existence check.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.webkit.WebView;

import accountserver.AccountServer;

import com.evmerel.account.feature.security.web.AccountDeleteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Deleting the account: the deletion page of the account site, and the sign-out once the site has closed the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountDeleteTest {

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
    public void closedAccountIsSignedOut() throws Exception {
        AppStart.signedIn("13800000000");
        // The deep link lands on an entry activity first, so the deletion page is the activity
        // that entry starts next.
        AppStart.show(AppStart.entry("vendoraccount://account.vendor.example/accountDelete", ""));
        Activity page = AppStart.showNext();
        assertEquals(AccountDeleteActivity.class, page.getClass());
        WebView web = LoginTest.webView(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://usrsys.example/#/selfLogout?") && url.contains("from=com.evmerel.account"));
        Object bridge = shadowOf(web).getJavascriptInterface("AppWebBridge");
        // While the account still exists on the server, it stays signed in.
        invoke(bridge, "requestLogout", "{\"code\":0,\"data\":{\"randomNum\":\"r1\"}}");
        // The account count is read only after the first existence check has reached the server.
        DevicesTest.waitFor(() -> LogoutTest.requested(server, "/usrprd/v5/close/checkExist"));
        // This condition never holds, so the wait just lets queued work run before the account
        // count is read.
        DevicesTest.waitFor(() -> false);
        assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);
        // The site closed the account; the page's next call signs it out here too.
        server.accounts.remove(AccountServer.openid("13800000000"));
        invoke(bridge, "requestLogout", "{\"code\":0,\"data\":{\"randomNum\":\"r2\"}}");
        DevicesTest.waitFor(() -> AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length == 0);
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);
        // The request must carry "r2", which shows that each bridge call sends its own random
        // number.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/close/checkExist ") && r.contains("randomNum=r2")));
    }

    /** Calls the page's bridge handler as the site's script does. */
    private static void invoke(Object bridge, String name, String json) {
        // The bridge's invoke takes the handler name, its JSON argument and a callback id; here
        // the id is "cb-" followed by the name.
        ReflectionHelpers.callInstanceMethod(bridge, "invoke", ClassParameter.from(String.class, name),
                ClassParameter.from(String.class, json), ClassParameter.from(String.class, "cb-" + name));
    }
}
