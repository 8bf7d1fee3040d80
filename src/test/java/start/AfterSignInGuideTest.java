package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;
import com.evmerel.account.feature.login.ui.UpFingerprintLoginGuideActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The guides after a sign-in (job 26): the server asks a new account for the details it lacks (the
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
        assertEquals(UpFingerprintLoginGuideActivity.class, AppStart.showNext().getClass());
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
