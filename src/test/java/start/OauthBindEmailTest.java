package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.feature.security.web.OauthBindEmailActivity;
import com.evmerel.account.oauth.OauthResult;
import com.torviria.widget.sheet.VBottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Signed in by phone, without an email: authorising an app that asks for the email binds one on the site first. */
@RunWith(RobolectricTestRunner.class)
public class OauthBindEmailTest {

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
    public void anAppAskingForTheEmailHasOneBoundFirst() throws Exception {
        AppStart.signedIn("13800000000");
        OauthTest game = new OauthTest();
        ActivityController<Activity> consent = OauthTest.startHandedPage(
                game.startOauth(OauthTest.gameBindsOauth(), "com.example.game-19", "2", true), "email,nickname");
        DevicesTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VBottomSheetDialog);
        DevicesTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), consent.get().getString(R.string.confirm));

        // The account has no email: the server asks for one and the app's email page opens for the game.
        DevicesTest.waitFor(() -> shadowOf(consent.get()).peekNextStartedActivity() != null);
        Activity email = AppStart.showNext();
        assertEquals(OauthBindEmailActivity.class, email.getClass());
        String url = SecurityWebPagesTest.url(email);
        assertTrue(url, url.startsWith("https://account.example/#/personalDescription?")
                && url.contains("operateType=3") && url.contains("appId=101"));

        // The site binds the email and closes the page; the consent goes through and the game gets its code.
        server.accounts.get(AccountServer.openid("13800000000")).put("email", "me@mail.example");
        SecurityWebPagesTest.callBridge(email, "finishOauthBindEmail", "{}");
        assertTrue(email.isFinishing());
        int before = game.results.size();
        shadowOf(consent.get()).receiveResult(email.getIntent(), shadowOf(email).getResultCode(), null);
        OauthResult agreed = OauthTest.result(game.nextAnswer(before));
        assertEquals(200, agreed.resultCode);
        assertNotNull(agreed.code);
    }
}
