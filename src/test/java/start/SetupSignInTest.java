package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.setup.HasLoginSetupActivity;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The setup wizard's sign-in page signs in, and the wizard coming back finds the account signed in (job 22). */
@RunWith(RobolectricTestRunner.class)
public class SetupSignInTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        FunctionUtils.romVersion = -1f;
        server.shutdown();
    }

    @Test
    public void wizardSignsInAndComesBackToTheSignedInPage() throws Exception {
        Activity page = SetupWizardTest.wizard();
        assertEquals(LoginSetupActivity.class, page.getClass());
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        LoginTest.type(page.findViewById(R.id.account_num_input), "13800000000");
        LoginTest.type(page.findViewById(R.id.account_password_input), AppStart.PASSWORD);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.account_login).performClick();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        AppStart.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/usrlg/v5/login/manual") && r.contains("from=com.vivo.setupwizard")));
        // On a ROM of version 13 the wizard, coming back, finds the account signed in.
        FunctionUtils.romVersion = 13f;
        Activity signedIn = SetupWizardTest.wizard();
        assertEquals(HasLoginSetupActivity.class, signedIn.getClass());
        AppStart.waitFor(() -> ((TextView) signedIn.findViewById(R.id.login_account_tv)).length() > 0);
        assertEquals("13800000000", ((TextView) signedIn.findViewById(R.id.login_account_tv)).getText().toString());
    }

}
