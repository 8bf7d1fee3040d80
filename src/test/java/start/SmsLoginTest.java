package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.ui.LoginMsgCodeActivity;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * SMS-code sign-in, the start page of a phone whose cloud app allows it: number, code, through the
 * account-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        // The cloud app with an account level, on a ROM of version 13.
        PackageInfo cloud = new PackageInfo();
        cloud.packageName = "com.evmerel.cloud";
        cloud.applicationInfo = new ApplicationInfo();
        cloud.applicationInfo.packageName = cloud.packageName;
        cloud.applicationInfo.metaData = new Bundle();
        cloud.applicationInfo.metaData.putInt("account_level", 1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(cloud);
        FunctionUtils.romVersion = 13f;
    }

    @After
    public void stopServer() {
        FunctionUtils.romVersion = -1f;
        server.shutdown();
    }

    @Test
    public void smsCodeSignInReachesTheServer() throws Exception {
        Activity page = AppStart.launch();
        assertEquals(LoginMsgCommonActivity.class, page.getClass());
        LoginTest.type(page.findViewById(R.id.cet_login_account_input), "13700000000");
        // Taps closer than 500 ms apart are taken as one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.get_verify_code_btn).performClick();
        // Agreeing and allowing the phone permission end the first tap; the second sends the code.
        AppStart.agreePrivacyIfAsked();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.allowPermissions(page);
        page.findViewById(R.id.get_verify_code_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.allowPermissions(page);
        Activity codePage = AppStart.showNext();
        assertEquals(LoginMsgCodeActivity.class, codePage.getClass());

        // A code other than the one sent is refused; the one sent signs in.
        String code = sent(server, "13700000000");
        ((EditText) ((ViewGroup) codePage.findViewById(R.id.ll_root)).getChildAt(0)).setText(wrong(code));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/smsLogin/p2")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(server.accounts.isEmpty());
        assertFalse(codePage.isFinishing());
        ((EditText) ((ViewGroup) codePage.findViewById(R.id.ll_root)).getChildAt(0)).setText(code);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.waitFor(() -> !server.accounts.isEmpty());
        assertEquals("13700000000", server.accounts.values().iterator().next().get("account"));
        AppStart.waitFor(codePage::isFinishing);
        assertTrue(codePage.isFinishing());
    }

    /** The code the server sent to the number, once it is sent. */
    static String sent(AccountServer server, String number) throws InterruptedException {
        AppStart.waitFor(() -> server.codes.containsKey(AccountServer.openid(number)));
        return server.codes.get(AccountServer.openid(number));
    }

    /** Another six-digit code than the one given. */
    static String wrong(String code) {
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }
}
