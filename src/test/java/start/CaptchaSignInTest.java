package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.function.captcha.VerifyPopupActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Sign-in risk check: the server asks for the slide captcha; once passed, the sign-in goes on with its token. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaSignInTest {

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
    public void captchaThenSignedIn() throws Exception {
        server.passwords.put(AccountServer.openid("13800000000"), AppStart.PASSWORD);
        server.checks.put("13800000000", 10105);
        Activity login = asked("13800000000");
        Intent captcha = startedFor(login, VerifyPopupActivity.class);
        assertFalse(BBKAccountManager.getInstance().isLogin());

        // The popup's page, in the app's assets, gets the server's captcha script; the script reports the slide passed.
        // The phone has a system WebView (Robolectric reports none unless told).
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        Activity popup = AppStart.show(captcha);
        ShadowWebView page = shadowOf(LoginTest.webView(popup.getWindow().getDecorView()));
        assertEquals("file:///android_asset/verify_dialog.html", page.getLastLoadedUrl());
        popup.getAssets().open("verify_dialog.html").close();
        Object bridge = page.getJavascriptInterface("vivoCaptcha");
        assertEquals(System.getProperty("account.server") + "captcha.js", ReflectionHelpers.callInstanceMethod(bridge, "sdkUrl"));
        ReflectionHelpers.callInstanceMethod(bridge, "verifySuccess", ClassParameter.from(String.class, "slide-token"),
                ClassParameter.from(String.class, "const-1"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(popup.isFinishing());
        shadowOf(login).receiveResult(captcha, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("ticket=slide-token") && r.contains("constID=const-1")));
        assertEquals(AccountServer.openid("13800000000"), BBKAccountManager.getInstance().getUserData("openid"));
    }

    /** Opens the login page from the launcher and signs in with the account's password: the server asks for a check. */
    static Activity asked(String account) throws Exception {
        Activity login = AppStart.launch();
        LoginTest.type(login.findViewById(R.id.account_num_input), account);
        LoginTest.type(login.findViewById(R.id.account_password_input), AppStart.PASSWORD);
        login.findViewById(R.id.account_login).performClick();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(login);
        return login;
    }

    /** Waits until the page starts one of the given class for a result, passing by the others it started; returns its intent. */
    static Intent startedFor(Activity page, Class<?> wanted) throws Exception {
        AppStart.waitFor(() -> {
            while (shadowOf(page).peekNextStartedActivityForResult() != null) {
                Intent next = shadowOf(page).peekNextStartedActivityForResult().intent;
                if (next.getComponent() != null && wanted.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
                shadowOf(page).getNextStartedActivityForResult();
            }
            return false;
        });
        return shadowOf(page).getNextStartedActivityForResult().intent;
    }
}
