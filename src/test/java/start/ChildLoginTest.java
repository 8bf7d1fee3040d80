/*
 * Checks that a child whose automatic sign-in failed can sign in with its own password on the
 * child page. The test seeds the local account server with the child's password and inserts the
 * child's row into the child-account provider. It then launches sign-in, expects the child page,
 * waits for it to show the child's names, and submits a wrong password and then the right one. The
 * server is started before each test and shut down after it, so every test gets its own server.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.feature.login.ui.LoginChildAccountActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Child account sign-in: the parent's family space put the child's account in the child-account
 * provider for this user space; when the child's automatic sign-in fails, the child signs in with its password.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildLoginTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        // Started before anything runs, so the app's requests during the test reach this server.
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        // Shut down after each test so the next one starts a server of its own.
        server.shutdown();
    }

    @Test
    public void childSignsInWithItsPasswordAfterTheAutomaticSignInFailed() throws Exception {
        // The child's account, made by its parent with its own password.
        server.passwords.put(AccountServer.openid("child_lily"), "lily2024x");
        ContentValues child = new ContentValues();
        child.put("childOpenid", AccountServer.openid("child_lily"));
        // The user id is this process's own user handle, so the row names the user space the test
        // runs in.
        child.put("childUserid", String.valueOf(UserManagerHelper.getInstance().getUserHandle()));
        child.put("childNickName", "Lily");
        child.put("childVivoid", "child_lily");
        child.put("account", "child_lily");
        // The row has to be in the provider before the launch, because the child page reads the
        // child's account from it.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.evmerel.account.childAccountInfo/childAccountInfo"), child);

        // A launch marked as coming after a failed automatic sign-in must open the child page,
        // which the next line asserts.
        Activity page = OtherSignInTest.launch("fromDetail", "autoLoginFailed");
        assertEquals(LoginChildAccountActivity.class, page.getClass());
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        // The nickname is filled in after the page starts, so the test waits for it before reading
        // the name fields.
        AppStart.waitFor(() -> ((TextView) page.findViewById(R.id.account_nickname)).length() > 0);
        assertEquals("Lily", ((TextView) page.findViewById(R.id.account_nickname)).getText().toString());
        assertEquals("child_lily", ((TextView) page.findViewById(R.id.account_name)).getText().toString());

        // A wrong password is refused with the server's message; the right one signs the child in.
        LoginTest.type(page.findViewById(R.id.account_password_input), "wrong123");
        // Lets pending main-thread work after the typing run before the button is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.child_login_btn).performClick();
        // Waits until some toast has been shown, then requires it to be the server's refusal text.
        AppStart.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong account or password", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        LoginTest.type(page.findViewById(R.id.account_password_input), "lily2024x");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.child_login_btn).performClick();
        // The page finishing is the sign-in's end; only then are the account's data read.
        AppStart.waitFor(page::isFinishing);
        assertTrue(BBKAccountManager.getInstance().isLogin());
        // The openid must be the seeded child's, so a sign-in of any other account would fail
        // here.
        assertEquals(AccountServer.openid("child_lily"), BBKAccountManager.getInstance().getUserData("openid"));
    }
}
