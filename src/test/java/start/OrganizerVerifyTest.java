package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import accountserver.AccountServer;

import app.store.SecurityUtil;

import com.evmerel.account.R;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.widget.AccountVlistContent;
import com.evmerel.account.feature.logout.ui.AccountExitInfoActivity;
import com.evmerel.account.feature.logout.ui.VerifyOrganizerPwdActivity;
import com.evmerel.account.shell.main.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A child's logout: its organiser's password allows it. A wrong one is refused, the cancel broadcast
 * closes the check, the organiser's password logs the child out.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizerVerifyTest {

    private static final String PARENT = "13800000000";
    private static final String PARENT_PASSWORD = "parent123";
    private static final String CHILD = "lily2018";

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
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void theOrganiserPasswordLetsTheChildLogOut() throws Exception {
        // The parent's phone signs in with its password and creates the child's account with the child's password.
        FamilyGroupTest.phone("/usrlg/v5/login/manual", "account=" + PARENT + ",countryCode=CN,pwd="
                + SecurityUtil.encodePwdByRsa2(PARENT_PASSWORD));
        FamilyGroupTest.phone("/usrprd/v5/family/createChild", "openid=" + AccountServer.openid(PARENT) + ",vivoName=" + CHILD
                + ",nickname=Lily,pwd=" + SecurityUtil.encodePwdByRsa2(AppStart.PASSWORD));
        Activity centre = AppStart.signedIn(CHILD);
        SecurityCentreTest.tap(((AccountVlistContent) centre.findViewById(R.id.logout_btn_vl)).logoutItem);
        Activity exit = AppStart.showNext();
        assertEquals(AccountExitInfoActivity.class, exit.getClass());
        // The exit page took the logout pre-check's answer: the account is a child of its group.
        AppStart.waitFor(() -> AccountPreferencesHelper.getUserInt("accountRole") == 2);

        // The check names the organiser; a wrong password is refused and the child stays signed in.
        ActivityController<VerifyOrganizerPwdActivity> check = organiserCheck(exit);
        VerifyOrganizerPwdActivity verify = check.get();
        // At a phone's size the check shows the action line's layout, its password field and "Find password".
        AppStart.assertOnPage(LogoutTest.passwordDialog().getWindow().getDecorView(), R.id.login_web_id_action_layout,
                R.id.dialog_pwd, R.id.find_pwd);
        LogoutTest.confirm(LogoutTest.passwordDialog(), "wrong123");
        AppStart.waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);
        // The typed password stays out of the page's saved state.
        verify.pwdEdit.setText("wrong123");
        Bundle saved = new Bundle();
        check.saveInstanceState(saved);
        assertFalse(saved.toString().contains("wrong123"));

        // The cancel broadcast closes the check; the exit page stays.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.evmerel.account.action.ORGANIZER_VERIFY_CANCEL"));
        LogoutTest.returnResult(exit, verify);
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(verify).getResultCode());
        assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);

        check.pause().stop().destroy();

        // Asked again, the organiser's password logs the child out.
        verify = organiserCheck(exit).get();
        LogoutTest.confirm(LogoutTest.passwordDialog(), PARENT_PASSWORD);
        LogoutTest.returnResult(exit, verify);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);
        assertEquals(LauncherActivity.class, AppStart.showNext().getClass());
    }

    /** Taps the exit page's logout button; the organiser's password check it opens, once that names the organiser's phone. */
    private static ActivityController<VerifyOrganizerPwdActivity> organiserCheck(Activity exit) throws Exception {
        SecurityCentreTest.tap(exit.findViewById(R.id.logout_btn));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VerifyOrganizerPwdActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<VerifyOrganizerPwdActivity> check = Robolectric.buildActivity(VerifyOrganizerPwdActivity.class, next).setup();
        DevicesTest.waitFor(() -> LogoutTest.passwordDialog() != null && check.get().contentText != null
                && check.get().contentText.getText().toString().contains("138******00"));
        assertTrue(check.get().contentText.getText().toString().contains("138******00"));
        return check;
    }
}
