package start;

import static org.junit.Assert.assertEquals;
import static start.FamilyGroupTest.ME;
import static start.FamilyGroupTest.dialogText;
import static start.FamilyGroupTest.members;
import static start.FamilyGroupTest.signedIn;
import static start.FamilyGroupTest.tap;
import static start.FamilyGroupTest.text;

import android.app.Activity;
import android.view.ViewGroup;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CustomEditView;
import com.torviria.widget.timepicker.ListViewDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Child accounts in the family group, signed in as the parent: creating one, seeing it in the group, deleting it. */
@RunWith(RobolectricTestRunner.class)
public class FamilyChildTest {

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
    public void aChildAccountIsCreatedShownAndDeleted() throws Exception {
        signedIn();
        Activity list = members(AppStart.show(AppStart.entry("com.evmerel.account.FAMILY_GROUP_LIST", "")));
        tap(text(list.getWindow().getDecorView(), list.getString(R.string.invite_family)));
        tap(dialogText(list.getString(R.string.create_child_account_label)));
        Activity create = AppStart.showNext();
        AppStart.allowPermissions(create);
        // The page offers a free account name from the server first.
        CustomEditView name = create.findViewById(R.id.cev_vivo_num_input);
        AppStart.waitFor(() -> name.getText().startsWith("kid"));
        LoginTest.type(create.findViewById(R.id.cev_vivo_num_input), "lily2018");
        LoginTest.type(create.findViewById(R.id.cev_pwd_input), "abc12345");
        LoginTest.type(create.findViewById(R.id.cev_nickname_input), "Lily");
        // An adult's birthday is refused; a child's is taken.
        tap(create.findViewById(R.id.choose_birthday_layout));
        ListViewDelegate picker = (ListViewDelegate) ShadowDialog.getLatestDialog();
        picker.datePicker.p(2000, 0, 1);
        tap(text(picker.getWindow().getDecorView(), "OK"));
        assertEquals(create.getString(R.string.account_birthday_illegal), ShadowToast.getTextOfLatestToast());
        picker.datePicker.p(2018, 5, 1);
        tap(text(picker.getWindow().getDecorView(), "OK"));
        tap(create.findViewById(R.id.privacy_group));
        tap(create.findViewById(R.id.btn_create_child));

        // The child joins the group the parent now organises.
        String child = AccountServer.openid("lily2018");
        AppStart.waitFor(() -> server.groupOf(child) != null);
        assertEquals(Integer.valueOf(2), server.families.get(server.groupOf(AccountServer.openid(ME))).get(child));
        Activity group = members(AppStart.showNext());
        text(group.getWindow().getDecorView(), "Lily");
        // Deleting the child from the list's delete mode takes it out of the group.
        ViewGroup rows = group.findViewById(R.id.recycle_family_group);
        tap(rows.getChildAt(rows.getChildCount() - 1));
        tap(text(group.getWindow().getDecorView(), "Lily"));
        tap(dialogText(group.getString(R.string.delete_child_account)));
        tap(dialogText(group.getString(R.string.family_remove_member_dialog_ok)));
        AppStart.waitFor(() -> server.groupOf(child) == null);
        assertEquals(null, server.families.get(server.groupOf(AccountServer.openid(ME))).get(child));
    }
}
