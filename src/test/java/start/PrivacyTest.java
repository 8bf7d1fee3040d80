package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.EmergencyContactTest.giveBack;
import static start.EmergencyContactTest.open;
import static start.IdentityVerifyTest.find;
import static start.SecurityCentreTest.settle;
import static start.SecurityCentreTest.tap;
import static start.SecurityCentreTest.texts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.ui.PersonalDataActivity;
import com.evmerel.account.feature.security.ui.AccountOauthManagerActivity;
import com.evmerel.account.feature.security.web.ExerciseWebActivity;
import com.torviria.widget.sheet.VBottomSheetDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signed in: the privacy centre and its pages, the apps the account authorised, and binding WeChat. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    /** One server for the class, as the app's process with its signed-in account lasts for the class. */
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Before
    public void forgetLastTap() {
        FunctionUtils.lastClickTime = 0;
    }

    @Test
    public void privacyCentreShowsTheAccountsDataAndRightsPages() throws Exception {
        AppStart.signedIn("13800000000");
        // The server shows the app and cloud data items.
        server.configs.put("showCloudAndAppItem", "true");
        Activity privacy = open("vendoraccount://account.vendor.example/privacyCenter");
        settle(() -> texts(privacy.getWindow().getDecorView()).contains("Aplication data"));
        tapRow(privacy, "Personal base data");
        PersonalDataActivity data = (PersonalDataActivity) AppStart.showNext();
        settle(() -> texts(data.recyclerView).contains("138******00"));
        assertTrue(texts(data.recyclerView), texts(data.recyclerView).contains("13800000000"));
        // No fingerprint or lock screen on this phone: the app-data rights page opens straight away.
        tapRow(privacy, "Aplication data");
        Activity exercise = AppStart.showNext();
        assertEquals(ExerciseWebActivity.class, exercise.getClass());
        String url = shadowOf(LoginTest.webView(exercise.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://account.example/#/privacyAppList?") && url.contains("deviceVerify=0"));
    }

    @Test
    public void anAuthorisedAppIsListedAndRemoved() throws Exception {
        AppStart.signedIn("13800000000");
        // A game asks for the account through the OAuth service and the account agrees on the consent sheet.
        Activity consent = OauthTest.startHandedPage(new OauthTest().startOauth(OauthTest.gameBindsOauth(), "com.example.game-1", "2", true)).get();
        settle(() -> ShadowDialog.getLatestDialog() instanceof VBottomSheetDialog);
        DevicesTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), consent.getString(R.string.confirm));
        settle(() -> server.oauthApps.containsKey(AccountServer.openid("13800000000")));
        Activity settings = open("vendoraccount://account.vendor.example/privacySetting");
        tapRow(settings, "OAuth manage title");
        AccountOauthManagerActivity apps = (AccountOauthManagerActivity) AppStart.showNext();
        settle(() -> texts(apps.recyclerView).contains("com.example.game"));
        // By then the settings page has the server's answer (one authorised app): it leaves out the no-app text.
        assertTrue(!texts(settings.getWindow().getDecorView()).contains("Have no OAuth"));
        tapRow(apps, "com.example.game");
        Activity detail = AppStart.showNext();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("com.example.game"));
        tap(find(detail.getWindow().getDecorView(), "OAuth delete button"));
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("OAuth delete button", confirm.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        tap(confirm.getButton(Dialog.BUTTON_POSITIVE));
        settle(detail::isFinishing);
        assertTrue(server.oauthApps.get(AccountServer.openid("13800000000")).isEmpty());
        // The list drops the app the detail page removed.
        giveBack(apps, detail);
        assertTrue(texts(apps.getWindow().getDecorView()), texts(apps.getWindow().getDecorView()).contains("Have no OAuth"));
    }

    @Test
    public void weChatIsNotInstalled() throws Exception {
        AppStart.signedIn("13800000000");
        ShadowToast.reset();
        Activity weChat = open("vendoraccount://account.vendor.example/wechatOauth");
        settle(weChat::isFinishing);
        assertEquals("App not exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBindingsPageOffersWeChat() throws Exception {
        AppStart.signedIn("13800000000");
        Activity bindings = open("vendoraccount://account.vendor.example/oauthBindManager");
        assertTrue(texts(bindings.getWindow().getDecorView()).contains(bindings.getString(R.string.third_party_account_bind)));
        // The server offers WeChat, not bound: its row shows, and a tap finds WeChat not installed.
        View weChat = bindings.findViewById(R.id.weichat_oauth_manager_layout);
        settle(weChat::isShown);
        assertTrue(weChat.isShown());
        ShadowToast.reset();
        tap(weChat);
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(bindings.getString(R.string.app_not_exists), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row showing the text (the nearest view that takes taps). */
    static void tapRow(Activity page, String text) {
        View row = find(page.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        tap(row);
    }
}
