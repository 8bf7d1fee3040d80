package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.ui.EmergencyContactTipsActivity;
import com.evmerel.account.feature.security.ui.SafeCheckActivity;
import com.evmerel.account.feature.security.ui.SecurityCenterActivity;
import com.evmerel.account.feature.security.web.AccountSecurityItemActivity;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

/** Signed in: the security centre from the account centre, its level and items, and the security check. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCentreTest {

    /** One server for the class, as the app's process with its signed-in account lasts for the class. */
    private static AccountServer server;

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
        // The app's process outlives a test while the clock starts again: forget the last tap's time.
        FunctionUtils.lastClickTime = 0;
    }

    @Test
    public void securityCentreShowsTheLevelAndItems() throws Exception {
        Activity centre = AppStart.signedIn("13800000000");
        tap(centre.findViewById(R.id.safe_center_item));
        SecurityCenterActivity security = (SecurityCenterActivity) AppStart.showNext();
        // No email, security question or emergency contact: the server's check gives the medium level.
        settle(() -> security.headView.operationLayout.getVisibility() == View.VISIBLE);
        assertEquals(security.getString(R.string.security_level_medium_click_tips), security.headView.tipsText.getText().toString());
        assertEquals(security.getString(R.string.security_level_medium_btn_tips), security.headView.operationButton.getText().toString());
        assertEquals("138******00", security.securityPhoneItem.getSummaryView().getText().toString());
        // The password item opens the account site's change-password page for the account's phone.
        tap(security.changePwdItem);
        Activity password = AppStart.showNext();
        String url = shadowOf(LoginTest.webView(password.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://usercenter.example/#/modifyPwdVerifyWay?") && url.contains("phone=138******00"));
        tap(security.moreSecurityItem);
        assertEquals("com.evmerel.account.feature.security.ui.MoreSecuritySettingActivity", AppStart.showNext().getClass().getName());
        tap(security.privacyCenterItem);
        assertEquals("com.evmerel.account.feature.security.ui.PrivacyCenterActivity", AppStart.showNext().getClass().getName());
        // No emergency contact yet: the row's button adds one through the tips page.
        settle(() -> security.emergencyContactsItem.getCustomWidget() instanceof VButton);
        VButton add = (VButton) security.emergencyContactsItem.getCustomWidget();
        assertEquals(security.getString(R.string.to_add), add.getText().toString());
        tap(add);
        assertEquals(EmergencyContactTipsActivity.class, AppStart.showNext().getClass());
    }

    @Test
    public void securityCheckListsTheMissingItems() throws Exception {
        AppStart.signedIn("13800000000");
        SecurityCenterActivity security = (SecurityCenterActivity) AppStart.show(AppStart.entry("com.evmerel.account.SECURITY_CENTER", ""));
        settle(() -> security.headView.operationLayout.getVisibility() == View.VISIBLE);
        tap(security.headView.operationButton);
        SafeCheckActivity check = (SafeCheckActivity) AppStart.showNext();
        String shown = texts(check.getWindow().getDecorView());
        assertTrue(shown, shown.contains(check.getString(R.string.safe_check_no_safe_email))
                && shown.contains(check.getString(R.string.safe_check_no_pwd_problem))
                && shown.contains(check.getString(R.string.safe_check_no_emr_contact)));
        // A row's button, as wide as its label, stands the label 16 dp inside the sides of its fill (the button's width).
        VButton bind = (VButton) ((VListContent) check.recyclerView.findViewById(R.id.safe_check_list_item)).getCustomWidget();
        float dp = check.getResources().getDisplayMetrics().density;
        assertTrue(bind.getTotalPaddingLeft() + bind.getLayout().getLineLeft(0) >= 16 * dp
                && bind.getWidth() - bind.getTotalPaddingLeft() - bind.getLayout().getLineRight(0) >= 16 * dp);
        // The email row's button opens the email page of the account site.
        tap(check.recyclerView.findViewById(R.id.safe_check_list_item));
        Activity email = AppStart.showNext();
        assertEquals(AccountSecurityItemActivity.class, email.getClass());
        // With the email bound on the site's page, two items are left: leaving the check asks to stay, and skip ends it.
        server.accounts.get(AccountServer.openid("13800000000")).put("email", "user@mail.example");
        tap(security.headView.operationButton);
        SafeCheckActivity again = (SafeCheckActivity) AppStart.showNext();
        settle(() -> again.recyclerView.getChildCount() > 0);
        again.onBackPressed();
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        settle(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        server.accounts.get(AccountServer.openid("13800000000")).remove("email");
    }

    @Test
    public void highLevelShowsNoOperationButton() throws Exception {
        AppStart.signedIn("13800000000");
        server.accounts.get(AccountServer.openid("13800000000")).put("email", "user@mail.example");
        SecurityCenterActivity security = (SecurityCenterActivity) AppStart.show(AppStart.entry("com.evmerel.account.SECURITY_CENTER", ""));
        // Only the security question and emergency contact are missing: the high level's tips and arrow, no button.
        settle(() -> security.headView.tipsArrow.getVisibility() == View.VISIBLE);
        assertNotNull(security.headView.tipsArrow.getDrawable());
        assertFalse(security.headView.operationButton.isShown());
        server.accounts.get(AccountServer.openid("13800000000")).remove("email");
    }

    @Test
    public void highLevelTipsFollowTheItemCount() throws Exception {
        AppStart.signedIn("13800000000");
        Map<String, String> account = server.accounts.get(AccountServer.openid("13800000000"));
        account.put("email", "user@mail.example");
        SecurityCenterActivity security = (SecurityCenterActivity) AppStart.show(AppStart.entry("com.evmerel.account.SECURITY_CENTER", ""));
        settle(() -> security.headView.tipsArrow.getVisibility() == View.VISIBLE);
        // An emergency contact added meanwhile: back on the page, the tips count the one item left.
        account.put("contactList", "[{\"contactName\":\"Mum\"}]");
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(security);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(security);
        String one = security.getResources().getQuantityString(R.plurals.security_level_high_click_tips, 1, 1);
        settle(() -> one.equals(security.headView.tipsText.getText().toString()));
        assertEquals(one, security.headView.tipsText.getText().toString());
        account.remove("email");
        account.remove("contactList");
    }

    /**
     * Waits for the condition (AppStart.waitFor), running the main thread's clock on by 50 ms between checks so that
     * the app's delayed steps run too.
     */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        AppStart.waitFor(() -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return false;
        });
    }

    /** Taps the view as a user does, a second after the last tap (taps closer than 500 ms count as one). */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /** The texts the view and its children show, one a line. */
    static String texts(View view) {
        StringBuilder shown = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                shown.append(((TextView) view).getText()).append('\n');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shown.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown.toString();
    }
}
