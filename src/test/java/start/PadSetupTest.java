package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.pad.setup.PadSetupHasLoginActivity;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;
import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The setup wizard on a tablet (pad setup pages): its QR code, confirmed on the user's phone, signs the tablet in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class PadSetupTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        FunctionUtils.lastClickTime = 0;
    }

    @After
    public void stopServer() {
        FunctionUtils.romVersion = -1f;
        server.shutdown();
    }

    @Test
    public void wizardQrCodeConfirmedOnThePhoneSignsIn() throws Exception {
        Activity page = SetupWizardTest.wizard();
        assertEquals(PadSetupScanLoginActivity.class, page.getClass());
        // The terms' checkbox stands inside the group the page shows and hides with the terms.
        assertEquals(page.findViewById(R.id.policy_group_layout), page.findViewById(R.id.policy_checkbox).getParent());
        // The code comes once the privacy terms are ticked.
        page.findViewById(R.id.policy_checkbox).performClick();
        AppStart.waitFor(() -> !server.qrCodes.isEmpty());
        String code = server.qrCodes.keySet().iterator().next();
        ImageView qr = page.findViewById(R.id.qr_code_image);
        AppStart.waitFor(() -> qr.getDrawable() != null);
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());

        // The phone, signed in with the app, scans the code and confirms the sign-in.
        TabletLoginTest.phone("usrlg/v5/login/manual", "account=13800000000");
        TabletLoginTest.phone("usrprd/v5/QRCode/confirmLogin", "scanCodeNum=" + code + "&openid=" + AccountServer.openid("13800000000"));
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        assertEquals(AccountServer.openid("13800000000"), BBKAccountManager.getInstance().getUserData("openid"));
        // The tablet signed in with the auth code its confirmation poll was given.
        assertTrue(server.requests.stream().anyMatch(request -> request.contains("/login/authCodeLogin")));
        AppStart.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());

        // Signed in, the wizard shows the account (ROM 15 layout, then ROM 16); a tap on "Next step" goes on.
        for (float rom : new float[] {0f, 16f}) {
            FunctionUtils.romVersion = rom;
            Activity hasLogin = SetupWizardTest.wizard();
            assertEquals(PadSetupHasLoginActivity.class, hasLogin.getClass());
            if (rom == 0f) {
                // On its first opening it asks for its permissions; allowed, it shows the account's name.
                AppStart.allowPermissions(hasLogin);
                TextView name = hasLogin.findViewById(R.id.has_login_account);
                String nickname = server.accounts.get(AccountServer.openid("13800000000")).get("nickname");
                AppStart.waitFor(() -> nickname.contentEquals(name.getText()));
                assertEquals(nickname, name.getText().toString());
            }
            DevicesTest.tap(hasLogin.getWindow().getDecorView(), hasLogin.getString(R.string.next_step));
            assertTrue(hasLogin.isFinishing());
        }
    }

    @Test
    public void otherWayPagesPermissionLinkShowsThePermissionStates() throws Exception {
        SetupWizardTest.wizard().findViewById(R.id.btn_other_login).performClick();
        PadSetupPasswordLoginActivity page = (PadSetupPasswordLoginActivity) AppStart.showNext();
        // A tap on the terms line's "Permissions" link shows the dialog with the permissions' rows.
        tapLink(page.findViewById(R.id.policy_text), "Permissions");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.audio_permission_title).isShown());
        // Before the terms are agreed, the tablet's privacy dialog shows its linked terms.
        page.showPrivacyPolicyDialog(false);
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.privacy_text) != null);
        tapLink(ShadowDialog.getLatestDialog().findViewById(R.id.privacy_text), "User agreement");
    }

    @Test
    public void lockedDialogComesBackOnceAfterRecreation() {
        // Recreated while the account-locked dialog was open, the page shows it again once, not on each later resume.
        Bundle saved = new Bundle();
        saved.putBoolean("switchScreen", true);
        saved.putBoolean("isShowLockedDialog", true);
        saved.putString("lockedMsg", "locked");
        ActivityController<PadSetupPasswordLoginActivity> page = Robolectric.buildActivity(PadSetupPasswordLoginActivity.class).setup(saved);
        int shown = ShadowDialog.getShownDialogs().size();
        assertTrue(shown > 0);
        page.pause().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** Taps the link that covers the word in the text view. */
    static void tapLink(TextView text, String word) {
        int at = text.getText().toString().indexOf(word);
        ((Spanned) text.getText()).getSpans(at, at + word.length(), ClickableSpan.class)[0].onClick(text);
    }
}
