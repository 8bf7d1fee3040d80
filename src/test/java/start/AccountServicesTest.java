package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import accountserver.AccountServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.aidl.ConnectServiceAIDL;
import com.evmerel.account.aidl.IAccountCallBack;
import com.evmerel.account.feature.server.command.CommandService;
import com.evmerel.account.feature.server.service.AccountInfoService;
import com.vivo.md5.Wave;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import account.command.dispatch.CommandRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;

/** The account-info and command services as other apps' account SDKs call them. */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** What the account-info service tells a registered app. */
    static final class Info extends IAccountCallBack.Stub {
        final List<String> heard = new ArrayList<>();

        @Override
        public void onAccountsChange(int stat, String accountName, String fromContext) {
            heard.add("change " + stat + " " + accountName);
        }

        @Override
        public void onAccountVerifyResult(int stat, String message, String fromContext) {
            heard.add("verify " + stat);
        }

        @Override
        public void onAccountInfoResult(String accountName, String openId, String vivoToken, boolean tokenGenerated) {
            heard.add("info " + accountName + " " + openId + " " + vivoToken);
        }
    }

    /** The command results an app gets, by command type. */
    static final class Results extends CommandCallBack.Stub {
        final Map<String, Bundle> byType = new ConcurrentHashMap<>();

        @Override
        public void onResult(String packageName, Bundle result) {
            byType.put(result.getString("commandType"), result);
        }
    }

    @Test
    public void servicesAnswerApps() throws Exception {
        AppStart.signedIn("13800000000");
        Signature ours = new Signature("0102030405060708");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.evmerel.account").signatures = new Signature[] {ours};
        install("com.example.sibling", SIBLING, ours);
        install("com.example.stranger", STRANGER, new Signature("0a0b0c0d"));
        install("com.example.cousin", COUSIN, ours);
        Map<String, String> account = server.accounts.get(AccountServer.openid("13800000000"));
        String name = AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts()[0].name;

        // The account-info service: an app with its signature of the account gets the openid and token, a wrong
        // signature gets neither, an app of another key nothing; a logout is told as a change.
        Intent bind = new Intent().putExtra("aidlService", "accountinforemote");
        ConnectServiceAIDL connect = ConnectServiceAIDL.Stub.asInterface(
                Robolectric.buildService(AccountInfoService.class, bind).create().get().onBind(bind));
        Info sibling = register(connect, SIBLING, Wave.a(RuntimeEnvironment.getApplication(), Arrays.asList("com.example.sibling", name)));
        assertEquals("info " + name + " " + account.get("openid") + " " + account.get("vivotoken"), sibling.heard.get(0));
        assertEquals("info " + name + " null ", register(connect, SIBLING, "not-the-signature").heard.get(0));
        Info stranger = register(connect, STRANGER, Wave.a(RuntimeEnvironment.getApplication(), Arrays.asList("com.example.stranger", name)));
        assertTrue(stranger.heard.isEmpty());
        // A request that names no app answers every app registered, each as its own signature allows: an app with a
        // wrong signature that registered before one with its signature gets no openid or token.
        AccountInfoService infoService = Robolectric.buildService(AccountInfoService.class, bind).create().get();
        ConnectServiceAIDL connectAgain = ConnectServiceAIDL.Stub.asInterface(infoService.onBind(bind));
        Info cousin = register(connectAgain, COUSIN, "not-the-signature");
        Info signed = register(connectAgain, SIBLING, Wave.a(RuntimeEnvironment.getApplication(), Arrays.asList("com.example.sibling", name)));
        infoService.onStart(new Intent().putExtra("aidlService", "accountinforemote"), 0);
        DevicesTest.waitFor(() -> cousin.heard.size() > 1 && signed.heard.size() > 1);
        assertEquals("info " + name + " null ", cousin.heard.get(1));
        assertEquals(sibling.heard.get(0), signed.heard.get(1));
        // An app that registers while the service holds no intent is taken, not thrown at.
        connectAgain.updateIntent(null);
        ShadowBinder.setCallingUid(SIBLING);
        connectAgain.registerCallBack("com.example.sibling", "not-the-signature", new Info());
        ShadowBinder.reset();

        // The command service runs each command of the registry for the app and answers it.
        CommandServiceAIDL commands = CommandServiceAIDL.Stub.asInterface(
                Robolectric.buildService(CommandService.class).create().get().onBind(new Intent()));
        Results results = new Results();
        ShadowBinder.setCallingUid(SIBLING);
        commands.registerCommandCallBack("com.example.sibling", results);
        ShadowBinder.reset();
        for (String type : CommandRegistry.COMMAND_CLASSES.keySet()) {
            send(commands, SIBLING, type, commandExtras(type));
        }
        // The security event's answer comes three minutes on; reporterHelper never answers (its event goes to the reporter).
        DevicesTest.waitFor(() -> results.byType.size() == CommandRegistry.COMMAND_CLASSES.size() - 2);
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        DevicesTest.waitFor(() -> results.byType.size() == CommandRegistry.COMMAND_CLASSES.size() - 1);
        assertEquals(CommandRegistry.COMMAND_CLASSES.size() - 1, results.byType.size());
        assertTrue(results.byType.get("isAccountLogin").getBoolean("isLogin"));
        assertEquals(account.get("openid"), results.byType.get("getOpenToken").getString("openid"));
        assertEquals("Neo", account.get("nickname"));
        assertEquals(account.get("phonenum"), results.byType.get("getUserInfo").getString("phonenum"));
        assertEquals(200, results.byType.get("accountPasswordVerify").getInt("stat"));

        // Rules: a wrong password is refused with the server's code; an app of another key is refused (stat 15).
        results.byType.clear();
        Bundle wrong = new Bundle();
        wrong.putString("accountPassword", "wrong123");
        send(commands, SIBLING, "accountPasswordVerify", wrong);
        DevicesTest.waitFor(() -> results.byType.containsKey("accountPasswordVerify"));
        assertEquals(10101, results.byType.get("accountPasswordVerify").getInt("stat"));
        Results strangers = new Results();
        ShadowBinder.setCallingUid(STRANGER);
        commands.registerCommandCallBack("com.example.stranger", strangers);
        ShadowBinder.reset();
        send(commands, STRANGER, "getUserInfo", commandExtras("getUserInfo"));
        DevicesTest.waitFor(() -> strangers.byType.containsKey("getUserInfo"));
        assertEquals(15, strangers.byType.get("getUserInfo").getInt("stat"));
        assertFalse(strangers.byType.get("getUserInfo").containsKey("phonenum"));
        // An app that registers under another app's name takes none of its answers.
        ShadowBinder.setCallingUid(STRANGER);
        commands.registerCommandCallBack("com.example.sibling", strangers);
        ShadowBinder.reset();
        send(commands, SIBLING, "isAccountLogin", commandExtras("isAccountLogin"));
        DevicesTest.waitFor(() -> results.byType.containsKey("isAccountLogin"));
        assertTrue(results.byType.containsKey("isAccountLogin"));
        assertFalse(strangers.byType.containsKey("isAccountLogin"));

        // The account leaves the phone (the app's logout route): the registered app is told of the change.
        ARouter.getInstance().navigation(IAccountLogoutInterface.class).logoutWithCallback("", false, null);
        DevicesTest.waitFor(() -> sibling.heard.size() > 1);
        assertEquals("change 1 ", sibling.heard.get(1));
    }

    private static final int SIBLING = 10101;
    private static final int STRANGER = 10102;
    private static final int COUSIN = 10103;

    /** The extras an app's SDK sends with the command. */
    private static Bundle commandExtras(String type) {
        Bundle extras = new Bundle();
        extras.putString("clientId", "client-1");
        switch (type) {
            case "getUserInfo":
                extras.putString("baseInfoCategory", "1");
                extras.putBoolean("isImmediately", true);
                break;
            case "updateUserInfo":
                HashMap<String, String> info = new HashMap<>();
                info.put("nickname", "Neo");
                extras.putSerializable("userInfoMap", info);
                break;
            case "securityEvent":
                extras.putInt("event_type", 1);
                extras.putString("event_id", "event-1");
                extras.putString("pkg_name", "com.example.sibling");
                extras.putString("content", "signed in on a new phone");
                break;
            case "faceVerifyPreCheck":
                extras.putString("bizScene", "logout");
                break;
            case "accountPasswordVerify":
                extras.putString("accountPassword", AppStart.PASSWORD);
                break;
            default:
                break;
        }
        return extras;
    }

    /** Registers the callback as the app with the uid and waits for the service's first answer. */
    private static Info register(ConnectServiceAIDL connect, int uid, String sign) throws Exception {
        Info info = new Info();
        ShadowBinder.setCallingUid(uid);
        connect.registerCallBack(RuntimeEnvironment.getApplication().getPackageManager().getPackagesForUid(uid)[0], sign, info);
        ShadowBinder.reset();
        DevicesTest.waitFor(() -> !info.heard.isEmpty());
        return info;
    }

    /** Sends the command as the app with the uid. */
    private static void send(CommandServiceAIDL commands, int uid, String type, Bundle extras) throws Exception {
        extras.putString("commandType", type);
        extras.putString("commandID", type + "-1");
        ShadowBinder.setCallingUid(uid);
        commands.doCommand(RuntimeEnvironment.getApplication().getPackageManager().getPackagesForUid(uid)[0], extras);
        ShadowBinder.reset();
    }

    private static void install(String name, int uid, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.signatures = new Signature[] {signature};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.uid = uid;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(uid, name);
    }
}
