/*
 * Each test gets a fresh AccountServer, started before it and shut down after it. The test signs
 * in, then goes from the account centre's family item to the member list, its invite dialog, the
 * invite page and the page that sends the invitation. Each tap opens a page that the next
 * AppStart.showNext() picks up, so the taps and showNext() calls have to stay in step. The test
 * ends by checking the server's group record, the refreshed list's pending row and the toast from
 * resending.
 */
package start;

import static org.junit.Assert.assertEquals;
import static start.FamilyGroupTest.ME;
import static start.FamilyGroupTest.OTHER;
import static start.FamilyGroupTest.dialogText;
import static start.FamilyGroupTest.members;
import static start.FamilyGroupTest.signIn;
import static start.FamilyGroupTest.signedIn;
import static start.FamilyGroupTest.tap;
import static start.FamilyGroupTest.text;

import android.app.Activity;
import android.view.View;

import accountserver.AccountServer;

import com.evmerel.account.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Inviting into the family group, signed in: a malformed number refused, the invitation sent makes the group, its row and resending. */
@RunWith(RobolectricTestRunner.class)
public class FamilyInviteTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        // Started anew for each test, so groups or invitations made by one test never carry into
        // the next.
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        // JUnit runs this after the test whether it passed or failed, so a failing test still
        // frees the server.
        server.shutdown();
    }

    @Test
    public void invitingAMemberCreatesTheGroupAndShowsTheInvitation() throws Exception {
        signIn(OTHER);
        tap(signedIn().findViewById(R.id.family_group_item));
        // The family group item opens the member list, and members(...) is applied to that page
        // before the invite entry is looked up on it.
        Activity list = members(AppStart.showNext());
        tap(text(list.getWindow().getDecorView(), list.getString(R.string.invite_family)));
        tap(dialogText(list.getString(R.string.invite_by_account)));
        Activity invite = AppStart.showNext();
        // A number too short for the region is refused on the page.
        LoginTest.type(invite.findViewById(R.id.cet_phone_number), "1390000");
        // The seven-digit number is refused with the phone-error toast, and no page opens, so the
        // next showNext() is still the one the valid number leads to.
        tap(invite.findViewById(R.id.btn_invate));
        assertEquals(invite.getString(R.string.msg_login_phone_error), ShadowToast.getTextOfLatestToast());
        LoginTest.type(invite.findViewById(R.id.cet_phone_number), OTHER);
        tap(invite.findViewById(R.id.btn_invate));
        Activity commit = AppStart.showNext();
        // Permissions are granted first, and then waitFor polls until the send button exists, so
        // it is not read before the page has put it up.
        AppStart.allowPermissions(commit);
        AppStart.waitFor(() -> commit.findViewById(R.id.btn_send_invate) != null);
        // The return value is ignored; the call serves to check that the invitee's number is shown
        // on the page.
        text(commit.getWindow().getDecorView(), OTHER);
        tap(commit.findViewById(R.id.btn_send_invate));
        // Sending reaches the server asynchronously, so the test waits for the group to be
        // recorded before reading it.
        AppStart.waitFor(() -> server.groupOf(AccountServer.openid(ME)) != null);
        // The group is made with the signed-in account as its organiser, and the list shows the invitation.
        String group = server.groupOf(AccountServer.openid(ME));
        // families maps a group id to a map from member openid to an Integer, and the sender's
        // entry is expected to be 0.
        assertEquals(Integer.valueOf(0), server.families.get(group).get(AccountServer.openid(ME)));
        Activity updated = members(AppStart.showNext());
        View pending = text(updated.getWindow().getDecorView(), updated.getString(R.string.family_to_be_agreed));
        // The invitation's row offers to send it again.
        tap(pending);
        Activity resend = AppStart.showNext();
        tap(resend.findViewById(R.id.btn_resend_invitation));
        // The toast comes after a round trip to the server, so the test waits for it and then
        // asserts it to get a clear failure.
        AppStart.waitFor(() -> resend.getString(R.string.family_resend_invitation_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(resend.getString(R.string.family_resend_invitation_succ), ShadowToast.getTextOfLatestToast());
    }
}
