package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.PersonalInfoGuideActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterCheckCodeActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterSetPasswordActivity;
import com.evmerel.account.feature.login.ui.RegisterPwdLoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Registration from the login page: phone number, SMS code, password, through the account-server stand-in; a malformed number. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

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
    public void phoneRegistrationCreatesTheAccount() throws Exception {
        // The server's switch asks a new registration to complete the personal information.
        server.configs.put("account.apk.global.config", "{\"improveuserinfo\":true}");
        Activity phonePage = openRegisterPage();
        assertTrue(SecurityCentreTest.texts(phonePage.findViewById(R.id.toolbar)).contains(phonePage.getString(R.string.register_title)));
        // The terms line's "User agreement" opens the agreement's page.
        PadSetupTest.tapLink(phonePage.findViewById(R.id.policy_text), "User agreement");
        assertEquals("https://account.example/usrprd/v5/pro/regpro", shadowOf(phonePage).getNextStartedActivity().getStringExtra("load_url"));
        LoginTest.type(phonePage.findViewById(R.id.cet_phone_number), "13900000000");
        phonePage.findViewById(R.id.policy_group_layout).performClick();
        phonePage.findViewById(R.id.get_verify_code).performClick();
        AppStart.allowPermissions(phonePage);
        Activity codePage = AppStart.showNext();
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/register/sendVerifyCode")));
        assertEquals(PhoneRegisterCheckCodeActivity.class, codePage.getClass());
        // The code page names the number the code went to, masked.
        assertTrue(((TextView) codePage.findViewById(R.id.account_phone_info)).getText().toString().contains("139******00"));

        // Typing (or pasting) the six digits into the first box fills them all and checks the code.
        ((EditText) ((ViewGroup) codePage.findViewById(R.id.ll_root)).getChildAt(0)).setText(SmsLoginTest.sent(server, "13900000000"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity passwordPage = AppStart.showNext();
        assertEquals(PhoneRegisterSetPasswordActivity.class, passwordPage.getClass());
        // "Complete" waits for a password that the tips accept.
        assertFalse(passwordPage.findViewById(R.id.register_done_btn).isEnabled());

        LoginTest.type(passwordPage.findViewById(R.id.password_input), "secret123A");
        passwordPage.findViewById(R.id.register_done_btn).performClick();
        AppStart.waitFor(passwordPage::isFinishing);
        assertEquals("13900000000", server.accounts.values().iterator().next().get("account"));
        assertTrue(passwordPage.isFinishing());
        // The new account lacks its birthday, location and gender: the personal-info guide opens with its nickname.
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/userplatform/getBizConfig")));
        Activity guide = AppStart.showNext();
        assertEquals(PersonalInfoGuideActivity.class, guide.getClass());
        assertEquals("13900000000", guide.getIntent().getStringExtra("defaultNickname"));
        // The guide has no back arrow (hasNavigationIcon is false): its skip item leads on.
        assertNull(((Toolbar) guide.findViewById(R.id.toolbar)).getNavigationIcon());
    }

    @Test
    public void anExistingNumberLeadsToItsAccount() throws Exception {
        // The number has an account with its password.
        OldReceiversTest.post("/usrlg/v5/login/manual", "account=13900000009&countryCode=CN");
        server.passwords.put(AccountServer.openid("13900000009"), AppStart.PASSWORD);
        Activity phonePage = openRegisterPage();
        LoginTest.type(phonePage.findViewById(R.id.cet_phone_number), "13900000009");
        phonePage.findViewById(R.id.policy_group_layout).performClick();
        phonePage.findViewById(R.id.get_verify_code).performClick();
        AppStart.allowPermissions(phonePage);
        Activity codePage = AppStart.showNext();
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/register/sendVerifyCode")));
        ((EditText) ((ViewGroup) codePage.findViewById(R.id.ll_root)).getChildAt(0)).setText(SmsLoginTest.sent(server, "13900000009"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The code step leads to the account's password sign-in; its password stays.
        assertEquals(RegisterPwdLoginActivity.class, AppStart.showNext().getClass());
        assertEquals(AppStart.PASSWORD, server.passwords.get(AccountServer.openid("13900000009")));
    }

    @Test
    public void malformedNumberGetsNoCode() throws Exception {
        Activity phonePage = openRegisterPage();
        LoginTest.type(phonePage.findViewById(R.id.cet_phone_number), "12345");
        phonePage.findViewById(R.id.policy_group_layout).performClick();
        phonePage.findViewById(R.id.get_verify_code).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A number of the home region that is no mobile number is refused on the page.
        TextView tips = phonePage.findViewById(R.id.phone_input_error_tips).findViewById(R.id.error_tips);
        assertEquals(phonePage.getString(R.string.msg_login_phone_error), tips.getText().toString());
        assertTrue(server.accounts.isEmpty());
    }

    @Test
    public void aNumberPassedWithItsRegionKeepsTheRegion() throws Exception {
        AppStart.finishSetup();
        Activity page = AppStart.show(AppStart.entry("com.evmerel.account.feature.login.ui.PhoneRegisterActivity",
                "accountCountryCode=852,accountNumber=91234567"));
        assertEquals("+852", ((TextView) page.findViewById(R.id.tv_region_phone_code)).getText().toString());
        // The region button reads out the code it shows.
        assertEquals("+852" + page.getString(R.string.region_code_down_btn_des),
                page.findViewById(R.id.region_phone_layout).getContentDescription().toString());
    }

    /** Opens the registration page from the login page's register button. */
    static Activity openRegisterPage() throws Exception {
        Activity login = AppStart.launch();
        login.findViewById(R.id.account_register).performClick();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(login);
        return AppStart.showNext();
    }
}
