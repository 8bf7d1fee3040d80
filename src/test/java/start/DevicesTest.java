package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import accountserver.AccountServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.R;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.widget.RoundedLabelSpan;
import com.evmerel.account.feature.device.ui.AccountIdentifyVerifyActivity;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.toolbar.VToolbar;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowLooper;

/** Device management: the phones the account signed in on, a device's details, its removal and a rename. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    private static final String DEVICES = "bbkaccount://account.evmerel.com/deviceManage";

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** Another phone signs the account in at the server, as its account app does (its own ec, name and model). */
    static void signInOnAnotherPhone(String account, String phoneName) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("account.server") + "usrlg/v5/login/manual").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("account=" + account + "&phoneName=" + phoneName + "&model=" + phoneName + "&dt=phone&imei=&ec="
                    + phoneName.hashCode()).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** Runs the main thread with its clock going on (delayed work too) until the condition holds, 10 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The shown text view whose text is the given one, or null. */
    static TextView text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row or button that shows the text: the nearest view up from it that takes taps. */
    static void tap(View root, String text) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View view = text(root, text);
        assertNotNull("shown: " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the device list by its deep link and waits for the server's list. */
    private static Activity deviceList() throws Exception {
        AppStart.show(AppStart.entry(DEVICES, ""));
        Activity list = AppStart.showNext();
        waitFor(() -> text(list.getWindow().getDecorView(), "Pad") != null);
        return list;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void devicesAreListedCheckedRemovedAndRenamed() throws Exception {
        AppStart.signedIn("13800000000");
        signInOnAnotherPhone("13800000000", "Pad");
        signInOnAnotherPhone("13800000000", "Laptop");
        Activity manage = deviceList();
        View list = manage.getWindow().getDecorView();
        TextView current = text(list, "robolectric  " + manage.getString(R.string.device_manager_current));
        assertNotNull(current);
        // The current-device tag's box and its text have colours of their own, so the tag can be read.
        RoundedLabelSpan tag = ((Spanned) current.getText()).getSpans(0, current.length(), RoundedLabelSpan.class)[0];
        assertTrue(tag.textColor != tag.backgroundColor);
        assertNotNull(text(list, "Laptop"));

        // Another phone's details open after the SMS check; a code of five digits can't be confirmed.
        tap(list, "Laptop");
        Activity check = AppStart.showNext();
        Dialog sms = ShadowDialog.getLatestDialog();
        tap(sms.getWindow().getDecorView(), check.getString(R.string.account_vsb_verify_code_get));
        waitFor(() -> false);
        View confirm = ((i_2) sms).g(DialogInterface.BUTTON_POSITIVE);
        LoginTest.type(sms.findViewById(R.id.account_identify_dialog_code), "12345");
        assertFalse(confirm.isEnabled());
        LoginTest.type(sms.findViewById(R.id.account_identify_dialog_code), server.codes.get(AccountServer.openid("13800000000")));
        confirm.performClick();
        waitFor(check::isFinishing);
        shadowOf(manage).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), null);
        Activity info = AppStart.showNext();
        waitFor(() -> text(info.getWindow().getDecorView(), "Laptop") != null);
        assertEquals("Laptop", ((TextView) info.findViewById(R.id.device_name)).getText().toString());

        // Removing it asks for the password, then the server's list no longer holds it.
        tap(info.getWindow().getDecorView(), info.getString(R.string.delete_device));
        AppStart.showNext();
        Dialog password = ShadowDialog.getLatestDialog();
        LoginTest.type(password.getWindow().getDecorView(), AppStart.PASSWORD);
        tap(password.getWindow().getDecorView(), info.getString(R.string.oauth_delete_btn));
        waitFor(info::isFinishing);
        assertTrue(info.isFinishing());
        assertNull(text(deviceList().getWindow().getDecorView(), "Laptop"));

        // This phone's page offers the rename on the page, and the rename dialog shows its field.
        View devices = deviceList().getWindow().getDecorView();
        server.requests.clear();
        tap(devices, "robolectric  " + manage.getString(R.string.device_manager_current));
        Activity mine = AppStart.showNext();
        // This phone's details are asked for with its cloud info (find phone, backup).
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("deviceManagement/detail")));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("deviceManagement/detail") && r.contains("needCloudInfo=true")));
        // Its toolbar shows the page's title and the back arrow.
        VToolbar bar = mine.findViewById(R.id.toolbar);
        assertTrue(bar.getNavigationIcon() != null && mine.getString(R.string.device_manage).contentEquals(bar.getTitle()));
        TextView rename = mine.findViewById(R.id.edit_device_name);
        assertTrue(AppStart.standsOnPage(rename) && AppStart.standsOnPage(mine.findViewById(R.id.find_device_layout)));
        tap(mine.getWindow().getDecorView(), mine.getString(R.string.change_device_name));
        assertTrue(AppStart.standsOnPage(ShadowDialog.getLatestDialog().findViewById(R.id.device_name_input)));
        // A rename typed there reaches the server, and the device's page shows the new name.
        LoginTest.type(ShadowDialog.getLatestDialog().findViewById(R.id.device_name_input), "Study phone");
        ((i_2) ShadowDialog.getLatestDialog()).g(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView name = mine.findViewById(R.id.device_name);
        waitFor(() -> "Study phone".contentEquals(name.getText()));
        assertEquals("Study phone", name.getText().toString());

        // A rename in the settings reaches the server, and the list shows it.
        Settings.Global.putString(manage.getContentResolver(), "vivo_user_define_device_name", "Living room phone");
        manage.sendBroadcast(new Intent("com.vivo.settings.action.DEVICE_NAME_CHANGED"));
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("renameModelCode") && r.contains("Living room phone")));
        assertNotNull(text(deviceList().getWindow().getDecorView(), "Living room phone  " + manage.getString(R.string.device_manager_current)));
    }

    @Test
    public void theSmsCheckClosesWhenTheAccountLeftWhileAway() throws Exception {
        AppStart.signedIn("13800000000");
        signInOnAnotherPhone("13800000000", "Pad");
        tap(deviceList().getWindow().getDecorView(), "Pad");
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AccountIdentifyVerifyActivity> page = Robolectric.buildActivity(AccountIdentifyVerifyActivity.class, check).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The user leaves the page, the account leaves the phone, and the user comes back to the page.
        page.pause().stop();
        ARouter.getInstance().navigation(IAccountLogoutInterface.class).logoutWithCallback("", false, null);
        ShadowLooper.idleMainLooper();
        page.start().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page.get().isFinishing());
    }
}
