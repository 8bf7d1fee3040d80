/*
 * Robolectric tests that drive answering a family invitation end to end, against an AccountServer
 * started before each test and shut down after it. Each test has another phone invite the account
 * through invitedBy, signs the app in, then opens the messages page or an invitedMsgList push
 * link. It then checks both what the pages show and the server's families, invitations and
 * groupOf. The helpers come from FamilyGroupTest, and AppStart.waitFor covers the gap between a
 * tap and the server's change.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.FamilyGroupTest.ME;
import static start.FamilyGroupTest.OTHER;
import static start.FamilyGroupTest.invitedBy;
import static start.FamilyGroupTest.members;
import static start.FamilyGroupTest.phone;
import static start.FamilyGroupTest.signedIn;
import static start.FamilyGroupTest.tap;
import static start.FamilyGroupTest.text;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Answering an invitation from another phone, signed in: the messages page, accepting from the invitation and refusing it. */
@RunWith(RobolectricTestRunner.class)
public class FamilyInvitationTest {

    /**
     * Replaced in every test, so each test's invitedBy calls build that test's own invitations and
     * groups.
     */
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

    @Test
    public void anInvitationFromAnotherPhoneIsAcceptedAndTheGroupShowsIt() throws Exception {
        invitedBy(OTHER, ME);
        // The family row opens the messages page of the maker's site on its invitations tab.
        tap(signedIn().findViewById(R.id.family_group_item));
        Activity messages = AppStart.showNext();
        WebView page = LoginTest.webView(messages.getWindow().getDecorView());
        // The loaded URL is the failure message, so a failing run shows which page was opened
        // instead.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("activeTab=2"));
        // The site's jumpToFamilyShare call opens the family list.
        Object bridge = shadowOf(page).getJavascriptInterface("AppWebBridge");
        // The bridge's invoke takes a method name, a JSON argument string and a third string left
        // empty, as the site's script would call it; idling the main looper then runs what the
        // call queued before the next page is taken.
        ReflectionHelpers.callInstanceMethod(bridge, "invoke", ClassParameter.from(String.class, "jumpToFamilyShare"),
                ClassParameter.from(String.class, "{}"), ClassParameter.from(String.class, ""));
        ShadowLooper.idleMainLooper();
        assertEquals(FamilyGroupListActivity.class, AppStart.showNext().getClass());
        // The invitation's push opens the invitation itself; joining shows the group with both members.
        AppStart.show(AppStart.entry("appaccount://account.example/invitedMsgList?msgId=1", ""));
        Activity invitation = AppStart.showNext();
        AppStart.allowPermissions(invitation);
        text(invitation.getWindow().getDecorView(), invitation.getString(R.string.invitee_receive_msg, OTHER));
        tap(invitation.findViewById(R.id.btn_join));
        // The other phone's group maps each member's openid to a value; the wait ends once the
        // account appears, and the next line pins that value to 1.
        AppStart.waitFor(() -> server.families.get(server.groupOf(AccountServer.openid(OTHER))).containsKey(AccountServer.openid(ME)));
        assertEquals(Integer.valueOf(1), server.families.get(server.groupOf(AccountServer.openid(OTHER))).get(AccountServer.openid(ME)));
        // members waits for the server's answer, so OTHER and the organiser label are checked
        // against fresh data rather than a cache.
        Activity group = members(AppStart.showNext());
        text(group.getWindow().getDecorView(), OTHER);
        text(group.getWindow().getDecorView(), group.getString(R.string.family_organizer));
    }

    @Test
    public void twoPendingInvitationsAreListedAndOneJoined() throws Exception {
        // A third number, distinct from ME and OTHER, so the two invitations come from two
        // inviters with two groups.
        String third = "13600000000";
        invitedBy(OTHER, ME);
        invitedBy(third, ME);
        signedIn();
        // Without a message id the push link lists every pending invitation; the second one tapped is joined.
        AppStart.show(AppStart.entry("appaccount://account.example/invitedMsgList", ""));
        Activity invitations = AppStart.showNext();
        AppStart.allowPermissions(invitations);
        ViewGroup rows = invitations.findViewById(R.id.recycle_msg_list);
        AppStart.waitFor(() -> rows.getChildCount() == 2);
        assertEquals(2, rows.getChildCount());
        // Row index 1 is the second invitation; the assertion below shows it is the third phone's,
        // whose group the account ends up in.
        tap(rows.getChildAt(1));
        tap(invitations.findViewById(R.id.btn_add_group));
        AppStart.waitFor(() -> server.groupOf(AccountServer.openid(ME)) != null);
        assertEquals(server.groupOf(AccountServer.openid(third)), server.groupOf(AccountServer.openid(ME)));
        // invitations.get(0) is OTHER's invitation, made first; its status is "0" after the
        // account joined the other group.
        assertEquals("0", server.invitations.get(0).get("status"));
    }

    @Test
    public void aPushForTheSecondInvitationShowsThatOne() throws Exception {
        String third = "13600000000";
        invitedBy(OTHER, ME);
        invitedBy(third, ME);
        signedIn();
        // With two pending, the second invitation's push opens that invitation alone.
        AppStart.show(AppStart.entry("appaccount://account.example/invitedMsgList?msgId=2", ""));
        Activity invitation = AppStart.showNext();
        AppStart.allowPermissions(invitation);
        // The text names the third phone's number, not OTHER's, which proves msgId=2 selected the
        // second invitation.
        text(invitation.getWindow().getDecorView(), invitation.getString(R.string.invitee_receive_msg, third));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aRefusedInvitationLeavesTheAccountOutOfTheGroup() throws Exception {
        invitedBy(OTHER, ME);
        signedIn();
        AppStart.show(AppStart.entry("appaccount://account.example/invitedMsgList?msgId=1", ""));
        Activity invitation = AppStart.showNext();
        AppStart.allowPermissions(invitation);
        text(invitation.getWindow().getDecorView(), invitation.getString(R.string.invitee_receive_msg, OTHER));
        tap(invitation.findViewById(R.id.btn_refuse));
        AppStart.waitFor(invitation::isFinishing);
        assertTrue(invitation.isFinishing());
        // A refused invitation stores status "2", and the account has no group at all.
        assertEquals("2", server.invitations.get(0).get("status"));
        assertEquals(null, server.groupOf(AccountServer.openid(ME)));
        // With nothing pending the list says so.
        AppStart.show(AppStart.entry("appaccount://account.example/invitedMsgList", ""));
        Activity none = AppStart.showNext();
        // Permissions are granted on the new page as well, or its empty state would not be reached
        // the same way as the earlier pages.
        AppStart.allowPermissions(none);
        text(none.getWindow().getDecorView(), none.getString(R.string.family_invite_msg_empty));
        // The empty state's root holds its picture and text and stands in the page.
        assertTrue(AppStart.standsOnPage(none.findViewById(R.id.blank_root_view)));
    }
}
