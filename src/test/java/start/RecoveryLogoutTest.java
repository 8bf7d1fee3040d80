package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.PersistableBundle;

import accountserver.AccountServer;

import com.evmerel.account.base.service.RecoveryAccountLogoutService;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A reset phone's stale recovery account: its credentials are kept when the setup wizard finds its find-phone switch
 * off, and the background job logs it out on the server; with the switch on the account is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryLogoutTest {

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
    public void staleRecoveryAccountIsLoggedOut() throws Exception {
        // The setup wizard of this phone supports the account's privacy step.
        PackageInfo wizard = new PackageInfo();
        wizard.packageName = "com.vivo.setupwizard";
        wizard.applicationInfo = new ApplicationInfo();
        wizard.applicationInfo.packageName = wizard.packageName;
        wizard.applicationInfo.metaData = new Bundle();
        wizard.applicationInfo.metaData.putInt("setupwizard_account_base_privacy", 1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wizard);
        // The account was signed in on this phone before its reset.
        OldReceiversTest.post("/usrlg/v5/login/manual", "account=13800000000&countryCode=CN");
        Map<String, String> account = server.accounts.get(AccountServer.openid("13800000000"));

        // Find-phone switch on: the job keeps the account.
        account.put("findPhoneSwitch", "1");
        runJob(account);
        assertNotNull(account.get("authtoken"));
        // Off: the job logs the stale account out with the pre-check's random number.
        account.put("findPhoneSwitch", "2");
        runJob(account);
        DevicesTest.waitFor(() -> LogoutTest.requested(server, "/usrlg/v5/s6/logout"));
        assertNull(account.get("authtoken"));
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("/usrlg/v5/s6/logout ")
                && r.contains("vivotoken=" + account.get("vivotoken")) && r.matches(".*randomNum=[0-9a-f-]{36}.*")).count());
    }

    /** Keeps the account's credentials as the recovery read does, then runs the due background job. */
    private void runJob(Map<String, String> account) throws Exception {
        RecoveryAccountLogoutService.RecoveryLogoutScheduler.saveThenDoRecoveryAccountLogoutJob(account.get("openid"), account.get("vivotoken"));
        long before = server.requests.stream().filter(r -> r.startsWith("/usrlg/v5/pre/check/logout ")).count();
        RecoveryAccountLogoutService job = Robolectric.setupService(RecoveryAccountLogoutService.class);
        job.onStartJob(new JobParameters(null, null, 2000100, new PersistableBundle(), null, null, 0,
                false, false, false, null, null, null));
        DevicesTest.waitFor(() -> server.requests.stream().filter(r -> r.startsWith("/usrlg/v5/pre/check/logout ")).count() > before);
        DevicesTest.waitFor(() -> false);
    }
}
