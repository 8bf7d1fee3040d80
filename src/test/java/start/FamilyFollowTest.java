package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static start.FamilyGroupTest.ME;
import static start.FamilyGroupTest.OTHER;
import static start.FamilyGroupTest.dialogText;
import static start.FamilyGroupTest.find;
import static start.FamilyGroupTest.invitedBy;
import static start.FamilyGroupTest.phone;
import static start.FamilyGroupTest.signedIn;
import static start.FamilyGroupTest.tap;
import static start.FamilyGroupTest.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.ProgressBarAnimButton;
import com.evmerel.account.feature.family.ui.AuthManagerActivity;
import com.evmerel.account.shell.main.LauncherActivity;
import com.torviria.widget.toolbar.VToolbar;

import java.text.SimpleDateFormat;
import java.util.Date;

import menu.MenuItemView;

import tablayout.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The security event list's follow manager, signed in as a member: asking to follow another member and seeing who asked
 * to follow the account; an account out of any group is told on the list's link that it left it.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyFollowTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    public void membersAskToFollowEachOther() throws Exception {
        invitedBy(OTHER, ME);
        phone("/usrprd/v5/family/confirmMsg", "openid=" + AccountServer.openid(ME) + ",msgId=1,msgStatus=1");
        // The other member's phone asked to follow the account.
        phone("/security/auth/applyAuth", "openid=" + AccountServer.openid(OTHER) + ",authorizerOpenids=[\"" + AccountServer.openid(ME) + "\"]");
        // The account gave the other member a remark.
        phone("/usrprd/v5/family/modify/remark", "openid=" + AccountServer.openid(ME) + ",targetOpenid=" + AccountServer.openid(OTHER) + ",accountRemark=Dad");
        signedIn();
        // The event list's link; the list's follow manager opens the authorisations, first those the account asked for.
        AppStart.show(AppStart.entry("appaccount://account.example/securityEventList", ""));
        Activity events = AppStart.showNext();
        AppStart.allowPermissions(events);
        View followManager = find(events.getWindow().getDecorView(), v -> v instanceof MenuItemView);
        assertEquals(events.getString(R.string.auth_manager), String.valueOf(followManager.getContentDescription()));
        tap(followManager);
        Activity auth = AppStart.showNext();
        // None yet: following a member offers the other member; choosing them sends the request, which then waits.
        tap(text(auth.getWindow().getDecorView(), auth.getString(R.string.go_follow_family_member)));
        View member = dialogText("Dad");
        // The sheet's member list stands in its container, above the buttons, with its rows' height.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rv_followable_member_list).getHeight() > 0);
        tap(member);
        dialogText(auth.getString(R.string.send_follow_request));
        tap(((ProgressBarAnimButton) ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_follow_request)).getVButton());
        AppStart.waitFor(() -> !server.follows.stream().allMatch(f -> f.get("proposer").equals(AccountServer.openid(OTHER))));
        assertEquals(AccountServer.openid(OTHER), server.follows.get(1).get("authorizer"));
        View resend = text(auth.getWindow().getDecorView(), auth.getString(R.string.resend_request));
        // Sent again, the request is answered; once more within the minute, it is refused on the page.
        tap(resend);
        AppStart.waitFor(() -> auth.getString(R.string.request_send_wait_other_agree).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(auth.getString(R.string.request_send_wait_other_agree), ShadowToast.getTextOfLatestToast());
        tap(resend);
        assertEquals(auth.getString(R.string.request_limit_text), ShadowToast.getTextOfLatestToast());
        // The other tab shows the member who asked to follow the account, since the day they asked; the account stops it,
        // its dialog naming the member by the remark.
        tap(text(auth.getWindow().getDecorView(), auth.getResources().getStringArray(R.array.auth_manager_titles)[1]));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        text(auth.getWindow().getDecorView(), auth.getString(R.string.follow_time, today));
        tap(text(auth.getWindow().getDecorView(), auth.getString(R.string.stop_follow_auth)));
        dialogText(auth.getString(R.string.stop_auth_dialog_title, "Dad"));
        tap(dialogText(auth.getString(R.string.stop_follow_auth)));
        AppStart.waitFor(() -> server.follows.size() == 1);
        assertEquals(AccountServer.openid(ME), server.follows.get(0).get("proposer"));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNotEquals(auth.getString(R.string.general_error_message), ShadowToast.getTextOfLatestToast());
        // Opening the manager and the successful stop showed no network error.
        assertFalse(ShadowToast.showedToast(auth.getString(R.string.account_vsb_network_error_tips)));
    }

    @Test
    public void theAuthorisationTabsShareTheWidth() throws Exception {
        signedIn();
        Activity auth = AppStart.show(new Intent(RuntimeEnvironment.getApplication(), AuthManagerActivity.class));
        TabLayout tabs = auth.findViewById(R.id.tabLayout_auth_manager_title);
        // The page switches to fixed mode after its tabs are added; each takes half the row.
        assertEquals(tabs.getWidth() / 2, tabs.getTabAt(0).view.getWidth(), 1);
        assertEquals(tabs.getTabAt(0).view.getWidth(), tabs.getTabAt(1).view.getWidth());
    }

    @Test
    public void anAccountOutOfAnyGroupIsToldItLeft() throws Exception {
        signedIn();
        AppStart.show(AppStart.entry("appaccount://account.example/securityEventList", ""));
        AppStart.allowPermissions(AppStart.showNext());
        Activity exception = AppStart.showNext();
        text(exception.getWindow().getDecorView(), exception.getString(R.string.account_has_leave_group));
        // The toolbar's arrow leaves for the app's start, as back does.
        VToolbar bar = exception.findViewById(R.id.toolbar);
        assertTrue(AppStart.standsOnPage(bar.w0));
        tap(bar.w0);
        assertEquals(LauncherActivity.class.getName(), AppStart.showNext().getClass().getName());
    }
}
