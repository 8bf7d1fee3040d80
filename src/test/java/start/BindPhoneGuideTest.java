package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.SecurityCentreTest.tap;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import accountserver.AccountServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.R;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.ui.RebindPhoneActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bind-phone guide after a sign-in the server answered 10232, and the phone that is another account's,
 * moved to this one on the rebind page.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneGuideTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Before
    public void allowTaps() {
        FunctionUtils.lastClickTime = 0;
    }

    /** Each test signs in anew: the app's process, and so its account, is shared within the class. */
    @Before
    public void signOut() {
        if (BBKAccountManager.getInstance().isLogin()) {
            ARouter.getInstance().navigation(IAccountLogoutInterface.class).logoutWithCallback("", false, null);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void signedInThenPhoneMovedFromTheOtherAccount() throws Exception {
        // Another phone signed in with 13900000000: that account holds the number.
        TabletLoginTest.phone("usrlg/v5/login/manual", "account=13900000000");
        server.checks.put("13800000000", 10232);
        Activity login = CaptchaSignInTest.asked("13800000000");
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        // The guide after the sign-in asks to bind a phone.
        Activity bind = AppStart.showNext();
        assertEquals(AccountBindPhoneActivity.class, bind.getClass());

        // A number too short is refused on the page; the other account's number gets a code.
        LoginTest.type(bind.findViewById(R.id.bind_phone_number_input), "1390000");
        tap(bind.findViewById(R.id.bind_get_verify_code_btn));
        assertTrue(SecurityCentreTest.texts(bind.getWindow().getDecorView()).contains(bind.getString(R.string.msg_login_phone_error)));
        LoginTest.type(bind.findViewById(R.id.bind_phone_number_input), "13900000000");
        tap(bind.findViewById(R.id.bind_get_verify_code_btn));
        AppStart.allowPermissions(bind);
        String me = AccountServer.openid("13800000000");
        AppStart.waitFor(() -> server.codes.containsKey(me));
        LoginTest.type(bind.findViewById(R.id.bind_verify_code_input), server.codes.get(me));
        tap(bind.findViewById(R.id.bind_commit_verify_code_btn));
        Intent asked = CaptchaSignInTest.startedFor(bind, RebindPhoneActivity.class);

        // The rebind page shows the account that has the number; continuing moves it to this account.
        Activity rebind = AppStart.show(asked);
        assertEquals("13900000000", ((TextView) rebind.findViewById(R.id.account_nickname)).getText().toString());
        // Its buttons are the two it binds (change the phone, continue): no old twin's Confirm and Cancel.
        assertFalse(SecurityCentreTest.texts(rebind.getWindow().getDecorView()).contains(rebind.getString(R.string.cancel)));
        tap(rebind.findViewById(R.id.continue_bind_btn));
        AppStart.waitFor(rebind::isFinishing);
        Map<String, String> mine = server.accounts.get(me);
        assertEquals("13900000000", mine.get("phonenum"));
        assertNull(server.accounts.get(AccountServer.openid("13900000000")).get("phonenum"));
        shadowOf(bind).receiveResult(asked, shadowOf(rebind).getResultCode(), shadowOf(rebind).getResultIntent());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void freePhoneBoundClosesTheGuide() throws Exception {
        server.checks.put("13800000000", 10232);
        CaptchaSignInTest.asked("13800000000");
        AppStart.waitFor(() -> BBKAccountManager.getInstance().isLogin());
        Activity bind = AppStart.showNext();
        assertEquals(AccountBindPhoneActivity.class, bind.getClass());

        // A number no account holds is bound: the page closes and the phone's account takes its name.
        LoginTest.type(bind.findViewById(R.id.bind_phone_number_input), "13700000000");
        tap(bind.findViewById(R.id.bind_get_verify_code_btn));
        AppStart.allowPermissions(bind);
        String me = AccountServer.openid("13800000000");
        AppStart.waitFor(() -> server.codes.containsKey(me));
        LoginTest.type(bind.findViewById(R.id.bind_verify_code_input), server.codes.get(me));
        tap(bind.findViewById(R.id.bind_commit_verify_code_btn));
        AppStart.waitFor(bind::isFinishing);
        assertTrue(bind.isFinishing());
        assertEquals("13700000000", server.accounts.get(me).get("phonenum"));
        assertEquals("13700000000", BBKAccountManager.getInstance().getUserData("phonenum"));
    }
}
