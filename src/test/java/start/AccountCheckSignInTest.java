/*
 * Drives a password sign-in that the local AccountServer answers with a risk check, code 10107,
 * and follows it through the identity-verify page until the account is signed in. The login page
 * starts the verify page, the test fills in the code the server issued, and the verify page's
 * result is then handed back to the login page by hand, so the sign-in can go on from there.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.SecurityCentreTest.tap;

import android.app.Activity;
import android.content.Intent;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.verify.ui.IdentifyVerifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in risk check: the server asks to verify the account (10107) by a code to its phone before it signs in. */
@RunWith(RobolectricTestRunner.class)
public class AccountCheckSignInTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        // Cleared so that this test's first tap is not taken as a repeat of a tap made earlier.
        FunctionUtils.lastClickTime = 0;
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    public void accountVerifiedThenSignedIn() throws Exception {
        TabletLoginTest.phone("usrlg/v5/login/manual", "account=13800000000");
        server.passwords.put(AccountServer.openid("13800000000"), AppStart.PASSWORD);
        // Makes the server answer this account's sign-in with 10107 rather than signing it in.
        server.checks.put("13800000000", 10107);
        Activity login = CaptchaSignInTest.asked("13800000000");
        Intent asked = CaptchaSignInTest.startedFor(login, IdentifyVerifyActivity.class);
        // Until the account is verified, no account may be signed in.
        assertFalse(BBKAccountManager.getInstance().isLogin());

        // The page names the masked phone, sends it a code; the code verifies the account and the sign-in goes on.
        Activity verify = AppStart.show(asked);
        String shown = SecurityCentreTest.texts(verify.getWindow().getDecorView());
        assertTrue(shown, shown.contains("138******00"));
        tap(verify.findViewById(R.id.get_verify_code));
        AppStart.allowPermissions(verify);
        String me = AccountServer.openid("13800000000");
        // Waits for the server to issue a code for this openid, so that the next line types the
        // real code.
        AppStart.waitFor(() -> server.codes.containsKey(me));
        LoginTest.type(verify.findViewById(R.id.phone_num_verify_input), server.codes.get(me));
        tap(verify.findViewById(R.id.commit_verify_btn));
        AppStart.waitFor(verify::isFinishing);
        // Hands the verify page's result code and intent to the login page, as the system would
        // when the verify page finishes.
        shadowOf(login).receiveResult(asked, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        // The sign-in goes on asynchronously after the result arrives, so the test waits for it
        // before reading the user data.
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        assertEquals(me, BBKAccountManager.getInstance().getUserData("openid"));
    }
}
