/*
 * Robolectric tests that sign the app in against a local AccountServer and walk its identity
 * pages: delivery address, the real-name web check, student certification, face verification,
 * confirming a nickname from another service, the region picker, an authorisation that asks for an
 * address, and a face pre-check requested through the command service. A test reaches its page by
 * tapping through the account centre and personal information, by starting the activity's intent
 * directly, or by calling a bound service. Web pages' answers are fed in through callJs, as the
 * site's script would send them. Outcomes are read from the activity's result code and finishing
 * state, the text on screen, and the request paths and account fields the server recorded. The
 * server and signed-in state carry over between tests, so each test builds on the account that
 * earlier tests left behind.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.aidl.OauthServiceAIDL;
import com.evmerel.account.base.bean.StudentAuthConfigBean;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.feature.info.bean.StudentInfoBean;
import com.evmerel.account.feature.server.command.CommandService;
import com.evmerel.account.feature.info.ui.ConfirmEduInfoActivity;
import com.evmerel.account.feature.info.ui.EduInfoIdentifyingActivity;
import com.evmerel.account.feature.info.ui.DeliveryAddressWebActivity;
import com.evmerel.account.feature.info.ui.StudentCertificationResultActivity;
import com.evmerel.account.feature.info.web.LoadCHSIActivity;
import com.evmerel.account.feature.info.web.RealNameNewWebActivity;
import com.evmerel.account.function.faceverify.ui.FaceVerifyEntranceActivity;
import com.evmerel.account.function.faceverify.ui.FaceVerifyLaunchActivity;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.sheet.VBottomSheetDialog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Addresses, real-name, student and face verification, signed in: their pages, the web pages' answers and results. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    /**
     * The number every test signs in with. The server keys the account by
     * AccountServer.openid(PHONE), and personal information shows it masked as 138******00: the
     * first three digits, six stars, then the last two.
     */
    private static final String PHONE = "13800000000";

    /** One server for the class: the app stays signed in from one test to the next, and the server keeps the account. */
    private static AccountServer server;

    /** The phone's uptime when the last test ended. */
    private static long uptime;

    /**
     * Runs before each test. The server is kept across tests, so the account and anything earlier
     * tests stored on it are still there.
     */
    @Before
    public void startServer() throws Exception {
        // The server is created only on the first test and is never shut down here; the static
        // field keeps it for the rest of the class.
        if (server == null) {
            server = AccountServer.start();
        }
        // Advances the main looper's clock by the uptime saved when the previous test ended,
        // running any work that falls due in that span before this test starts.
        ShadowLooper.idleMainLooper(uptime, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs after each test and records the elapsed-realtime clock, which the next test's
     * startServer replays.
     */
    @After
    public void keepUptime() {
        uptime = SystemClock.elapsedRealtime();
    }

    /**
     * Opens the shipping address row from personal information, checks the URL the web page loads,
     * then plays the page's create-address answer.
     */
    @Test
    public void shippingAddressPageLoadsForTheAccountsRegionAndClosesWhenAnAddressIsCreated() throws Exception {
        Activity info = personalInfo();
        // The row's tap opens the web page; showNext returns the activity started next.
        PersonalInfoTest.tap(info.findViewById(R.id.shipping_address_item));
        DeliveryAddressWebActivity page = (DeliveryAddressWebActivity) AppStart.showNext();
        String url = shadowOf(web(page)).getLastLoadedUrl();
        // The URL must start with the landing page's path followed by a query, and the query must
        // carry the account's region code CN.
        assertTrue(url, url.startsWith("https://usrsys.example/usrprd/landpage/20001?") && url.contains("regionCode=CN"));
        // The handler takes an empty JSON object. Finishing the page is the only effect this test
        // checks.
        callJs(page, "createAddressSuccess", "{}");
        assertTrue(page.isFinishing());
    }

    /**
     * Walks the real-name page through a failed result, a passed result, the student route and a
     * toolbar back, checking the result code after each step.
     */
    @Test
    public void realNameWebResultIsTheActivityResultAndLeadsToStudentCertification() throws Exception {
        Activity info = personalInfo();
        PersonalInfoTest.tap(info.findViewById(R.id.real_name_item));
        RealNameNewWebActivity page = (RealNameNewWebActivity) AppStart.showNext();
        String url = shadowOf(web(page)).getLastLoadedUrl();
        // fromAppPage=30 is the value personal information passes to this page.
        assertTrue(url, url.startsWith("https://usrsys.example/#/newCertification?") && url.contains("fromAppPage=30"));
        // A result the page reports as failed leaves the result unset; a passed one is the page's result.
        callJs(page, "verifyResult", "{\"result\":false}");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        callJs(page, "verifyResult", "{\"result\":true}");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The page's student route opens the education-record site's login.
        callJs(page, "jumpToXueXinVerifyActivity", "{}");
        // The student route starts the education-record login page, whose web view loads the
        // site's login.
        LoadCHSIActivity record = (LoadCHSIActivity) AppStart.showNext();
        assertTrue(shadowOf(web(record)).getLastLoadedUrl().startsWith("https://my.chsi.com.cn/"));
        // Opening that page makes the app query the student-auth configuration. The test waits
        // until the server has logged that request path.
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/userplatform/apk/studentAuth/queryConfig")));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/userplatform/apk/studentAuth/queryConfig")));
        // Leaving by the toolbar's back keeps the passed result.
        page.onNavigateBack();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /**
     * Drives the education-record page's WebViewClient by hand, with no network, to check when the
     * login guide at the bottom is shown.
     */
    @Test
    public void recordLoginGuideShowsAgainWhenTheSiteLoadsAfterAFailedLoad() throws Exception {
        // Signs in only; this test starts the record page directly instead of going through
        // personal information.
        AppStart.signedIn(PHONE);
        String login = "https://account.chsi.com.cn/passport/login";
        StudentAuthConfigBean config = new StudentAuthConfigBean();
        config.setLoginUrl(login);
        config.setRealLoginUrl(login);
        // The configuration the page would otherwise fetch is passed in as the studentAuthConfig
        // extra, with both login URLs set to the same page.
        LoadCHSIActivity record = (LoadCHSIActivity) AppStart.show(
                AppStart.entry(LoadCHSIActivity.class.getName(), "").putExtra("studentAuthConfig", config));
        WebView view = web(record);
        // The client is taken from the shadow so its callbacks can be called directly in a chosen
        // order.
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A first load fails; loading the site's login again then succeeds.
        client.onPageStarted(view, login, null);
        // A hand-built request for the login URL, marked as the main frame's, that is not a
        // redirect and has no gesture.
        client.onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(login); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        // The failed load then finishes: the guide must stay hidden, even though onPageFinished
        // still runs for the failed load.
        client.onPageFinished(view, login);
        assertEquals(View.GONE, record.loginBottomGuide.getVisibility());
        // A second start and finish with no error in between must bring the guide back.
        client.onPageStarted(view, login, null);
        client.onPageFinished(view, login);
        assertEquals(View.VISIBLE, record.loginBottomGuide.getVisibility());
    }

    /**
     * Starts the confirm page with education data already read, submits it, and checks both the
     * server request and the result page.
     */
    @Test
    public void studentDataReadFromTheRecordIsSubmittedAndItsResultShown() throws Exception {
        AppStart.signedIn(PHONE);
        // The record's upload answers with what the server read from it; the confirm page shows it.
        StudentInfoBean student = new StudentInfoBean();
        // Only these fields and the OCR-complete flag are set, and only the school name is checked
        // in the submitted request.
        student.setName("林木");
        student.setSchool("Lake University");
        student.setIntake("2022-09");
        student.setDepart("2026-07");
        student.setOcrComplete(true);
        ConfirmEduInfoActivity confirm = (ConfirmEduInfoActivity) AppStart.show(new Intent()
                .setClassName("com.evmerel.account", ConfirmEduInfoActivity.class.getName()).putExtra("studentInfo", student));
        // The title must read the app's confirm-title string.
        assertEquals(confirm.getString(R.string.edu_confirm_title), ((TextView) confirm.findViewById(R.id.edu_confirm_title)).getText().toString());
        PersonalInfoTest.tap(confirm.findViewById(R.id.commit_btn));
        StudentCertificationResultActivity result = (StudentCertificationResultActivity) AppStart.showNext();
        // The submit request must reach the full studentAuth submitApply path, with the school
        // name from the bean as schoolName.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/userplatform/full/studentAuth/submitApply") && r.contains("schoolName=Lake University")));
        // The result page's label must be the success text the app shows after a submit the server
        // accepts.
        assertEquals("提交成功", ((TextView) result.findViewById(R.id.tv_result_label)).getText().toString());
        PersonalInfoTest.tap(result.findViewById(R.id.result_btn));
        assertTrue(result.isFinishing());
    }

    /**
     * With no result extra and an empty route argument, the result page must fall back to its
     * failure label.
     */
    @Test
    public void studentResultPageOpenedWithoutAResultShowsTheFailure() throws Exception {
        AppStart.signedIn(PHONE);
        Activity result = AppStart.show(AppStart.entry(StudentCertificationResultActivity.class.getName(), ""));
        assertEquals("认证失败", ((TextView) result.findViewById(R.id.tv_result_label)).getText().toString());
    }

    /**
     * Opens the under-review page directly and checks its title and its back button.
     */
    @Test
    public void recordUnderReviewPageSaysSoAndItsButtonGoesBack() throws Exception {
        AppStart.signedIn(PHONE);
        // The page the record's upload opens when the server answers that the record is under review (13010).
        Activity page = AppStart.show(AppStart.entry(EduInfoIdentifyingActivity.class.getName(), ""));
        // The title has no id checked here, so it is found as the first child of the view two
        // levels above the back button.
        ViewGroup content = (ViewGroup) page.findViewById(R.id.come_back_btn).getParent().getParent();
        assertEquals(page.getString(R.string.edu_info_identifying_title), ((TextView) content.getChildAt(0)).getText().toString());
        PersonalInfoTest.tap(page.findViewById(R.id.come_back_btn));
        assertTrue(page.isFinishing());
        // Going back must finish the page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /**
     * Starts the face-verification entrance with a name, a random number and the realName scene,
     * then accepts the privacy terms and submits.
     */
    @Test
    public void faceVerificationAsksForPrivacyConsentThenSaysTheFaceServiceCannotBeReached() throws Exception {
        AppStart.signedIn(PHONE);
        // As FaceVerifyManager opens it for a real-name check.
        FaceVerifyEntranceActivity entrance = (FaceVerifyEntranceActivity) AppStart.show(new Intent()
                .setClassName("com.evmerel.account", FaceVerifyEntranceActivity.class.getName())
                .putExtra("realName", "林木").putExtra("randomNum", "r1").putExtra("bizScene", "realName"));
        TextView tips = entrance.findViewById(R.id.tv_face_verify_tips);
        // The tip text must include the real name passed in the extras.
        assertTrue(tips.getText().toString().contains("林木"));
        // The submit button must stay disabled until the privacy checkbox is checked, and be
        // enabled once it is.
        assertFalse(entrance.getSubmitButton().getVButton().isEnabled());
        ((VCheckBox) entrance.findViewById(R.id.checkbox_privacy)).setChecked(true);
        assertTrue(entrance.getSubmitButton().getVButton().isEnabled());
        PersonalInfoTest.tap(entrance.getSubmitButton().getVButton());
        // No face service answers in the test, so submitting must end in the network-error toast;
        // the test polls until that toast is the latest one.
        AppStart.waitFor(() -> entrance.getString(R.string.face_verify_network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(entrance.getString(R.string.face_verify_network_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the nickname confirmation page by its class name, checks the avatar and row texts,
     * confirms, and reads the stored nickname from the server.
     */
    @Test
    public void weChatNicknameTheAccountLacksIsTakenWhenConfirmed() throws Exception {
        AppStart.signedIn(PHONE);
        // As the WeChat binding opens the page by its route, with what WeChat gave (the account has an avatar).
        Activity confirm = AppStart.show(AppStart.entry("com.evmerel.account.feature.info.ui.WechatInfoConfirmActivity",
                "wechatNickname=Lake Lin,wechatAvatar=https://wx.example/lake.png,randomNum=r9"));
        // WeChat's picture can't be had here: once its load has failed, the avatar keeps its placeholder.
        ImageView avatar = confirm.findViewById(R.id.content_list).findViewById(android.R.id.icon);
        // The test waits until no thread named glide-http is alive, so the avatar's load has ended
        // before the drawable is checked.
        AppStart.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "glide-http".equals(t.getName())));
        // The avatar must still hold a drawable after the failed load.
        assertNotNull(avatar.getDrawable());
        // Each checkbox and list row of the page carries its text: none stands empty.
        ViewGroup rows = (ViewGroup) confirm.findViewById(R.id.content_list).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A VListContent row is checked through its title view, and a VCheckBox is itself a
            // TextView. Any other child maps to null and is skipped.
            TextView text = row instanceof VListContent ? ((VListContent) row).getTitleView() : row instanceof VCheckBox ? (VCheckBox) row : null;
            assertTrue("row " + i + " has text", text == null || text.getText().length() > 0);
        }
        ((VCheckBox) confirm.findViewById(R.id.wechat_checkbox)).setChecked(true);
        PersonalInfoTest.tap(confirm.findViewById(R.id.button));
        AppStart.waitFor(confirm::isFinishing);
        assertTrue(confirm.isFinishing());
        // The server's account record for PHONE must now hold the nickname passed in the extras.
        assertEquals("Lake Lin", server.accounts.get(AccountServer.openid(PHONE)).get("nickname"));
    }

    /**
     * Picks a province, a city and a district, passes each result up by hand, and checks the
     * stored and shown location.
     */
    @Test
    public void regionPickedFromTheBundledRegionsIsStoredAndShown() throws Exception {
        // With the app's permissions granted, the picker also asks the maker's file server for the region list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsHelper.basicPermissions);
        Activity info = personalInfo();
        PersonalInfoTest.tap(info.findViewById(R.id.address_item));
        Activity provinces = AppStart.showNext();
        // The picker's request for the full address list must reach the server under this path.
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/useravatar/address/20230807/address_full.json")));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/useravatar/address/20230807/address_full.json")));
        // Guangdong is checked only to show the list is filled; Zhejiang is the province actually
        // picked.
        assertNotNull(DevicesTest.text(provinces.getWindow().getDecorView(), "Guangdong"));
        DevicesTest.tap(provinces.getWindow().getDecorView(), "Zhejiang");
        Activity cities = AppStart.showNext();
        // Ningbo is likewise only a presence check before Hangzhou is tapped.
        assertNotNull(DevicesTest.text(cities.getWindow().getDecorView(), "Ningbo"));
        DevicesTest.tap(cities.getWindow().getDecorView(), "Hangzhou");
        Activity districts = AppStart.showNext();
        DevicesTest.tap(districts.getWindow().getDecorView(), "Xihu");
        // Each level hands the choice to the level that opened it (request 0); the province level to personal information (11).
        handUp(districts, cities, 0);
        handUp(cities, provinces, 0);
        handUp(provinces, info, 11);
        // The server stores the three names joined by spaces.
        AppStart.waitFor(() -> "Zhejiang Hangzhou Xihu".equals(server.accounts.get(AccountServer.openid(PHONE)).get("location")));
        assertEquals("Zhejiang Hangzhou Xihu", server.accounts.get(AccountServer.openid(PHONE)).get("location"));
        // The personal information row shows the same names joined by hyphens.
        AppStart.waitFor(() -> "Zhejiang-Hangzhou-Xihu".equals(PersonalInfoTest.summary(info, R.id.address_item)));
        assertEquals("Zhejiang-Hangzhou-Xihu", PersonalInfoTest.summary(info, R.id.address_item));
        // Opened again after the file server had no list, it lists the bundled regions.
        PersonalInfoTest.tap(info.findViewById(R.id.address_item));
        Activity again = AppStart.showNext();
        assertNotNull(DevicesTest.text(again.getWindow().getDecorView(), "Zhejiang"));
    }

    /**
     * Binds the OAuth service as a game, asks for the address scope, and follows the consent
     * through to creating an address.
     */
    @Test
    public void appAskingForAnAddressIsOfferedToCreateOneAndTheServerIsAskedAgainWhenItIsCreated() throws Exception {
        AppStart.signedIn(PHONE);
        // Returns the OAuth service interface bound as a game would bind it.
        OauthServiceAIDL service = OauthTest.gameBindsOauth();
        Bundle extras = new Bundle();
        // The extras describe a new-style OAuth request from client 101 for an authorisation code,
        // with the address scope and the game's redirect.
        extras.putString("unique_index", "com.example.game-address");
        extras.putBoolean("fromNewOauth", true);
        extras.putString("oauth_extra_value", new JSONObject().put("client_id", "101").put("client_pkgname", "com.example.game")
                .put("scope", "address").put("response_type", "code").put("redirect_uri", "https://game.example/back")
                .put("oauth_page_type", "2").toString());
        // Both onResult and onCancel append a code and bundle pair, so the first answer is read
        // the same way whichever callback sent it.
        List<Object[]> answers = new CopyOnWriteArrayList<>();
        service.startOauth(extras, new IOauthCallBack.Stub() {
            @Override
            public void onResult(int resultCode, Bundle result) {
                answers.add(new Object[] {resultCode, result});
            }

            @Override
            public void onCancel(int resultCode, Bundle result) {
                answers.add(new Object[] {resultCode, result});
            }
        });
        DevicesTest.waitFor(() -> !answers.isEmpty());
        // The page the service hands over, started as the game's SDK does with the authorize URL.
        Intent handed = ((Bundle) answers.get(0)[1]).getParcelable("oauth_activity_intent");
        handed.putExtra("url", "https://passport.example/oauth/2.0/authorize?client_id=101&response_type=code&scope=address"
                + "&redirect_uri=https://game.example/back").putExtra("redirect_uri", "https://game.example/back");
        Application app = RuntimeEnvironment.getApplication();
        // The handed intent names no class, so the activity the package manager resolves for it is
        // set explicitly before starting it.
        Activity consent = AppStart.show(handed.setClassName(app, app.getPackageManager().resolveActivity(handed, 0).activityInfo.name));
        AppStart.allowPermissions(consent);
        // The consent appears as a bottom sheet; tapping its confirm text sends the first confirm
        // request.
        DevicesTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VBottomSheetDialog);
        DevicesTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), consent.getString(R.string.confirm));
        // The account has no delivery address: the address sheet says so and offers to create one.
        DevicesTest.waitFor(() -> DevicesTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), consent.getString(R.string.no_address)) != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(DevicesTest.text(sheet, consent.getString(R.string.shop_address_dialog_title)));
        DevicesTest.tap(sheet, consent.getString(R.string.create_address));
        DeliveryAddressWebActivity create = (DeliveryAddressWebActivity) AppStart.showNext();
        // The create-address page must load a URL that carries the requesting client as appId=101.
        assertTrue(shadowOf(web(create)).getLastLoadedUrl().contains("appId=101"));
        // Once the page says an address was created, the authorisation asks the server for the addresses again.
        callJs(create, "createAddressSuccess", "{}");
        // The test waits for a second confirm request; the first was sent when the consent was
        // confirmed.
        DevicesTest.waitFor(() -> server.requests.stream().filter(r -> r.startsWith("/oauth/v2/confirm")).count() == 2);
        // Both confirm requests must carry the address scope.
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("/oauth/v2/confirm") && r.contains("scope=address")).count());
    }

    /**
     * Opens the face-verify-limited notice through its ARouter route with a label extra, then
     * closes it.
     */
    @Test
    public void faceVerifyLimitedNoticeOpensByItsRouteAndCloses() throws Exception {
        Activity centre = AppStart.signedIn(PHONE);
        // The string extra is the label the notice must show; the test checks it word for word.
        ARouterWrapper.buildPostcard(centre, "/feature_info/AccountFaceVerifyLimitedActivity")
                .withString("face_verify_limited", "Real-name verification").navigation(centre);
        Activity notice = AppStart.showNext();
        View screen = notice.getWindow().getDecorView();
        assertNotNull(DevicesTest.text(screen, "Real-name verification"));
        assertNotNull(DevicesTest.text(screen, notice.getString(R.string.face_verify_times_out)));
        // Tapping the finish text must finish the notice.
        DevicesTest.tap(screen, notice.getString(R.string.finish));
        assertTrue(notice.isFinishing());
    }

    /**
     * Runs a face pre-check through the command service as another app, then starts the face check
     * with the random number it returns.
     */
    @Test
    public void faceCheckOfAnotherAppGetsTheServersRandomNumberThenTheFaceServiceFailure() throws Exception {
        AppStart.signedIn(PHONE);
        // The paying app asks the command service for the check's random number; a request without a scene is refused.
        EarphoneTest.callFrom("com.example.pay", true);
        CommandServiceAIDL commands = CommandServiceAIDL.Stub.asInterface(
                Robolectric.buildService(CommandService.class).create().get().onBind(new Intent()));
        List<Bundle> results = new CopyOnWriteArrayList<>();
        // Results are sent to callbacks registered under the calling package's name.
        commands.registerCommandCallBack("com.example.pay", new CommandCallBack.Stub() {
            @Override
            public void onResult(String packageName, Bundle result) {
                results.add(result);
            }
        });
        Bundle command = new Bundle();
        command.putString("commandType", "faceVerifyPreCheck");
        command.putString("commandID", "face");
        command.putString("clientId", "101");
        commands.doCommand("com.example.pay", command);
        // The test waits for each command's result to be delivered before moving on.
        DevicesTest.waitFor(() -> results.size() == 1);
        // The first command has no bizScene, and its result must carry a stat of -3.
        assertEquals(-3, results.get(0).getInt("stat"));
        // The same bundle is sent again, this time with the pay scene added.
        command.putString("bizScene", "pay");
        commands.doCommand("com.example.pay", command);
        DevicesTest.waitFor(() -> results.size() == 2);
        // With a scene, the stat must be 0 and a non-empty random number must come back from the
        // server's pre-check.
        assertEquals(0, results.get(1).getInt("stat"));
        String randomNum = results.get(1).getString("randomNum");
        assertFalse(TextUtils.isEmpty(randomNum));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/face/v5/pass/account/face/preCheck") && r.contains("bizScene=pay")));
        // It opens the face check with that number and its result receiver; the face service answers as one not set up.
        Bundle[] answer = {null};
        // A receiver built with a null handler runs onReceiveResult on the thread that sends the
        // result, so answer is filled without a looper.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // A one-element array lets the anonymous receiver write a value the test can read.
                answer[0] = resultData;
            }
        };
        Bundle extra = new Bundle();
        extra.putParcelable("result_receiver", receiver);
        // The launch intent passes the client, scene and random number as route extras, and the
        // receiver inside extra_bundle.
        Intent call = AppStart.entry(FaceVerifyLaunchActivity.class.getName(), "clientId=101,bizScene=pay,randomNum=" + randomNum)
                .putExtra("extra_bundle", extra);
        // setup runs the activity through create, start and resume.
        ActivityController<FaceVerifyLaunchActivity> launch = Robolectric.buildActivity(FaceVerifyLaunchActivity.class, call).setup();
        AppStart.waitFor(launch.get()::isFinishing);
        // The remaining lifecycle steps run before the checks, so any result sent while the
        // activity is shut down has already arrived.
        launch.pause().stop().destroy();
        // The receiver must get code 200, the app's face-program-failure message, and a
        // faceResultType of 2 in the JSON result.
        assertEquals(200, answer[0].getInt("code"));
        assertEquals(launch.get().getString(R.string.face_program_fail), answer[0].getString("msg"));
        assertTrue(answer[0].getString("faceVerifyResult"), answer[0].getString("faceVerifyResult").contains("\"faceResultType\":\"2\""));
    }

    /** Opens personal information from the account centre, signed in. */
    private static Activity personalInfo() throws Exception {
        // Signs in and lands on the account centre, whose personal information row opens the next
        // page.
        Activity centre = AppStart.signedIn(PHONE);
        PersonalInfoTest.tap(centre.findViewById(R.id.personal_info_item));
        Activity info = AppStart.showNext();
        // The rows answer taps once the server's profile is shown.
        AppStart.waitFor(() -> "138******00".equals(PersonalInfoTest.summary(info, R.id.phone_item)));
        return info;
    }

    /** Hands the finished picker page's result to the page that opened it for the request code. */
    private static void handUp(Activity picked, Activity opener, int requestCode) throws Exception {
        // Waits until the picker page has finished before reading its result.
        AppStart.waitFor(picked::isFinishing);
        // onActivityResult is called by reflection on the opener, with the picked page's result
        // code and intent under the given request code.
        ReflectionHelpers.callInstanceMethod(opener, "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, shadowOf(picked).getResultCode()), ClassParameter.from(Intent.class, shadowOf(picked).getResultIntent()));
        // Runs work that onActivityResult posted to the main looper, such as the server update.
        ShadowLooper.idleMainLooper();
    }

    private static WebView web(Activity page) {
        // Finds the WebView in the page's decor view using LoginTest's lookup.
        return LoginTest.webView(page.getWindow().getDecorView());
    }

    /** Calls the page's JS handler as the site does, through the bridge the web view registers. */
    private static void callJs(Activity page, String handler, String data) throws Exception {
        // The web view has the bridge object registered under the name AppWebBridge; the site's
        // script calls it by that name.
        Object bridge = shadowOf(web(page)).getJavascriptInterface("AppWebBridge");
        // invoke takes the handler name, its JSON data and a third string, which is left empty
        // here.
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        // setAccessible lets the call go through even when the bridge's class is not public.
        invoke.setAccessible(true);
        invoke.invoke(bridge, handler, data, "");
        // Runs whatever the handler posted to the main looper, so the page's reaction is visible
        // to the test's next line.
        ShadowLooper.idleMainLooper();
    }
}
