package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.torviria.widget.toolbar.VToolbar;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The account centre and its general pages, signed in (jobs 2-13). */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    private static final String ACCOUNT = "13800000000";

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** Taps the view as a user would and returns the class of the page the tap opens, or null. */
    static String opens(View view) throws Exception {
        // Taps closer than 500 ms apart are taken as one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        Intent[] next = new Intent[1];
        AppStart.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }

    @Test
    public void accountCentreShowsTheAccountAndOpensItsPages() throws Exception {
        AccountMainActivity centre = (AccountMainActivity) AppStart.signedIn(ACCOUNT);
        TextView nickname = centre.findViewById(R.id.tv_account_nickname);
        AppStart.waitFor(() -> ACCOUNT.equals(nickname.getText().toString()));
        // The header shows the nickname the server keeps for the account (its name at first sign-in).
        assertEquals(ACCOUNT, nickname.getText().toString());
        assertEquals("com.evmerel.account.feature.security.ui.SecurityCenterActivity", opens(centre.findViewById(R.id.safe_center_item)));
        assertEquals("com.evmerel.account.feature.home.web.PropertyPayActivity", opens(centre.findViewById(R.id.money_pay_item)));
        // The family row asks the server whether the account has a group first.
        assertEquals("com.evmerel.account.feature.family.ui.FamilyGroupListActivity", opens(centre.findViewById(R.id.family_group_item)));
        assertEquals("com.evmerel.account.feature.device.ui.DeviceManageActivity", opens(centre.findViewById(R.id.device_manage_item)));
        assertEquals("com.evmerel.account.feature.home.web.AccountFaqActivity", opens(centre.findViewById(R.id.help_feedback_item)));
        assertEquals("com.evmerel.account.feature.logout.ui.AccountExitInfoActivity", opens(centre.findViewById(R.id.logout)));
        VToolbar toolbar = centre.findViewById(R.id.toolbar);
        assertEquals(centre.getString(R.string.account_msg_center), toolbar.l(centre.msgCenterMenuId).title);
        assertEquals("com.evmerel.account.feature.home.ui.AccountMessageCenterActivity",
                opens(toolbar.l(centre.msgCenterMenuId).menuItemView));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        assertEquals("com.evmerel.account.feature.home.ui.ScanQRCodeActivity", opens(toolbar.l(centre.scanQrMenuId).menuItemView));
    }
}
