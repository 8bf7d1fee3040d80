package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;
import com.evmerel.account.shell.main.LauncherActivity;
import com.torviria.widget.listitem.VListContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** Logging out through the exit deep link on a phone whose find-phone switch is on: the find-phone tip comes first. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTipTest {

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
    public void findPhoneTipBeforeLogout() throws Exception {
        // A phone with its storage id, whose find-phone switch is on (the find-phone service told the server).
        ShadowSystemProperties.override("ro.vivo.ufsid", "ufs-0001");
        AppStart.signedIn("13800000000");
        server.accounts.get(AccountServer.openid("13800000000")).put("findPhoneSwitch", "1");
        AppStart.show(AppStart.entry("appaccount://account.example/accountExit", ""));
        Activity exit = AppStart.showNext();
        DevicesTest.waitFor(() -> LogoutTest.requested(server, "/usrlg/v5/pre/check/logout"));
        SecurityCentreTest.tap(exit.findViewById(R.id.logout_btn));
        Activity tip = AppStart.showNext();
        assertEquals(AccountExitFindPhoneTipActivity.class, tip.getClass());
        assertEquals(tip.getString(R.string.exit_first_list_title),
                ((VListContent) tip.findViewById(R.id.exit_first_list)).getTitleView().getText().toString());
        // Going on asks for the code sent to the phone, then the logout request goes to the server.
        SecurityCentreTest.tap(tip.findViewById(R.id.activate_account_btn));
        Activity verify = AppStart.showNext();
        LogoutTest.passCheck(server, "13800000000");
        LogoutTest.returnResult(tip, verify);
        DevicesTest.waitFor(() -> LogoutTest.requested(server, "/usrlg/v5/s6/logout"));
        assertEquals(LauncherActivity.class, AppStart.showNext().getClass());
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);
        assertTrue(server.accounts.get(AccountServer.openid("13800000000")).get("authtoken") == null);
    }
}
