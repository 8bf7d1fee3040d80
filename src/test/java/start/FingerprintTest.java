package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;
import com.evmerel.account.feature.login.ui.FingerprintLoginGuideActivity;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;
import com.evmerel.account.feature.login.ui.UpFingerprintLoginGuideActivity;

import menu.MenuItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSystemProperties;

import toolbar.ToolbarUtils;

/**
 * Fingerprint login on the vendor's phone with an under-screen sensor and one enrolled
 * finger, on Android 15 (Robolectric's fingerprint manager stands in for the sensor). From Android 12 on the
 * app also needs the vendor's biometric attestation service, a device part that no phone here has: the app
 * then offers no fingerprint login, and signing in goes on without its guide.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    private AccountServer server;
    private ShadowFingerprintManager sensor;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The cloud app lets this ROM sign in without a password (SMS, one-key, fingerprint).
        PackageInfo cloud = new PackageInfo();
        cloud.packageName = "com.evmerel.cloud";
        cloud.applicationInfo = new ApplicationInfo();
        cloud.applicationInfo.packageName = cloud.packageName;
        cloud.applicationInfo.metaData = new Bundle();
        cloud.applicationInfo.metaData.putInt("account_level", 1);
        shadowOf(app.getPackageManager()).installPackage(cloud);
        FunctionUtils.romVersion = 13f;
        ShadowSystemProperties.override("ro.vivo.os.version", "13.0");
        ShadowSystemProperties.override("persist.sys.fptype", "udfp_optical");
        sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    @After
    public void stopServer() {
        FunctionUtils.romVersion = -1f;
        server.shutdown();
    }

    @Test
    public void withoutTheVendorsAttestationSignInGoesOnWithoutFingerprintLogin() throws Exception {
        // Signing in with the password opens the complete-info page; the fingerprint guide offers nothing.
        Activity login = OtherSignInTest.launch("login_perfer_pwd", true);
        LoginTest.type(login.findViewById(R.id.account_num_input), "13800000000");
        LoginTest.type(login.findViewById(R.id.account_password_input), AppStart.PASSWORD);
        login.findViewById(R.id.account_login).performClick();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(login);
        AppStart.waitFor(login::isFinishing);
        assertEquals(CompleteUserInfoActivity.class, AppStart.showNext().getClass());
        assertTrue(BBKAccountManager.getInstance().isLogin());
        // The fingerprint guide opens, finds fingerprint login unsupported and closes itself.
        Activity guide = AppStart.showNext();
        assertEquals(UpFingerprintLoginGuideActivity.class, guide.getClass());
        assertTrue(guide.isFinishing());
        assertNull(server.accounts.get(AccountServer.openid("13800000000")).get("bioKey"));
        // The fingerprint check before a logout: its icon stands in the container whose place sizes the dialog.
        Activity check = AppStart.show(AppStart.entry("com.evmerel.account.activity.FingerprintLogoutDialogActivity", ""));
        assertEquals(check.findViewById(R.id.icon_layout), check.findViewById(R.id.service_fingerprint_imageView).getParent());

        // Signed out, the start page is the SMS sign-in this phone allows, not the fingerprint one.
        assertEquals(AccountMainActivity.class, AppStart.launch().getClass());
        account.AccountDeletionManager.deleteAccount3("", true, null);
        AppStart.waitFor(() -> !BBKAccountManager.getInstance().isLogin());
        assertEquals(LoginMsgCommonActivity.class, AppStart.launch().getClass());
        assertTrue(server.requests.stream().noneMatch(r -> r.startsWith("/usrprd/v5/common/verifyFingerPrintNotLogin")));
    }

    @Test
    public void theGuidesSkipItemClosesIt() throws Exception {
        // The guide as the app opens it, before its resume finds fingerprint login unsupported and closes it.
        Activity guide = Robolectric.buildActivity(FingerprintLoginGuideActivity.class,
                AppStart.entry(FingerprintLoginGuideActivity.class.getName(), "")).create().get();
        MenuItemView skip = ToolbarUtils.findToolbarItem(guide.findViewById(R.id.toolbar), 0);
        assertEquals(guide.getString(R.string.login_title_skip), skip.getText().toString());
        SecurityCentreTest.tap(skip);
        assertTrue(guide.isFinishing());
    }
}
