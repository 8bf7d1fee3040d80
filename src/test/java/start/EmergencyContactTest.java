package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.SecurityCentreTest.settle;
import static start.SecurityCentreTest.tap;
import static start.SecurityCentreTest.texts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.ui.AddEmgContactActivity;
import com.evmerel.account.feature.security.ui.EmergencyContactActivity;
import com.evmerel.account.feature.verify.ui.IdentifyVerifyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import toolbar.ToolbarUtils;

/**
 * Signed in: emergency contacts from their deep link. Adding one checks the identity by an SMS code to the
 * account's phone (a wrong code is refused); two are added, listed, and one is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest {

    /** One server for the class, as the app's process with its signed-in account lasts for the class. */
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Before
    public void forgetLastTap() {
        FunctionUtils.lastClickTime = 0;
    }

    @Test
    public void twoContactsAreAddedListedAndOneDeleted() throws Exception {
        AppStart.signedIn("13800000000");
        Activity tips = open("vendoraccount://account.vendor.example/emergencyContactTips");
        tap(tips.findViewById(R.id.add_ec_contact_btn));
        addContact(tips, "Mum", "13900000001", true);
        // The tips page hands on to the list, which shows the new contact.
        EmergencyContactActivity list = (EmergencyContactActivity) AppStart.showNext();
        settle(() -> texts(list.recyclerView).contains("Mum"));
        tap(list.addContactView);
        addContact(list, "Dad", "13900000002", false);
        EmergencyContactActivity page = (EmergencyContactActivity) open("vendoraccount://account.vendor.example/emergencyContact");
        settle(() -> texts(page.recyclerView).contains("Dad"));
        assertTrue(texts(page.recyclerView), texts(page.recyclerView).contains("Mum"));
        // A row stands its region code apart from its number.
        View first = page.recyclerView.getChildAt(0);
        assertTrue(first.findViewById(R.id.ec_phone_number).getLeft() > first.findViewById(R.id.area_code).getRight());
        // Manage (the toolbar's item) puts the list in edit mode; delete the first row's contact and confirm: its
        // row leaves the list at once.
        tap(ToolbarUtils.findToolbarItem(page.toolbar, 0));
        assertBar(page, true);
        // The row's delete button shows whole, not at an image alpha of 1 of 255.
        assertEquals(255, ((android.widget.ImageView) first.findViewById(R.id.iv_delete_contact)).getImageAlpha());
        String deleted = texts(first).contains("Mum") ? "Mum" : "Dad";
        List<Integer> removed = new ArrayList<>();
        page.contactAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        tap(first.findViewById(R.id.iv_delete_contact));
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle(() -> !texts(page.recyclerView).contains(deleted));
        // The list tells its view that the first row left.
        assertEquals(List.of(0), removed);
        assertEquals(deleted.equals("Mum") ? "Dad" : "Mum",
                new JSONArray(server.accounts.get(AccountServer.openid("13800000000")).get("contactList")).getJSONObject(0).get("contactName"));
        // Cancle leaves edit mode, manage enters it again, Finish leaves it; then the arrow closes the page.
        tap(OldRegisterTest.withText(page.toolbar, page.getString(R.string.cancle)));
        assertBar(page, false);
        tap(ToolbarUtils.findToolbarItem(page.toolbar, 0));
        assertBar(page, true);
        tap(OldRegisterTest.withText(page.toolbar, page.getString(R.string.finish_label)));
        assertBar(page, false);
        tap(navigationButton(page.toolbar));
        assertTrue(page.isFinishing());
    }

    /** In edit mode the bar shows Cancle, its title and Finish, without the arrow; else the arrow and the manage item. */
    private static void assertBar(EmergencyContactActivity page, boolean edit) {
        assertEquals(edit, page.isEditMode());
        assertEquals(!edit, navigationButton(page.toolbar).isShown());
        assertEquals(edit ? Set.of(page.getString(R.string.cancle), page.getString(R.string.ec_contact), page.getString(R.string.finish_label))
                : Set.of(page.getString(R.string.ec_contact_manager)), Set.of(texts(page.toolbar).split("\n")));
    }

    /**
     * Goes through the identity check the page opened (the no-verify check fails, then the SMS code: a wrong
     * one, then the one sent) and adds the contact on the page that follows (first a malformed number, with the
     * wrong code).
     */
    private void addContact(Activity opener, String name, String phone, boolean wrongCodeFirst) throws Exception {
        Activity check = AppStart.showNext();
        settle(check::isFinishing);
        giveBack(opener, check);
        IdentifyVerifyActivity identify = (IdentifyVerifyActivity) AppStart.showNext();
        String openid = AccountServer.openid("13800000000");
        server.codes.remove(openid);
        tap(identify.verifyCodeTimerView);
        settle(() -> server.codes.containsKey(openid));
        if (wrongCodeFirst) {
            identify.verifyInputView.setText(server.codes.get(openid).equals("000000") ? "111111" : "000000");
            tap(identify.commitButton);
            settle(() -> texts(identify.errorTipsLayout).contains("Wrong verification code"));
            assertTrue(texts(identify.errorTipsLayout).contains("Wrong verification code"));
        }
        identify.verifyInputView.setText(server.codes.get(openid));
        tap(identify.commitButton);
        settle(identify::isFinishing);
        giveBack(opener, identify);
        AddEmgContactActivity add = (AddEmgContactActivity) AppStart.showNext();
        // The region starts at +86.
        assertEquals("+86", add.regionPhoneText.getText().toString());
        add.nameInput.setText(name);
        if (wrongCodeFirst) {
            // A number that is no mobile number is refused with the server's message.
            add.phoneInput.setText("1390000000");
            tap(add.confirmButton);
            settle(() -> add.errorTips.getText().length() > 0);
            assertEquals("Not a mobile number of its region", texts(add.errorTips).trim());
        }
        add.phoneInput.setText(phone);
        tap(add.confirmButton);
        settle(add::isFinishing);
        giveBack(opener, add);
    }

    /** Follows the deep link as another app does: the link page opens the page it names. */
    static Activity open(String link) throws Exception {
        AppStart.show(AppStart.entry(link, ""));
        return AppStart.showNext();
    }

    /** Hands the finished page's result to the page that opened it, as the system does. */
    static void giveBack(Activity opener, Activity page) {
        shadowOf(opener).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** The toolbar's navigation button. */
    static View navigationButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        return null;
    }
}
