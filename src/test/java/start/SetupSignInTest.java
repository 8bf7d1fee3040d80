/*
 * Signs in through the setup wizard's sign-in page against a fresh local account server for each
 * test. The first test types a number and password, taps sign-in, and waits for the page to
 * finish. It then checks that the server got a manual login request with the wizard as caller.
 * After that it forces FunctionUtils.romVersion to 13 and then 16 and opens the wizard again,
 * which must land on the signed-in page. The after-step undoes the ROM override and stops the
 * server.
 */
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The setup wizard's sign-in page signs in, and the wizard coming back finds the account signed in. */
@RunWith(RobolectricTestRunner.class)
public class SetupSignInTest {

    /**
     * An instance field, and JUnit makes a new test instance for each test, so every test gets its
     * own server.
     */
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        // Restores the ROM version the loop below overrides, so later tests see -1 again.
        FunctionUtils.romVersion = -1f;
        server.shutdown();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void wizardSignsInAndComesBackToTheSignedInPage() throws Exception {
        Activity page = SetupWizardTest.wizard();
        assertEquals(LoginSetupActivity.class, page.getClass());
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        LoginTest.type(page.findViewById(R.id.account_num_input), "13800000000");
        LoginTest.type(page.findViewById(R.id.account_password_input), AppStart.PASSWORD);
        // Lets work posted up to one second ahead run before the button is measured.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The outlined button's label stands in its middle, clear of the outline.
        android.widget.TextView button = page.findViewById(R.id.setup_one_key_login_reg_tv);
        // The middle of the label's first line must lie within one pixel of the button's
        // horizontal middle.
        assertEquals(button.getWidth() / 2f, (button.getLayout().getLineLeft(0) + button.getLayout().getLineRight(0)) / 2, 1f);
        // The button must be at least 40 dp tall, converted to pixels with the screen density.
        assertTrue(button.getHeight() >= 40 * button.getResources().getDisplayMetrics().density);
        page.findViewById(R.id.account_login).performClick();
        // The privacy and permission prompts may appear again once the sign-in starts.
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        AppStart.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        // requests holds each request's path and query; the login must have gone to the
        // manual-login path with the wizard named as caller.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/usrlg/v5/login/manual") && r.contains("from=com.vivo.setupwizard")));
        // On a ROM of version 13 (ROM 15 layout), then on ROM 16, the wizard coming back finds the account signed in
        // and shows its tips, Back and "Next step" on the page; a tap on "Next step" goes on.
        for (float rom : new float[] {13f, 16f}) {
            // The version is set before the wizard starts, so the page picks its layout for that
            // ROM.
            FunctionUtils.romVersion = rom;
            Activity signedIn = SetupWizardTest.wizard();
            assertEquals(HasLoginSetupActivity.class, signedIn.getClass());
            AppStart.waitFor(() -> ((TextView) signedIn.findViewById(R.id.login_account_tv)).length() > 0);
            assertEquals("13800000000", ((TextView) signedIn.findViewById(R.id.login_account_tv)).getText().toString());
            SetupWizardTest.assertTexts(signedIn, R.id.has_login_account_tips, R.string.info_has_login,
                    R.id.titleLeftBtntextview, R.string.back, R.id.tv_next, R.string.next_step);
            AppStart.assertOnPage(signedIn.getWindow().getDecorView(), R.id.tv_next);
            DevicesTest.tap(signedIn.getWindow().getDecorView(), signedIn.getString(R.string.next_step));
            assertTrue(signedIn.isFinishing());
        }
    }

    @Test
    public void aNumberTypedWithSpacesEnablesNext() throws Exception {
        Activity page = SetupWizardTest.wizard();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        // The number is typed with spaces; the check below shows that the spaces do not stop the
        // login button from turning on.
        LoginTest.type(page.findViewById(R.id.account_num_input), "138 0000 0000");
        LoginTest.type(page.findViewById(R.id.account_password_input), AppStart.PASSWORD);
        assertTrue(page.findViewById(R.id.account_login).isEnabled());
    }

}
