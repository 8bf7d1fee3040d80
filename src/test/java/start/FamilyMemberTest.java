/*
 * Membership is set up directly through phone(...) requests, as if from another phone: ME sends
 * the invitation with a remark and OTHER confirms it. Then the signed-in centre opens the member
 * list, and the member's row leads to the details page. That page is checked for its toolbar, name
 * and role, the remark is edited and the member is removed. The final check reads the server's
 * group map to see that the member is gone.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.FamilyGroupTest.ME;
import static start.FamilyGroupTest.OTHER;
import static start.FamilyGroupTest.dialogText;
import static start.FamilyGroupTest.members;
import static start.FamilyGroupTest.phone;
import static start.FamilyGroupTest.signIn;
import static start.FamilyGroupTest.signedIn;
import static start.FamilyGroupTest.tap;
import static start.FamilyGroupTest.text;

import android.app.Activity;
import android.view.View;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CustomEditView;
import com.torviria.widget.toolbar.VToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A family member's details, signed in as the organiser: the profile and removing the member. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberTest {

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
    public void theOrganiserSeesAMembersDetailsAndRemovesThem() throws Exception {
        // The second phone's user accepts the invitation the app sent.
        signIn(OTHER);
        Activity centre = signedIn();
        // The invitation carries OTHER's openid as randomNum and "Brother" as the remark that
        // later labels the member's row.
        phone("/usrprd/v5/family/sendInviteLink", "openid=" + AccountServer.openid(ME) + ",randomNum=" + AccountServer.openid(OTHER)
                + ",inviteeRemark=Brother");
        // OTHER answers the invitation's message (msgId 1, msgStatus 1), which the first existing
        // comment describes as accepting it.
        phone("/usrprd/v5/family/confirmMsg", "openid=" + AccountServer.openid(OTHER) + ",msgId=1,msgStatus=1");
        tap(centre.findViewById(R.id.family_group_item));
        Activity list = members(AppStart.showNext());
        // The row is found by its remark text, so the list must show the remark rather than the
        // account name.
        tap(text(list.getWindow().getDecorView(), "Brother"));
        Activity details = AppStart.showNext();
        View page = details.getWindow().getDecorView();
        // Its toolbar shows the page's title and the back arrow.
        VToolbar bar = details.findViewById(R.id.toolbar);
        // getTitle() returns a CharSequence, so contentEquals compares its text with the expected
        // string.
        assertTrue(bar.getNavigationIcon() != null && details.getString(R.string.family_group).contentEquals(bar.getTitle()));
        // The name string is formatted with OTHER's number, so the page has to show that account.
        text(page, details.getString(R.string.vivo_account_name, OTHER));
        text(page, details.getString(R.string.role_family));
        // The remark editor's line under the field is a line, not the rest of the dialog.
        tap(details.findViewById(R.id.remark_item));
        dialogText(details.getString(R.string.set_remark));
        // The line's height must equal one dp in pixels, give or take half a pixel; at density 1.0
        // that is 1 px, so a line stretched to fill the dialog fails.
        assertEquals(details.getResources().getDisplayMetrics().density, ShadowDialog.getLatestDialog().findViewById(R.id.view_line).getHeight(), 0.5f);
        // A new remark, saved, names the member on their page.
        ((CustomEditView) ShadowDialog.getLatestDialog().findViewById(R.id.remark_input)).getEditText().setText("Dad");
        // Confirming the dialog saves the remark, and the details page is then expected to show
        // "Dad".
        tap(dialogText(details.getString(R.string.ok_label)));
        text(page, "Dad");
        tap(details.findViewById(R.id.remove_member_btn));
        tap(dialogText(details.getString(R.string.remove_member)));
        // Removal finishes the page after the server answers, so the test waits for finishing
        // before checking the server.
        AppStart.waitFor(details::isFinishing);
        assertTrue(details.isFinishing());
        // After removal, OTHER has no entry in the group map of ME's group, so get returns null.
        assertEquals(null, server.families.get(server.groupOf(AccountServer.openid(ME))).get(AccountServer.openid(OTHER)));
    }
}
