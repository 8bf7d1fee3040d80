package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.contract.RegisterContract;
import com.evmerel.account.utils.MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Signed out: the older versions' registration and password-recovery screens, each flow started by its first
 * screen's intent, run through with a number and an SMS code against the account-server stand-in; a malformed
 * number is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OldRegisterTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        AppStart.finishSetup();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    public void phoneRegistrationScreens() throws Exception {
        Activity page = OldSignInTest.open("RegisterPhoneActivity", "");
        // A malformed number gets no code.
        LoginTest.type(page.findViewById(R.id.account_name_input), "12345");
        OldSignInTest.tap(page, R.id.get_verify_code);
        assertEquals(page.getString(R.string.msg_login_phone_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("/register/")));
        LoginTest.type(page.findViewById(R.id.account_name_input), "13900000001");
        OldSignInTest.tap(page, R.id.get_verify_code);
        AppStart.allowPermissions(page);
        LoginTest.type(page.findViewById(R.id.phone_num_verify_input), SmsLoginTest.sent(server, "13900000001"));
        OldSignInTest.tap(page, R.id.get_verify_next_btn);
        Activity passwordPage = AppStart.showNext();
        assertEquals("13900000001", ((TextView) passwordPage.findViewById(R.id.reg_account_view)).getText().toString());

        // The terms the page offers: the server's text in a web view, agreed to once it is shown.
        OldSignInTest.tap(passwordPage, R.id.user_protocal_btn);
        Activity terms = AppStart.showNext();
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/pro/regpro")));
        WebView termsView = terms.findViewById(R.id.protocol_content);
        assertTrue(shadowOf(termsView).getLastLoadDataWithBaseURL().data.contains("success"));
        shadowOf(termsView).getWebChromeClient().onProgressChanged(termsView, 100);
        OldSignInTest.tap(terms, R.id.agree_btn);
        assertTrue(terms.isFinishing());

        LoginTest.type(passwordPage.findViewById(R.id.reg_pwd_input), "secret123A");
        OldSignInTest.tap(passwordPage, R.id.reg_commit_btn);
        AppStart.waitFor(passwordPage::isFinishing);
        // The password page hands the new account back to the number page, which saves it.
        returnResult(page, passwordPage);
        assertTrue(page.isFinishing());
        assertSaved("13900000001");
        // The registration kept the password (sent as its hash): it signs in, another is refused.
        assertEquals(0, signIn("13900000001", "secret123A"));
        assertEquals(10101, signIn("13900000001", "secret123B"));
    }

    @Test
    public void simplePasswordResetKeepsTheAccountsTokens() throws Exception {
        OldReceiversTest.post("/usrlg/v5/login/manual", "account=13900000005&countryCode=CN");
        Map<String, String> account = server.accounts.get(AccountServer.openid("13900000005"));
        Activity page = OldSignInTest.open("RegisterPhoneActivity", "");
        // The number's sign-in answers that its password is too simple; the page offers a reset.
        JSONObject data = new JSONObject(account).put("simplePwdFlag", true).put("simplePwdNoteBox", 1);
        ((RegisterContract.RegisterCallback) page).onSimplePwdCheck("", data);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The reset comes back with no tokens of its own: the account keeps those it signed in with.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals(account.get("vivotoken"), BBKAccountManager.getInstance().getUserData("vivotoken"));
        assertSaved("13900000005");
    }

    @Test
    public void registerAccountScreens() throws Exception {
        // Another app asks for a phone registration (registerType 1).
        Activity page = AppStart.show(AppStart.entry("com.evmerel.account.activity.RegisterActivity", "")
                .putExtra("registerType", 1));
        LoginTest.type(page.findViewById(R.id.cet_phone_number), "12");
        OldSignInTest.tap(page, R.id.btn_next);
        assertEquals(page.getString(R.string.msg_login_phone_error), ShadowToast.getTextOfLatestToast());
        LoginTest.type(page.findViewById(R.id.cet_phone_number), "13900000002");
        OldSignInTest.tap(page, R.id.btn_next);
        Activity setPage = AppStart.showNext();
        assertEquals("com.evmerel.account.activity.RegisterSetActivity", setPage.getClass().getName());
        assertEquals("13900000002", ((TextView) setPage.findViewById(R.id.tv_account_name)).getText().toString());
        OldSignInTest.tap(setPage, R.id.tv_get_verification_code);
        AppStart.allowPermissions(setPage);
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/register/sendVerifyCode")));
        LoginTest.type(setPage.findViewById(R.id.cet_verification_code), SmsLoginTest.sent(server, "13900000002"));
        LoginTest.type(setPage.findViewById(R.id.cet_password), "secret123A");
        OldSignInTest.tap(setPage, R.id.btn_register);
        AppStart.waitFor(setPage::isFinishing);
        assertTrue(setPage.isFinishing());
        assertSaved("13900000002");
    }

    @Test
    public void replayAccountShowsTheOldAccountsDetails() throws Exception {
        Activity setPage = OldSignInTest.open("RegisterSetActivity", "accountName=13900000006,regionCode=CN,regionPhoneCode=+86");
        // The code check answers that the number has an old account that may be joined to the new one.
        DataRsp<AccountInfoEx> rsp = new Gson().fromJson("{\"code\":11104,\"data\":{\"isReplayNum\":1,\"maskAccount\":"
                + "\"139******06\",\"randomNum\":\"r6\",\"nickName\":\"Old name\"}}", new TypeToken<DataRsp<AccountInfoEx>>() {}.getType());
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(setPage, "presenter"), "onCodeChecked",
                ClassParameter.from(DataRsp.class, rsp), ClassParameter.from(String.class, "13900000006"),
                ClassParameter.from(String.class, "CN"), ClassParameter.from(String.class, "86"), ClassParameter.from(String.class, "secret123A"));
        Activity replayPage = AppStart.showNext();
        assertTrue(SecurityCentreTest.texts(replayPage.getWindow().getDecorView()).contains("Old name"));
    }

    @Test
    public void verifyPhoneOrEmailScreen() throws Exception {
        OldReceiversTest.post("/usrlg/v5/login/manual", "account=user@mail.example&countryCode=CN");
        Map<String, String> account = server.accounts.get(AccountServer.openid("user@mail.example"));
        Activity page = OldSignInTest.open("VerifyPhoneorEmailActivity", "openid=" + account.get("openid") + ",vivotoken="
                + account.get("vivotoken") + ",uuid=" + account.get("uuid"));
        View getCode = page.findViewById(R.id.get_verify_code);
        // A malformed number can't get a code.
        LoginTest.type(page.findViewById(R.id.account_name_input), "1390000");
        assertFalse(getCode.isEnabled());
        // Offline a tap asks for nothing; back online, the number typed again can ask.
        ConnectivityManager connectivity = page.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginTest.type(page.findViewById(R.id.account_name_input), "13900000003");
        OldSignInTest.tap(page, R.id.get_verify_code);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        LoginTest.type(page.findViewById(R.id.account_name_input), "13900000003");
        assertTrue(getCode.isEnabled());
        OldSignInTest.tap(page, R.id.get_verify_code);
        AppStart.waitFor(() -> !getCode.isEnabled());
        AppStart.allowPermissions(page);
        LoginTest.type(page.findViewById(R.id.phone_num_verify_input), SmsLoginTest.sent(server, "13900000003"));
        tapText(page, R.string.finish_label);
        AppStart.waitFor(page::isFinishing);
        // The number is the account's.
        assertEquals("13900000003", account.get("phonenum"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void findPasswordScreens() throws Exception {
        OldReceiversTest.post("/usrlg/v5/login/manual", "account=13900000004&countryCode=CN");
        server.passwords.put(AccountServer.openid("13900000004"), AppStart.PASSWORD);
        String uuid = server.accounts.get(AccountServer.openid("13900000004")).get("uuid");
        Activity page = AppStart.show(AppStart.entry("com.evmerel.account.activity.FindPwdWayActivity",
                "phonenum=13900000004,uuid=" + uuid).putExtra("hasPhone", true));
        // The page offers the ways the account has: here its phone.
        assertTrue(page.findViewById(R.id.find_password_byphone_layout).isShown());
        assertFalse(page.findViewById(R.id.findpassword_byemail_layout).isShown());
        OldSignInTest.tap(page, R.id.find_password_byphone_layout);
        Activity codePage = AppStart.showNext();
        // The toolbar heads the page, the code field under it with its hint.
        assertTrue(codePage.findViewById(R.id.toolbar).getBottom() <= codePage.findViewById(R.id.phone_num_verify_input).getTop());
        assertEquals(codePage.getString(R.string.register_account_verify_input),
                ((TextView) codePage.findViewById(R.id.phone_num_verify_input)).getHint().toString());
        // The code goes to the account's phone at once.
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/v2/main/getCodeForV2S6") && r.contains("13900000004")));
        AppStart.allowPermissions(codePage);
        LoginTest.type(codePage.findViewById(R.id.phone_num_verify_input), SmsLoginTest.sent(server, "13900000004"));
        tapText(codePage, R.string.next_step);
        Activity passwordPage = AppStart.showNext();
        LoginTest.type(passwordPage.findViewById(R.id.new_password_input), "secret123B");
        LoginTest.type(passwordPage.findViewById(R.id.confirm_password_input), "secret123C");
        // A confirmation that differs keeps the page from finishing.
        assertFalse(withText(passwordPage.getWindow().getDecorView(), passwordPage.getString(R.string.finish_label)).isEnabled());
        LoginTest.type(passwordPage.findViewById(R.id.confirm_password_input), "secret123B");
        tapText(passwordPage, R.string.finish_label);
        AppStart.waitFor(passwordPage::isFinishing);
        // The account the reset names now signs in with the new password, not the old one.
        assertEquals(0, signIn("13900000004", "secret123B"));
        assertEquals(10101, signIn("13900000004", AppStart.PASSWORD));
        // The new password unwinds the flow: each page closes with the result.
        returnResult(codePage, passwordPage);
        returnResult(page, codePage);
        assertTrue(page.isFinishing());
    }

    /** The code the server answers to the old screens' password sign-in (the password sent as its hash). */
    static int signIn(String account, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("account.server") + "usrlg/account/center/login/main").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("account=" + account + "&pwd=" + MD5.encode32(password)).getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("code");
    }

    /** Taps the shown view whose text is the string (the toolbar's text buttons). */
    static void tapText(Activity page, int text) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View view = withText(page.getWindow().getDecorView(), page.getString(text));
        assertTrue(page.getString(text), view != null && view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first shown view inside the view whose text is the text, or null. */
    static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands the closed page's result to the page that started it for a result, as the system does. */
    static void returnResult(Activity caller, Activity page) {
        shadowOf(caller).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Checks that the account the server made is the one saved on the phone; then signs it out. */
    private static void assertSaved(String account) {
        assertEquals(AccountServer.openid(account), BBKAccountManager.getInstance().getUserData("openid"));
        BBKAccountManager.getInstance().deleteAccount2();
        ShadowLooper.idleMainLooper();
    }
}
