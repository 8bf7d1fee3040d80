package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.feature.login.web.AuthenticationForPwdHighRiskActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Sign-in risk checks: the server asks a sign-in to prove the user on the identity page first. */
@RunWith(RobolectricTestRunner.class)
public class RiskCheckTest {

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
    public void riskySignInGoesOnAfterTheIdentityPage() throws Exception {
        // The account exists with its password, and the server's risk rules flag its next sign-in.
        server.passwords.put(AccountServer.openid("13800000000"), AppStart.PASSWORD);
        server.checks.put("13800000000", 10106);
        Activity login = AppStart.launch();
        LoginTest.type(login.findViewById(R.id.account_num_input), "13800000000");
        LoginTest.type(login.findViewById(R.id.account_password_input), AppStart.PASSWORD);
        login.findViewById(R.id.account_login).performClick();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(login);
        // The page's permission request and the launcher's start of the login page are passed by; the next page is the identity page.
        ComponentName identityPage = new ComponentName(login, AuthenticationForPwdHighRiskActivity.class);
        AppStart.waitFor(() -> {
            while (shadowOf(login).peekNextStartedActivityForResult() != null
                    && !identityPage.equals(shadowOf(login).peekNextStartedActivityForResult().intent.getComponent())) {
                shadowOf(login).getNextStartedActivityForResult();
            }
            return shadowOf(login).peekNextStartedActivityForResult() != null;
        });
        Intent verify = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(AuthenticationForPwdHighRiskActivity.class.getName(), verify.getComponent().getClassName());
        assertTrue(!BBKAccountManager.getInstance().isLogin());

        // The identity page loads the site's phone check with the sign-in's random number.
        Activity page = AppStart.show(verify);
        String randomNum = verify.getStringExtra("randomNum");
        WebView web = LoginTest.webView(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://accounts.example/#/loginSubPhoneVerify?") && url.contains("randomNum=" + randomNum));
        // The site asks for the fingerprint check: a phone without fingerprint login answers that the check ended (102).
        String fingerprint = HomePagesTest.js(page, "doAuthFinger", "{\"verifyTitle\":\"Verify\"}");
        assertTrue(fingerprint, fingerprint.contains("\\\"code\\\":\\\"102\\\""));
        // The site, once the user passed, hands the verified random number back through the page's bridge.
        Object bridge = shadowOf(web).getJavascriptInterface("AppWebBridge");
        ReflectionHelpers.callInstanceMethod(bridge, "invoke", ClassParameter.from(String.class, "verifyResultForRandomNum"),
                ClassParameter.from(String.class, "{\"randomNum\":\"" + randomNum + "\"}"), ClassParameter.from(String.class, "1"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
        shadowOf(login).receiveResult(verify, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/usrlg/v5/fastLogin")));
        assertEquals(AccountServer.openid("13800000000"), BBKAccountManager.getInstance().getUserData("openid"));
    }
}
