/*
 * Drives a full SMS-code sign-in against the local account server until the app reaches its
 * replay-account page, then plays both the identity page and the web site's verification. Because
 * the test runs no real activity stack, each page is opened from the intent the previous page
 * started, and results are passed back in reverse order: verify page to replay page, then replay
 * page to code page. Only after that chain does the account manager report a signed-in account.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.ui.LoginReplayAccountActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** An account already on this number: the SMS-code sign-in shows it and goes on with it. */
@RunWith(RobolectricTestRunner.class)
public class ReplayAccountTest {

    /**
     * Each test gets a fresh server, so the accounts and checks set here never carry over.
     */
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        OtherSignInTest.cloudApp();
    }

    @After
    public void stopServer() {
        // Puts the shared static back to -1 so that no later test in this process starts with a
        // value left from this class.
        FunctionUtils.romVersion = -1f;
        server.shutdown();
    }

    @Test
    public void smsSignInShowsTheAccountOnTheNumberAndGoesOnWithIt() throws Exception {
        // The number's account was made on another phone; the server asks which account the sign-in means.
        TabletLoginTest.phone("usrlg/v5/login/manual", "account=13700000000");
        // The check code stored for this number makes the server answer the sign-in with the
        // replay-account step instead of signing straight in.
        server.checks.put("13700000000", 10152);
        Activity page = AppStart.launch();
        LoginTest.type(page.findViewById(R.id.cet_login_account_input), "13700000000");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first tap can stop at the privacy consent or permission prompt, so the tap is
        // repeated once both have been answered.
        page.findViewById(R.id.get_verify_code_btn).performClick();
        AppStart.agreePrivacyIfAsked();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.allowPermissions(page);
        page.findViewById(R.id.get_verify_code_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.allowPermissions(page);
        Activity codePage = AppStart.showNext();
        ((EditText) ((ViewGroup) codePage.findViewById(R.id.ll_root)).getChildAt(0)).setText(SmsLoginTest.sent(server, "13700000000"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A one-element array lets the lambda keep the intent it pops, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // Each getNextStartedActivity call removes that intent, so every round drops earlier
        // starts until the replay page's intent is the one taken.
        AppStart.waitFor(() -> (started[0] = shadowOf(codePage).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().endsWith("ReplayAccountActivity"));
        Intent replay = started[0];
        assertEquals(LoginReplayAccountActivity.class.getName(), replay.getComponent().getClassName());
        // The nickname passed along is the number itself, since this account set no other name.
        assertEquals("13700000000", replay.getStringExtra("nickName"));

        // Going on with that account asks the identity page first; the verified account signs in.
        Activity replayPage = AppStart.show(replay);
        assertTrue(SecurityCentreTest.texts(replayPage.findViewById(R.id.title_text)).contains(replayPage.getString(R.string.replay_account_title)));
        // The heading comes first, above the account and the page's two buttons.
        AppStart.assertOnPage(replayPage.getWindow().getDecorView(), R.id.title_text, R.id.account_usual_info_content,
                R.id.btn_replay_verify, R.id.btn_replay_register);
        replayPage.findViewById(R.id.btn_replay_verify).performClick();
        Intent verify = shadowOf(replayPage).getNextStartedActivityForResult().intent;
        Activity verifyPage = AppStart.show(verify);
        // The site's success is played by calling the bridge directly with the same random number
        // the replay intent carries, so the app can match it to this sign-in.
        Object bridge = shadowOf(LoginTest.webView(verifyPage.getWindow().getDecorView())).getJavascriptInterface("AppWebBridge");
        ReflectionHelpers.callInstanceMethod(bridge, "invoke", ClassParameter.from(String.class, "verifyResultForRandomNum"),
                ClassParameter.from(String.class, "{\"randomNum\":\"" + replay.getStringExtra("randomNum") + "\"}"),
                ClassParameter.from(String.class, "1"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Results go back by hand, innermost first: the replay page must have finished before its
        // own result is handed on to the code page.
        shadowOf(replayPage).receiveResult(verify, shadowOf(verifyPage).getResultCode(), shadowOf(verifyPage).getResultIntent());
        assertTrue(replayPage.isFinishing());
        shadowOf(codePage).receiveResult(replay, shadowOf(replayPage).getResultCode(), shadowOf(replayPage).getResultIntent());
        // Sign-in completes only after the code page receives the replay result, so the test waits
        // here instead of asserting at once.
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        assertEquals(AccountServer.openid("13700000000"), BBKAccountManager.getInstance().getUserData("openid"));
    }
}
