package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.feature.security.web.FindPasswordActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in: the login page's password login, after the privacy agreement and permissions, through the account-server stand-in, and without it; the forgotten-password page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void passwordSignInReachesTheServer() throws Exception {
        Activity login = AppStart.launch();
        type(login.findViewById(R.id.account_num_input), "13800000000");
        type(login.findViewById(R.id.account_password_input), "secret123");
        login.findViewById(R.id.account_login).performClick();
        // The first sign-in asks for the privacy agreement; agreeing goes on with the login.
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(login);
        AppStart.waitFor(() -> !server.accounts.isEmpty());
        // The page sent the typed account, with the phone region without its "+", to the sign-in.
        Map<String, String> account = server.accounts.values().iterator().next();
        assertEquals("13800000000", account.get("account"));
        assertEquals("86", account.get("areaCode"));
        // The app takes the server's answer as a sign-in and closes the login page.
        AppStart.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInWithoutTheServerKeepsThePage() throws Exception {
        Activity login = AppStart.launch();
        // The server goes away; the app still sends its requests there.
        server.server.stop(0);
        type(login.findViewById(R.id.account_num_input), "13800000000");
        type(login.findViewById(R.id.account_password_input), "secret123");
        login.findViewById(R.id.account_login).performClick();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(login);
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.account_vsb_network_error_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordOpensTheRetrievePage() throws Exception {
        Activity login = AppStart.launch();
        login.findViewById(R.id.account_findpassword).performClick();
        // Agreeing to the privacy policy here ends the tap; the next tap opens the page.
        if (AppStart.agreePrivacyIfAsked()) {
            login.findViewById(R.id.account_findpassword).performClick();
        }
        Activity page = AppStart.showNext();
        assertEquals(FindPasswordActivity.class, page.getClass());
        // The page loads the account site's retrieve-password page for the phone's region.
        String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://account.example/#/retrievePassword?") && url.contains("country=CN"));
    }

    /** The first web view inside the view, or null. */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text into each text field inside the view. */
    static void type(View view, String text) {
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                type(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
