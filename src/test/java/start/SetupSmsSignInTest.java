/*
 * Runs the setup wizard's SMS-code sign-in under Robolectric against a local account server that
 * is started before each test and shut down after it. Both tests open the wizard's start page
 * through SetupWizardTest.wizard, after OtherSignInTest.cloudApp has run. The first test drives a
 * whole sign-in: it checks the number, takes the privacy agreement and permissions, enters the
 * code the server recorded, and checks the server's request log and the signed-in account. The
 * second only checks the page's texts on the ROM 16 layout.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.ErrorTipsLayout;
import com.evmerel.account.feature.login.setup.LoginMsgSetupActivity;
import com.evmerel.account.feature.login.setup.LoginMsgSetupCodeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The setup wizard's SMS-code sign-in on a phone whose cloud app allows it. */
@RunWith(RobolectricTestRunner.class)
public class SetupSmsSignInTest {

    /**
     * Records each request path and each code sent, and the assertions read both.
     */
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        // Runs before each test launches the wizard, so the page it opens already sees the cloud
        // app.
        OtherSignInTest.cloudApp();
    }

    @After
    public void stopServer() {
        // FunctionUtils.romVersion is static and outlives the test, so the ROM 16 value set below
        // must not leak into later tests.
        FunctionUtils.romVersion = -1f;
        server.shutdown();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void wizardSignsInWithAnSmsCode() throws Exception {
        Activity page = SetupWizardTest.wizard();
        assertEquals(LoginMsgSetupActivity.class, page.getClass());
        assertEquals(page.getString(R.string.no_vivo_account_text_test),
                ((TextView) page.findViewById(R.id.tv_no_vivo_account)).getText().toString());
        // A malformed number is refused with its tip.
        LoginTest.type(page.findViewById(R.id.cet_login_account_input), "1371234");
        // Runs the pending posted work from typing before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.btn_login).performClick();
        ErrorTipsLayout tips = page.findViewById(R.id.phone_style_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(page.getString(R.string.msg_login_phone_error), tips.errorTipsText.getText().toString());
        // Eleven digits, where the refused "1371234" had seven.
        LoginTest.type(page.findViewById(R.id.cet_login_account_input), "13600000000");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.btn_login).performClick();
        // Agreeing to the privacy policy ends the first tap; the second sends the code.
        AppStart.agreePrivacyIfAsked();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.allowPermissions(page);
        page.findViewById(R.id.btn_login).performClick();
        // The second tap can ask for permissions again, so they are granted once more before the
        // code page is taken.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.allowPermissions(page);
        // Takes the activity the page started and shows it.
        Activity codePage = AppStart.showNext();
        assertEquals(LoginMsgSetupCodeActivity.class, codePage.getClass());
        // The tips, the code boxes, the resend timer, "Message not receive" and Back lie on the page in that order.
        AppStart.assertOnPage(codePage.getWindow().getDecorView(), R.id.login_msg_verify_code_tips, R.id.verification_code,
                R.id.tv_get_verification_code, R.id.msg_not_get, R.id.titleLeftBtntextview);
        ((EditText) ((ViewGroup) codePage.findViewById(R.id.ll_root)).getChildAt(0)).setText(SmsLoginTest.sent(server, "13600000000"));
        // Filling the first box is enough to submit, and idling lets that submission start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Sign-in finishes only after the server's answer arrives off the main thread, so this
        // polls instead of asserting at once.
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        // The code check must name the wizard as its caller, not only reach the endpoint.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/smsLogin/p2") && r.contains("from=com.vivo.setupwizard")));
        // AccountServer.openid maps the number to the openid the server issued, so the stored
        // account is the one just signed in.
        assertEquals(AccountServer.openid("13600000000"), BBKAccountManager.getInstance().getUserData("openid"));
    }

    @Test
    public void romSixteenPageShowsItsTexts() throws Exception {
        // On ROM 16 the page's get-code button, Next step, the other ways and Back show their texts.
        FunctionUtils.romVersion = 16f;
        Activity page = SetupWizardTest.wizard();
        assertEquals(LoginMsgSetupActivity.class, page.getClass());
        // The arguments are pairs of view id and string id.
        SetupWizardTest.assertTexts(page, R.id.btn_login, R.string.get_verify_code, R.id.tv_next, R.string.next_step,
                R.id.login_by_account_pwd, R.string.login_by_password, R.id.login_by_scan, R.string.scan_qr_code,
                R.id.titleLeftBtntextview, R.string.back);
    }
}
