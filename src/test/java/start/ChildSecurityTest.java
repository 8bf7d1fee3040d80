package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.SecurityCentreTest.settle;
import static start.SecurityCentreTest.tap;

import android.app.Activity;
import android.view.View;

import accountserver.AccountServer;

import com.evmerel.account.feature.security.ui.MoreSecuritySettingActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signed in as a child of a family: more security settings show the parent's phone associated with the account,
 * and its row opens the site's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildSecurityTest {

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
    public void aChildSeesItsParentsPhoneAndItsPage() throws Exception {
        AppStart.signedIn("13800000000");
        // The account is the child of a family whose organiser, its parent, has a phone.
        String child = AccountServer.openid("13800000000");
        String parent = AccountServer.openid("13900000001");
        server.accounts.put(parent, new HashMap<>(Map.of("openid", parent, "encryptPhone", "139******01")));
        server.families.put("child-family", new LinkedHashMap<>(Map.of(parent, 0, child, 2)));
        MoreSecuritySettingActivity more = (MoreSecuritySettingActivity) AppStart.show(AppStart.entry("com.evmerel.account.MORE_SECURITY_SETTING", ""));
        settle(() -> more.mSecurityBoundItem.getVisibility() == View.VISIBLE);
        assertEquals("139******01", more.mSecurityBoundItem.getSummaryView().getText().toString());
        tap(more.mSecurityBoundItem);
        Activity associate = AppStart.showNext();
        String url = SecurityWebPagesTest.url(associate);
        assertTrue(url, url.startsWith("https://usercenter.example/#/personalCorrelativePhoneCheck?"));
    }
}
