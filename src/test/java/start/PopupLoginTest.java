package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import accountserver.AccountServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.R;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.popuplogin.PopupLoginActivity;
import com.evmerel.account.feature.login.popuplogin.PopupLoginViewModel;
import com.evmerel.account.shell.main.LauncherActivity;
import com.torviria.widget.dialog.i_2;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Popup (sheet) sign-in that a calling app asks for: the sheet's SMS-code sign-in, its password step and the caller's cancel. */
@RunWith(RobolectricTestRunner.class)
public class PopupLoginTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        // The app's process outlives a test while the clock starts again: forget the last tap's time.
        FunctionUtils.lastClickTime = 0;
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** Each test signs in anew: the app's process, and so its account, is shared within the class. */
    @Before
    public void signOut() {
        if (BBKAccountManager.getInstance().isLogin()) {
            ARouter.getInstance().navigation(IAccountLogoutInterface.class).logoutWithCallback("", false, null);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void popupSignInReturnsToTheCaller() throws Exception {
        Activity popup = OtherSignInTest.launch("isPopupWinLogin", true, "loginpkgName", "com.example.caller");
        assertEquals(PopupLoginActivity.class, popup.getClass());
        View sheet = sheet();
        // At a phone's size the sheet shows its title, number field, buttons and privacy line; the region starts at +86.
        AppStart.assertOnPage(sheet, R.id.sheet_dialog_title, R.id.cet_login_account_input, R.id.get_verify_code_btn,
                R.id.pwd_login_text_single, R.id.privacy_policy_text);
        assertEquals("+86", ((TextView) sheet.findViewById(R.id.tv_region_phone_code)).getText().toString());
        // The title's secondary button, which the code never gives an icon nor shows, takes no room.
        assertFalse(sheet.findViewById(R.id.sheet_dialog_secondary_button).isShown());
        // "Get verify code" has a button's height and its label stands centred in it.
        TextView button = sheet.findViewById(R.id.get_verify_code_btn);
        Layout label = button.getLayout();
        assertEquals(button.getWidth() / 2f, button.getTotalPaddingLeft() + (label.getLineLeft(0) + label.getLineRight(0)) / 2, 1f);
        assertEquals(button.getHeight() / 2f, button.getTotalPaddingTop() + label.getHeight() / 2f, 1f);
        assertTrue(button.getHeight() >= 40 * button.getResources().getDisplayMetrics().density);
        LoginTest.type(sheet.findViewById(R.id.cet_login_account_input), "1366554");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        sheet.findViewById(R.id.get_verify_code_btn).performClick();
        // Agreeing to the privacy policy ends the first tap; the second refuses the malformed number on the page.
        AppStart.agreePrivacyIfAsked();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        sheet.findViewById(R.id.get_verify_code_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(server.codes.containsKey(AccountServer.openid("1366554")));
        LoginTest.type(sheet.findViewById(R.id.cet_login_account_input), "13600000000");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View getCode = sheet.findViewById(R.id.get_verify_code_btn);
        getCode.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.allowPermissions(popup);
        AppStart.waitFor(() -> sheet().findViewById(R.id.ll_root) != null);
        // A late tap on the number page's button, once the answered permission turned the sheet, asks for a code again.
        getCode.performClick();
        AppStart.waitFor(() -> server.requests.stream().filter(r -> r.contains("/p1 ")).count() == 2);
        // The sheet turns into the code page; a wrong code is refused there with the server's message.
        String code = SmsLoginTest.sent(server, "13600000000");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) ((ViewGroup) sheet().findViewById(R.id.ll_root)).getChildAt(0)).setText(SmsLoginTest.wrong(code));
        AppStart.waitFor(() -> sheet().findViewById(R.id.error_tips).isShown());
        assertEquals("Wrong verification code", ((TextView) sheet().findViewById(R.id.error_tips)).getText().toString());
        // The code sent signs in and the popup closes.
        ((EditText) ((ViewGroup) sheet().findViewById(R.id.ll_root)).getChildAt(0)).setText(code);
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(popup.isFinishing());
        assertEquals("13600000000", server.accounts.get(AccountServer.openid("13600000000")).get("account"));
        // The calling app hears of the sign-in.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.evmerel.account.action.LOGIN_SUCESS".equals(i.getAction())));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void passwordStepReadsAsTheCodeStep() throws Exception {
        OtherSignInTest.launch("isPopupWinLogin", true, "loginpkgName", "com.example.caller");
        sheet().findViewById(R.id.pwd_login_text_single).performClick();
        AppStart.waitFor(() -> sheet().findViewById(R.id.account_password_input) != null);
        View sheet = sheet();
        // Number with its region, password, Login, find password, the other way and the privacy line, each with its text.
        AppStart.assertOnPage(sheet, R.id.tv_region_phone_code, R.id.account_num_input, R.id.account_password_input,
                R.id.account_login, R.id.find_pwd_tv, R.id.tv_only_msg_login, R.id.privacy_policy_text);
        for (int id : new int[] {R.id.tv_region_phone_code, R.id.account_login, R.id.find_pwd_tv, R.id.tv_only_msg_login}) {
            assertTrue(((TextView) sheet.findViewById(id)).length() > 0);
        }
        // The privacy line's first link opens the user agreement's page.
        PadSetupTest.tapLink(sheet.findViewById(R.id.privacy_text), "User agreement");
        assertEquals("https://account.example/usrprd/v5/pro/regpro",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("load_url"));
    }

    @Test
    public void codeStepLeftForThePasswordStepLeavesNoPageOnItsPresenter() throws Exception {
        Activity popup = OtherSignInTest.launch("isPopupWinLogin", true, "loginpkgName", "com.example.caller");
        sheet().findViewById(R.id.pwd_login_text_single).performClick();
        AppStart.waitFor(() -> sheet().findViewById(R.id.account_password_input) != null);
        // The number page is gone; the presenter that the popup keeps holds it no more.
        assertNull(new ViewModelProvider((ComponentActivity) popup).get(PopupLoginViewModel.class).getMsgVerifyPresenter().view);
    }

    @Test
    public void popupClosesOnlyOnItsCallersCancel() throws Exception {
        Activity popup = OtherSignInTest.launch("isPopupWinLogin", true, "loginpkgName", "com.example.caller");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.evmerel.account.action.POPUP_LOGIN_CANCEL").putExtra("loginpkgName", "com.example.other"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(popup.isFinishing());
        app.sendBroadcast(new Intent("com.evmerel.account.action.POPUP_LOGIN_CANCEL").putExtra("loginpkgName", "com.example.caller"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void keptSignInOutlivesLeavingTheAppAtOnce() throws Exception {
        AppStart.finishSetup();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN).setClassName(app, LauncherActivity.class.getName())
                .putExtra("isPopupWinLogin", true).putExtra("loginpkgName", "com.example.caller")).setup();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(app).getNextStartedActivity();
        while (open.getComponent() == null) {
            open = shadowOf(app).getNextStartedActivity();
        }
        ActivityController<PopupLoginActivity> popup = Robolectric.buildActivity(PopupLoginActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        // The user closes the sheet, keeps signing in when asked and leaves the app before the sheet comes back.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        ((i_2) ShadowDialog.getLatestDialog()).g(DialogInterface.BUTTON_POSITIVE).performClick();
        popup.pause().saveInstanceState(new Bundle()).stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Back in the app, the sheet is there.
        popup.restart().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(sheet().isShown());
    }

    /** The popup's login sheet. */
    static View sheet() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.fragment_frame) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        throw new AssertionError("no login sheet");
    }
}
