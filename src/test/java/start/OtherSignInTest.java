package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Process;
import android.os.UserManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;

import account.onekey.OneKeyHelper;
import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.home.ui.AccountDisableByAdminActivity;
import com.evmerel.account.feature.login.onekeyverify.service.OneKeyVerifyService;
import com.evmerel.account.feature.login.ui.LoginChooseActivity;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;
import com.evmerel.account.feature.login.ui.LoginOneKeyCommonActivity;
import com.evmerel.account.feature.login.web.QuestionForLoginActivity;
import com.evmerel.account.shell.main.LauncherActivity;

import java.util.concurrent.TimeUnit;

import onekey.verify.BaseOneKeyVerifyService;
import toolbar.ToolbarUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

/** Signed out: the other ways to sign in that the start page or a caller opens. */
@RunWith(RobolectricTestRunner.class)
public class OtherSignInTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        // The app's tap guard remembers the last tap's clock time; each test's clock starts anew.
        FunctionUtils.lastClickTime = 0;
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    public void oneKeySignInWithoutTheCarrierFallsBackToSmsCode() throws Exception {
        // A SIM of a Chinese carrier is ready and the cloud app allows password-less sign-in.
        Application app = RuntimeEnvironment.getApplication();
        cloudApp();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setMcc("460").setMnc("00").buildSubscriptionInfo());
        try {
            // The toolbar's arrow is the page's return button.
            LoginOneKeyCommonActivity left = (LoginOneKeyCommonActivity) AppStart.launch();
            SecurityCentreTest.tap(EmergencyContactTest.navigationButton(left.findViewById(R.id.toolbar)));
            assertTrue(left.isFinishing() && left.cancelReportType == 0);
            Activity page = AppStart.launch();
            assertEquals(LoginOneKeyCommonActivity.class, page.getClass());
            AppStart.agreePrivacyIfAsked();
            AppStart.allowPermissions(page);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The heading and its tips stand above the button, the other ways below the policy line.
            AppStart.assertOnPage(page.getWindow().getDecorView(), R.id.login_title, R.id.login_one_key_tips,
                    R.id.account_sim_login_btn, R.id.privacy_text, R.id.login_by_msg, R.id.login_by_account);
            page.findViewById(R.id.account_sim_login_btn).performClick();
            // A number the server doesn't know yet is asked to agree to the registration terms first.
            if (AppStart.agreePrivacyIfAsked()) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                page.findViewById(R.id.account_sim_login_btn).performClick();
            }
            AppStart.allowPermissions(page);
            // No carrier verifies the SIM: the uplink SMS path asks the server where to send the SMS, waits
            // for it to arrive there and then offers the SMS-code sign-in.
            for (int i = 0; i < 30 && !page.isFinishing(); i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                Thread.sleep(50);
            }
            assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/getUpSmsCenterNumber")));
            assertEquals(page.getString(R.string.one_key_login_count_down_tips), ShadowToast.getTextOfLatestToast());
            Activity next = AppStart.showNext();
            assertEquals(LoginMsgCommonActivity.class, next.getClass());
            assertTrue(next.getIntent().getBooleanExtra("isFromOneKeyError", false));
        } finally {
            FunctionUtils.romVersion = -1f;
        }
    }

    @Test
    public void oneKeyStartWithAnUnknownStrategyEndsWithAFailure() throws Exception {
        // A start whose strategy can't be made gives its listener a failure and stops the service.
        OneKeyVerifyService service = Robolectric.buildService(OneKeyVerifyService.class).create().get();
        BaseOneKeyVerifyService.ServiceBinder binder = (BaseOneKeyVerifyService.ServiceBinder) service.onBind(null);
        Bundle args = new Bundle();
        args.putInt("simId", 0);
        args.putInt("strategyChoice", 10003);
        args.putBundle("simid2IccidCacheMap", OneKeyHelper.mapToBundle(OneKeyHelper.getSimInfoMap()));
        // As a caller does: the pre-processing (refused), the listener, then the start.
        assertFalse(binder.doPreProcess(args));
        String[] code = new String[1];
        binder.addCallback(new BaseOneKeyVerifyService.VerifyListener() {
            @Override
            public void onProgress(long remaining, long total) {
            }

            @Override
            public void onVerifyResult(String result, String message, AccountInfoEx accountInfo, Bundle extras) {
                code[0] = result;
            }
        });
        service.onStartCommand(new Intent().putExtras(args), 0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("-10004", code[0]);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void weChatSignInSaysWeChatIsMissing() throws Exception {
        Activity login = AppStart.launch();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        login.findViewById(R.id.oauth_icon_layout).performClick();
        // Agreeing to the privacy policy ends the first tap; the next one asks for WeChat.
        if (AppStart.agreePrivacyIfAsked()) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            login.findViewById(R.id.oauth_icon_layout).performClick();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(login.getString(R.string.app_not_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // The sign-in choice page a caller opens: its heading first, then its ways.
        server.configs.put("change_bind_phone_entrance_show", "0");
        Activity choose = AppStart.show(AppStart.entry(LoginChooseActivity.class.getName(), ""));
        AppStart.assertOnPage(choose.getWindow().getDecorView(), R.id.login_tips_big_normal, R.id.choose_password_login);
        // The server's switch "0" hides the change-phone link.
        AppStart.allowPermissions(choose);
        AppStart.waitFor(() -> choose.findViewById(R.id.change_phone).getVisibility() == View.GONE);
        assertEquals(View.GONE, choose.findViewById(R.id.change_phone).getVisibility());
    }

    @Test
    public void loginHelpOpensTheSignInProblemsPage() throws Exception {
        // The toolbar's arrow closes the login page and opens nothing.
        Activity closed = AppStart.launch();
        SecurityCentreTest.tap(EmergencyContactTest.navigationButton(closed.findViewById(R.id.toolbar)));
        assertTrue(closed.isFinishing());
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull("no page opens", next.getComponent());
        }
        // The Help item at the toolbar's end opens the sign-in problems page.
        Activity login = AppStart.launch();
        View help = ToolbarUtils.findToolbarItem(login.findViewById(R.id.toolbar), 0);
        SecurityCentreTest.tap(help);
        // Agreeing to the privacy policy ends the first tap; the next one opens the page.
        if (AppStart.agreePrivacyIfAsked()) {
            SecurityCentreTest.tap(help);
        }
        Activity page = AppStart.showNext();
        assertEquals(QuestionForLoginActivity.class, page.getClass());
        String url = shadowOf(LoginTest.webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://accounts.example/#/loginProblemEncounterProblem?") && url.contains("from_activity=4"));
    }

    @Test
    public void accountDisabledByTheDeviceAdminShowsWhy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((UserManager) app.getSystemService(Context.USER_SERVICE))
                .setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_MODIFY_ACCOUNTS, true);
        try {
            Activity page = AppStart.launch();
            assertEquals(AccountDisableByAdminActivity.class, page.getClass());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(page.getString(R.string.account_disable_tips), shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(page.isFinishing());
        } finally {
            shadowOf((UserManager) app.getSystemService(Context.USER_SERVICE))
                    .setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_MODIFY_ACCOUNTS, false);
        }
    }

    /** Installs the cloud app with an account level: this ROM then signs in without a password (SMS, one-key, fingerprint). */
    static void cloudApp() {
        PackageInfo cloud = new PackageInfo();
        cloud.packageName = "com.evmerel.cloud";
        cloud.applicationInfo = new ApplicationInfo();
        cloud.applicationInfo.packageName = cloud.packageName;
        cloud.applicationInfo.metaData = new Bundle();
        cloud.applicationInfo.metaData.putInt("account_level", 1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(cloud);
        FunctionUtils.romVersion = 13f;
    }

    /**
     * Sends the launcher intent with the extras a caller puts in (key, value, ...) to LauncherActivity on a
     * phone whose setup is finished, and shows the page it opens.
     */
    static Activity launch(Object... extras) throws Exception {
        AppStart.finishSetup();
        return launchInSetup(extras);
    }

    /** As launch, on a phone whose setup state is left as it is. */
    static Activity launchInSetup(Object... extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) {
                bundle.putBoolean((String) extras[i], (Boolean) extras[i + 1]);
            } else {
                bundle.putString((String) extras[i], (String) extras[i + 1]);
            }
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(app, LauncherActivity.class.getName()).putExtras(bundle);
        Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        return AppStart.showNext();
    }
}
