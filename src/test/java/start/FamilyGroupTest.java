package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import accountserver.AccountServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.R;
import com.evmerel.account.feature.family.ui.CreateFamilyGuideActivity;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.tipssdk.view.author.TipsDetailActivity;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The family group list of a new account, signed in: its solo card and services, the recommendation settings and the create
 * guide; the helpers of the other family tests.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyGroupTest {

    /** The signed-in phone's number and a second phone's. */
    static final String ME = "13800000000";
    static final String OTHER = "13900000000";

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** Signs the account in on the server stand-in as its phone's app does (a phone in China). */
    static void signIn(String account) throws Exception {
        phone("/usrlg/v5/login/manual", "account=" + account + ",countryCode=CN,areaCode=86");
    }

    /** Signs the app in as the organiser's phone, with the account known to this test's server. */
    static Activity signedIn() throws Exception {
        signIn(ME);
        return AppStart.signedIn(ME);
    }

    /** The family list page once the members of the server's answer (not of its cache) are shown. */
    static Activity members(Activity list) throws Exception {
        ViewGroup members = list.findViewById(R.id.recycle_family_group);
        AppStart.waitFor(() -> ((FamilyGroupListActivity) list).presenter.groupRsp != null && members.isShown()
                && members.getChildCount() > 0);
        return list;
    }

    @Test
    public void aNewAccountIsOfferedToCreateItsGroup() throws Exception {
        signedIn();
        // The search and other apps open the list with its action; a new account is alone in no group.
        Activity list = members(AppStart.show(AppStart.entry("com.evmerel.account.FAMILY_GROUP_LIST", "")));
        View decor = list.getWindow().getDecorView();
        text(decor, list.getString(R.string.invite_family));
        text(decor, list.getString(R.string.family_share_birthday));
        text(decor, list.getString(R.string.child_guard));
        // Each service card is the rounded background its name, hint and icon stand on.
        assertTrue(find(decor, v -> v.getId() == R.id.layout).getHeight() > 0);
        // Each service of an account in no group offers the invitation on that service's card.
        tap(text(decor, list.getString(R.string.family_share_birthday)));
        dialogText(list.getString(R.string.family_share_birthday_guide_tips));
        ShadowDialog.getLatestDialog().dismiss();
        tap(text(decor, list.getString(R.string.child_guard)));
        dialogText(list.getString(R.string.child_guard_guide_title));
        ShadowDialog.getLatestDialog().dismiss();
        tap(text(decor, list.getString(R.string.family_security_event)));
        dialogText(list.getString(R.string.security_event_tips));
        ShadowDialog.getLatestDialog().dismiss();
        // The toolbar's setting opens the recommendation settings, whose switches show the server's settings (one
        // turned off on another phone); turning it on again reaches the server.
        phone("/usrprd/v5/family/setRecommendConfig", "openid=" + AccountServer.openid(ME) + ",receiveRecommend=0");
        tap(described(decor, list.getString(R.string.recommend_setting_title)));
        Activity settings = AppStart.showNext();
        VLoadingMoveBoolButton receive = (VLoadingMoveBoolButton) ((VListContent) settings.findViewById(R.id.receive_recommend)).getSwitchView();
        settled(receive, false);
        tap(receive.delegate);
        settled(receive, true);
        assertEquals("1", server.accounts.get(AccountServer.openid(ME)).get("receiveRecommend"));
        // The shortcut switch pins the family list to the home screen; the shortcut opens it.
        tap(((VLoadingMoveBoolButton) ((VListContent) settings.findViewById(R.id.receive_recommend_shortcut)).getSwitchView()).delegate);
        ShortcutInfo shortcut = settings.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        members(AppStart.show(shortcut.getIntent()));
        // So does the push link of a birthday reminder.
        AppStart.show(AppStart.entry("appaccount://account.example/pushcreateschedule", ""));
        assertEquals(FamilyGroupListActivity.class, AppStart.showNext().getClass());
        // The create guide (its route) offers the invitation that creates the group.
        ARouter.getInstance().build("/feature_family/CreateFamilyGuideActivity").navigation(list);
        Activity guide = AppStart.showNext();
        AppStart.waitFor(() -> ((TextView) guide.findViewById(R.id.tv_tips)).length() > 0);
        tap(guide.findViewById(R.id.btn_invite_member));
        dialogText(guide.getString(R.string.invite_by_account));
        // Its "my QR code" button opens the sheet that draws the account's QR code 200 dp square.
        tap(guide.findViewById(R.id.my_qr_code));
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.iv_scan_card);
        AppStart.waitFor(() -> qr.getDrawable() != null);
        assertEquals(200, qr.getHeight());
    }

    @Test
    public void learnMoreOpensTheTipsPageWhereNoFontLevelsAreSet() throws Exception {
        signedIn();
        // Without the Tips app, "learn more" opens the SDK's tips page; with the default font levels its web view
        // is set up to the end, where the page's bridge is registered.
        Activity list = members(AppStart.show(AppStart.entry("com.evmerel.account.FAMILY_GROUP_LIST", "")));
        tap(list.findViewById(R.id.tv_know_more));
        Activity tips = AppStart.showNext();
        Field web = TipsDetailActivity.class.getDeclaredField("mWebView");
        web.setAccessible(true);
        assertNotNull(shadowOf((WebView) web.get(tips)).getJavascriptInterface("request"));
    }

    @Test
    public void theCreateGuideShowsItsContentAgainWhenRecreated() throws Exception {
        signedIn();
        // Opened without the group, the guide asks the server for it and swaps its loader for the content.
        Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(), CreateFamilyGuideActivity.class.getName());
        ActivityController<CreateFamilyGuideActivity> guide = Robolectric.buildActivity(CreateFamilyGuideActivity.class, open).setup();
        AppStart.waitFor(() -> guide.get().familyGroup != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(guide.get().findViewById(R.id.scroll_layout).isShown());
        // Turned (recreated with the group it saved), it shows the content again, not a loader for ever.
        guide.recreate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(guide.get().findViewById(R.id.scroll_layout).isShown());
        assertEquals(View.GONE, guide.get().findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void aBirthdayPushAsksForTheCalendarWhenPartOfItIsDenied() throws Exception {
        signedIn();
        // Reading the calendar is allowed, writing it is not.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        String data = "{\"birthdayFamilyMemberOpenids\":\"[\\\"" + AccountServer.openid(OTHER) + "\\\"]\",\"birthday\":\"03-05\",\"type\":\"1\"}";
        String encoded = URLEncoder.encode(URLEncoder.encode(data, "UTF-8"), "UTF-8");
        AppStart.show(AppStart.entry("appaccount://account.example/pushcreateschedule?birthdaydata=" + encoded, ""));
        Activity list = members(AppStart.showNext());
        // The reminder the push asks for is written to the calendar, so the list asks for both permissions first.
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(16, asked.requestCode);
    }

    /** Gives the app the signing key its install has on a phone: the caller check knows the app's own commands by it. */
    static void appSigned() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.evmerel.account").signatures = new Signature[] {new Signature("0102030405060708")};
    }

    /** The second phone's app invites the account, as it does after its user typed the number. */
    static void invitedBy(String inviter, String account) throws Exception {
        signIn(account);
        signIn(inviter);
        phone("/usrprd/v5/family/inviteMember", "openid=" + AccountServer.openid(inviter) + ",accountType=0,account=" + account);
        phone("/usrprd/v5/family/sendInviteLink", "openid=" + AccountServer.openid(inviter) + ",randomNum=" + AccountServer.openid(account));
    }

    /** Waits until the switch shows the checked state and no longer loads (the app took the server's answer). */
    static void settled(VLoadingMoveBoolButton button, boolean checked) throws InterruptedException {
        AppStart.waitFor(() -> !button.f() && button.isChecked() == checked);
        assertEquals(checked, button.isChecked());
        assertEquals(false, button.f());
    }

    /** Taps the view as a user would, a second after the last tap (closer taps count as one). */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        while (!view.hasOnClickListeners() && !(view instanceof Checkable) && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // A row of a list: the list takes the tap.
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                ShadowLooper.idleMainLooper();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The shown text view inside the view whose text is the given one, once it is shown; fails when none comes. */
    static View text(View view, String text) throws InterruptedException {
        Predicate<View> match = v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
        AppStart.waitFor(() -> find(view, match) != null);
        View found = find(view, match);
        assertNotNull("a view shows " + text, found);
        return found;
    }

    /** The shown text view of the latest dialog whose text is the given one, once the dialog shows it. */
    static View dialogText(String text) throws InterruptedException {
        Predicate<View> match = v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), match) != null);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The shown view inside the view whose content description is the given one; fails when none is. */
    static View described(View view, String description) {
        View found = find(view, v -> description.contentEquals(String.valueOf(v.getContentDescription())));
        assertNotNull("a view is described as " + description, found);
        return found;
    }

    /** The first shown view in the tree that matches, or null. */
    static View find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sends a request to the server stand-in as another phone with this app would (fields k=v,k=v); the reply. */
    static String phone(String path, String fields) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("account.server") + path.substring(1)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        for (String pair : fields.split(",(?=\\w+=)")) {
            int eq = pair.indexOf('=');
            body.append(body.length() > 0 ? "&" : "").append(pair, 0, eq + 1)
                    .append(URLEncoder.encode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
