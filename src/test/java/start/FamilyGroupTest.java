package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import accountserver.AccountServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The family group, signed in: the list and its creation, invitations and their answers, members, children, events, guides. */
@RunWith(RobolectricTestRunner.class)
public class FamilyGroupTest {

    /** The signed-in phone's number and a second phone's. */
    static final String ME = "13800000000";
    static final String OTHER = "13900000000";

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        // Each test starts the clock again; the app's last tap is from the test before.
        ReflectionHelpers.setStaticField(FunctionUtils.class, "lastClickTime", 0L);
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** Signs the account in on the server stand-in as its phone's app does (a phone in China). */
    private void signIn(String account) throws Exception {
        phone("/usrlg/v5/login/manual", "account=" + account + ",countryCode=CN,areaCode=86");
    }

    /** Signs the app in as the organiser's phone, with the account known to this test's server. */
    private Activity signedIn() throws Exception {
        signIn(ME);
        return AppStart.signedIn(ME);
    }

    /** The family list page once its members are shown. */
    private static Activity members(Activity list) throws Exception {
        ViewGroup members = list.findViewById(R.id.recycle_family_group);
        AppStart.waitFor(() -> members.isShown() && members.getChildCount() > 0);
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
        // The toolbar's setting opens the recommendation settings; turning one off reaches the server.
        tap(described(decor, list.getString(R.string.recommend_setting_title)));
        Activity settings = AppStart.showNext();
        // The switches show the server's settings first.
        answered("/usrprd/v5/family/getRecommendConfig");
        View receive = ((VLoadingMoveBoolButton) ((VListContent) settings.findViewById(R.id.receive_recommend)).getSwitchView()).delegate;
        tap(receive);
        AppStart.waitFor(() -> "0".equals(server.accounts.get(AccountServer.openid(ME)).get("receiveRecommend")));
        assertEquals("0", server.accounts.get(AccountServer.openid(ME)).get("receiveRecommend"));
        // The create guide (its route) offers the invitation that creates the group.
        ARouter.getInstance().build("/feature_family/CreateFamilyGuideActivity").navigation(list);
        Activity guide = AppStart.showNext();
        AppStart.waitFor(() -> ((TextView) guide.findViewById(R.id.tv_tips)).length() > 0);
        tap(guide.findViewById(R.id.btn_invite_member));
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), guide.getString(R.string.invite_by_account));
    }

    @Test
    public void invitingAMemberCreatesTheGroupAndShowsTheInvitation() throws Exception {
        signIn(OTHER);
        tap(signedIn().findViewById(R.id.family_group_item));
        Activity list = members(AppStart.showNext());
        tap(text(list.getWindow().getDecorView(), list.getString(R.string.invite_family)));
        tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.invite_by_account)));
        Activity invite = AppStart.showNext();
        // A number too short for the region is refused on the page.
        LoginTest.type(invite.findViewById(R.id.cet_phone_number), "1390000");
        tap(invite.findViewById(R.id.btn_invate));
        assertEquals(invite.getString(R.string.msg_login_phone_error), ShadowToast.getTextOfLatestToast());
        LoginTest.type(invite.findViewById(R.id.cet_phone_number), OTHER);
        tap(invite.findViewById(R.id.btn_invate));
        Activity commit = AppStart.showNext();
        AppStart.allowPermissions(commit);
        AppStart.waitFor(() -> commit.findViewById(R.id.btn_send_invate) != null);
        text(commit.getWindow().getDecorView(), OTHER);
        tap(commit.findViewById(R.id.btn_send_invate));
        answered("/usrprd/v5/family/sendInviteLink");
        // The group is made with the signed-in account as its organiser, and the list shows the invitation.
        String group = server.groupOf(AccountServer.openid(ME));
        assertEquals(Integer.valueOf(0), server.families.get(group).get(AccountServer.openid(ME)));
        Activity updated = members(AppStart.showNext());
        View pending = text(updated.getWindow().getDecorView(), updated.getString(R.string.family_to_be_agreed));
        // The invitation's row offers to send it again.
        tap(pending);
        Activity resend = AppStart.showNext();
        tap(resend.findViewById(R.id.btn_resend_invitation));
        answered("/usrprd/v5/family/resendInviteLink");
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(resend.getString(R.string.family_resend_invitation_succ), ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the server stand-in got a request of the path and the app took its answer. */
    void answered(String path) throws InterruptedException {
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith(path + " ")));
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Taps the view as a user would, a second after the last tap (closer taps count as one). */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        while (!view.hasOnClickListeners() && !(view instanceof Checkable) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The shown text view inside the view whose text is the given one; fails when none is. */
    static View text(View view, String text) {
        View found = find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        assertNotNull("a view shows " + text, found);
        return found;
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

    /** Sends a request to the server stand-in as another phone with this app would (fields k=v,...); the reply. */
    String phone(String path, String fields) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("account.server") + path.substring(1)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        for (String pair : fields.split(",")) {
            int eq = pair.indexOf('=');
            body.append(body.length() > 0 ? "&" : "").append(pair, 0, eq + 1)
                    .append(URLEncoder.encode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
