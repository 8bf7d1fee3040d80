package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.TextView;

import accountserver.AccountServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.R;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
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
        // The page's toolbar keeps a bar's height and offers help.
        assertTrue(page.findViewById(R.id.toolbar).getHeight() > 0);
        assertTrue(SecurityCentreTest.texts(page.findViewById(R.id.toolbar)).contains(page.getString(R.string.help)));
        LoginTest.type(page.findViewById(R.id.cet_login_account_input), "18612");
        // Taps closer than 500 ms apart are taken as one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.get_verify_code_btn).performClick();
        // Agreeing and allowing the phone permission end the first tap.
        AppStart.agreePrivacyIfAsked();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.allowPermissions(page);
        // On this first visit (no history) the malformed number is refused on the page: the number
        // error shows and no code is sent to it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.get_verify_code_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.findViewById(R.id.phone_style_tips).getHeight() > 0);
        assertEquals(page.getString(R.string.msg_login_phone_error),
                ((TextView) page.findViewById(R.id.error_tips)).getText().toString());
        assertFalse(server.requests.stream().anyMatch(request -> request.contains("phone=18612")));
        Activity codePage = requestCode(page, "13700000000");

        // The code page keeps its toolbar; its six code boxes stand in one row, its only code field.
        assertTrue(codePage.findViewById(R.id.toolbar).getHeight() > 0);
        ViewGroup boxes = codePage.findViewById(R.id.ll_root);
        for (int i = 1; i < boxes.getChildCount(); i++) {
            assertEquals(boxes.getChildAt(0).getTop(), boxes.getChildAt(i).getTop());
            assertTrue(boxes.getChildAt(i).getLeft() >= boxes.getChildAt(i - 1).getRight());
        }
        assertTrue(boxes.getChildAt(5).getRight() <= boxes.getWidth());
        assertEquals(View.GONE, codePage.findViewById(R.id.cet_login_verify_input).getVisibility());

        // A code other than the one sent is refused with the server's message; the one sent signs in.
        String code = sent(server, "13700000000");
        ((EditText) boxes.getChildAt(0)).setText(wrong(code));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/usrprd/v5/smsLogin/p2")));
        TextView codeTips = codePage.findViewById(R.id.error_tips);
        AppStart.waitFor(() -> codeTips.length() > 0);
        assertEquals("Wrong verification code", codeTips.getText().toString());
        assertTrue(server.accounts.isEmpty());
        assertFalse(codePage.isFinishing());
        ((EditText) boxes.getChildAt(0)).setText(code);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.waitFor(() -> !server.accounts.isEmpty());
        assertEquals("13700000000", server.accounts.values().iterator().next().get("account"));
        AppStart.waitFor(codePage::isFinishing);
        assertTrue(codePage.isFinishing());

        // Signed out, the page offers the number of the history with its region code; the code page
        // shows them both.
        ARouter.getInstance().navigation(IAccountLogoutInterface.class).logoutWithCallback("", false, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LoginMsgCommonActivity again = (LoginMsgCommonActivity) AppStart.launch();
        AppStart.waitFor(() -> again.regionPhoneCodeText.length() > 0);
        // A malformed number for that region is refused on the page: no code is sent to it.
        LoginTest.type(again.findViewById(R.id.cet_login_account_input), "1371234");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        again.findViewById(R.id.get_verify_code_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(server.requests.stream().anyMatch(request -> request.contains("phone=1371234")));
        codePage = requestCode(again, "13700000000");
        String tip = ((TextView) codePage.findViewById(R.id.login_msg_verify_code_tips)).getText().toString();
        assertTrue(tip, tip.contains("+86") && tip.contains("137 0000 0000"));
    }

    @Test
    public void smsCodeSignInWithTalkBack() throws Exception {
        // TalkBack is on, as the phone's accessibility settings turn it on.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setTouchExplorationEnabled(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService");
        Activity page = AppStart.launch();
        LoginTest.type(page.findViewById(R.id.cet_login_account_input), "18612");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.get_verify_code_btn).performClick();
        AppStart.agreePrivacyIfAsked();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.allowPermissions(page);
        // The code page takes the code in its one accessible field and signs in with it.
        Activity codePage = requestCode(page, "13700000000");
        EditText field = codePage.findViewById(R.id.verification_input).findViewById(R.id.custom_edit_Text);
        assertTrue(AppStart.standsOnPage(field));
        field.setText(sent(server, "13700000000"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.waitFor(() -> !server.accounts.isEmpty());
        assertEquals("13700000000", server.accounts.values().iterator().next().get("account"));
    }

    /** Types the number on the SMS page, taps to get a code and shows the code page it opens. */
    private static Activity requestCode(Activity page, String number) throws Exception {
        LoginTest.type(page.findViewById(R.id.cet_login_account_input), number);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.get_verify_code_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.allowPermissions(page);
        Activity codePage = AppStart.showNext();
        assertEquals(LoginMsgCodeActivity.class, codePage.getClass());
        return codePage;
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
