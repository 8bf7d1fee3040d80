package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import accountserver.AccountServer;

import address.picker.AddressDialog;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;
import com.evmerel.account.feature.login.ui.UpFingerprintLoginGuideActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The guides after a sign-in: the server asks a new account for the details it lacks (the
 * complete-info pages), then the fingerprint guide follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSignInGuideTest {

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
    public void newAccountIsAskedForTheDetailsItLacks() throws Exception {
        Activity login = AppStart.launch();
        LoginTest.type(login.findViewById(R.id.account_num_input), "13800000000");
        LoginTest.type(login.findViewById(R.id.account_password_input), AppStart.PASSWORD);
        login.findViewById(R.id.account_login).performClick();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(login);
        AppStart.waitFor(login::isFinishing);
        Activity guide = AppStart.showNext();
        assertEquals(CompleteUserInfoActivity.class, guide.getClass());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(guide.getString(R.string.complete_info_nickname, "13800000000"),
                ((TextView) guide.findViewById(R.id.tv_tips)).getText().toString());
        // The first page asks for the gender; the choice is saved to the account.
        ListView genders = listIn(guide.getWindow().getDecorView());
        genders.performItemClick(genders.getChildAt(1), 1, 1);
        AppStart.waitFor(() -> "2".equals(server.accounts.get(AccountServer.openid("13800000000")).get("gender")));
        assertEquals("2", server.accounts.get(AccountServer.openid("13800000000")).get("gender"));
        // The birthday page next; its confirm sends the date and moves on to the address step.
        CompleteUserInfoActivity pages = (CompleteUserInfoActivity) guide;
        ((ViewGroup) pages.fragmentList.get(1).getView()).getChildAt(1).performClick();
        AppStart.waitFor(() -> pages.currentIndex == 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The address step shows its words; the select-address text opens the address picker.
        View step = pages.fragmentList.get(2).getView();
        assertEquals(guide.getString(R.string.account_get_location), textOf(step, R.id.btn_auto_get_location));
        assertEquals(guide.getString(R.string.please_select_address), textOf(step, R.id.tv_select_addreass));
        assertEquals(guide.getString(R.string.confirm), textOf(step, R.id.btn_commit_area));
        step.findViewById(R.id.tv_select_addreass).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddressDialog);
        AddressDialog picker = (AddressDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // A province, its city and a district picked in turn close the picker with the address shown.
        for (String place : new String[] {"Zhejiang", "Hangzhou", "Binjiang"}) {
            rowOf(picker.contentLayout, place).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertFalse(picker.isShowing());
        assertEquals("Zhejiang Hangzhou Binjiang", textOf(step, R.id.tv_address));
        // The get-location button and the select-address text leave with their container, the address row shows.
        assertFalse(step.findViewById(R.id.tv_select_addreass).isShown());
        assertTrue(step.findViewById(R.id.tv_address).isShown());
        // Confirm sends it as the account's location.
        step.findViewById(R.id.btn_commit_area).performClick();
        AppStart.waitFor(() -> server.accounts.get(AccountServer.openid("13800000000")).get("location") != null);
        assertEquals("Zhejiang Hangzhou Binjiang", server.accounts.get(AccountServer.openid("13800000000")).get("location"));
        assertEquals(UpFingerprintLoginGuideActivity.class, AppStart.showNext().getClass());
    }

    /** The text of the view with that id inside the view. */
    private static String textOf(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row that shows that name in the picker's shown list. */
    private static View rowOf(ViewGroup lists, String name) {
        for (int i = 0; i < lists.getChildCount(); i++) {
            ViewGroup list = (ViewGroup) lists.getChildAt(i);
            for (int j = 0; list.isShown() && j < list.getChildCount(); j++) {
                if (name.equals(textOf(list.getChildAt(j), R.id.tv_bottom_name))) {
                    return list.getChildAt(j);
                }
            }
        }
        throw new AssertionError(name + " is listed");
    }

    /** The first list inside the view, or null. */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
