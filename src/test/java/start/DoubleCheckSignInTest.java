/*
 * Checks the sign-in risk check: the server demands a code sent to the account's phone before the
 * sign-in completes. The account is first signed in once from another phone, then the server is
 * told to answer this account's sign-in with 15045. The verify dialog page must show the masked
 * number, refuse a wrong code and accept the code the server sent. Its result is then passed back
 * to the sign-in page, which completes the sign-in.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.SecurityCentreTest.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity;
import com.torviria.widget.dialog.i_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in risk check: the server asks for a code sent to the account's phone (15045) before it signs in. */
@RunWith(RobolectricTestRunner.class)
public class DoubleCheckSignInTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        // The click time is a shared static field, so it is reset to keep one test's taps from
        // affecting the next test.
        FunctionUtils.lastClickTime = 0;
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    public void codeToThePhoneThenSignedIn() throws Exception {
        // The account signed in before on another phone, with its password.
        TabletLoginTest.phone("usrlg/v5/login/manual", "account=13800000000");
        server.passwords.put(AccountServer.openid("13800000000"), AppStart.PASSWORD);
        // Entering the account with 15045 makes the server answer its sign-in with that risk code.
        server.checks.put("13800000000", 15045);
        Activity login = CaptchaSignInTest.asked("13800000000");
        Intent asked = CaptchaSignInTest.startedFor(login, DoubleCheckVerifyDialogActivity.class);
        // The check has to stop the sign-in, so no account is signed in yet.
        assertFalse(BBKAccountManager.getInstance().isLogin());

        // The dialog names the masked phone; its code is asked for, a wrong one is refused, the sent one signs in.
        DoubleCheckVerifyDialogActivity verify = (DoubleCheckVerifyDialogActivity) AppStart.show(asked);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = SecurityCentreTest.texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("138******00"));
        tap(dialog.findViewById(R.id.get_msg_code));
        String me = AccountServer.openid("13800000000");
        AppStart.waitFor(() -> server.codes.containsKey(me));
        String code = server.codes.get(me);
        // A code sure to differ from the sent one: if the server sent 000000 the test types
        // 111111, otherwise it types 000000.
        LoginTest.type(dialog.findViewById(R.id.dialog_pwd), code.equals("000000") ? "111111" : "000000");
        tap(((i_2) dialog).g(Dialog.BUTTON_POSITIVE));
        // The test waits until the check reaches the server, so the page being still open shows a
        // refusal and not a reply still on its way.
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/common/verifyCodeNotLogin")));
        assertFalse(verify.isFinishing());
        // The latest dialog is looked up again, so the test types into whichever dialog is shown
        // after the refusal.
        Dialog again = ShadowDialog.getLatestDialog();
        LoginTest.type(again.findViewById(R.id.dialog_pwd), code);
        tap(((i_2) again).g(Dialog.BUTTON_POSITIVE));
        AppStart.waitFor(verify::isFinishing);
        // Robolectric does not pass one activity's result to another, so the verify page's code
        // and data are handed to the sign-in page by hand.
        shadowOf(login).receiveResult(asked, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        // The signed-in openid must be the checked account's own.
        assertEquals(me, BBKAccountManager.getInstance().getUserData("openid"));
    }
}
