package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.home.ui.ScanQRCodeActivity;
import com.evmerel.account.feature.home.ui.ScanResultActivity;
import com.evmerel.account.feature.info.ui.MyScanCardActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.toolbar.VToolbar;

import account.search.AccountSearchIndex;
import searchindex.SearchItem;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The account centre and its general pages, signed in. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    private static final String ACCOUNT = "13800000000";

    /** One server for the class: the app keeps the account signed in across its tests, the server keeps its data. */
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    /** Taps the view as a user would and returns the page the tap starts, or null. */
    static Intent tap(View view) throws Exception {
        // Taps closer than 500 ms apart are taken as one; each test starts a new clock, the app keeps its last tap's time.
        ShadowLooper.idleMainLooper(Math.max(0, FunctionUtils.lastClickTime - SystemClock.elapsedRealtime()) + 1000, TimeUnit.MILLISECONDS);
        view.performClick();
        return started();
    }

    /** The next page the app starts within 10 s, or null; permission requests, which name no page, are passed by. */
    static Intent started() throws Exception {
        Intent[] next = new Intent[1];
        AppStart.waitFor(() -> (next[0] = nextPage()) != null);
        return next[0];
    }

    /** The next started intent that names a page, or null. */
    static Intent nextPage() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** Taps the view and returns the class of the page the tap opens, or null. */
    static String opens(View view) throws Exception {
        Intent next = tap(view);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Opens the entry (deep link, action or class) as the system or another app sends it; returns the page it leads to. */
    static Activity open(String entry) throws Exception {
        Activity first = AppStart.show(AppStart.entry(entry, ""));
        Intent next = first.getClass().getSimpleName().equals("AccountSchemeActivity") ? started() : null;
        return next == null ? first : AppStart.show(next);
    }

    /** The address the page's web view loaded. */
    static String loaded(Activity page) {
        return shadowOf(LoginTest.webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static int calls;

    /** Calls the page's JS bridge handler as the site does (AppWebBridge.invoke); returns the callback id it gave. */
    static String call(Activity page, String handler, String data) throws Exception {
        Object bridge = shadowOf(LoginTest.webView(page.getWindow().getDecorView())).getJavascriptInterface("AppWebBridge");
        Method invoke = bridge.getClass().getDeclaredMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        String callback = "answer" + ++calls;
        invoke.invoke(bridge, handler, data, callback);
        ShadowLooper.idleMainLooper();
        return callback;
    }

    /** Calls the handler and returns the value the app answers the page's callback with, as the script quotes it. */
    static String js(Activity page, String handler, String data) throws Exception {
        WebView web = LoginTest.webView(page.getWindow().getDecorView());
        String callback = call(page, handler, data);
        AppStart.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(callback + "("));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        return script.substring(callback.length() + 1, script.length() - 1);
    }

    /** Posts form fields to the server stand-in as another device does; returns its answer's data (null for a text). */
    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("account.server") + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("data");
    }

    /** The first shown view under the root whose text is the given one, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Points the scan page's camera at the QR code of the text: the preview surface comes up, the camera opens and
     * its preview frames (luminance: black modules 0, white 255) show the code; returns the page the scan starts.
     */
    static Intent scan(ScanQRCodeActivity page, String text) throws Exception {
        AppStart.allowPermissions(page);
        // The page's scan line loops its animation while the camera is open: frames come only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        try {
            return frames(page, text);
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** Opens the camera on the page's surface and shows it the code until the page starts the next one. */
    private static Intent frames(ScanQRCodeActivity page, String text) throws Exception {
        // The phone's back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The system's surface of the preview's size (Robolectric's holder has no frame).
        SurfaceHolder fake = page.surfaceHolder;
        Rect size = new Rect(0, 0, 1080, 1920);
        page.surfaceHolder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurfaceFrame") ? size : method.invoke(fake, args));
        for (SurfaceHolder.Callback callback : shadowOf(page.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(page.surfaceHolder);
        }
        AppStart.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return page.cameraManager.camera != null && page.cameraManager.previewSize != null;
        });
        int width = page.cameraManager.previewSize.width;
        int height = page.cameraManager.previewSize.height;
        // The code as the camera sees it, turned a quarter more in each frame: ZXing's detector misses a few codes in one position.
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[][] frames = new byte[4][width * height * 3 / 2];
        for (int turn = 0; turn < 4; turn++) {
            Arrays.fill(frames[turn], (byte) 255);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    int[] at = {x, y, side - 1 - x, side - 1 - y};
                    frames[turn][y * width + x] = (byte) (code.get(at[turn], at[(turn + 1) % 4]) ? 0 : 255);
                }
            }
        }
        int[] shown = {0};
        Intent[] next = new Intent[1];
        AppStart.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            shadowOf(page.cameraManager.camera).invokePreviewCallback(frames[shown[0]++ % 4]);
            return (next[0] = nextPage()) != null;
        });
        return next[0];
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void accountCentreShowsTheAccountAndOpensItsPages() throws Exception {
        AccountMainActivity centre = (AccountMainActivity) AppStart.signedIn(ACCOUNT);
        TextView nickname = centre.findViewById(R.id.tv_account_nickname);
        AppStart.waitFor(() -> ACCOUNT.equals(nickname.getText().toString()));
        // The header shows the nickname the server keeps for the account (its name at first sign-in).
        assertEquals(ACCOUNT, nickname.getText().toString());
        assertEquals("com.evmerel.account.feature.security.ui.SecurityCenterActivity", opens(centre.findViewById(R.id.safe_center_item)));
        assertEquals("com.evmerel.account.feature.home.web.PropertyPayActivity", opens(centre.findViewById(R.id.money_pay_item)));
        // The family row asks the server whether the account has a group first.
        assertEquals("com.evmerel.account.feature.family.ui.FamilyGroupListActivity", opens(centre.findViewById(R.id.family_group_item)));
        assertEquals("com.evmerel.account.feature.device.ui.DeviceManageActivity", opens(centre.findViewById(R.id.device_manage_item)));
        assertEquals("com.evmerel.account.feature.home.web.AccountFaqActivity", opens(centre.findViewById(R.id.help_feedback_item)));
        assertEquals("com.evmerel.account.feature.logout.ui.AccountExitInfoActivity", opens(centre.findViewById(R.id.logout)));
        VToolbar toolbar = centre.findViewById(R.id.toolbar);
        assertEquals(centre.getString(R.string.account_msg_center), toolbar.l(centre.msgCenterMenuId).title);
        assertEquals("com.evmerel.account.feature.home.ui.AccountMessageCenterActivity",
                opens(toolbar.l(centre.msgCenterMenuId).menuItemView));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        Activity scan = AppStart.show(tap(toolbar.l(centre.scanQrMenuId).menuItemView));
        assertEquals(ScanQRCodeActivity.class, scan.getClass());
        // The scan page's toolbar shows its title and back arrow over the camera, and the arrow closes the page.
        VToolbar bar = scan.findViewById(R.id.toolbar);
        assertTrue(AppStart.standsOnPage(bar.w0) && scan.getString(R.string.scan_qr_code).contentEquals(bar.getTitle()));
        // The tips stand under the toolbar, the "my QR code" and album entries at the foot with their words.
        AppStart.assertOnPage(scan.getWindow().getDecorView(), R.id.toolbar, R.id.scan_tips, R.id.qr_code_group, R.id.album_group);
        assertTrue(withText(scan.findViewById(R.id.qr_code_group), scan.getString(R.string.my_qr_code)) != null);
        assertTrue(withText(scan.findViewById(R.id.album_group), scan.getString(R.string.photo_or_album_selection)) != null);
        assertEquals(MyScanCardActivity.class.getName(), opens(scan.findViewById(R.id.qr_code_group)));
        bar.w0.performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void messageCentreListsTheSignInsAndOpensAMessagesLink() throws Exception {
        Activity centre = AppStart.signedIn(ACCOUNT);
        // The account signs in on a pad as well; the server keeps a message for each sign-in.
        post("usrprd/v5/login/pwdLogin", "account=" + ACCOUNT + "&model=pad");
        VToolbar toolbar = centre.findViewById(R.id.toolbar);
        Activity messages = AppStart.show(tap(toolbar.l(((AccountMainActivity) centre).msgCenterMenuId).menuItemView));
        assertEquals(centre.getString(R.string.account_msg_center), ((VToolbar) messages.findViewById(R.id.toolbar)).getTitle().toString());
        AppStart.waitFor(() -> withText(messages.getWindow().getDecorView(), "Your account signed in on robolectric") != null);
        assertTrue(withText(messages.getWindow().getDecorView(), "Your account signed in on pad") != null);
        View message = withText(messages.getWindow().getDecorView(), "Your account signed in on robolectric");
        // The message's link (the security centre) opens from a tap on its row.
        while (!(message.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            message = (View) message.getParent();
        }
        assertEquals("com.evmerel.account.feature.security.ui.SecurityCenterActivity", opens(message));
    }

    @Test
    public void scannedPadCodeIsConfirmedOnceThenShowsAsExpired() throws Exception {
        AccountMainActivity centre = (AccountMainActivity) AppStart.signedIn(ACCOUNT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        VToolbar toolbar = centre.findViewById(R.id.toolbar);
        // A tablet's sign-in page asks the server for a login code and shows it.
        String code = post("usrprd/v5/login/generateQRCode", "").getString("scanCodeNum");
        Intent confirm = scan((ScanQRCodeActivity) AppStart.show(tap(toolbar.l(centre.scanQrMenuId).menuItemView)), code);
        assertEquals("com.evmerel.account.feature.home.ui.ConfirmScanLoginActivity", confirm.getComponent().getClassName());
        Activity page = AppStart.show(confirm);
        assertEquals(page.getString(R.string.scan_device_tips_pad), ((TextView) page.findViewById(R.id.login_device_tips)).getText().toString());
        // Taps closer than 500 ms apart are taken as one: the scan followed the last tap quickly.
        ShadowLooper.idleMainLooper(Math.max(0, FunctionUtils.lastClickTime - SystemClock.elapsedRealtime()) + 1000, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.confirm_btn).performClick();
        AppStart.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // A confirmed code shows no network error.
        assertFalse(ShadowToast.showedToast(page.getString(R.string.account_vsb_network_error_tips)));
        // The tablet's code is confirmed for this account.
        assertEquals(AccountServer.openid(ACCOUNT), server.qrCodes.get(code));
        // The code is used up: scanned again, the server calls it expired and the overdue page opens.
        Intent overdue = scan((ScanQRCodeActivity) AppStart.show(tap(toolbar.l(centre.scanQrMenuId).menuItemView)), code);
        assertEquals("com.evmerel.account.feature.home.ui.QRCodeOverdueActivity", overdue.getComponent().getClassName());
    }

    @Test
    public void aScannedCodeTheServerDoesNotAnswerEndsInANetworkErrorAfterFiveSeconds() throws Exception {
        AppStart.signedIn(ACCOUNT);
        String address = System.getProperty("account.server");
        // A server that takes the scanned code and gives no answer.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("account.server", "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/");
        AppStart.show(AppStart.entry("bbkaccount://account.evmerel.com/scanResult?scanResult=https%3A%2F%2Fshop.example%2Fitem", ""));
        ScanResultActivity page = (ScanResultActivity) AppStart.show(started());
        try {
            AppStart.waitFor(() -> page.presenter.getRequestCall() != null && page.presenter.getRequestCall().isDone());
            assertFalse(ShadowToast.showedToast(page.getString(R.string.account_vsb_network_error_tips)));
            // Five seconds on, the page gives up waiting and says so.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertTrue(ShadowToast.showedToast(page.getString(R.string.account_vsb_network_error_tips)));
        } finally {
            System.setProperty("account.server", address);
            silent.close();
            // The dropped connection ends the request before the next test.
            AppStart.waitFor(() -> page.presenter.getRequestCall() == null);
        }
    }

    @Test
    public void securityRowShowsTheAccountsLevelTip() throws Exception {
        AccountMainActivity centre = (AccountMainActivity) AppStart.signedIn(ACCOUNT);
        TextView level = ((VListContent) centre.findViewById(R.id.safe_center_item)).getSummaryView();
        TextView devices = ((VListContent) centre.findViewById(R.id.device_manage_item)).getSummaryView();
        // The device row counts the phones the account signed in on; the same answer gives the security level.
        String count = "Device number: " + server.devices.get(AccountServer.openid(ACCOUNT)).size();
        AppStart.waitFor(() -> count.equals(devices.getText().toString()));
        assertEquals(count, devices.getText().toString());
        // The account has its phone but no email, security question or emergency contact: the level is general.
        assertEquals(centre.getString(R.string.security_level_general_tips), level.getText().toString());
    }

    @Test
    public void scannedFamilyCodeOpensTheInvitationOfItsAccount() throws Exception {
        AccountMainActivity centre = (AccountMainActivity) AppStart.signedIn(ACCOUNT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        VToolbar toolbar = centre.findViewById(R.id.toolbar);
        // Another account's phone shows its family code; scanned, it opens the invitation of that account.
        String other = "13900000009";
        post("usrprd/v5/login/pwdLogin", "account=" + other + "&model=phone");
        post("usrprd/v5/family/generateQRCode", "openid=" + AccountServer.openid(other) + "&qrCodeEntrance=3");
        Intent invite = scan((ScanQRCodeActivity) AppStart.show(tap(toolbar.l(centre.scanQrMenuId).menuItemView)),
                server.accounts.get(AccountServer.openid(other)).get("qrCode"));
        assertEquals("com.evmerel.account.feature.family.ui.InviteMemberCommitActivity", invite.getComponent().getClassName());
        Activity commit = AppStart.show(invite);
        AppStart.allowPermissions(commit);
        AppStart.waitFor(() -> commit.findViewById(R.id.btn_send_invate) != null && withText(commit.getWindow().getDecorView(), other) != null);
        assertEquals(other, ((TextView) commit.findViewById(R.id.tv_nickname)).getText().toString());
        tap(commit.findViewById(R.id.btn_send_invate));
        AppStart.waitFor(() -> !server.invitations.isEmpty());
        assertEquals(AccountServer.openid(other), server.invitations.get(0).get("openid"));
    }

    @Test
    public void searchActionsAndTheFamilyShortcutOpenTheirPages() throws Exception {
        AppStart.signedIn(ACCOUNT);
        Map<String, String> pages = new HashMap<>();
        for (SearchItem item : AccountSearchIndex.provider.getRawDataToIndex(RuntimeEnvironment.getApplication(), true)) {
            if (!pages.containsKey(item.action)) {
                pages.put(item.action, open(item.action).getClass().getSimpleName());
            }
        }
        assertEquals("AccountMainActivity", pages.get("com.evmerel.account.ACCOUNT_MAIN_SCREEN"));
        assertEquals("PersonalInfoActivity", pages.get("com.evmerel.account.PERSON_INFO"));
        assertEquals("SecurityCenterActivity", pages.get("com.evmerel.account.SECURITY_CENTER"));
        assertEquals("MoreSecuritySettingActivity", pages.get("com.evmerel.account.MORE_SECURITY_SETTING"));
        assertEquals("FamilyGroupListActivity", pages.get("com.evmerel.account.FAMILY_GROUP_LIST"));
        assertEquals("PropertyPayActivity", pages.get("com.evmerel.account.PROPERTY_PAY_SETTING"));
        assertEquals("DynamicAvatarGuidActivity", pages.get("com.evmerel.account.DYNAMIC_AVATAR"));
        assertEquals("AccountMainActivity", pages.get("com.evmerel.account.SCAN_BIG_AVATAR"));
        assertEquals(8, pages.size());
        assertEquals("FamilyGroupListActivity", open("com.evmerel.account.familygroup.launcher").getClass().getSimpleName());
    }

    @Test
    public void everySearchEntryCarriesAFullscreenPayload() throws Exception {
        for (SearchItem item : AccountSearchIndex.provider.getRawDataToIndex(RuntimeEnvironment.getApplication(), true)) {
            assertTrue(item.key, item.fullscreenPayload != null);
        }
    }

    @Test
    public void settingsShowTheVersionAndCheckForAnUpdate() throws Exception {
        AppStart.signedIn(ACCOUNT);
        Activity settings = open("bbkaccount://account.evmerel.com/accountSetting");
        assertEquals("SettingActivity", settings.getClass().getSimpleName());
        assertEquals(settings.getString(R.string.settings_title), ((VToolbar) settings.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(withText(settings.getWindow().getDecorView(), "V1.0") != null);
        ListView list = settings.findViewById(R.id.setting_list);
        View update = list.getAdapter().getView(0, null, list);
        list.performItemClick(update, 0, 0);
        // The upgrade service (a stand-in with no newer version) answers; the check's loading ends.
        assertEquals(settings.getString(R.string.check_upgrade_user), ((TextView) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                settings.getString(R.string.check_upgrade_user))).getText().toString());
        AppStart.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void helpPagesLoadAndTheirBridgeOpensCustomerService() throws Exception {
        AppStart.signedIn(ACCOUNT);
        Activity faq = open("bbkaccount://account.evmerel.com/accountFaq");
        assertEquals("https://faq.account.example/faqstatic/index.html?&appCode=account", loaded(faq));
        // The page asks which handlers the app has, then hands on to the customer-service page.
        assertTrue(js(faq, "queryAllJavaHandler", "").contains("jumpToUrl"));
        call(faq, "jumpToUrl", "{\"jumpUrl\":\"https://kf.example/chat\",\"jumpFrom\":\"customer_service\"}");
        Activity service = AppStart.show(started());
        assertEquals("CustomerServiceWebActivity", service.getClass().getSimpleName());
        assertTrue(loaded(service).startsWith("https://kf.example/chat?"));
        assertTrue(loaded(service).contains("regionCode=CN"));
        assertTrue(loaded(service).contains("lang=en_US"));
    }

    @Test
    public void memberPagesLoadAndAnswerTheAppVersion() throws Exception {
        AppStart.signedIn(ACCOUNT);
        Activity privilege = open("bbkaccount://account.evmerel.com/accountUserPrivilege");
        assertEquals("https://my.vendor.example/#/member", loaded(privilege));
        assertEquals("\"1\"", js(privilege, "queryAppVersion", "{\"pkgName\":\"com.evmerel.account\"}"));
        Activity checkIn = open("bbkaccount://account.evmerel.com/accountCheckIn");
        assertEquals("https://topic.vendor.example/point/TP2o9y5d5zmte0/index.html", loaded(checkIn));
        // Both bars start transparent over the web page's own header: the web view starts at the page's top, under the bar.
        for (Activity page : new Activity[] {privilege, checkIn}) {
            View bar = page.findViewById(R.id.toolbar);
            View web = page.findViewById(R.id.webview_layout);
            assertEquals(bar.getParent(), web.getParent());
            assertEquals(bar.getTop(), web.getTop());
            assertTrue(((ViewGroup) web.getParent()).indexOfChild(web) < ((ViewGroup) bar.getParent()).indexOfChild(bar));
            assertEquals(0, bar.getBackground().getAlpha());
        }
        // The account centre's link with page=userCenter hands on to the member centre.
        assertEquals("AccountMainActivity", open("bbkaccount://account.evmerel.com/accountMain?page=userCenter").getClass().getSimpleName());
        Activity userCenter = AppStart.show(started());
        assertEquals("https://my.account.example/#/home", loaded(userCenter));
        assertEquals("\"-1\"", js(userCenter, "queryAppVersion", "{\"pkgName\":\"com.evmerel.cloud\"}"));
    }

    @Test
    public void vCoinPageAsksForTheBalanceAndOpensItsLinks() throws Exception {
        AppStart.signedIn(ACCOUNT);
        Activity balance = open("bbkaccount://account.evmerel.com/accountVBalance");
        assertEquals("VBalanceActivity", balance.getClass().getSimpleName());
        assertEquals(balance.getString(R.string.v_coin), ((VToolbar) balance.findViewById(R.id.toolbar)).getTitle().toString());
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/windows/queryuserbalance") && r.contains(AccountServer.openid(ACCOUNT))));
        // The payment service is not there: no balance comes back and the number stays empty.
        assertEquals("", ((TextView) balance.findViewById(R.id.v_balance_text)).getText().toString());
        assertTrue(withText(balance.findViewById(R.id.gift_ticket_layout), balance.getString(R.string.gift_ticket)) != null);
        Activity gifts = AppStart.show(tap(balance.findViewById(R.id.gift_ticket_layout)));
        assertEquals("https://usrsys.example/#/giftTicket", loaded(gifts));
        Activity deals = AppStart.show(tap(balance.findViewById(R.id.deal_record_layout)));
        assertEquals("https://usrsys.example/#/dealRecord", loaded(deals));
    }

    @Test
    public void assetsPageCountsTheWalletCardsAndOpensItsInnerPages() throws Exception {
        AccountMainActivity centre = (AccountMainActivity) AppStart.signedIn(ACCOUNT);
        Activity assets = AppStart.show(tap(centre.findViewById(R.id.money_pay_item)));
        assertTrue(loaded(assets).contains("country=CN"));
        // The wallet app keeps its card count in the global settings.
        Settings.Global.putInt(assets.getContentResolver(), "com_vivo_wallet_total_card", 2);
        assertEquals("\"2\"", js(assets, "getNFCTotalCard", ""));
        call(assets, "jumpImmWebActivity", "{\"url\":\"/#/coupon\"}");
        Activity inner = AppStart.show(started());
        assertEquals("PropertyPayImmWebActivity", inner.getClass().getSimpleName());
        assertTrue(loaded(inner).contains("/#/coupon"));
    }

    @Test
    public void assetsPageAnswersEachMusicPagesOwnSupportFlag() throws Exception {
        AccountMainActivity centre = (AccountMainActivity) AppStart.signedIn(ACCOUNT);
        Activity assets = AppStart.show(tap(centre.findViewById(R.id.money_pay_item)));
        // The music app lets other apps open its purchased music page, not its local audiobooks page.
        ActivityInfo purchased = new ActivityInfo();
        purchased.packageName = "com.android.bbkmusic";
        purchased.name = "com.android.bbkmusic.mine.purchasedmusic.PurchasedMusicActivity";
        purchased.metaData = new Bundle();
        purchased.metaData.putInt("support_jump_to_purchase", 1);
        shadowOf(assets.getPackageManager()).addOrUpdateActivity(purchased);
        String answer = js(assets, "getVersionWithPKGNames", "[]");
        assertTrue(answer, answer.contains("PurchasedMusicActivity\\\":1") && answer.contains("LocalAudioBookActivity\\\":0"));
    }

    @Test
    public void genericWebPagesLoadWhatTheirEntriesHandThem() throws Exception {
        AccountMainActivity centre = (AccountMainActivity) AppStart.signedIn(ACCOUNT);
        Activity licences = AppStart.show(tap(centre.findViewById(R.id.btn_open_source_soft)));
        assertTrue(loaded(licences).contains("name=com.evmerel.account&language=en_US&type=inner&version=1.0"));
        // A web page's bridge (here the help page's) hands an address on to the app's page for it.
        Activity help = AppStart.show(tap(centre.findViewById(R.id.help_feedback_item)));
        call(help, "jumpToUrl", "{\"jumpUrl\":\"https://www.example/update\",\"jumpFrom\":\"system_update_page\"}");
        Activity update = AppStart.show(started());
        assertEquals("SystemUpdateWebActivity", update.getClass().getSimpleName());
        assertTrue(loaded(update).startsWith("https://www.example/update?") && loaded(update).contains("regionCode=CN"));
        call(help, "jumpToUrl", "{\"jumpUrl\":\"https://www.example/news\"}");
        Activity news = AppStart.show(started());
        assertEquals("PublicJumpToUrlWebActivity", news.getClass().getSimpleName());
        assertTrue(loaded(news).startsWith("https://www.example/news?"));
        // A scanned web address opens in the page for other sites.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        VToolbar toolbar = centre.findViewById(R.id.toolbar);
        Intent third = scan((ScanQRCodeActivity) AppStart.show(tap(toolbar.l(centre.scanQrMenuId).menuItemView)), "https://shop.example/item");
        assertEquals("https://shop.example/item", loaded(AppStart.show(third)));
    }

    @Test
    public void pagesTheirCodeTitlesShowTheToolbar() throws Exception {
        AppStart.signedIn(ACCOUNT);
        String[] pages = {"family.ui.BigWechatAvatarActivity", "info.ui.PersonalDataActivity", "family.ui.CreateFamilyGuideActivity", "info.ui.AvatarLibraryActivity", "info.ui.PersonalSyviNexActivity"};
        int[] titles = {R.string.wechat_avatar, R.string.personal_base_data, R.string.family_group, R.string.avatar, R.string.personal_dress_up};
        for (int i = 0; i < pages.length; i++) {
            Activity page = open("com.evmerel.account.feature." + pages[i]);
            // The toolbar stands at the top with the page's title, and its back arrow closes the page.
            VToolbar bar = page.findViewById(R.id.toolbar);
            int[] at = new int[2];
            bar.getLocationInWindow(at);
            assertTrue(pages[i], AppStart.standsOnPage(bar) && at[1] == 0 && page.getString(titles[i]).contentEquals(bar.getTitle()));
            bar.w0.performClick();
            assertTrue(pages[i], page.isFinishing());
        }
    }
}
