package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.util.Base64;

import accountserver.AccountServer;

import com.evmerel.account.fbe.FBEUserUnlockedReceiver;
import com.evmerel.account.ndk.BBKAccountJniUtil;
import com.evmerel.account.shell.main.LauncherActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import account.fbe.FbeConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The older version's receivers and report services, each on its broadcast or intent. */
@RunWith(RobolectricTestRunner.class)
public class OldReceiversTest {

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
    public void receiversAndServicesDoTheirJobs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.finishSetup();
        // The account is signed in on the phone's other account app, which holds its token.
        post("/usrlg/v5/login/manual", "account=13800000000&countryCode=CN");
        String openid = AccountServer.openid("13800000000");
        String token = server.accounts.get(openid).get("vivotoken");

        // Auto sign-in broadcast: a request older than ten seconds is ignored, a fresh one signs the account in.
        app.sendBroadcast(autoLogin(openid, token, System.currentTimeMillis() - 60000));
        ShadowLooper.idleMainLooper();
        assertEquals(0, AccountManager.get(app).getAccounts().length);
        assertFalse(LogoutTest.requested(server, "/login/vivotoken/refresh"));
        // A fresh one with a token that isn't the account's is refused by the server.
        app.sendBroadcast(autoLogin(openid, "not-" + token, System.currentTimeMillis()));
        DevicesTest.waitFor(() -> LogoutTest.requested(server, "/login/vivotoken/refresh"));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, AccountManager.get(app).getAccounts().length);
        app.sendBroadcast(autoLogin(openid, token, System.currentTimeMillis()));
        DevicesTest.waitFor(() -> AccountManager.get(app).getAccounts().length == 1);
        assertEquals(1, AccountManager.get(app).getAccounts().length);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/login/vivotoken/refresh ") && r.contains("verifytoken=" + token)));

        // The app store's open broadcast opens the launcher.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("com.evmerel.appstore.OPEN_BROADCAST_ACTION"));
        ShadowLooper.idleMainLooper();
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The user-centre app installed: the launcher is asked to pin the account app's shortcut.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.vivo.usercenter")).setClass(app, com.evmerel.account.receiver.AppInstallReceiver.class));
        ShadowLooper.idleMainLooper();
        assertEquals(LauncherActivity.class.getName(), app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());

        // The user unlocks the phone: the apps that wait for the unlock are set up.
        FbeConfig.getInstance().enabled = true;
        app.sendBroadcast(new Intent(Intent.ACTION_USER_UNLOCKED).setClass(app, FBEUserUnlockedReceiver.class));
        ShadowLooper.idleMainLooper();
        assertFalse(FbeConfig.getInstance().enabled);

        // A gesture of the navigation bar closes the fingerprint check, which registered for it.
        Activity fingerprint = OldSignInTest.open("FingerprintLogoutDialogActivity", "");
        assertFalse(fingerprint.isFinishing());
        app.sendBroadcast(new Intent("com.vivo.upslide.intent.action.GESTURE_END").putExtra("end_target", "home"));
        ShadowLooper.idleMainLooper();
        assertTrue(fingerprint.isFinishing());

        // An SDK's play-time report, through either service, reaches the report address it gives.
        for (Class<? extends android.app.Service> service : java.util.Arrays.asList(
                com.evmerel.account.service.ReportEventInfoService.class, com.evmerel.account.report.ReportEventInfoService.class)) {
            Intent report = new Intent().putExtra("url", "https://stat.example/report/playtime").putExtra("openid", openid)
                    .putExtra("type", service.getName());
            Robolectric.buildService(service, report).create().startCommand(0, 1);
        }
        DevicesTest.waitFor(() -> server.requests.stream().filter(r -> r.startsWith("/report/playtime ")).count() == 2);
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("/report/playtime ") && r.contains("openid=" + openid)).count());
    }

    /** The auto sign-in broadcast of the other account app: the account's token, encrypted with the shared seed. */
    private static Intent autoLogin(String openid, String token, long time) throws Exception {
        JSONObject info = new JSONObject().put("openid", openid).put("vivotoken", token).put("time", time);
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(BBKAccountJniUtil.getAccountSeed2().getBytes(), "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(info.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return new Intent("vivo.com.bbk.account.AUTO_LOGIN_ACTION")
                .putExtra("encodeInfo", Base64.encodeToString(hex.toString().getBytes(), Base64.NO_WRAP));
    }

    /** Posts the form to the server stand-in, as another phone of the account does. */
    static void post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("account.server") + path.substring(1)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().readAllBytes();
    }
}
