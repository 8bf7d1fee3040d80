package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.SecurityCentreTest.settle;
import static start.SecurityCentreTest.tap;
import static start.SecurityCentreTest.texts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.widget.AccountVlistContent;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.shell.main.BBKLoginService;
import com.android.internal.widget.ILockSettings;
import com.torviria.widget.dialog.i_2;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Signed in: another app asks the account's authenticator to update the credentials, which verifies the
 * identity (verify scene of an expired token) by an SMS code or the password; a wrong one is refused, and
 * the caller gets the server's code. A logout on a phone with a screen lock verifies it by the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentityVerifyTest {

    /** One server for the class, as the app's process with its signed-in account lasts for the class. */
    private static AccountServer server;

    /** What the authenticator answered the caller, in order. */
    private final List<Bundle> answers = new ArrayList<>();

    /** The error codes the authenticator answered the caller. */
    private final List<Integer> errors = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Before
    public void forgetLastTap() {
        FunctionUtils.lastClickTime = 0;
        AccountVerifyActivity.lastVerifyTime = 0;
    }

    @Test
    public void smsCodeVerifiesTheIdentity() throws Exception {
        AccountVerifyActivity verify = updateCredentials(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("138******00"));
        // The check's title reads dark on its white panel.
        assertTrue(Color.luminance(((TextView) ((i_2) dialog).r.u).getCurrentTextColor()) < 0.2f);
        // The message and the code field come before "Can not get message code" and the way to the password.
        AppStart.assertOnPage(dialog.getWindow().getDecorView(), R.id.account_identify_dialog_content, R.id.account_identify_dialog_code,
                R.id.tv_cannot_get_phone_code_btn, R.id.tv_switch_verify_way_btn);
        // Before a code is typed, the verify button is disabled: faded to a light fill, its label reads on it.
        TextView ok = ((i_2) dialog).g(Dialog.BUTTON_POSITIVE);
        assertTrue(!ok.isEnabled() && Color.luminance(TabletLoginTest.fill(ok)) > 0.7f && TabletLoginTest.contrast(ok) >= 4.5);
        // The code typed into its field draws in the regular weight, dark as in the other fields, not thin and grey.
        TextView code = dialog.findViewById(R.id.account_identify_dialog_code).findViewById(R.id.custom_edit_Text);
        assertTrue(code.getTypeface().getWeight() >= 400);
        String openid = AccountServer.openid("13800000000");
        server.codes.remove(openid);
        tap(find(dialog.getWindow().getDecorView(), VerifyCodeTimerTextView.class));
        settle(() -> server.codes.containsKey(openid));
        // With a code typed, the button is filled and its label reads on the fill.
        LoginTest.type(dialog.getWindow().getDecorView(), "000000");
        assertTrue(ok.isEnabled() && TabletLoginTest.contrast(ok) >= 4.5);
        submit(dialog, server.codes.get(openid).equals("000000") ? "111111" : "000000");
        settle(() -> answers.size() == 1);
        assertEquals(10112, answers.get(0).getInt("code"));
        // The dialog comes back with the server's message under the code.
        settle(() -> shown() != null);
        assertTrue(texts(shown().getWindow().getDecorView()).contains("Wrong verification code"));
        submit(shown(), server.codes.get(openid));
        settle(verify::isFinishing);
        assertEquals(0, answers.get(answers.size() - 1).getInt("code"));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void passwordVerifiesTheIdentity() throws Exception {
        AccountVerifyActivity verify = updateCredentials(null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Verify method password"));
        settle(() -> shown() != null && find(shown().getWindow().getDecorView(), R.id.dialog_pwd) != null);
        ShadowToast.reset();
        submit(shown(), "wrong123");
        settle(() -> answers.size() == 1);
        assertEquals(10101, answers.get(0).getInt("code"));
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        settle(() -> shown() != null);
        submit(shown(), AppStart.PASSWORD);
        settle(verify::isFinishing);
        assertEquals(0, answers.get(answers.size() - 1).getInt("code"));
    }

    @Test
    public void theCancelBroadcastEndsTheVerification() throws Exception {
        AccountVerifyActivity verify = updateCredentials("com.example.caller");
        // The app that asked cancels its request.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.evmerel.account.action.VERIFY_CANCEL")
                .putExtra("fromPackage", "com.example.caller"));
        settle(verify::isFinishing);
        assertTrue(verify.isFinishing());
        assertEquals(AccountManager.ERROR_CODE_CANCELED, errors.get(0).intValue());
    }

    @Test
    public void theLockScreenVerifiesTheLogout() throws Exception {
        Activity centre = AppStart.signedIn("13800000000");
        // The phone has a screen lock (a PIN): the system's lock settings say so.
        ShadowServiceManager.addBinderService("lock_settings", ILockSettings.class, (ILockSettings) Proxy.newProxyInstance(
                ILockSettings.class.getClassLoader(), new Class<?>[] {ILockSettings.class},
                (proxy, method, args) -> method.getName().equals("getCredentialType") ? 3 : null));
        tap(((AccountVlistContent) centre.findViewById(R.id.logout_btn_vl)).logoutItem);
        Activity exit = AppStart.showNext();
        settle(() -> LogoutTest.requested(server, "/usrlg/v5/pre/check/logout"));
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            tap(exit.findViewById(R.id.logout_btn));
            Activity verify = AppStart.showNext();
            // The server offers the lock screen first: the page asks the system's settings to confirm the screen lock.
            ShadowActivity.IntentForResult[] asked = {null};
            settle(() -> (asked[0] = shadowOf(verify).getNextStartedActivityForResult()) != null
                    && "android.app.action.SET_NEW_PASSWORD".equals(asked[0].intent.getAction()));
            assertTrue(asked[0].intent.getBooleanExtra("confirm_password", false));
            // A wrong PIN: the settings answer cancelled, the exit page gets that and the account stays; then the right one.
            shadowOf(verify).receiveResult(asked[0].intent, result, null);
            LogoutTest.returnResult(exit, verify);
            assertEquals(result, shadowOf(verify).getResultCode());
            assertEquals(result != Activity.RESULT_OK, BBKAccountManager.getInstance().isLogin());
        }
        assertTrue(LogoutTest.requested(server, "/usrprd/v5/common/verifyLockScreenNotLogin"));
    }

    /**
     * Asks the authenticator as another app does (through the account manager) and starts the page it answers,
     * with the caller's package when given.
     */
    private AccountVerifyActivity updateCredentials(String caller) throws Exception {
        AppStart.signedIn("13800000000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        BBKLoginService service = Robolectric.buildService(BBKLoginService.class).create().get();
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                service.onBind(new Intent("android.accounts.AccountAuthenticator")));
        authenticator.updateCredentials(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle result) {
                answers.add(result);
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int code, String message) {
                errors.add(code);
            }
        }, new Account("13800000000", "BBKOnLineService"), null, null);
        Intent page = answers.remove(0).<Intent>getParcelable(AccountManager.KEY_INTENT).putExtra("loginpkgName", caller);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AccountVerifyActivity verify = (AccountVerifyActivity) AppStart.show(page);
        // The page asks the server for the account's ways, then shows the first: an SMS code to its phone.
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Verify method password"));
        return verify;
    }

    /** The dialog on the screen, or null. */
    static Dialog shown() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown = dialog.isShowing() ? dialog : shown;
        }
        return shown;
    }

    /** Types the input into the dialog and taps its verify button. */
    private static void submit(Dialog dialog, String input) {
        LoginTest.type(dialog.getWindow().getDecorView(), input);
        tap(((i_2) dialog).g(Dialog.BUTTON_POSITIVE));
    }

    /** The first view inside the view showing the text, or of the type. */
    static View find(View view, Object textOrType) {
        if (textOrType instanceof Integer) {
            return view.findViewById((Integer) textOrType);
        }
        if (textOrType instanceof Class ? ((Class<?>) textOrType).isInstance(view)
                : view instanceof TextView && textOrType.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), textOrType);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
