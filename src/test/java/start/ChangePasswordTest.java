package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.SecurityCentreTest.settle;
import static start.SecurityCentreTest.tap;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.ui.ChangePassWordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An account signed in with an SMS code has no password: the notice to set one opens the change-password page. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        // The cloud app with an account level, on a ROM of version 13: the start page signs in with an SMS code.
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
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void theNewPasswordIsCheckedAndKept() throws Exception {
        Activity page = AppStart.launch();
        LoginTest.type(page.findViewById(R.id.cet_login_account_input), "13700000000");
        tap(page.findViewById(R.id.get_verify_code_btn));
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(page);
        tap(page.findViewById(R.id.get_verify_code_btn));
        AppStart.allowPermissions(page);
        Activity codePage = AppStart.showNext();
        ((EditText) ((ViewGroup) codePage.findViewById(R.id.ll_root)).getChildAt(0)).setText(SmsLoginTest.sent(server, "13700000000"));
        settle(codePage::isFinishing);
        // The notice asks the account to set its password; tapping it opens the page.
        NotificationManager notices = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notice = shadowOf(notices).getNotification(10001);
        ChangePassWordActivity change = (ChangePassWordActivity) AppStart.show(shadowOf(notice.contentIntent).getSavedIntent());
        // At a phone's size the dividers are lines under the fields; the tips and Confirm stand on the page below them.
        assertTrue(change.newPwdDivider.getHeight() > 0 && change.newPwdDivider.getHeight() < 10);
        assertTrue(AppStart.standsOnPage(change.confirmPwdErrorTips) && AppStart.standsOnPage(change.commitButton));
        // Too short, then two that differ: the page refuses both.
        change.newPwdInput.setText("abc12");
        change.confirmPwdInput.setText("abc12");
        tap(change.commitButton);
        assertEquals(change.getString(R.string.password_to_short), change.newPwdErrorTips.getText().toString());
        change.newPwdInput.setText("newpass123");
        change.confirmPwdInput.setText("newpass124");
        tap(change.commitButton);
        assertEquals(View.VISIBLE, change.confirmPwdErrorTips.getVisibility());
        assertEquals(change.getString(R.string.pwd_is_not_same), change.confirmPwdErrorTips.getText().toString());
        assertTrue(server.passwords.isEmpty());
        change.confirmPwdInput.setText("newpass123");
        tap(change.commitButton);
        settle(change::isFinishing);
        assertEquals("newpass123", server.passwords.get(AccountServer.openid("13700000000")));
    }
}
