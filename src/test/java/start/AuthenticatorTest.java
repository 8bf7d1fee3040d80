package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import accountserver.AccountServer;

import com.evmerel.account.shell.main.BBKLoginService;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

/** The Android account authenticator, called as the system's account manager calls it. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** The answers the authenticator gives one call. */
    static final class Answer extends IAccountAuthenticatorResponse.Stub {
        Bundle result;
        int error;

        @Override
        public void onResult(Bundle value) {
            result = value;
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int code, String message) {
            error = code;
        }
    }

    @Test
    public void accountManagerCalls() throws Exception {
        AppStart.finishSetup();
        // The system's account manager binds the service and holds the permission the authenticator checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        Intent bind = new Intent("android.accounts.AccountAuthenticator");
        BBKLoginService service = Robolectric.buildService(BBKLoginService.class, bind).create().get();
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(service.onBind(bind));
        // addAccount: the login page opens through the launcher; signing in answers the call with the token.
        Answer added = new Answer();
        authenticator.addAccount(added, "BBKOnLineService", null, null, new Bundle());
        AppStart.show(added.result.getParcelable(AccountManager.KEY_INTENT));
        Activity login = AppStart.showNext();
        AppStart.signIn(login, "13800000000", AppStart.PASSWORD);
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(login);
        Map<String, String> signedIn = server.accounts.get(AccountServer.openid("13800000000"));
        assertEquals(signedIn.get("authtoken"), added.result.getString("authtoken"));
        Account account = AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts()[0];
        // confirmCredentials compares the password the account was signed in with.
        assertFalse(confirm(authenticator, account, "wrong123").getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
        assertTrue(confirm(authenticator, account, AppStart.PASSWORD).getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
        // Without a password it hands back the login page for the account.
        Intent confirmPage = confirm(authenticator, account, null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(account.name, confirmPage.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        // updateCredentials opens the identity check: a wrong code gets the server's refusal, the sent code passes.
        assertEquals(10112, update(authenticator, account, "000000").getInt("code"));
        assertEquals(0, update(authenticator, account, null).getInt("code"));
        Answer features = new Answer();
        authenticator.hasFeatures(features, account, new String[] {"phone"});
        assertFalse(features.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
    }

    private static Bundle confirm(IAccountAuthenticator authenticator, Account account, String password) throws Exception {
        Answer answer = new Answer();
        Bundle options = new Bundle();
        if (password != null) {
            options.putString(AccountManager.KEY_PASSWORD, password);
        }
        authenticator.confirmCredentials(answer, account, password == null ? null : options);
        return answer.result;
    }

    /** Runs updateCredentials' check page with the code typed (the code sent to the phone when null); the caller's answer. */
    private Bundle update(IAccountAuthenticator authenticator, Account account, String code) throws Exception {
        Answer answer = new Answer();
        authenticator.updateCredentials(answer, account, null, null);
        // The page refuses a second opening within half a second of the last.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.show(answer.result.getParcelable(AccountManager.KEY_INTENT));
        LogoutTest.confirm(LogoutTest.sendCode(server), code != null ? code : server.codes.get(AccountServer.openid("13800000000")));
        DevicesTest.waitFor(() -> answer.result.containsKey("code"));
        return answer.result;
    }
}
