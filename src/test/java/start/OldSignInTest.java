package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.activity.LoginActivity;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import com.evmerel.account.manager.AccountStateManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Signed out: the older versions' sign-in screens, each started by its intent as another app or a notification
 * would start it. The password and SMS-code screens sign in against the account-server stand-in and the account is
 * saved; the one-key, fingerprint and Google screens show what they show without those services.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSignInTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        AppStart.finishSetup();
    }

    @After
    public void stopServer() {
        FunctionUtils.romVersion = -1f;
        server.shutdown();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void passwordScreensSignIn() throws Exception {
        Activity page = open("LoginActivity", "");
        // The toolbar heads the page, above the form.
        assertTrue(page.findViewById(R.id.toolbar).getBottom() <= page.findViewById(R.id.account_num_input).getTop());
        // An empty password is refused on the page.
        LoginTest.type(page.findViewById(R.id.account_num_input), "13800000001");
        tap(page, R.id.account_login);
        assertEquals(page.getString(R.string.account_loginempty_wrong), ShadowToast.getTextOfLatestToast());
        // The account has a password: the screen sends its hash, and another one is refused.
        server.passwords.put(AccountServer.openid("13800000001"), AppStart.PASSWORD);
        LoginTest.type(page.findViewById(R.id.account_password_input), "wrong123");
        tap(page, R.id.account_login);
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/usrlg/account/center/login/main")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(server.accounts.isEmpty());
        assertFalse(page.isFinishing());
        LoginTest.type(page.findViewById(R.id.account_password_input), AppStart.PASSWORD);
        tap(page, R.id.account_login);
        assertSignedIn(page, "13800000001");

        page = open("LoginNewUIActivity", "");
        AppStart.assertOnPage(page.getWindow().getDecorView(), R.id.bigTitle, R.id.account, R.id.pwd, R.id.login, R.id.register);
        // Below ROM 11.5 the policy checkbox is hidden with its group, not shown without its text.
        assertFalse(page.findViewById(R.id.policy_checkbox).isShown());
        LoginTest.type(page.findViewById(R.id.account), "13800000002");
        LoginTest.type(page.findViewById(R.id.pwd), AppStart.PASSWORD);
        tap(page, R.id.login);
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        assertSignedIn(page, "13800000002");

        page = open("LoginActivityOverSeas", "");
        AppStart.assertOnPage(page.getWindow().getDecorView(), R.id.account, R.id.pwd, R.id.login, R.id.register);
        LoginTest.type(page.findViewById(R.id.account), "13800000003");
        LoginTest.type(page.findViewById(R.id.pwd), AppStart.PASSWORD);
        tap(page, R.id.login);
        AppStart.allowPermissions(page);
        assertSignedIn(page, "13800000003");

        AppStart.assertOnPage(open("LoginBaseActivity", "").getWindow().getDecorView(), R.id.account, R.id.pwd, R.id.login, R.id.register);
    }

    @Test
    public void anotherAppsPasswordIsSentOnce() throws Exception {
        // Login type 3 signs in with the account the intent brings when the page shows; refused, the page
        // coming back to the front sends it no second time.
        server.passwords.put(AccountServer.openid("13800000004"), AppStart.PASSWORD);
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class, AppStart.entry(
                LoginActivity.class.getName(), "userName=13800000004,passWord=wrong123").putExtra("loginType", 3)).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        AppStart.waitFor(() -> !loading.isShowing());
        int shown = ShadowDialog.getShownDialogs().size();
        page.pause().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aTooSimplePasswordsSignOutClosesTheLoadingDialog() throws Exception {
        // The server answers the sign-in that the password is too simple and offers a reset or sign-out (box 2).
        OldReceiversTest.post("/usrlg/v5/login/manual", "account=13800000006&countryCode=CN");
        server.accounts.get(AccountServer.openid("13800000006")).putAll(Map.of("simplePwdFlag", "true", "simplePwdNoteBox", "2"));
        server.passwords.put(AccountServer.openid("13800000006"), AppStart.PASSWORD);
        Activity page = open("LoginActivity", "");
        LoginTest.type(page.findViewById(R.id.account_num_input), "13800000006");
        LoginTest.type(page.findViewById(R.id.account_password_input), AppStart.PASSWORD);
        tap(page, R.id.account_login);
        Dialog loading = ShadowDialog.getLatestDialog();
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != loading);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(loading.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void smsCodeScreensSignIn() throws Exception {
        Activity page = open("LoginMsgVerifyNewUIActivity", "");
        AppStart.assertOnPage(page.getWindow().getDecorView(), R.id.bigTitle, R.id.cet_login_account_input, R.id.cet_login_verify_input,
                R.id.tv_get_verification_code, R.id.btn_login);
        assertFalse(page.findViewById(R.id.policy_checkbox).isShown());
        LoginTest.type(page.findViewById(R.id.cet_login_account_input), "13700000003");
        tap(page, R.id.tv_get_verification_code);
        AppStart.allowPermissions(page);
        ((CustomEditView) page.findViewById(R.id.cet_login_verify_input)).editText.requestFocus();
        LoginTest.type(page.findViewById(R.id.cet_login_verify_input), SmsLoginTest.sent(server, "13700000003"));
        tap(page, R.id.btn_login);
        assertSignedIn(page, "13700000003");
        page = open("LoginMsgVerifyActivity", "");
        // A malformed number gets no code.
        LoginTest.type(page.findViewById(R.id.login_account_input), "1370000");
        tap(page, R.id.account_verify_get_btn);
        assertEquals(page.getString(R.string.msg_login_phone_error), ShadowToast.getTextOfLatestToast());
        LoginTest.type(page.findViewById(R.id.login_account_input), "13700000002");
        tap(page, R.id.account_verify_get_btn);
        AppStart.allowPermissions(page);
        // A code other than the one sent is refused.
        String code = SmsLoginTest.sent(server, "13700000002");
        LoginTest.type(page.findViewById(R.id.login_verify_input), SmsLoginTest.wrong(code));
        tap(page, R.id.commit_verify_btn);
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/account/center/smsLogin/p2")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(server.accounts.containsKey(AccountServer.openid("13700000002")));
        assertFalse(page.isFinishing());
        LoginTest.type(page.findViewById(R.id.login_verify_input), code);
        tap(page, R.id.commit_verify_btn);
        assertSignedIn(page, "13700000002");

        page = open("LoginMsgNewTestActivity", "");
        // The page offers the last number signed in with SMS; the user clears it and types another.
        tap(page, R.id.layout_spinner_delete);
        LoginTest.type(page.findViewById(R.id.cet_login_account_input), "13700000001");
        tap(page, R.id.get_verify_code_btn);
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        Activity codePage = AppStart.showNext();
        assertEquals("com.evmerel.account.activity.LoginMsgCodeNewTestActivity", codePage.getClass().getName());
        LoginTest.type(codePage.findViewById(R.id.cet_login_verify_input), SmsLoginTest.sent(server, "13700000001"));
        tap(codePage, R.id.btn_login);
        assertSignedIn(codePage, "13700000001");

    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void oneKeyScreensFallBackToOtherWays() throws Exception {
        String[][] screens = {{"LoginOneKeyActivity", LoginActivityNewVersion.class.getName()},
                {"LoginOneKeyNewUIActivity", LoginActivityNewVersion.class.getName()},
                {"LoginOneKeyTestActivity", "com.evmerel.account.activity.LoginMsgNewTestActivity"}};
        for (String[] screen : screens) {
            Activity page = open(screen[0], "");
            AppStart.agreePrivacyIfAsked();
            AppStart.allowPermissions(page);
            if (screen[0].equals("LoginOneKeyNewUIActivity")) {
                AppStart.assertOnPage(page.getWindow().getDecorView(), R.id.bigTitle, R.id.account_sim_login_btn, R.id.login_one_key_other_way);
                assertFalse(page.findViewById(R.id.policy_checkbox).isShown());
            }
            // The carrier's one-key sign-in is not there: the page hands on to the other ways and closes.
            tap(page, R.id.account_sim_login_btn);
            assertEquals(screen[1], AppStart.showNext().getClass().getName());
            assertTrue(page.isFinishing());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void setupScreensOnRom12ShowThePolicy() throws Exception {
        // From ROM 11.5 the setup wizard's sign-in screens open with the policy checkbox and its text above the button.
        FunctionUtils.romVersion = 12f;
        String[] screens = {"LoginNewUIActivity", "LoginMsgVerifyNewUIActivity", "LoginOneKeyNewUIActivity"};
        int[][] views = {{R.id.bigTitle_jos, R.id.account, R.id.pwd, R.id.policy_checkbox, R.id.policy_text, R.id.login},
                {R.id.bigTitle_jos, R.id.cet_login_account_input, R.id.cet_login_verify_input, R.id.policy_checkbox, R.id.policy_text,
                        R.id.btn_login}, {R.id.bigTitle_jos, R.id.policy_checkbox, R.id.policy_text, R.id.account_sim_login_btn}};
        for (int i = 0; i < screens.length; i++) {
            Activity page = open(screens[i], "loginpkgName=com.vivo.setupwizard");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            AppStart.assertOnPage(page.getWindow().getDecorView(), views[i]);
            assertTrue(((TextView) page.findViewById(R.id.policy_text)).getText().length() > 0);
        }
    }

    @Test
    public void fingerprintTestScreensFallBackToOtherWays() throws Exception {
        for (String screen : new String[] {"LoginFingerprintTestActivity", "LoginUpFingerprintTestActivity"}) {
            Activity page = open(screen, "");
            // The phone has no fingerprint set up: the page hands on to the password login and closes.
            assertEquals(LoginActivityNewVersion.class, AppStart.showNext().getClass());
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void googleSignInIsNotThereAndOAuthPasswordIsSet() throws Exception {
        // The page asks for no privacy agreement itself: the user agreed to it on the app's login page.
        Activity login = AppStart.launch();
        tap(login, R.id.account_login);
        AppStart.agreePrivacyIfAsked();
        Activity google = open("GoogleOauthLoginActivity", "");
        // The other way: the overseas password login.
        tap(google, R.id.overseas_login_button);
        assertEquals("com.evmerel.account.activity.LoginActivityOverSeas", AppStart.showNext().getClass().getName());
        // Back on the Google page: Google's sign-in service is not set up, and the page says so.
        tap(google, R.id.google_login_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(google.getString(R.string.function_not_supported),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        Activity page = open("OAuthSetPwdActivity", "accountName=user@mail.example,randomNum=r1");
        // The account the third-party sign-in made is shown; a too short password is refused.
        assertEquals("user@mail.example", ((TextView) page.findViewById(R.id.account_edit)).getText().toString());
        LoginTest.type(page.findViewById(R.id.pwd_edit), "abc");
        tap(page, R.id.next);
        assertEquals(page.getString(R.string.reg_pwd_less_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("setPwd")));
        LoginTest.type(page.findViewById(R.id.pwd_edit), "secret123A");
        tap(page, R.id.next);
        AppStart.waitFor(page::isFinishing);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/oauth/setPwd") && r.contains("randomNum=r1")));
        // The page hands the account back to the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().hasExtra("accountinfo"));
    }

    /** Opens the old screen by its intent, resolved through the manifest as the system resolves it. */
    static Activity open(String screen, String extras) throws Exception {
        return AppStart.show(AppStart.entry("com.evmerel.account.activity." + screen, extras));
    }

    /** Taps the view a second after the last tap (closer taps count as one) and runs the main thread. */
    static void tap(Activity page, int id) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the page to close and checks that the account the server made is saved; then signs it out. */
    private void assertSignedIn(Activity page, String account) throws Exception {
        AppStart.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals(AccountServer.openid(account), BBKAccountManager.getInstance().getUserData("openid"));
        // The next screen starts signed out; the sign-in's request that open sign-in screens close is taken as done.
        BBKAccountManager.getInstance().deleteAccount2();
        AccountStateManager.getInstance().clearFinishFlag();
        ShadowLooper.idleMainLooper();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // The pages a sign-in opens after it (guides) are passed by.
        }
    }
}
