package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.FamilyGroupTest.ME;
import static start.FamilyGroupTest.dialogText;
import static start.FamilyGroupTest.members;
import static start.FamilyGroupTest.phone;
import static start.FamilyGroupTest.tap;
import static start.FamilyGroupTest.text;

import android.app.Activity;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.ui.OverseaAccountNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An account of another region, signed in: creating a child account shows the notice that it is not offered there. */
@RunWith(RobolectricTestRunner.class)
public class FamilyOverseaNoticeTest {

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
    public void anAccountOfAnotherRegionIsToldChildAccountsAreNotOffered() throws Exception {
        // The account was registered on a phone in Hong Kong.
        phone("/usrlg/v5/login/manual", "account=" + ME + ",countryCode=HK,areaCode=852");
        AppStart.signedIn(ME);
        Activity list = members(AppStart.show(AppStart.entry("com.evmerel.account.FAMILY_GROUP_LIST", "")));
        tap(text(list.getWindow().getDecorView(), list.getString(R.string.invite_family)));
        tap(dialogText(list.getString(R.string.create_child_account_label)));
        // The child account page hands over to the notice at once.
        assertTrue(AppStart.showNext().isFinishing());
        Activity notice = AppStart.showNext();
        assertEquals(OverseaAccountNoticeActivity.class, notice.getClass());
        text(notice.getWindow().getDecorView(), notice.getString(R.string.function_not_supported));
        tap(notice.findViewById(R.id.btn_commit));
        assertTrue(notice.isFinishing());
    }
}
