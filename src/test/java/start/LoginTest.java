package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.torviria.widget.dialog.i_2;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in: the login page's password login, after the privacy agreement and permissions, through the account-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void passwordSignInReachesTheServer() throws Exception {
        Activity login = AppStart.launch();
        type(login.findViewById(R.id.account_num_input), "13800000000");
        type(login.findViewById(R.id.account_password_input), "secret123");
        login.findViewById(R.id.account_login).performClick();
        // The first sign-in asks for the privacy agreement; agreeing goes on with the login.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((i_2) ShadowDialog.getLatestDialog()).g(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.allowPermissions(login);
        AppStart.waitFor(() -> !server.accounts.isEmpty());
        // The page sent the typed account, with the phone region without its "+", to the sign-in.
        Map<String, String> account = server.accounts.values().iterator().next();
        assertEquals("13800000000", account.get("account"));
        assertEquals("86", account.get("areaCode"));
        // The app takes the server's answer as a sign-in and closes the login page.
        AppStart.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
    }

    /** Types the text into each text field inside the view. */
    static void type(View view, String text) {
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                type(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
