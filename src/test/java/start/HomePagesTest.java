package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.home.ui.ScanQRCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torviria.widget.toolbar.VToolbar;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** The account centre and its general pages, signed in (jobs 2-13). */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    private static final String ACCOUNT = "13800000000";

    /** One server for the class: the app keeps the account signed in across its tests, the server keeps its data. */
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    /** Taps the view as a user would and returns the page the tap starts, or null. */
    static Intent tap(View view) throws Exception {
        // Taps closer than 500 ms apart are taken as one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        return started();
    }

    /** The next page the app starts within 10 s, or null; permission requests, which name no page, are passed by. */
    static Intent started() throws Exception {
        Intent[] next = new Intent[1];
        AppStart.waitFor(() -> (next[0] = nextPage()) != null);
        return next[0];
    }

    /** The next started intent that names a page, or null. */
    static Intent nextPage() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** Taps the view and returns the class of the page the tap opens, or null. */
    static String opens(View view) throws Exception {
        Intent next = tap(view);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Posts form fields to the server stand-in as another device does; returns its answer's data. */
    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("account.server") + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
    }

    /** The first shown view under the root whose text is the given one, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Points the scan page's camera at the QR code of the text: the preview surface comes up, the camera opens and
     * its preview frames (luminance: black modules 0, white 255) show the code; returns the page the scan starts.
     */
    static Intent scan(ScanQRCodeActivity page, String text) throws Exception {
        AppStart.allowPermissions(page);
        // The page's scan line loops its animation while the camera is open: frames come only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        // The phone's back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The system's surface of the preview's size (Robolectric's holder has no frame).
        SurfaceHolder fake = page.surfaceHolder;
        Rect size = new Rect(0, 0, 1080, 1920);
        page.surfaceHolder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurfaceFrame") ? size : method.invoke(fake, args));
        for (SurfaceHolder.Callback callback : shadowOf(page.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(page.surfaceHolder);
        }
        AppStart.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return page.cameraManager.camera != null && page.cameraManager.previewSize != null;
        });
        int width = page.cameraManager.previewSize.width;
        int height = page.cameraManager.previewSize.height;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        Intent[] next = new Intent[1];
        AppStart.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            shadowOf(page.cameraManager.camera).invokePreviewCallback(frame);
            return (next[0] = nextPage()) != null;
        });
        ShadowChoreographer.setPaused(false);
        return next[0];
    }

    @Test
    public void accountCentreShowsTheAccountAndOpensItsPages() throws Exception {
        AccountMainActivity centre = (AccountMainActivity) AppStart.signedIn(ACCOUNT);
        TextView nickname = centre.findViewById(R.id.tv_account_nickname);
        AppStart.waitFor(() -> ACCOUNT.equals(nickname.getText().toString()));
        // The header shows the nickname the server keeps for the account (its name at first sign-in).
        assertEquals(ACCOUNT, nickname.getText().toString());
        assertEquals("com.evmerel.account.feature.security.ui.SecurityCenterActivity", opens(centre.findViewById(R.id.safe_center_item)));
        assertEquals("com.evmerel.account.feature.home.web.PropertyPayActivity", opens(centre.findViewById(R.id.money_pay_item)));
        // The family row asks the server whether the account has a group first.
        assertEquals("com.evmerel.account.feature.family.ui.FamilyGroupListActivity", opens(centre.findViewById(R.id.family_group_item)));
        assertEquals("com.evmerel.account.feature.device.ui.DeviceManageActivity", opens(centre.findViewById(R.id.device_manage_item)));
        assertEquals("com.evmerel.account.feature.home.web.AccountFaqActivity", opens(centre.findViewById(R.id.help_feedback_item)));
        assertEquals("com.evmerel.account.feature.logout.ui.AccountExitInfoActivity", opens(centre.findViewById(R.id.logout)));
        VToolbar toolbar = centre.findViewById(R.id.toolbar);
        assertEquals(centre.getString(R.string.account_msg_center), toolbar.l(centre.msgCenterMenuId).title);
        assertEquals("com.evmerel.account.feature.home.ui.AccountMessageCenterActivity",
                opens(toolbar.l(centre.msgCenterMenuId).menuItemView));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        assertEquals("com.evmerel.account.feature.home.ui.ScanQRCodeActivity", opens(toolbar.l(centre.scanQrMenuId).menuItemView));
    }

    @Test
    public void messageCentreListsTheSignInsAndOpensAMessagesLink() throws Exception {
        Activity centre = AppStart.signedIn(ACCOUNT);
        // The account signs in on a pad as well; the server keeps a message for each sign-in.
        post("usrprd/v5/login/pwdLogin", "account=" + ACCOUNT + "&model=pad");
        VToolbar toolbar = centre.findViewById(R.id.toolbar);
        Activity messages = AppStart.show(tap(toolbar.l(((AccountMainActivity) centre).msgCenterMenuId).menuItemView));
        AppStart.waitFor(() -> withText(messages.getWindow().getDecorView(), "Your account signed in on robolectric") != null);
        assertTrue(withText(messages.getWindow().getDecorView(), "Your account signed in on pad") != null);
        View message = withText(messages.getWindow().getDecorView(), "Your account signed in on robolectric");
        // The message's link (the security centre) opens from a tap on its row.
        while (!(message.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            message = (View) message.getParent();
        }
        assertEquals("com.evmerel.account.feature.security.ui.SecurityCenterActivity", opens(message));
    }

    @Test
    public void scannedPadCodeIsConfirmedOnceThenShowsAsExpired() throws Exception {
        AccountMainActivity centre = (AccountMainActivity) AppStart.signedIn(ACCOUNT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        VToolbar toolbar = centre.findViewById(R.id.toolbar);
        // A pad's sign-in page asks the server for a login code and shows it.
        String code = post("usrprd/v5/login/generateQRCode", "dt=pad").getString("scanCodeNum");
        Intent confirm = scan((ScanQRCodeActivity) AppStart.show(tap(toolbar.l(centre.scanQrMenuId).menuItemView)), code);
        assertEquals("com.evmerel.account.feature.home.ui.ConfirmScanLoginActivity", confirm.getComponent().getClassName());
        Activity page = AppStart.show(confirm);
        assertEquals(page.getString(R.string.scan_device_tips_pad), ((TextView) page.findViewById(R.id.login_device_tips)).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.confirm_btn).performClick();
        AppStart.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertFalse(server.scanCodes.containsKey(code));
        // The code is used up: scanned again, the server calls it expired and the overdue page opens.
        Intent overdue = scan((ScanQRCodeActivity) AppStart.show(tap(toolbar.l(centre.scanQrMenuId).menuItemView)), code);
        assertEquals("com.evmerel.account.feature.home.ui.QRCodeOverdueActivity", overdue.getComponent().getClassName());
    }
}
