/*
 * Checks, against a local account server, that an account signed in by email without a phone binds
 * one by SMS before a game's OAuth consent returns a code, and that the signed-out third-party SMS
 * sign-in and phone-binding pages show their fields and refuse bad input. The first test takes the
 * consent page from OauthTest's helpers and starts the bind page from the intent that page
 * launched. It then hands the bind page's result back to the consent page, as the system would, so
 * the consent can finish and answer the game.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import accountserver.AccountServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.R;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.ErrorTipsLayout;
import com.evmerel.account.feature.login.ui.OAuthLoginMsgActivity;
import com.evmerel.account.feature.login.ui.OauthBindPhoneActivity;
import com.evmerel.account.feature.oauth.activity.AuthorizeBindPhoneActivity;
import com.evmerel.account.oauth.OauthResult;
import com.torviria.widget.sheet.VBottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signed in by email, without a phone: authorising another app binds a phone by SMS first. */
@RunWith(RobolectricTestRunner.class)
public class OauthBindPhoneTest {

    /**
     * A fresh server per test; it records each request path and keeps issued codes and account
     * fields by openid.
     */
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        // Shut down after each test so the next test starts with empty requests, codes and
        // accounts.
        server.shutdown();
    }

    @Test
    public void anAccountWithoutAPhoneBindsOneBeforeTheGameGetsItsCode() throws Exception {
        AppStart.signedIn("player@example.com");
        // Used for its results list, which collects the game's callback answers that nextAnswer
        // reads later.
        OauthTest game = new OauthTest();
        // Page type 2 with the new flow asks for the bottom-sheet consent; startHandedPage asserts
        // the service's first answer was 3 and starts the intent it handed over.
        ActivityController<Activity> consent = OauthTest.startHandedPage(
                game.startOauth(OauthTest.gameBindsOauth(), "com.example.game-7", "2", true));
        DevicesTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VBottomSheetDialog);
        // With no phone on the account, the confirm makes the consent page start the bind page
        // instead of answering the game.
        DevicesTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), consent.get().getString(R.string.confirm));

        // The server asks for a phone: the bind page opens; a number with a dash gets no code.
        DevicesTest.waitFor(() -> shadowOf(consent.get()).peekNextStartedActivity() != null);
        // Intents without a component are skipped until one names an activity, the bind page.
        Intent open = shadowOf(consent.get()).getNextStartedActivity();
        while (open.getComponent() == null) {
            open = shadowOf(consent.get()).getNextStartedActivity();
        }
        // The controller is kept so the page can later be paused, stopped and destroyed to check
        // its SMS observer goes away.
        ActivityController<AuthorizeBindPhoneActivity> bindPage = Robolectric.buildActivity(AuthorizeBindPhoneActivity.class, open).setup();
        Activity bind = bindPage.get();
        // The dashed number is refused on the page with a toast and no code request, which the
        // count of one sendCode request below confirms.
        LoginTest.type(bind.findViewById(R.id.bind_phone_number_input), "139-0000-0001");
        bind.findViewById(R.id.bind_get_verify_code_btn).performClick();
        assertEquals(bind.getString(R.string.msg_login_phone_error), ShadowToast.getTextOfLatestToast());
        // The phone has a SIM and lets the app read SMS: the page watches for the code while it is open.
        shadowOf((TelephonyManager) bind.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(bind.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
        LoginTest.type(bind.findViewById(R.id.bind_phone_number_input), "13900000001");
        bind.findViewById(R.id.bind_get_verify_code_btn).performClick();
        String openid = AccountServer.openid("player@example.com");
        // Codes are stored under the account's openid, so the code's arrival marks the send as
        // done.
        DevicesTest.waitFor(() -> server.codes.containsKey(openid));
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("/usrprd/v5/security/bind/sendCode")).count());
        LoginTest.type(bind.findViewById(R.id.bind_verify_code_input), server.codes.get(openid));
        // The bind button is found by its text.
        DevicesTest.tap(bind.getWindow().getDecorView(), bind.getString(R.string.bind_phone_number));
        DevicesTest.waitFor(bind::isFinishing);
        assertEquals("13900000001", server.accounts.get(openid).get("phonenum"));
        assertEquals(1, shadowOf(bind.getContentResolver()).getContentObservers(Uri.parse("content://sms")).size());
        // Tearing the page down must unregister its observer, or the empty check on the next line
        // fails.
        bindPage.pause().stop().destroy();
        assertTrue(shadowOf(bind.getContentResolver()).getContentObservers(Uri.parse("content://sms")).isEmpty());

        // Back on the consent page, the confirm goes through and the game gets its code.
        int before = game.results.size();
        // The result intent is null; only the bind page's result code reaches the consent page,
        // which then sends the confirm again.
        shadowOf(consent.get()).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        // Capturing before keeps nextAnswer from returning the earlier answer that handed over the
        // page.
        OauthResult agreed = OauthTest.result(game.nextAnswer(before));
        // 200 means the consent was agreed, as opposed to 12 for a refusal in OauthTest.
        assertEquals(200, agreed.resultCode);
        assertNotNull(agreed.code);
        assertTrue(server.oauthApps.get(openid).size() == 1);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aThirdPartySignInsPhonePagesShowTheirFields() throws Exception {
        // The pages a third-party sign-in opens with its random number, signed out: SMS sign-in and phone binding.
        if (BBKAccountManager.getInstance().isLogin()) {
            // Both pages are meant to open signed out, so any account still signed in is logged
            // out first.
            ARouter.getInstance().navigation(IAccountLogoutInterface.class).logoutWithCallback("", false, null);
        }
        Activity msg = AppStart.show(new Intent(RuntimeEnvironment.getApplication(), OAuthLoginMsgActivity.class)
                .putExtra("fromType", 0).putExtra("authRandomNum", "r1").putExtra("authAppType", 15));
        Activity bind = AppStart.show(new Intent(RuntimeEnvironment.getApplication(), OauthBindPhoneActivity.class)
                .putExtra("randomNum", "r1").putExtra("authAppType", 15).putExtra("origin", "wechat"));
        for (Activity page : new Activity[] {msg, bind}) {
            // The SMS sign-in page and the binding page share one layout of ids, so one loop
            // checks both.
            AppStart.assertOnPage(page.getWindow().getDecorView(), R.id.tv_bind_title, R.id.tv_region_phone_code, R.id.cet_login_account_input,
                    R.id.phone_input_divider, R.id.cet_login_verify_input, R.id.tv_get_verification_code,
                    R.id.verify_input_divider, R.id.btn_login);
            // The region starts at +86; the old twin's second form (Next step) is gone.
            assertEquals("+86", ((TextView) page.findViewById(R.id.tv_region_phone_code)).getText().toString());
            // A null here means the separate Next step button is not in the layout.
            assertNull(page.findViewById(R.id.bind_phone_next_btn));
            // A touch on the code field before typing the code (its focus clears the code's tip) leaves the page open.
            ((CustomEditView) page.findViewById(R.id.cet_login_verify_input)).editText.requestFocus();
            // Focusing the code field clears its tip and must not finish the page.
            assertTrue(page.findViewById(R.id.cet_login_verify_input).hasFocus() && !page.isFinishing());
        }
        // Binding: a malformed number is refused on the page with no code request; a wrong code with the server's
        // message; the right one signs the number's account in, bound to the third-party origin.
        ErrorTipsLayout tips = bind.findViewById(R.id.phone_error_tips);
        // Seven digits are too short: the error tips show and no request containing /merge/ goes
        // out.
        LoginTest.type(bind.findViewById(R.id.cet_login_account_input), "1366554");
        bind.findViewById(R.id.tv_get_verification_code).performClick();
        assertTrue(tips.shown && server.requests.stream().noneMatch(r -> r.contains("/merge/")));
        LoginTest.type(bind.findViewById(R.id.cet_login_account_input), "13900000002");
        bind.findViewById(R.id.tv_get_verification_code).performClick();
        String code = SmsLoginTest.sent(server, "13900000002");
        // The wrong code reaches the server, whose message is shown in the same error tips.
        LoginTest.type(bind.findViewById(R.id.cet_login_verify_input), SmsLoginTest.wrong(code));
        bind.findViewById(R.id.btn_login).performClick();
        DevicesTest.waitFor(() -> tips.shown);
        assertEquals("Wrong verification code", tips.errorTipsText.getText().toString());
        LoginTest.type(bind.findViewById(R.id.cet_login_verify_input), code);
        bind.findViewById(R.id.btn_login).performClick();
        // The right code signs the number's account in and finishes the page.
        DevicesTest.waitFor(bind::isFinishing);
        assertEquals("13900000002", BBKAccountManager.getInstance().getUserData("phonenum"));
        // The server keeps the third-party origin passed in the intent on the new account.
        assertEquals("wechat", server.accounts.get(AccountServer.openid("13900000002")).get("origin"));
    }
}
