/*
 * The first test opens the guided registration page with a guide id, agent name and source, and
 * agrees to privacy and permissions. A short number must not trigger a code request, while a full
 * one must reach sendTicket. Submitting the code then signs in, creates the account and opens the
 * success page. The second test opens the same page for the setup wizard's package and expects a
 * toast and the page closing. Each test starts and shuts down its own AccountServer.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.feature.login.ui.VSnowballRegisterActivity;
import com.evmerel.account.feature.login.ui.VSnowballRegisterSuccessActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Guided registration, opened by a shop guide's campaign link with the guide's id and name. */
@RunWith(RobolectricTestRunner.class)
public class GuidedRegisterTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test keeps the accounts and requests of one test out of the next.
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    public void guidedRegistrationCreatesTheAccountAndShowsIt() throws Exception {
        // Setup is marked done before the page opens, because the second test shows the page
        // behaving differently for the setup wizard.
        AppStart.finishSetup();
        Activity page = AppStart.show(AppStart.entry("com.evmerel.account.feature.login.ui.VSnowballRegisterActivity",
                "guideid=G1024,agentname=shop-east,source=campaign"));
        assertEquals(VSnowballRegisterActivity.class, page.getClass());
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        // A number that is no mobile number gets no code.
        ((EditText) page.findViewById(R.id.account_vsb_phone_text)).setText("1350000");
        // Idling the main looper for one second of its clock runs whatever the text change posted
        // before the button is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.account_vsb_verify_code_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The seven-digit number sends nothing: no recorded request path starts with the ticket
        // endpoint.
        assertTrue(server.requests.stream().noneMatch(r -> r.startsWith("/usrprd/v5/vsnowball/sendTicket")));
        ((EditText) page.findViewById(R.id.account_vsb_phone_text)).setText("13500000000");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.account_vsb_verify_code_btn).performClick();
        // The ticket request goes out asynchronously, so the test waits until the server has
        // recorded it.
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/vsnowball/sendTicket")));
        ((EditText) page.findViewById(R.id.account_vsb_verify_code_text)).setText("123456");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.account_vsb_commit_btn).performClick();
        // Sign-in finishes after the server answers, so the test waits on the account manager
        // before inspecting the server.
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        // The login request must carry the typed code, which shows the commit sent the field's
        // value.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/vsnowball/login") && r.contains("verifyCode=123456")));
        assertEquals("13500000000", server.accounts.get(AccountServer.openid("13500000000")).get("account"));
        Activity success = AppStart.showNext();
        assertEquals(VSnowballRegisterSuccessActivity.class, success.getClass());
        // Only the end of the label is checked, so text before the number does not matter.
        assertTrue(((TextView) success.findViewById(R.id.account_vsb_reg_suc_account)).getText().toString().endsWith("13500000000"));
    }

    @Test
    public void theSetupWizardIsTurnedAway() throws Exception {
        AppStart.finishSetup();
        // setup() drives the activity through create, start and resume, so the turn-away has run
        // by the time the toast is read.
        ActivityController<VSnowballRegisterActivity> page = Robolectric.buildActivity(VSnowballRegisterActivity.class,
                AppStart.entry("com.evmerel.account.feature.login.ui.VSnowballRegisterActivity", "loginpkgName=com.vivo.setupwizard")).setup();
        // It tells the wizard it can't be used there and closes.
        assertEquals(page.get().getString(R.string.app_cannot_user), ShadowToast.getTextOfLatestToast());
        assertTrue(page.get().isFinishing());
        // The controller then runs the rest of the lifecycle so the activity is torn down within
        // the test.
        page.pause().stop().destroy();
    }
}
