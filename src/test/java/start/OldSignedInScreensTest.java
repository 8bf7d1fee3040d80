/*
 * Drives the older signed-in screens one at a time. Each test builds a screen from an intent
 * through the AppStart and OldSignInTest helpers, fills its fields and taps through
 * OldSignInTest.tap. It then checks toasts, result codes, started intents and the request strings
 * the server keeps in server.requests. A single AccountServer lives for the whole class while
 * AppStart.signedIn runs before every test, so server state such as requests, accounts and
 * questions carries from one test to the next. Multi-page flows pass results back by hand with
 * OldRegisterTest.returnResult.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;

import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Signed in: the older versions' screens for a signed-in account, each started by its intent as another app or a
 * notification would start it, with the extras its code reads. Each shows the account's data, sends what the user
 * enters to the account-server stand-in and shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSignedInScreensTest {

    /**
     * The signed-in number: its openid comes from AccountServer.openid, and
     * fingerprintLogoutDialog expects its masked form.
     */
    private static final String ACCOUNT = "13800000000";

    /** One server for the class: the account stays signed in from test to test. */
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Requests recorded by earlier tests stay in server.requests, so checks search with
        // anyMatch for a request that only this test would send.
        server = AccountServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Before
    public void signIn() throws Exception {
        // Runs before each test, against the server the class already started.
        AppStart.signedIn(ACCOUNT);
    }

    @Test
    public void nicknameScreens() throws Exception {
        // The caller hands over the account's nickname, which the field shows.
        Activity page = OldSignInTest.open("NikeNameActivity", "nikename=" + ACCOUNT);
        EditText input = page.findViewById(R.id.et_nike_name);
        // The nickname extra appears as the field's hint, not its text, so committing at once
        // finds no name.
        assertEquals(ACCOUNT, input.getHint().toString());
        // The toolbar stands first, above the page's content.
        AppStart.assertOnPage(page.getWindow().getDecorView(), R.id.toolbar, R.id.et_nike_name);
        // Nothing typed yet: the commit is refused with the hint's toast and the page stays open.
        OldSignInTest.tap(page, R.id.btn_commit);
        assertEquals(page.getString(R.string.edit_vivo_nikename_hint), ShadowToast.getTextOfLatestToast());
        input.setText("Traveller");
        OldSignInTest.tap(page, R.id.btn_commit);
        AppStart.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/user/info/base/update.do") && r.contains("nickname=Traveller")));

        // A second nickname screen that reads its own extra key and sends to a different server
        // path.
        page = OldSignInTest.open("VivoNikeNameActivity", "vivo_nikename=" + ACCOUNT);
        input = page.findViewById(R.id.et_vivo_nike_name);
        assertEquals(ACCOUNT, input.getHint().toString());
        // A name of digits only is refused.
        input.setText("12345");
        OldSignInTest.tap(page, R.id.btn_commit);
        assertEquals(page.getString(R.string.input_nickname_number_error), ShadowToast.getTextOfLatestToast());
        // A name of underscores only is filtered away.
        input.setText("___");
        // Setting the text strips it at once: the field reads empty right after setText, before
        // any tap.
        assertEquals("", input.getText().toString());
        input.setText("Rover");
        OldSignInTest.tap(page, R.id.btn_commit);
        AppStart.waitFor(page::isFinishing);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/user/addNickName") && r.contains("nickname=Rover")));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The name reaches the signed-in account.
        assertEquals("Rover", server.accounts.get(AccountServer.openid(ACCOUNT)).get("officialNickName"));
    }

    @Test
    public void deviceNameScreen() throws Exception {
        // device_id is added as an int extra beside the string extras that AppStart.entry takes
        // from its comma list.
        Activity page = AppStart.show(AppStart.entry("com.evmerel.account.activity.ChangeDeviceNameActivity",
                "device_name=robolectric").putExtra("device_id", 7));
        EditText input = page.findViewById(R.id.device_name_ipt);
        assertEquals("robolectric", input.getText().toString());
        // A name of blanks only is refused.
        input.setText("   ");
        // A blank-only name is handled like an empty one.
        OldSignInTest.tap(page, R.id.btn_submit);
        assertEquals(page.getString(R.string.edit_name_empty_error), ShadowToast.getTextOfLatestToast());
        input.setText("Kitchen phone");
        OldSignInTest.tap(page, R.id.btn_submit);
        AppStart.waitFor(page::isFinishing);
        // One request string must hold the new name, the id 7 from the intent and the account's
        // openid.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5s7/deviceManagement/renameModelCode")
                && r.contains("modeName=Kitchen phone") && r.contains("id=7") && r.contains("openid=" + AccountServer.openid(ACCOUNT))));
        // The toast shows the text "success".
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceNameScreenOpensOnANameOverTheLimit() throws Exception {
        // A name over 15 is cleared, and the page opens on the empty field.
        Activity page = AppStart.show(AppStart.entry("com.evmerel.account.activity.ChangeDeviceNameActivity",
                "device_name=Tablet in the living room by the window").putExtra("device_id", 7));
        // The 39-character name is dropped entirely rather than cut short.
        assertEquals("", ((EditText) page.findViewById(R.id.device_name_ipt)).getText().toString());
    }

    @Test
    public void realNameResultScreen() throws Exception {
        // With no bizScene the page shows the success title, and its button finishes with
        // RESULT_OK.
        Activity page = OldSignInTest.open("AccountRealNameResultActivity", "");
        assertEquals(page.getString(R.string.account_real_name_success_title),
                ((TextView) page.findViewById(R.id.result_title)).getText().toString());
        OldSignInTest.tap(page, R.id.next_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // bizScene=3 switches both the title and the button's text.
        page = OldSignInTest.open("AccountRealNameResultActivity", "bizScene=3");
        assertEquals(page.getString(R.string.real_name_auth_no_content),
                ((TextView) page.findViewById(R.id.result_title)).getText().toString());
        assertEquals(page.getString(R.string.next_step), ((TextView) page.findViewById(R.id.next_btn)).getText().toString());
    }

    @Test
    public void fingerprintLogoutDialog() throws Exception {
        Activity page = OldSignInTest.open("FingerprintLogoutDialogActivity", "");
        // It names the signed-in account; the phone has no fingerprint, so the user takes the other way.
        assertTrue(((TextView) page.findViewById(R.id.account_name_view)).getText().toString().contains("138******00"));
        OldSignInTest.tap(page, R.id.btn_ok);
        assertTrue(page.isFinishing());
        // Tapping OK finishes the page at once, and the code the caller gets back is 12.
        assertEquals(12, shadowOf(page).getResultCode());
    }

    @Test
    public void webPages() throws Exception {
        // The openid saved at sign-in; it goes into the extras and must come back on the next
        // intent.
        String openid = BBKAccountManager.getInstance().getUserData("openid");
        Activity page = OldSignInTest.open("SimplePwdWebActivity", "openid=" + openid + ",vivotoken=t,uuid=u");
        WebView web = LoginTest.webView(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the prefix up to lang= is checked, so the language value is left free.
        assertTrue(url, url.startsWith("https://passport.example/pass/getUserIdendifyTypes?fromtype=account&lang="));
        // The page says the password is too simple: the app opens its change-password page for the account.
        callBridge(web, "simplePwd", "{\"stat\":200,\"msg\":\"Too simple\"}");
        // callBridge has already run the main looper, so the activity the handler started is
        // queued here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evmerel.account.feature.login.ui.ChangePassWordActivity", next.getComponent().getClassName());
        assertEquals(openid, next.getStringExtra("openid"));

        // The deep link names the target page in its url query parameter; the intents below copy
        // this one and change only the data.
        Intent link = AppStart.entry("com.evmerel.account.activity.WebUrlActivity", "")
                .setData(Uri.parse("bbkaccount://account.evmerel.com/web?url=https://help.vendor.example/faq"));
        page = AppStart.show(link);
        assertEquals("https://help.vendor.example/faq", shadowOf(LoginTest.webView(page.getWindow().getDecorView())).getLastLoadedUrl());
        // A page of another host is not loaded.
        page = AppStart.show(new Intent(link).setData(Uri.parse("bbkaccount://account.evmerel.com/web?url=https://other.example/x")));
        // A refused URL leaves the WebView at about:blank.
        assertEquals("about:blank", shadowOf(LoginTest.webView(page.getWindow().getDecorView())).getLastLoadedUrl());
        // Nor is a page of an allowed host over plain http.
        page = AppStart.show(new Intent(link).setData(Uri.parse("bbkaccount://account.evmerel.com/web?url=http://help.vendor.example/faq")));
        assertEquals("about:blank", shadowOf(LoginTest.webView(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void moreProductServices() throws Exception {
        // install gives each package a launcher entry, so the page can find and start it.
        install("com.evmerel.appstore");
        install("com.android.bbkmusic");
        Activity page = OldSignInTest.open("MoreProductServiceActivity", "");
        ListView list = page.findViewById(R.id.lv_product_service);
        // Runs posted work first, so the list's adapter is filled before populateItems lays out
        // its rows.
        ShadowLooper.idleMainLooper();
        shadowOf(list).populateItems();
        // The app store and music are installed; the game centre is offered either way.
        assertEquals(3, list.getCount());
        // getView with a null convertView inflates a fresh row, which is used to read the first
        // item's name.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(page.getString(R.string.app_store), ((TextView) first.findViewById(R.id.tv_product_service_name)).getText().toString());
        shadowOf(list).performItemClick(0);
        // The first row starts the app store by package, resolved through the launcher entry that
        // install added.
        assertEquals("com.evmerel.appstore", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
        // Tapping the second row shows a dialog.
        shadowOf(list).performItemClick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void ownershipProofForm() throws Exception {
        // The uuid saved at sign-in; the form gets it as an extra, and the submitted request must
        // contain it.
        String uuid = BBKAccountManager.getInstance().getUserData("uuid");
        Activity identify = OldSignInTest.open("CommitUserIdentifyActivity", "account=" + ACCOUNT + ",uuid=" + uuid);
        AppStart.assertOnPage(identify.getWindow().getDecorView(), R.id.toolbar, R.id.imei_num_input);
        LoginTest.type(identify.findViewById(R.id.regisiter_date_input), "2019-05");
        LoginTest.type(identify.findViewById(R.id.phone_model_input), "robolectric");
        LoginTest.type(identify.findViewById(R.id.last_login_date_input), "2024-01");
        // An IMEI longer than 15 digits keeps the next step shut.
        LoginTest.type(identify.findViewById(R.id.imei_num_input), "8645120301234567");
        // The error is set on the field itself, and the next-step button stays disabled while it
        // shows.
        assertEquals(identify.getString(R.string.imei_formatmore_wrong),
                ((EditText) identify.findViewById(R.id.imei_num_input)).getError().toString());
        assertFalse(OldRegisterTest.withText(identify.getWindow().getDecorView(), identify.getString(R.string.next_step)).isEnabled());
        // Exactly 15 digits passes, which opens the next step.
        LoginTest.type(identify.findViewById(R.id.imei_num_input), "864512030123456");
        OldRegisterTest.tapText(identify, R.string.next_step);
        // showNext builds the activity the tap started, so the test can fill in the next page of
        // the form.
        Activity moreInfo = AppStart.showNext();

        LoginTest.type(moreInfo.findViewById(R.id.game_num_input), "Racing");
        // Two recharge records, each on the record page.
        for (String amount : new String[] {"30", "68"}) {
            OldSignInTest.tap(moreInfo, R.id.add_charge_record);
            Activity record = AppStart.showNext();
            LoginTest.type(record.findViewById(R.id.recharge_amount_input), amount);
            LoginTest.type(record.findViewById(R.id.recharge_time_input), "2023-08");
            LoginTest.type(record.findViewById(R.id.recharge_from_input), "card");
            LoginTest.type(record.findViewById(R.id.channelRecordNum_input), "C" + amount);
            LoginTest.type(record.findViewById(R.id.storeRecordNum_input), "S" + amount);
            OldRegisterTest.tapText(record, R.string.finish_label);
            // Hands the record page's result to moreInfo by hand, as the flow's pages pass results
            // back through OldRegisterTest.returnResult.
            OldRegisterTest.returnResult(moreInfo, record);
        }
        assertTrue(moreInfo.findViewById(R.id.charge_record2).isShown());
        OldRegisterTest.tapText(moreInfo, R.string.next_step);
        Activity contact = AppStart.showNext();
        LoginTest.type(contact.findViewById(R.id.phone_num_input), "13700000009");
        LoginTest.type(contact.findViewById(R.id.exchange_num_input), "me@mail.example");
        OldRegisterTest.tapText(contact, R.string.finish_label);
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && OldRegisterTest.withText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), contact.getString(R.string.commit_user_contact_tip)) != null);
        // orElse("") turns a missing request into an empty string, so the next assertion fails and
        // prints that string instead of throwing.
        String sent = server.requests.stream().filter(r -> r.startsWith("/v2/main/findPwdSubGameInfo")).findFirst().orElse("");
        assertTrue(sent, sent.contains("uuid=" + uuid) && sent.contains("864512030123456") && sent.contains("C30")
                && sent.contains("C68") && sent.contains("Racing") && sent.contains("13700000009"));
        // The page says the proof is sent; its OK closes the form page by page.
        OldRegisterTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), contact.getString(R.string.ok_label))
                .performClick();
        // Runs the dismiss and the finish that the OK click posts.
        ShadowLooper.idleMainLooper();
        assertTrue(contact.isFinishing());
        // Results are passed back from the last page to the first; identify finishes only after
        // moreInfo's result reaches it.
        OldRegisterTest.returnResult(moreInfo, contact);
        OldRegisterTest.returnResult(identify, moreInfo);
        assertTrue(identify.isFinishing());
    }

    @Test
    public void contactFormRefusesLettersAsPhoneNumber() throws Exception {
        Activity contact = OldSignInTest.open("CommitUserContactActivity", "");
        LoginTest.type(contact.findViewById(R.id.phone_num_input), "abcdefghijk");
        assertEquals(contact.getString(R.string.phone_num_format_wrong),
                String.valueOf(((EditText) contact.findViewById(R.id.phone_num_input)).getError()));
    }

    @Test
    public void chooseQuestionScreen() throws Exception {
        // The server offers its own questions (its catalogue's) until this test gives others.
        ListView offered = AppStart.show(AppStart.entry("com.evmerel.account.activity.ChooseQuestionActivity", "")).findViewById(R.id.question_list);
        // The list fills only when the server's answer arrives, so the test waits for an adapter
        // before reading it.
        AppStart.waitFor(() -> offered.getAdapter() != null);
        // The second entry of the server's default question list.
        assertEquals("In which city were you born?", offered.getAdapter().getItem(1));
        // The list is replaced in place on the shared server, so every later request in this class
        // gets these three questions.
        server.questions.clear();
        server.questions.addAll(java.util.Arrays.asList("Your first school?", "Your first pet?", "Your home town?"));
        // The caller names the question the account already has; the page offers the others.
        com.evmerel.account.data.SerializableData bound = new com.evmerel.account.data.SerializableData();
        // The map's value is the question the account already has, and it travels as a
        // Serializable extra.
        bound.questions = new java.util.HashMap<>(java.util.Map.of("1", "Your first pet?"));
        Activity page = AppStart.show(AppStart.entry("com.evmerel.account.activity.ChooseQuestionActivity", "")
                .putExtra("selectedQestions", bound));
        ListView list = page.findViewById(R.id.question_list);
        AppStart.waitFor(() -> list.getAdapter() != null);
        // Three offered questions minus the bound one leaves two, so index 1 is the last of the
        // three.
        assertEquals(2, list.getAdapter().getCount());
        AppStart.assertOnPage(page.getWindow().getDecorView(), R.id.toolbar, R.id.question_list);
        assertEquals("Your home town?", list.getAdapter().getItem(1));
        // Picking a row finishes the page at once, with the chosen text in the result intent.
        shadowOf(list).performItemClick(1);
        assertTrue(page.isFinishing());
        assertEquals("Your home town?", shadowOf(page).getResultIntent().getStringExtra("question"));
    }

    /** Calls the handler the page registered on its JS bridge, as the site's script would. */
    private static void callBridge(WebView web, String handler, String data) throws Exception {
        // Looked up by the name the page registered; assertNotNull fails plainly if the page
        // registered no bridge.
        Object bridge = shadowOf(web).getJavascriptInterface("AppWebBridge");
        assertNotNull(bridge);
        // The bridge's class is not referenced here, so it is reached by reflection; setAccessible
        // lets the call through even when that class is not public.
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        // Arguments in order: the handler name, the JSON payload and the callback name "cb".
        invoke.invoke(bridge, handler, data, "cb");
        // Runs what the handler posted to the main thread, such as starting the next activity.
        ShadowLooper.idleMainLooper();
    }

    /** Installs an app with a launcher page. */
    private static void install(String packageName) {
        // Registering the PackageInfo makes the package count as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // A launcher intent for the package now resolves to an activity named after the package
        // with ".Main" added.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, resolve);
    }
}
