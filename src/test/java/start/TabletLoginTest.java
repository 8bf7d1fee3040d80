package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import account.identify.LoginEvent;
import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;
import com.evmerel.account.feature.login.pad.login.PadScanLoginActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import tablayout.TabLayout;
import toolbar.ToolbarUtils;

/**
 * Tablet sign-in on a tablet screen: the start page shows a QR code that the user's phone scans
 * and confirms, which signs the tablet in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletLoginTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        FunctionUtils.lastClickTime = 0;
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeConfirmedOnThePhoneSignsTheTabletIn() throws Exception {
        Activity page = OtherSignInTest.launch();
        assertEquals(PadScanLoginActivity.class, page.getClass());
        // The toolbar's Help item reads on the bar, as drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(drawnContrast(ToolbarUtils.findToolbarItem(page.findViewById(R.id.toolbar), 0)) >= 4.5);
        // The code comes once the privacy terms are ticked.
        page.findViewById(R.id.policy_checkbox).performClick();
        for (int i = 0; i < 20 && server.qrCodes.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        String code = server.qrCodes.keySet().iterator().next();
        ImageView qr = page.findViewById(R.id.qr_code_image);
        AppStart.waitFor(() -> qr.getDrawable() != null);
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());

        // The tablet's pending check is held, not answered 200103 at once: the phone's scan answers it, and the tablet
        // shows the scanned state; the phone's cancel then shows the expired state with its refresh.
        AppStart.waitFor(() -> server.requests.stream().anyMatch(request -> request.contains("/checkQRCodeState")));
        phone("usrprd/v5/common/scanCode", "scanCodeNum=" + code);
        AppStart.waitFor(() -> page.findViewById(R.id.scan_code_success_layout).isShown());
        // Scanned, the page no longer shows the QR code but the default avatar.
        assertFalse(qr.isShown());
        ImageView avatar = page.findViewById(R.id.account_avatar);
        assertTrue(AppStart.standsOnPage(avatar) && avatar.getDrawable().getIntrinsicWidth() > 0);
        assertEquals(1, server.requests.stream().filter(request -> request.contains("/checkQRCodeState")).count());
        phone("usrprd/v5/QRCode/cancelLogin", "scanCodeNum=" + code);
        AppStart.waitFor(() -> page.findViewById(R.id.btn_refresh).isShown());
        assertTrue(page.findViewById(R.id.btn_refresh).isShown());
        // Its label reads on the button's light fill.
        assertTrue(contrast(page.findViewById(R.id.btn_refresh)) >= 4.5);
        page.findViewById(R.id.btn_refresh).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppStart.waitFor(() -> !server.qrCodes.isEmpty());
        String fresh = server.qrCodes.keySet().iterator().next();

        // The phone, signed in with the app, confirms the sign-in of the new code.
        phone("usrlg/v5/login/manual", "account=13800000000");
        phone("usrprd/v5/QRCode/confirmLogin", "scanCodeNum=" + fresh + "&openid=" + AccountServer.openid("13800000000"));
        for (int i = 0; i < 20 && !BBKAccountManager.getInstance().isLogin(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(200);
        }
        assertTrue(BBKAccountManager.getInstance().isLogin());
        assertEquals(AccountServer.openid("13800000000"), BBKAccountManager.getInstance().getUserData("openid"));
    }

    @Test
    public void passwordPageTurnedInEmailModeTakesAnEmail() {
        ActivityController<PadPasswordLoginActivity> page = Robolectric.buildActivity(PadPasswordLoginActivity.class).setup();
        ((TabLayout) page.get().findViewById(R.id.login_type_tab)).getTabAt(1).select();
        // Turned, the page comes back in email mode with a text keyboard, not a number pad.
        page.recreate();
        assertEquals(InputType.TYPE_CLASS_TEXT, page.get().accountInput.getEditText().getInputType());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanLoginTappedOnTheCodePageTellsNoCancel() {
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        ActivityController<PadMsgLoginActivity> page = Robolectric.buildActivity(PadMsgLoginActivity.class).setup();
        page.get().findViewById(R.id.tv_scan_login).performClick();
        // The page closes for scan login, which goes on: the caller hears no cancel.
        assertEquals(PadScanLoginActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        page.pause().stop().destroy();
        EventBus.getDefault().unregister(heard);
        assertTrue(heard.states.isEmpty());
    }

    /** The login events the app posts to its account-info service. */
    public static final class Heard {
        final List<Integer> states = new ArrayList<>();

        @Subscribe
        public void onLogin(LoginEvent event) {
            states.add(event.state);
        }
    }

    /** The colour the button's background draws at its middle on a white page. */
    static int fill(View button) {
        Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.WHITE);
        button.getBackground().setBounds(0, 0, button.getWidth(), button.getHeight());
        button.getBackground().draw(new Canvas(drawn));
        return drawn.getPixel(button.getWidth() / 2, button.getHeight() / 2);
    }

    /** The contrast ratio of the button's label colour to its fill (at least 4.5 reads). */
    static double contrast(TextView button) {
        int fill = fill(button);
        Bitmap label = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        label.eraseColor(fill);
        new Canvas(label).drawColor(button.getCurrentTextColor());
        float a = Color.luminance(fill) + 0.05f;
        float b = Color.luminance(label.getPixel(0, 0)) + 0.05f;
        return Math.max(a, b) / Math.min(a, b);
    }

    /** The contrast ratio of the darkest pixel the page draws in the view to the page's colour just before it. */
    static double drawnContrast(View view) {
        View root = view.getRootView();
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float dark = 1f;
        for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
                dark = Math.min(dark, Color.luminance(drawn.getPixel(x, y)));
            }
        }
        return (Color.luminance(drawn.getPixel(at[0] - 1, at[1] + view.getHeight() / 2)) + 0.05f) / (dark + 0.05f);
    }

    /** Sends a form request to the server stand-in as the user's phone, another device with the app, does; the answer. */
    static String phone(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("account.server") + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
