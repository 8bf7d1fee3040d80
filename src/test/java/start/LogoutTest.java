package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.AccountVlistContent;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import com.evmerel.account.feature.logout.ui.AccountExitInfoActivity;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.shell.main.LauncherActivity;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.listitem.VListContent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Logging out from the account centre: the exit page lists what the account keeps, a wrong password is refused,
 * the right one removes the account, tells other apps and brings the login page back.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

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
    public void logoutFromTheAccountCentre() throws Exception {
        Activity centre = AppStart.signedIn("13800000000");
        // A touch on the row's "Exit account" text opens the exit page.
        AccountVlistContent row = centre.findViewById(R.id.logout_btn_vl);
        TextView text = row.findViewById(R.id.logout_tv);
        assertEquals(centre.getString(R.string.exit_account), text.getText().toString());
        touch(row, text.getLeft() + text.getWidth() / 2f, text.getTop() + text.getHeight() / 2f);
        Activity exit = AppStart.showNext();
        assertEquals(AccountExitInfoActivity.class, exit.getClass());
        assertEquals(exit.getString(R.string.exit_page_title_tips_new, "138******00"),
                ((TextView) exit.findViewById(R.id.tv_sign_out_tips)).getText().toString());
        assertEquals(exit.getString(R.string.cloud_service),
                ((VListContent) exit.findViewById(R.id.cloud_item)).getTitleView().getText().toString());
        DevicesTest.waitFor(() -> requested(server, "/usrprd/v5/logout/aggregateQuery") && requested(server, "/usrlg/v5/pre/check/logout"));
        SecurityCentreTest.tap(exit.findViewById(R.id.logout_btn));
        Activity verify = AppStart.showNext();
        assertEquals(AccountVerifyActivity.class, verify.getClass());
        // The check sends a code to the bound phone. A wrong code first: the server refuses it, the account stays
        // and the check shows again with the server's message; the code the phone got passes.
        confirm(sendCode(server), "000000");
        DevicesTest.waitFor(() -> passwordDialog() != null && SecurityCentreTest.texts(passwordDialog().getWindow().getDecorView())
                .contains("Wrong verification code"));
        assertFalse(verify.isFinishing());
        assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);
        confirm(passwordDialog(), server.codes.get(AccountServer.openid("13800000000")));
        returnResult(exit, verify);
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "com.evmerel.account.action.ACCOUNT_REMOVED".equals(intent.getAction())));
        assertEquals(LauncherActivity.class, AppStart.showNext().getClass());
        assertEquals(LoginActivityNewVersion.class, AppStart.showNext().getClass());
    }

    /** Touches the view at the point (in its own coordinates) and lifts, as a finger does, a second after the last tap. */
    static void touch(View view, float x, float y) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** True when the app sent a request on the path. */
    static boolean requested(AccountServer server, String path) {
        return server.requests.stream().anyMatch(request -> request.startsWith(path + " "));
    }

    /** Passes the verify page's check: the code the server sent to the account's phone, or its password where it asks for that. */
    static void passCheck(AccountServer server, String account) throws Exception {
        DevicesTest.waitFor(() -> passwordDialog() != null);
        if (passwordDialog().findViewById(R.id.tv_get_verification_code) != null) {
            confirm(sendCode(server), server.codes.get(AccountServer.openid(account)));
        } else {
            confirm(passwordDialog(), AppStart.PASSWORD);
        }
    }

    /** Taps the verify dialog's get-code button once it shows and waits for the server's code; the dialog. */
    static i_2 sendCode(AccountServer server) throws Exception {
        DevicesTest.waitFor(() -> passwordDialog() != null);
        i_2 dialog = passwordDialog();
        server.codes.clear();
        SecurityCentreTest.tap(dialog.findViewById(R.id.tv_get_verification_code));
        DevicesTest.waitFor(() -> !server.codes.isEmpty());
        return dialog;
    }

    /** Types the text into the dialog's fields and taps its confirm button. */
    static void confirm(i_2 dialog, String text) {
        LoginTest.type(dialog.getWindow().getDecorView(), text);
        SecurityCentreTest.tap(dialog.g(DialogInterface.BUTTON_POSITIVE));
    }

    /** The shown dialog with a confirm button, or null. */
    static i_2 passwordDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof i_2 && dialog.isShowing() && ((i_2) dialog).g(DialogInterface.BUTTON_POSITIVE) != null
                ? (i_2) dialog : null;
    }

    /** Waits until the called page finishes and hands its result to the page that started it, as the system does. */
    static void returnResult(Activity caller, Activity called) throws Exception {
        DevicesTest.waitFor(called::isFinishing);
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
