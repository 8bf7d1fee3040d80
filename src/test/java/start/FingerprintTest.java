package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.FingerprintHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;
import com.evmerel.account.feature.login.ui.LoginUpFingerprintActivity;
import com.evmerel.account.feature.login.ui.UpFingerprintLoginGuideActivity;
import com.evmerel.account.function.fingerprint.FingerprintDialogActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * Fingerprint login (jobs 17 and 18) on the vendor's phone with an under-screen sensor and one enrolled
 * finger, on Android 11: there the app verifies fingers with the FingerprintManager, which Robolectric's
 * shadow stands in for (from Android 12 on it also needs the vendor's biometric attestation, which no
 * device here has, and the app offers no fingerprint login).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 30)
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
    public void fingerprintLoginTurnedOnAfterSignInSignsTheAccountBackIn() throws Exception {
        // Job 18: signing in with the password opens the guide, whose fingerprint dialog takes the finger.
        Activity login = OtherSignInTest.launch("login_perfer_pwd", true);
        LoginTest.type(login.findViewById(R.id.account_num_input), "13800000000");
        LoginTest.type(login.findViewById(R.id.account_password_input), AppStart.PASSWORD);
        login.findViewById(R.id.account_login).performClick();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(login);
        AppStart.waitFor(login::isFinishing);
        // The new account's complete-info pages come first (job 26); the fingerprint guide follows.
        assertEquals(CompleteUserInfoActivity.class, AppStart.showNext().getClass());
        Activity guide = AppStart.showNext();
        assertEquals(UpFingerprintLoginGuideActivity.class, guide.getClass());
        assertEquals(guide.getString(R.string.finger_open_guide_title),
                ((TextView) guide.findViewById(R.id.tv_fingerprint_verify_title)).getText().toString());
        Intent dialogIntent = shadowOf(guide).getNextStartedActivityForResult().intent;
        Activity dialog = AppStart.show(dialogIntent);
        // A finger that doesn't match is refused on the dialog; the enrolled one closes it.
        sensor.authenticationFails();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(dialog.getString(R.string.finger_error_tips),
                ((TextView) dialog.findViewById(R.id.tv_finger_tips)).getText().toString());
        sensor.authenticationSucceeds();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(dialog.isFinishing());
        shadowOf(guide).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        AppStart.waitFor(guide::isFinishing);
        assertEquals(guide.getString(R.string.finger_open_success_toast), ShadowToast.getTextOfLatestToast());
        String openid = AccountServer.openid("13800000000");
        assertNotNull(server.accounts.get(openid).get("bioKey"));

        // The account centre keeps the account for the sign-in page; signing out keeps fingerprint login,
        // as the logout page does when the user leaves that choice on.
        assertEquals(AccountMainActivity.class, AppStart.launch().getClass());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        account.AccountManager2.deleteAccount3("", true, null);
        AppStart.waitFor(() -> !BBKAccountManager.getInstance().isLogin());

        // Job 17: the start page is now the fingerprint login of that account (the start reads the
        // fingerprint history that a background query keeps).
        AppStart.waitFor(FingerprintHelper::hasFingerprintLoginHistory2);
        Activity page = AppStart.launch();
        assertEquals(LoginUpFingerprintActivity.class, page.getClass());
        AppStart.waitFor(() -> ((TextView) page.findViewById(R.id.tv_account_name)).length() > 0);
        assertEquals("138******00", ((TextView) page.findViewById(R.id.tv_account_name)).getText().toString());
        dialogIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(FingerprintDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        dialog = AppStart.show(dialogIntent);
        sensor.authenticationSucceeds();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(page).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        assertTrue(BBKAccountManager.getInstance().isLogin());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/common/verifyFingerPrintNotLogin")));
        assertEquals(openid, BBKAccountManager.getInstance().getUserData("openid"));
    }
}
