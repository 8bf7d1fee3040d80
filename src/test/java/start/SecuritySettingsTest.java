package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.SecurityCentreTest.settle;
import static start.SecurityCentreTest.tap;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.ui.CompleteInfoActivity;
import com.evmerel.account.feature.security.ui.MoreSecuritySettingActivity;
import com.evmerel.account.feature.security.ui.OpenDoubleCheckActivity;
import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity;
import com.torviria.widget.dialog.i_2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * Signed in: more security settings (entry MORE_SECURITY_SETTING), two-factor verification on and off, and a child's
 * associated parent phone with its page.
 */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsTest {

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
        FunctionUtils.lastClickTime = 0;
    }

    @Test
    public void moreSecuritySettingsShowTheAccountsItems() throws Exception {
        AppStart.signedIn("13800000000");
        MoreSecuritySettingActivity more = (MoreSecuritySettingActivity) AppStart.show(AppStart.entry("com.evmerel.account.MORE_SECURITY_SETTING", ""));
        settle(() -> more.mTwoAuthItem.getVisibility() == View.VISIBLE);
        assertEquals(more.getString(R.string.family_no_set), more.mSecurityEmailItem.getSummaryView().getText().toString());
        assertFalse(more.mDoubleCheckSwitch.isChecked());
        // The security question opens the account site's question page in the set-up mode (no question yet).
        tap(more.mSecurityQuestionItem);
        Activity question = AppStart.showNext();
        String url = shadowOf(LoginTest.webView(question.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://usercenter.example/#/personalDescription?") && url.contains("operateType=5"));
    }

    @Test
    public void twoFactorVerificationTurnsOnWithThePasswordAndOff() throws Exception {
        AppStart.signedIn("13800000000");
        MoreSecuritySettingActivity more = (MoreSecuritySettingActivity) AppStart.show(AppStart.entry("com.evmerel.account.MORE_SECURITY_SETTING", ""));
        MoreSecuritySettingActivity first = more;
        settle(() -> first.mTwoAuthItem.getVisibility() == View.VISIBLE);
        // The switch is shown with a width, so the user sees and taps it.
        assertTrue(more.mDoubleCheckSwitch.delegate.isShown());
        assertTrue(more.mDoubleCheckSwitch.delegate.getWidth() > 0);
        tap(more.mDoubleCheckSwitch.delegate);
        OpenDoubleCheckActivity open = (OpenDoubleCheckActivity) AppStart.showNext();
        // A wrong password is refused with the server's message.
        open.pwdEditView.setText("wrong123");
        ShadowToast.reset();
        tap(open.commitButton);
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        Map<String, String> account = server.accounts.get(AccountServer.openid("13800000000"));
        assertEquals(null, account.get("tfaStatus"));
        open.pwdEditView.setText(AppStart.PASSWORD);
        tap(open.commitButton);
        settle(open::isFinishing);
        assertEquals("1", account.get("tfaStatus"));
        // No email, question or contact yet: the page asks to complete them; its email row opens the email page.
        Activity complete = AppStart.showNext();
        assertEquals(CompleteInfoActivity.class, complete.getClass());
        settle(() -> SecurityCentreTest.texts(complete.getWindow().getDecorView()).contains("Bind email title"));
        PrivacyTest.tapRow(complete, "Bind email title");
        String email = shadowOf(LoginTest.webView(AppStart.showNext().getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(email, email.contains("operateType=3") && email.contains("fromAppPage=1001"));
        // Turning it off asks for the password again.
        more = (MoreSecuritySettingActivity) AppStart.show(AppStart.entry("com.evmerel.account.MORE_SECURITY_SETTING", ""));
        MoreSecuritySettingActivity page = more;
        settle(() -> page.mDoubleCheckSwitch.isChecked());
        tap(more.mDoubleCheckSwitch.delegate);
        DoubleCheckVerifyDialogActivity verify = (DoubleCheckVerifyDialogActivity) AppStart.showNext();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LoginTest.type(dialog.findViewById(R.id.dialog_pwd), AppStart.PASSWORD);
        // The typed password stays out of the page's saved state.
        Bundle saved = new Bundle();
        verify.onSaveInstanceState(saved);
        assertFalse(saved.toString().contains(AppStart.PASSWORD));
        ((i_2) dialog).g(Dialog.BUTTON_POSITIVE).performClick();
        settle(verify::isFinishing);
        assertEquals("0", account.get("tfaStatus"));
    }

    @Test
    public void moreSecuritySettingsOpenOnAnOverseasPhoneOfAnOldRom() throws Exception {
        AppStart.signedIn("13800000000");
        // Overseas with no ROM version (0): the page's tips card inflates nothing and still attaches.
        ShadowSystemProperties.override("ro.vivo.product.overseas", "yes");
        MoreSecuritySettingActivity more = (MoreSecuritySettingActivity) AppStart.show(AppStart.entry("com.evmerel.account.MORE_SECURITY_SETTING", ""));
        assertTrue(more.mTipsCard.isAttachedToWindow());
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
