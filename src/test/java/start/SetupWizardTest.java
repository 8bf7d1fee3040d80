package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.onekeyverify.service.OneKeyLoginService;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginMsgSetupActivity;
import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity;
import com.evmerel.account.feature.login.setup.SubuserSetupActivity;
import com.evmerel.account.feature.login.ui.FbeTipsActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;
import com.evmerel.account.feature.login.ui.SetupPrivacyDetailsActivity;
import com.evmerel.account.shell.main.LauncherActivity;
import com.torviria.widget.listitem.VListContent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * The setup wizard (com.vivo.setupwizard) starts the app on a phone whose setup isn't finished,
 * signed out: the introduction for a user without an account, the FBE tip while the user's storage is locked; a
 * secondary user's own setup gets the sub-user page with its privacy details; the one-key page without a carrier
 * falls back to the SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {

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
    public void wizardWithoutAnAccountOpensTheIntroduction() throws Exception {
        Activity page = wizard();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        page.findViewById(R.id.introduce_al).performClick();
        Activity introduce = AppStart.showNext();
        assertEquals(AccountIntroduceActivity.class, introduce.getClass());
        assertEquals(introduce.getString(R.string.vivo_account_title), ((TextView) introduce.findViewById(R.id.tv_title)).getText().toString());
        // Its register row opens the registration, still for the wizard.
        introduce.findViewById(R.id.vl_login).performClick();
        Intent register = shadowOf(introduce).getNextStartedActivity();
        assertEquals(PhoneRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("com.vivo.setupwizard", register.getStringExtra("loginpkgName"));
    }

    @Test
    public void lockedStorageShowsTheFbeTipUntilTheUserUnlocks() throws Exception {
        // A ROM of version 13 on file-based encryption, the user not unlocked yet.
        FunctionUtils.romVersion = 13f;
        ShadowSystemProperties.override("ro.crypto.type", "file");
        UserManager users = (UserManager) RuntimeEnvironment.getApplication().getSystemService(Context.USER_SERVICE);
        shadowOf(users).setUserUnlocked(false);
        Activity page = wizard();
        assertEquals(FbeTipsActivity.class, page.getClass());
        assertEquals(page.getString(R.string.skip_login), ((TextView) page.findViewById(R.id.titleRightBtntextview)).getText().toString());
        // Once the user unlocks, the tip goes back through the start with the wizard's extras.
        shadowOf(users).setUserUnlocked(true);
        AppStart.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondaryUserInSetupIsToldItSignsInOnTheOwner() throws Exception {
        // A secondary user (user 10) whose own setup isn't complete starts the app.
        ShadowProcess.setUid(10 * 100000 + 10123);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "user_setup_complete", 0);
        Activity page = OtherSignInTest.launchInSetup();
        assertEquals(SubuserSetupActivity.class, page.getClass());
        assertEquals(String.format(page.getString(R.string.subuser_setup_tip_one), DeviceInfo.brand),
                ((TextView) page.findViewById(R.id.tv_tip_one)).getText().toString());
        // Its privacy link lists the user agreement, the privacy policy and the permissions.
        page.findViewById(R.id.privacy).performClick();
        Activity privacy = AppStart.showNext();
        assertEquals(SetupPrivacyDetailsActivity.class, privacy.getClass());
        assertEquals(page.getString(R.string.privacy_policy),
                ((VListContent) privacy.findViewById(R.id.privacy_policy)).getTitleView().getText().toString());
        // Each of the two opens its page from the app's assets.
        for (int row : new int[] {R.id.user_agreement, R.id.privacy_policy}) {
            privacy.findViewById(row).performClick();
            String url = shadowOf(LoginTest.webView(AppStart.showNext().getWindow().getDecorView())).getLastLoadedUrl();
            privacy.getAssets().open(url.substring("file:///android_asset/".length())).close();
        }
        // Next goes on with the user's setup, signed out.
        assertEquals(page.getString(R.string.next_step), ((TextView) page.findViewById(R.id.next)).getText().toString());
        SecurityCentreTest.tap(page.findViewById(R.id.next));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }

    @Test
    public void oneKeyWithoutTheCarrierFallsBackToSmsCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneKeyLoginService service = Robolectric.buildService(OneKeyLoginService.class).create().get();
        OtherSignInTest.cloudApp();
        Activity page = oneKeyPage(service);
        // The button (ROM 15 layout) shows its text, and a tap on the text is the button's.
        DevicesTest.tap(page.getWindow().getDecorView(), page.getString(R.string.setup_one_key_login_reg));
        if (AppStart.agreePrivacyIfAsked()) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            page.findViewById(R.id.account_sim_login_btn).performClick();
        }
        AppStart.allowPermissions(page);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!start.hasExtra("simId"));
        assertEquals(OneKeyLoginService.class.getName(), start.getComponent().getClassName());
        service.onStartCommand(start, 0, 1);
        // No carrier verifies the SIM: the uplink SMS is polled until the server refuses it or the service's time
        // is up, then the page tells so and offers the SMS-code sign-in.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/getUpSmsCenterNumber")));
        assertEquals(page.getString(R.string.one_key_login_count_down_tips), ShadowToast.getTextOfLatestToast());
        Activity next = AppStart.showNext();
        assertEquals(LoginMsgSetupActivity.class, next.getClass());
    }

    @Test
    public void oneKeySkipLineOpensTheIntroductionOnRom16() throws Exception {
        // On ROM 16 the skip line under the button opens the introduction for a user without an account.
        OtherSignInTest.cloudApp();
        FunctionUtils.romVersion = 16f;
        Activity page = oneKeyPage(Robolectric.buildService(OneKeyLoginService.class).create().get());
        DevicesTest.tap(page.getWindow().getDecorView(), page.getString(R.string.no_vivo_account_text_test));
        assertEquals(AccountIntroduceActivity.class, AppStart.showNext().getClass());
    }

    @Test
    public void romSixteenSignInPageAndIntroductionShowTheirTexts() throws Exception {
        // On ROM 16 the sign-in page's login button, no-account line and Back show their texts, and so do the introduction's
        // rows and skip line.
        FunctionUtils.romVersion = 16f;
        Activity page = wizard();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        assertTexts(page, R.id.setup_one_key_login_reg_tv, R.string.setup_one_key_login_reg, R.id.introduce_tv, R.string.no_account_hint_new_version,
                R.id.titleLeftBtntextview, R.string.back);
        // A tap on the no-account line is its row's.
        DevicesTest.tap(page.getWindow().getDecorView(), page.getString(R.string.no_account_hint_new_version));
        Activity introduce = AppStart.showNext();
        assertEquals(AccountIntroduceActivity.class, introduce.getClass());
        assertTexts(introduce, R.id.tv_account_content, R.string.setup_account_introduce_content, R.id.tv_skip, R.string.skip_login);
        assertEquals(introduce.getString(R.string.register_title),
                ((VListContent) introduce.findViewById(R.id.vl_login)).getTitleView().getText().toString());
        assertEquals(introduce.getString(R.string.login),
                ((VListContent) introduce.findViewById(R.id.vl_register)).getTitleView().getText().toString());
    }

    /** Checks that each view (id, string, id, string ...) on the page is shown with its string. */
    static void assertTexts(Activity page, int... idsAndStrings) {
        for (int i = 0; i < idsAndStrings.length; i += 2) {
            TextView view = page.findViewById(idsAndStrings[i]);
            assertTrue(view.isShown());
            assertEquals(page.getString(idsAndStrings[i + 1]), view.getText().toString());
        }
    }

    /** The wizard's one-key page, on a phone whose SIM of a Chinese carrier is ready (the cloud app allowing password-less sign-in). */
    static Activity oneKeyPage(OneKeyLoginService service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setMcc("460").setMnc("00").buildSubscriptionInfo());
        // The system runs the one-key service that the page binds and starts.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OneKeyLoginService.class), service.onBind(null));
        Activity page = wizard();
        assertEquals(LoginOneKeySetupActivity.class, page.getClass());
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return page;
    }

    /** Starts the app as the setup wizard does: the launcher with the wizard as caller, setup not finished. */
    static Activity wizard() throws Exception {
        return OtherSignInTest.launchInSetup("loginpkgName", "com.vivo.setupwizard");
    }
}
