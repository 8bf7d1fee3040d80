/*
 * Opens the reset flow's logout page by its class name for a signed-in account. The test waits for
 * the logout pre-check to reach the server before the dialog is read. It then confirms the quit
 * button, passes the identity check and hands the result back. At the end no account is left on
 * the phone.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.torviria.widget.dialog.i_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A phone whose lock screen is forgotten: the reset flow opens the exit dialog, the password is checked, the account leaves. */
@RunWith(RobolectricTestRunner.class)
public class ResetPhoneTest {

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
    public void resetPhoneLogsTheAccountOut() throws Exception {
        // An account must exist first, or the reset page has nothing to log out.
        AppStart.signedIn("13800000000");
        // The system's reset flow starts the page by its name.
        Activity reset = AppStart.show(AppStart.entry("com.evmerel.account.feature.logout.ui.AccountExitInResetPhoneActivity", ""));
        // The dialog is shown only after the pre-check request, so reading it earlier would find
        // no dialog.
        DevicesTest.waitFor(() -> LogoutTest.requested(server, "/usrlg/v5/pre/check/logout"));
        i_2 dialog = (i_2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(reset.getString(R.string.quit), dialog.g(DialogInterface.BUTTON_POSITIVE).getText().toString());
        SecurityCentreTest.tap(dialog.g(DialogInterface.BUTTON_POSITIVE));
        Activity verify = AppStart.showNext();
        LogoutTest.passCheck(server, "13800000000");
        // The check's result is returned by hand, so the reset page can finish the logout and
        // close.
        LogoutTest.returnResult(reset, verify);
        DevicesTest.waitFor(reset::isFinishing);
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);
    }
}
