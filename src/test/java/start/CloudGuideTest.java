/*
 * Checks that a password sign-in requested by the settings app leads on to the cloud guide. The
 * test installs a cloud package whose meta-data turns guide support on, then signs in through the
 * normal page with the settings app as the caller. It accepts privacy and permissions and waits
 * until the account is signed in. The pages that follow must come in order: the complete-info
 * guide, then the cloud guide, which starts the cloud app's own guide intent.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;
import com.evmerel.account.feature.login.ui.BBkCloudLoginGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud guide after a sign-in that the settings app asked for, on a phone whose cloud app offers it. */
@RunWith(RobolectricTestRunner.class)
public class CloudGuideTest {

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
    public void settingsSignInOpensTheCloudGuide() throws Exception {
        // The package is built by hand and installed with the guide-support flag set true in its
        // meta-data.
        PackageInfo cloud = new PackageInfo();
        cloud.packageName = "com.evmerel.cloud";
        cloud.applicationInfo = new ApplicationInfo();
        cloud.applicationInfo.packageName = cloud.packageName;
        cloud.applicationInfo.metaData = new Bundle();
        cloud.applicationInfo.metaData.putBoolean("com.evmerel.cloud.guide.support", true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(cloud);

        // The settings app's package is passed as the package that asked for the sign-in.
        Activity login = OtherSignInTest.launch("loginpkgName", "com.android.settings");
        LoginTest.type(login.findViewById(R.id.account_num_input), "13800000000");
        LoginTest.type(login.findViewById(R.id.account_password_input), AppStart.PASSWORD);
        login.findViewById(R.id.account_login).performClick();
        // Privacy and permission prompts appear after the click, so they are answered before the
        // test waits for the sign-in.
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(login);
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        // The complete-info guide comes first, then the cloud guide.
        assertEquals(CompleteUserInfoActivity.class, AppStart.showNext().getClass());
        // Pages are taken in the order they were started, so this is the page after the
        // complete-info guide.
        Activity page = AppStart.showNext();
        assertEquals(BBkCloudLoginGuideActivity.class, page.getClass());
        // The guide hands over to the cloud app's own guide page and closes.
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals("com.evmerel.cloud.action.GUID_PAGE_ACTIVITY", guide.getAction());
        assertEquals("com.evmerel.cloud", guide.getPackage());
        // getIntExtra falls back to 0, so an intent without source_id fails this check instead of
        // passing.
        assertEquals(106, guide.getIntExtra("source_id", 0));
    }
}
