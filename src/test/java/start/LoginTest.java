package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import accountserver.AccountServer;
import app.account.ui.BaseLoginActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.widget.SpinnerEditView;
import com.evmerel.account.feature.security.web.FindPasswordActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

import edittext.StyledEditText;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Signed out: the login page refuses a wrong password and keeps its page without the server; the forgotten-password page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void wrongPasswordIsRefused() throws Exception {
        // The account was registered on another phone with its password.
        server.passwords.put(AccountServer.openid("13800000000"), AppStart.PASSWORD);
        Activity login = AppStart.launch();
        type(login.findViewById(R.id.account_num_input), "13800000000");
        type(login.findViewById(R.id.account_password_input), "wrong123");
        login.findViewById(R.id.account_login).performClick();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(login);
        // The server refuses it and the page shows the server's message.
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertTrue(server.accounts.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInWithoutTheServerKeepsThePage() throws Exception {
        Activity login = AppStart.launch();
        // The server goes away; the app still sends its requests there.
        server.server.stop(0);
        type(login.findViewById(R.id.account_num_input), "13800000000");
        type(login.findViewById(R.id.account_password_input), "secret123");
        login.findViewById(R.id.account_login).performClick();
        AppStart.agreePrivacyIfAsked();
        AppStart.allowPermissions(login);
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.account_vsb_network_error_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordOpensTheRetrievePage() throws Exception {
        Activity login = AppStart.launch();
        login.findViewById(R.id.account_findpassword).performClick();
        // Agreeing to the privacy policy here ends the tap; the next tap opens the page.
        if (AppStart.agreePrivacyIfAsked()) {
            login.findViewById(R.id.account_findpassword).performClick();
        }
        Activity page = AppStart.showNext();
        assertEquals(FindPasswordActivity.class, page.getClass());
        // The page loads the account site's retrieve-password page for the phone's region.
        String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://account.example/#/retrievePassword?") && url.contains("country=CN"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fieldsShowTheirTextAndTips() throws Exception {
        Activity login = AppStart.launch();
        float sp = login.getResources().getDisplayMetrics().scaledDensity;
        View account = login.findViewById(R.id.account_num_input);
        View password = login.findViewById(R.id.account_password_input);
        // Before a number is typed, Login is disabled: faded to a light fill, its label reads on it.
        TextView ok = login.findViewById(R.id.account_login);
        assertTrue(!ok.isEnabled() && Color.luminance(TabletLoginTest.fill(ok)) > 0.7f && TabletLoginTest.contrast(ok) >= 4.5);
        // The number field draws its text at 14 sp; the history toggle is hidden with its container.
        assertEquals(14f, ((TextView) account.findViewById(R.id.spinner_edit_Text)).getTextSize() / sp, 0.01f);
        assertFalse(account.findViewById(R.id.tgbtn_spinner_switch).isShown());
        // The show-password image sits in the container that the field shows and hides.
        assertSame(password.findViewById(R.id.layout_custom_switch_pwd_btn), password.findViewById(R.id.custom_switch_pwd_btn).getParent());
        // That toggle stands on the password field's row, right of the field; the hint stands above the field's underline.
        View field = password.findViewById(R.id.custom_edit_Text);
        View toggle = password.findViewById(R.id.layout_custom_switch_pwd_btn);
        int[] row = new int[2];
        int[] at = new int[2];
        field.getLocationInWindow(row);
        toggle.getLocationInWindow(at);
        int middle = at[1] + toggle.getHeight() / 2;
        assertTrue(toggle.isShown() && at[0] >= row[0] + field.getWidth() && middle > row[1] && middle < row[1] + field.getHeight());
        assertTrue(textAboveUnderline(field));
        // A malformed number, once the field loses focus, shows a tip of 12 sp.
        type(account, "1234");
        account.findViewById(R.id.spinner_edit_Text).requestFocus();
        password.findViewById(R.id.custom_edit_Text).requestFocus();
        ShadowLooper.idleMainLooper();
        TextView tip = login.findViewById(R.id.phone_error_tips).findViewById(R.id.error_tips);
        assertEquals(login.getString(R.string.msg_login_phone_error), tip.getText().toString());
        assertTrue(tip.isShown());
        assertEquals(12f, tip.getTextSize() / sp, 0.01f);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void numberFieldKeepsItsControlsInOneRow() throws Exception {
        // Two numbers remembered: the page fills in the last one and offers both through the history toggle.
        LoginHistoryManager history = LoginHistoryManager.getInstance();
        history.addHistoryByType(0, new AccountHistoryBean("13800000000"));
        history.addHistoryByType(0, new AccountHistoryBean("13900000000"));
        Activity login = AppStart.launch();
        SpinnerEditView account = login.findViewById(R.id.account_num_input);
        View field = account.findViewById(R.id.spinner_edit_Text);
        View clear = account.findViewById(R.id.layout_spinner_delete);
        TextView toggle = account.findViewById(R.id.tgbtn_spinner_switch);
        // The remembered number is well formed: no error tip under it.
        assertFalse(login.findViewById(R.id.phone_error_tips).isShown());
        // The field, its clear control and the toggle stand left to right in the field's band.
        int[] row = new int[2];
        field.getLocationInWindow(row);
        int right = 0;
        for (View view : new View[] {field, clear, toggle}) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int middle = at[1] + view.getHeight() / 2;
            assertTrue(AppStart.standsOnPage(view) && at[0] >= right && middle > row[1] && middle < row[1] + field.getHeight());
            right = at[0] + view.getWidth();
        }
        // Opened, the list stands below the number's row; closed, the toggle draws no words.
        toggle.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int[] list = new int[2];
        account.historyPopupWindow.getListView().getLocationOnScreen(list);
        account.getLocationOnScreen(row);
        assertTrue(list[1] >= row[1] + account.getHeight());
        toggle.performClick();
        assertTrue(toggle.length() == 0 || Color.alpha(toggle.getCurrentTextColor()) == 0);
        // Opened and closed again before the list comes up, it stays closed.
        toggle.performClick();
        toggle.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(account.historyPopupWindow.isShowing());
        // A tap on the clear control empties the field, for the filled-in number as for a typed one.
        for (int i = 0; i < 2; i++) {
            int[] at = new int[2];
            clear.getLocationInWindow(at);
            LogoutTest.touch(login.getWindow().getDecorView(), at[0] + clear.getWidth() / 2f, at[1] + clear.getHeight() / 2f);
            assertEquals("", account.getText());
            type(account, "13700000000");
        }
        history.removeHistory(0, new AccountHistoryBean("13800000000"));
        history.removeHistory(0, new AccountHistoryBean("13900000000"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void regionRowShowsItsCodeAndOpensThePicker() throws Exception {
        Activity login = AppStart.launch();
        // A first visit: no region row (nor its empty line) until a number is typed.
        assertEquals(View.GONE, login.findViewById(R.id.region_phone_layout).getVisibility());
        type(login.findViewById(R.id.account_num_input), "13800000000");
        TextView code = login.findViewById(R.id.region_phone_text);
        assertTrue(code.isShown());
        assertEquals("+86", code.getText().toString());
        // A tap at the code reaches the row's listener: once the privacy policy is agreed, it opens the region picker.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            int[] at = new int[2];
            code.getLocationInWindow(at);
            LogoutTest.touch(login.getWindow().getDecorView(), at[0] + code.getWidth() / 2f, at[1] + code.getHeight() / 2f);
            if (!AppStart.agreePrivacyIfAsked()) {
                break;
            }
        }
        Activity picker = AppStart.showNext();
        assertEquals(ChoseRegionActivity.class, picker.getClass());
        // It lists several regions; the one picked comes back to the row, and the sign-in sends its code.
        ListView regions = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(regions.getCount() > 1);
        int hongKong = 0;
        while (!regions.getItemAtPosition(hongKong).toString().endsWith("+852")) {
            hongKong++;
        }
        regions.performItemClick(regions.getChildAt(hongKong), hongKong, hongKong);
        shadowOf(login).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+852", code.getText().toString());
        // (A wrong password, so the page stays signed out.)
        server.passwords.put(AccountServer.openid("13800000000"), AppStart.PASSWORD);
        type(login.findViewById(R.id.account_password_input), "wrong123");
        login.findViewById(R.id.account_login).performClick();
        AppStart.allowPermissions(login);
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/usrlg/v5/login/manual") && r.contains("areaCode=852")));
    }

    @Test
    public void permissionStateDialogNamesEachPermission() throws Exception {
        // A secondary user in setup opens the privacy details from its page; their permission row shows the dialog.
        ShadowProcess.setUid(10 * 100000 + 10123);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "user_setup_complete", 0);
        OtherSignInTest.launchInSetup().findViewById(R.id.privacy).performClick();
        AppStart.showNext().findViewById(R.id.permission_state).performClick();
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.audio_permission_title).getParent();
        for (int i = 1; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            assertTrue(row.getVisibility() != View.VISIBLE || row.length() > 0);
        }
    }

    @Test
    public void privacyLinksOpenTheirPagesAndThePermissionStates() throws Exception {
        Activity login = AppStart.launch();
        // The page's terms line: a tap on "Privacy policy" opens the privacy page.
        PadSetupTest.tapLink(login.findViewById(R.id.vivo_privacy_text), "Privacy policy");
        assertEquals("https://policy.example/protocal/v5/privacy",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("load_url"));
        // The privacy dialog a sign-in asks with: its "Permissions" shows the permission states.
        type(login.findViewById(R.id.account_num_input), "13800000000");
        type(login.findViewById(R.id.account_password_input), "secret123");
        login.findViewById(R.id.account_login).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PadSetupTest.tapLink(ShadowDialog.getLatestDialog().findViewById(R.id.privacy_text), "Permissions");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.audio_permission_title).isShown());
        // So does the one a new account's sign-in asks with.
        ((BaseLoginActivity) login).showRegisterPrivacyDialog(login);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PadSetupTest.tapLink(ShadowDialog.getLatestDialog().findViewById(R.id.no_reg_privacy_text), "Permissions");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.audio_permission_title).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTouchPastTheTermsLineLeavesTheLinkTappedBefore() throws Exception {
        Activity login = AppStart.launch();
        TextView terms = login.findViewById(R.id.vivo_privacy_text);
        Layout layout = terms.getLayout();
        // A tap on "Privacy policy" presses and releases that link.
        int at = terms.getText().toString().indexOf("Privacy policy") + 1;
        int line = layout.getLineForOffset(at);
        touch(terms, MotionEvent.ACTION_DOWN, layout.getPrimaryHorizontal(at), line);
        touch(terms, MotionEvent.ACTION_UP, layout.getPrimaryHorizontal(at), line);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A later touch past the line's last character is no link's: the line doesn't take it.
        int last = layout.getLineCount() - 1;
        float past = layout.getWidth() - 1;
        assertTrue(layout.getLineRight(last) + terms.getTextSize() < past);
        touch(terms, MotionEvent.ACTION_DOWN, past, last);
        assertFalse(touch(terms, MotionEvent.ACTION_UP, past, last));
    }

    @Test
    public void fieldNamedAsItsOwnKeyboardFocusViewGivesItsRect() throws Exception {
        Activity login = AppStart.launch();
        StyledEditText field = login.findViewById(R.id.account_password_input).findViewById(R.id.custom_edit_Text);
        // The field is its own keyboard focus view: the system's query gives the field's own rect.
        field.setKeyboardFocusViewResId(R.id.custom_edit_Text);
        Rect rect = new Rect();
        assertTrue(field.getGlobalVisibleRect(rect, new Point()));
        assertEquals(field.getWidth(), rect.width());
    }

    /** Sends the touch at x of the text's line to the view, as the screen would; whether the view took it. */
    private static boolean touch(TextView view, int action, float x, int line) {
        Layout layout = view.getLayout();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        return view.onTouchEvent(MotionEvent.obtain(0, 0, action, x + view.getTotalPaddingLeft(), y, 0));
    }

    /** Whether the field draws its text or hint wholly above its underline, the first row it draws across most of its width. */
    static boolean textAboveUnderline(View field) {
        Bitmap drawn = Bitmap.createBitmap(field.getWidth(), field.getHeight(), Bitmap.Config.ARGB_8888);
        field.draw(new Canvas(drawn));
        int line = -1;
        int text = -1;
        for (int y = 0; y < drawn.getHeight(); y++) {
            int count = 0;
            for (int x = 0; x < drawn.getWidth(); x++) {
                count += Color.alpha(drawn.getPixel(x, y)) > 0 ? 1 : 0;
            }
            if (count > drawn.getWidth() / 2 && line < 0) {
                line = y;
            } else if (count > 0 && count <= drawn.getWidth() / 2) {
                text = y;
            }
        }
        return line > 0 && text >= 0 && text < line;
    }

    /** The first web view inside the view, or null. */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text into each text field inside the view. */
    static void type(View view, String text) {
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                type(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
