package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.aidl.OauthServiceAIDL;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.oauth.OauthService;
import com.evmerel.account.feature.security.web.OauthBindEmailActivity;
import com.evmerel.account.feature.server.command.CommandService;
import com.evmerel.account.function.web.BannerWebActivity;
import com.evmerel.account.oauth.OauthResult;
import com.torviria.widget.sheet.VBottomSheetDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Another app asks to be authorised with the account (OAuth) through the OAuth service. */
@RunWith(RobolectricTestRunner.class)
public class OauthTest {

    private static final String REDIRECT = "https://game.example/back";

    /** One server for the class, as the app's process with its signed-in account lasts for the class. */
    private static AccountServer server;

    /** What the game's callback got: the result code and its bundle. */
    final List<Object[]> results = new CopyOnWriteArrayList<>();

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
        // The app's process outlives a test while the clock starts again: forget the last tap's time.
        FunctionUtils.lastClickTime = 0;
    }

    /** The OAuth service as the game binds it. */
    static OauthServiceAIDL gameBindsOauth() {
        EarphoneTest.callFrom("com.example.game", false);
        return OauthServiceAIDL.Stub.asInterface(
                Robolectric.buildService(OauthService.class).create().get().onBind(new Intent()));
    }

    /**
     * Sends the game's OAuth request with its SDK's extras (page type 2 asks for the small page; an older SDK
     * asks without the new flow) and waits for the first answer.
     */
    Object[] startOauth(OauthServiceAIDL service, String index, String pageType, boolean newFlow) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("unique_index", index);
        extras.putBoolean("fromNewOauth", newFlow);
        extras.putString("oauth_extra_value", new JSONObject().put("client_id", "101")
                .put("client_pkgname", "com.example.game").put("scope", "phone_num,nickname").put("response_type", "code")
                .put("redirect_uri", REDIRECT).put("oauth_page_type", pageType).toString());
        int before = results.size();
        service.startOauth(extras, new IOauthCallBack.Stub() {
            @Override
            public void onResult(int resultCode, Bundle result) {
                results.add(new Object[] {resultCode, result});
            }

            @Override
            public void onCancel(int resultCode, Bundle result) {
                results.add(new Object[] {resultCode, result});
            }
        });
        DevicesTest.waitFor(() -> results.size() > before);
        return results.get(before);
    }

    /** Starts the page that the service handed over as the game's SDK does, adding the authorize URL and the redirect. */
    static ActivityController<Activity> startHandedPage(Object[] answer) throws Exception {
        return startHandedPage(answer, "phone_num,nickname");
    }

    /** Starts the page that the service handed over, the authorize URL asking for the scopes. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> startHandedPage(Object[] answer, String scope) throws Exception {
        assertEquals(3, answer[0]);
        Intent page = ((Bundle) answer[1]).getParcelable("oauth_activity_intent");
        page.putExtra("url", "https://passport.example/oauth/2.0/authorize?client_id=101&response_type=code"
                + "&scope=" + scope + "&redirect_uri=" + REDIRECT);
        page.putExtra("redirect_uri", REDIRECT);
        Application app = RuntimeEnvironment.getApplication();
        page.setClassName(app, app.getPackageManager().resolveActivity(page, 0).activityInfo.name);
        ActivityController<Activity> started =
                Robolectric.buildActivity((Class<Activity>) Class.forName(page.getComponent().getClassName()), page).setup();
        // The permissions granted at sign-in last for the app's process, not for a test's fresh application.
        AppStart.allowPermissions(started.get());
        return started;
    }

    /** The OAuth result of the callback's answer. */
    static OauthResult result(Object[] answer) {
        return ((Bundle) answer[1]).getParcelable("oauth_result");
    }

    /** Waits for the next answer of the game's callback. */
    Object[] nextAnswer(int before) throws InterruptedException {
        DevicesTest.waitFor(() -> results.size() > before);
        assertTrue("the game's callback is answered", results.size() > before);
        return results.get(before);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void agreeingGivesTheGameACodeAndRefusingTheRefusal() throws Exception {
        AppStart.signedIn("13800000000");
        OauthServiceAIDL service = gameBindsOauth();
        ActivityController<Activity> consent = startHandedPage(startOauth(service, "com.example.game-1", "2", true));
        DevicesTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VBottomSheetDialog);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The consent sheet names the game and the scopes the server gives, with the account's masked phone.
        assertNotNull(DevicesTest.text(sheet, consent.get().getString(R.string.oauth_title, "com.example.game")));
        assertNotNull(DevicesTest.text(sheet, "phone_num"));
        assertNotNull(DevicesTest.text(sheet, "138******00"));
        assertNotNull(DevicesTest.text(sheet, "nickname"));
        // The two scopes' rows stand one under the other; the title reads dark on the white sheet.
        ViewGroup rows = sheet.findViewById(R.id.multi_scope_view);
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
        assertTrue(Color.luminance(((TextView) sheet.findViewById(R.id.oauth_title)).getCurrentTextColor()) < 0.2f);
        // The privacy line's link opens the protocol page.
        TextView privacy = sheet.findViewById(R.id.oauth_privacy);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        assertEquals(BannerWebActivity.class.getName(), shadowOf(consent.get()).getNextStartedActivity().getComponent().getClassName());
        int before = results.size();
        DevicesTest.tap(sheet, consent.get().getString(R.string.confirm));
        OauthResult agreed = result(nextAnswer(before));
        assertEquals(200, agreed.resultCode);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/oauth/v2/confirm") && r.contains("selectedScope=1,2")));
        assertNotNull(agreed.code);
        // The game, authorised, asks the getQuickOneKeyLoginInfo command for its one-key button: its package, the
        // account's openid and masked phone.
        CommandServiceAIDL commands = CommandServiceAIDL.Stub.asInterface(
                Robolectric.buildService(CommandService.class).create().get().onBind(new Intent()));
        AccountServicesTest.Results answers = new AccountServicesTest.Results();
        EarphoneTest.callFrom("com.example.game", false);
        commands.registerCommandCallBack("com.example.game", answers);
        Bundle ask = new Bundle();
        ask.putString("commandType", "getQuickOneKeyLoginInfo");
        ask.putString("commandID", "quick-1");
        ask.putString("client_id", "101");
        commands.doCommand("com.example.game", ask);
        DevicesTest.waitFor(() -> answers.byType.containsKey("getQuickOneKeyLoginInfo"));
        Bundle info = answers.byType.get("getQuickOneKeyLoginInfo");
        assertEquals(0, info.getInt("stat"));
        assertEquals("com.example.game", info.getBundle("data").getString("packageName"));
        assertEquals(AccountServer.openid("13800000000"), info.getBundle("data").getString("openid"));
        assertEquals("138******00", info.getBundle("data").getString("maskPhone"));
        // Another app that passes the game's client id is refused and gets none of the account's data.
        AccountServicesTest.Results others = new AccountServicesTest.Results();
        EarphoneTest.callFrom("com.example.other", false);
        commands.registerCommandCallBack("com.example.other", others);
        commands.doCommand("com.example.other", ask);
        DevicesTest.waitFor(() -> others.byType.containsKey("getQuickOneKeyLoginInfo"));
        assertEquals(-13, others.byType.get("getQuickOneKeyLoginInfo").getInt("stat"));
        EarphoneTest.callFrom("com.example.game", false);

        // Asked for one scope, the sheet shows it with its value above the buttons and the privacy line.
        ActivityController<Activity> second = startHandedPage(startOauth(service, "com.example.game-2", "2", true), "phone_num");
        DevicesTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VBottomSheetDialog
                && ShadowDialog.getLatestDialog().getWindow().getDecorView() != sheet);
        AppStart.assertOnPage(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.scope_text, R.id.scope_sub_text,
                R.id.confirm_button, R.id.refuse_btn, R.id.oauth_privacy);
        before = results.size();
        DevicesTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), second.get().getString(R.string.refuse));
        DevicesTest.waitFor(second.get()::isFinishing);
        second.pause().stop().destroy();
        OauthResult refused = result(nextAnswer(before));
        assertEquals(12, refused.resultCode);

        // Asked for the full page, the consent is the web page: it loads the authorize URL with the game's
        // request, and the site's redirect to the game's address hands the game the code. Turned, the page is
        // made again and goes on; the game hears nothing before the code.
        ActivityController<Activity> web = startHandedPage(startOauth(service, "com.example.game-3", "1", true));
        before = results.size();
        web.recreate();
        WebView page = LoginTest.webView(web.get().getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://passport.account.example/oauth/v2/authorize?client_id=101&response_type=code"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, REDIRECT + "?code=web-code");
        assertEquals("web-code", result(nextAnswer(before)).code);

        // The site's redirect to the game's address plus a slash refuses: the page closes and the game hears it once.
        ActivityController<Activity> cancelled = startHandedPage(startOauth(service, "com.example.game-7", "1", true));
        WebView cancelPage = LoginTest.webView(cancelled.get().getWindow().getDecorView());
        int sent = results.size();
        shadowOf(cancelPage).getWebViewClient().shouldOverrideUrlLoading(cancelPage, REDIRECT + "/");
        assertTrue(cancelled.get().isFinishing());
        cancelled.pause().stop().destroy();
        assertEquals(12, result(nextAnswer(sent)).resultCode);
        DevicesTest.waitFor(() -> results.size() > sent + 1);
        assertEquals(sent + 1, results.size());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void anOlderSdkAsksOnTheSmallPageOrTheWebPage() throws Exception {
        AppStart.signedIn("13800000000");
        OauthServiceAIDL service = gameBindsOauth();
        // The small page names the game, the account (its nickname) and the phone number the game asks for.
        ActivityController<Activity> small = startHandedPage(startOauth(service, "com.example.game-4", "2", false));
        View page = small.get().getWindow().getDecorView();
        DevicesTest.waitFor(() -> DevicesTest.text(page, "com.example.game") != null);
        assertNotNull(DevicesTest.text(page, "13800000000"));
        assertNotNull(DevicesTest.text(page, small.get().getString(R.string.oauth_permissions_phone)));
        AppStart.assertOnPage(page, R.id.closeDialog, R.id.tv_oauth_title, R.id.appLogo, R.id.appName, R.id.userPic, R.id.accountName,
                R.id.oauth_privacy, R.id.authorize);
        // Switch account stands beside the account's name.
        AppStart.assertOnPage(page, R.id.switchAccount);
        int before = results.size();
        DevicesTest.tap(page, small.get().getString(R.string.authorize));
        OauthResult agreed = result(nextAnswer(before));
        assertEquals(200, agreed.resultCode);
        assertNotNull(agreed.code);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/oauth/2.0/getCodeOrAccesstokenForNative")));

        // Closing the small page refuses.
        ActivityController<Activity> second = startHandedPage(startOauth(service, "com.example.game-5", "2", false));
        DevicesTest.waitFor(() -> DevicesTest.text(second.get().getWindow().getDecorView(), "com.example.game") != null);
        before = results.size();
        second.get().findViewById(R.id.closeDialog).performClick();
        DevicesTest.waitFor(second.get()::isFinishing);
        second.pause().stop().destroy();
        assertEquals(12, result(nextAnswer(before)).resultCode);

        // Asked for the full page, the web page loads the authorize URL with the account's sign-in cookie.
        ActivityController<Activity> web = startHandedPage(startOauth(service, "com.example.game-6", "1", false));
        WebView view = LoginTest.webView(web.get().getWindow().getDecorView());
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://passport.example/oauth/2.0/authorize?client_id=101&response_type=code"));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("vvc_openid=" + AccountServer.openid("13800000000")));
        before = results.size();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, REDIRECT + "?code=old-web-code");
        assertEquals("old-web-code", result(nextAnswer(before)).code);
    }

    @Test
    public void aRequestWithoutItsIndexIsRefused() throws Exception {
        Object[] answer = startOauth(gameBindsOauth(), "", "2", true);
        assertEquals(7, answer[0]);
        assertEquals("empty unique index", result(answer).resultMsg);
    }

    @Test
    public void anAppAskingForTheEmailHasOneBoundFirst() throws Exception {
        // Signed in by phone, without an email: authorising an app that asks for the email binds one on the site first.
        AppStart.signedIn("13800000000");
        ActivityController<Activity> consent = startHandedPage(
                startOauth(gameBindsOauth(), "com.example.game-19", "2", true), "email,nickname");
        DevicesTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VBottomSheetDialog);
        int sent = server.requests.size();
        DevicesTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), consent.get().getString(R.string.confirm));

        // The account has no email: the server asks for one and the app's email page opens for the game. (The
        // permission request the page makes when the test is not the class's first is a started intent too: wait
        // for the confirm itself, which the page sends 300 ms after the tap.)
        DevicesTest.waitFor(() -> server.requests.stream().skip(sent).anyMatch(r -> r.startsWith("/oauth/v2/confirm")));
        Activity email = AppStart.showNext();
        assertEquals(OauthBindEmailActivity.class, email.getClass());
        String url = SecurityWebPagesTest.url(email);
        assertTrue(url, url.startsWith("https://account.example/#/personalDescription?")
                && url.contains("operateType=3") && url.contains("appId=101"));

        // The site binds the email and closes the page; the consent goes through and the game gets its code.
        server.accounts.get(AccountServer.openid("13800000000")).put("email", "me@mail.example");
        SecurityWebPagesTest.callBridge(email, "finishOauthBindEmail", "{}");
        assertTrue(email.isFinishing());
        int before = results.size();
        shadowOf(consent.get()).receiveResult(email.getIntent(), shadowOf(email).getResultCode(), null);
        OauthResult agreed = result(nextAnswer(before));
        assertEquals(200, agreed.resultCode);
        assertNotNull(agreed.code);
    }
}
