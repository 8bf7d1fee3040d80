/*
 * Drives the account site's security pages for a signed-in account under Robolectric, against one
 * local account server shared by the whole class. Each test opens a page, either from a deep link
 * or by tapping a security-centre item, and reads the address its web view loaded through url. It
 * then plays the site's side by calling a handler on the page's JS bridge through callBridge.
 * Finally it checks the stored account data, the page shown next, or which pages finish. Each test
 * signs in again first, and the last-tap time is reset before every test.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.EmergencyContactTest.open;
import static start.SecurityCentreTest.settle;
import static start.SecurityCentreTest.tap;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.ui.FindPassWordSuccessActivity;
import com.evmerel.account.feature.security.ui.MoreSecuritySettingActivity;
import com.evmerel.account.feature.security.ui.SecurityCenterActivity;
import com.evmerel.account.feature.security.web.AccountAppealWebActivity;
import com.evmerel.account.feature.security.web.AccountFreezeActivity;
import com.evmerel.account.feature.security.web.AccountUnfreezeActivity;

import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signed in: the security pages of the account site (forgotten password, phone, email and question, freeze
 * and appeal) load the addresses the app builds, and their bridges take the site's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityWebPagesTest {

    /** One server for the class, as the app's process with its signed-in account lasts for the class. */
    private static AccountServer server;

    /**
     * Started once for the class, so any account change one test makes, such as a new phone or
     * email, is still on the server for the tests after it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start();
    }

    /**
     * Runs after the last test, so the server stays up between tests.
     */
    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Before
    public void forgetLastTap() {
        // The field is static and lives for the whole process, so without this reset a test would
        // start with the last tap time of the test before it.
        FunctionUtils.lastClickTime = 0;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aRetrievedPasswordLeadsToTheSuccessPage() throws Exception {
        AppStart.signedIn("13800000000");
        Activity find = open("vendoraccount://account.vendor.example/findPassword");
        // Each url call reads the last loaded address again; the retrieve-password page must carry
        // the country code CN.
        assertTrue(url(find), url(find).startsWith("https://account.example/#/retrievePassword?") && url(find).contains("country=CN"));
        // The site, once the new password is set, hands the app its result page.
        callBridge(find, "doBindSecurityGuide", "{\"completeItem\":0,\"resultPageInfo\":{\"title\":\"Password reset\",\"content\":\"Your new password is set\"}}");
        // callBridge has already idled the main looper, so the success page the bridge call
        // started is waiting to be shown.
        FindPassWordSuccessActivity success = (FindPassWordSuccessActivity) AppStart.showNext();
        assertEquals("Your new password is set", success.successTipsView.getText().toString());
        // The tips come first, the Finish button under them.
        AppStart.assertOnPage(success.getWindow().getDecorView(), R.id.success_tips, R.id.done_btn);
        // The Finish button only finishes the success page; no other page is checked.
        tap(success.doneButton);
        assertTrue(success.isFinishing());
    }

    @Test
    public void thePhoneItemChangesThePhone() throws Exception {
        AppStart.signedIn("13800000000");
        SecurityCenterActivity security = (SecurityCenterActivity) AppStart.show(AppStart.entry("com.evmerel.account.SECURITY_CENTER", ""));
        tap(security.securityPhoneItem);
        Activity phone = AppStart.showNext();
        // The account has a phone: the page changes it (operateType 2).
        assertTrue(url(phone), url(phone).startsWith("https://usercenter.example/#/personalDescription?") && url(phone).contains("operateType=2"));
        // A code of 0 marks the change as done. The raw account and the masked encryptAccount are
        // then kept apart, as the next two checks show.
        callBridge(phone, "bindEmailOrPhone", "{\"code\":0,\"data\":{\"account\":\"13900000009\",\"encryptAccount\":\"139******09\"}}");
        // The plain number is stored under the user-data key phonenum.
        assertEquals("13900000009", BBKAccountManager.getInstance().getUserData("phonenum"));
        // The masked form is what the app displays.
        assertEquals("139******09", BBKAccountManager.getInstance().getPhoneForDisplay());
    }

    @Test
    public void changingThePhoneKeepsTheFingerprintLoginsFingers() throws Exception {
        AppStart.signedIn("13800000000");
        // The account's fingerprint login, kept with the ids of its enrolled fingers.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The fingerprint login history table; the row inserted below stands for the signed-in
        // account's saved fingerprint login.
        Uri logins = Uri.parse("content://vivo.com.bbk.account.fingerprint/fingerprintLoginHistory");
        ContentValues login = new ContentValues();
        login.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
        login.put("fingerprintSwitch", "1");
        // temp_1 holds the ids of the enrolled fingers, here 1 and 2, which must survive the phone
        // change.
        login.put("temp_1", "1,2");
        resolver.insert(logins, login);
        SecurityCenterActivity security = (SecurityCenterActivity) AppStart.show(AppStart.entry("com.evmerel.account.SECURITY_CENTER", ""));
        tap(security.securityPhoneItem);
        Activity phone = AppStart.showNext();
        callBridge(phone, "bindEmailOrPhone", "{\"code\":0,\"data\":{\"account\":\"13900000008\",\"encryptAccount\":\"139******08\"}}");
        // The login takes the new phone and keeps its fingers.
        for (int i = 0; i < 100; i++) {
            // The row may change after callBridge has returned, so the query is repeated up to 100
            // times, 50 ms apart, about five seconds in all.
            try (Cursor row = resolver.query(logins, null, null, null, null)) {
                // The inserted row must still be there; only the first row is read.
                assertTrue(row.moveToFirst());
                // The row counts as updated once its phonenum holds the new masked number; until
                // then the loop sleeps and queries again.
                if ("139******08".equals(row.getString(row.getColumnIndex("phonenum")))) {
                    assertEquals("1,2", row.getString(row.getColumnIndex("temp_1")));
                    // Success ends the test here; falling out of the loop means the row never
                    // changed.
                    return;
                }
            }
            Thread.sleep(50);
        }
        // Reached only after all 100 polls saw the old phone.
        throw new AssertionError("the fingerprint login did not take the new phone");
    }

    @Test
    public void emailAndQuestionAreSetOnTheirPages() throws Exception {
        AppStart.signedIn("13800000000");
        MoreSecuritySettingActivity more = (MoreSecuritySettingActivity) AppStart.show(AppStart.entry("com.evmerel.account.MORE_SECURITY_SETTING", ""));
        tap(more.mSecurityEmailItem);
        Activity email = AppStart.showNext();
        // No email yet: the page binds one (operateType 3).
        assertTrue(url(email), url(email).contains("operateType=3"));
        // Email binding goes through the same bindEmailOrPhone handler as the phone; only the
        // masked form is checked here.
        callBridge(email, "bindEmailOrPhone", "{\"code\":0,\"data\":{\"account\":\"me@mail.example\",\"encryptAccount\":\"m*@mail.example\"}}");
        assertEquals("m*@mail.example", BBKAccountManager.getInstance().getEmailForDisplay());
        // The same settings page object is tapped again after the email page was shown over it.
        tap(more.mSecurityQuestionItem);
        Activity question = AppStart.showNext();
        assertTrue(url(question), url(question).contains("operateType=5"));
        // A bare code of 0 marks the security question as set; the app records this as the string
        // true under retrievedinfo.
        callBridge(question, "bindQuestions", "{\"code\":0}");
        assertEquals("true", BBKAccountManager.getInstance().getUserData("retrievedinfo"));
    }

    @Test
    public void theSafeCentreFreezesAndUnfreezes() throws Exception {
        AppStart.signedIn("13800000000");
        SecurityCenterActivity security = (SecurityCenterActivity) AppStart.show(AppStart.entry("com.evmerel.account.SECURITY_CENTER", ""));
        tap(security.safeCenterItem);
        Activity safeCentre = AppStart.showNext();
        assertTrue(url(safeCentre), url(safeCentre).startsWith("https://usrsys.example/#/securityCenter?"));
        // Both jump handlers are called on the safe-centre page, not on the freeze page they open.
        callBridge(safeCentre, "jumpToAccountFreeze", "{}");
        Activity freeze = AppStart.showNext();
        assertEquals(AccountFreezeActivity.class, freeze.getClass());
        assertTrue(url(freeze), url(freeze).startsWith("https://usrsys.example/#/freezeBegin?"));
        // Called again on the safe-centre page while the freeze page is still open; the unfreeze
        // address carries isLogin=1 for the signed-in account.
        callBridge(safeCentre, "jumpToAccountUnfreeze", "{}");
        Activity unfreeze = AppStart.showNext();
        assertEquals(AccountUnfreezeActivity.class, unfreeze.getClass());
        assertTrue(url(unfreeze), url(unfreeze).startsWith("https://usercenter.example/#/unfreezeAccount?") && url(unfreeze).contains("isLogin=1"));
        // The appeal page for an account that can't be recovered otherwise.
        Activity appeal = open("vendoraccount://account.vendor.example/accountAppeal");
        assertTrue(url(appeal), url(appeal).startsWith("https://userappeal.example/#/index?"));
        // The site tells the freeze page the account is frozen; its button closes the app's pages.
        callBridge(freeze, "onFreezeSuccess", "{}");
        callBridge(freeze, "onFreezeSuccessClick", "{}");
        assertTrue(freeze.isFinishing() && security.isFinishing());
    }

    @Test
    public void theAppealPageOpensTheAddressTheSiteGives() throws Exception {
        AppStart.signedIn("13800000000");
        Activity appeal = open("vendoraccount://account.vendor.example/accountAppeal");
        // The site names the address and its source; the app opens it in its own appeal web page.
        callBridge(appeal, "jumpToUrl", "{\"jumpUrl\":\"https://userappeal.example/#/appealForm\",\"jumpFrom\":\"account_appeal\"}");
        Activity form = AppStart.showNext();
        assertEquals(AccountAppealWebActivity.class, form.getClass());
        // The app adds its package as the from parameter to the address the site gave.
        assertTrue(url(form), url(form).startsWith("https://userappeal.example/#/appealForm?") && url(form).contains("from=com.evmerel.account"));
    }

    /** The address the page's web view loaded. */
    static String url(Activity page) {
        // Finds the web view in the page's view tree and returns the address its shadow last
        // recorded as loaded.
        return shadowOf(LoginTest.webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /** Calls the handler the page registered on its JS bridge, as the site's script would. */
    static void callBridge(Activity page, String handler, String data) throws Exception {
        WebView web = LoginTest.webView(page.getWindow().getDecorView());
        // The page must have registered its bridge under the name AppWebBridge, or this returns no
        // bridge object.
        Object bridge = shadowOf(web).getJavascriptInterface("AppWebBridge");
        // The bridge's entry point takes the handler name, the JSON data and a callback name, all
        // as strings.
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        // Lets the reflective call go through even when the bridge's class itself is not public.
        invoke.setAccessible(true);
        // The callback name cb is fixed; no test here reads what is sent back to it.
        invoke.invoke(bridge, handler, data, "cb");
        // Runs whatever the handler posted to the main thread, so the caller sees its pages and
        // data at once.
        ShadowLooper.idleMainLooper();
    }
}
