/*
 * Checks a child's automatic sign-in by driving the app's command service as the family-care app.
 * The test signs a parent and a child in on the local account server and leaves the parent's
 * openid and token for this user space through the app's content provider. It then binds
 * CommandService and, under the family-care uid, registers a callback and sends accountAutoLogin
 * twice. Replies land in a Results map keyed by command type: a token that is not the parent's
 * current one gives stat -6, and the server's current token gives stat 0 with the child signed in.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import accountserver.AccountServer;

import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.feature.server.command.CommandService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** A child space's automatic sign-in: the family-care app's accountAutoLogin command signs the child in with its parent's token. */
@RunWith(RobolectricTestRunner.class)
public class ChildAutoLoginTest {

    /**
     * The uid given to the family-care package; binder calls are made as this uid so the service
     * can map the caller to that package.
     */
    private static final int CARE = 10103;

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
    public void parentTokenSignsTheChildIn() throws Exception {
        // The parent and the child signed in before; the parent's phone left the data for the child's space.
        TabletLoginTest.phone("usrlg/v5/login/manual", "account=13800000000");
        TabletLoginTest.phone("usrlg/v5/login/manual", "account=child_lily");
        String child = AccountServer.openid("child_lily");
        // The first data carries a token that is not the parent's current one, so the first
        // command is expected to be refused.
        autoLoginData(child, "stale-token");

        // The family-care app, signed with the app's key, sends the command.
        Signature ours = new Signature("0102030405060708");
        // The app's own package entry and the family-care package get the same single signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.evmerel.account").signatures = new Signature[] {ours};
        PackageInfo care = new PackageInfo();
        care.packageName = "com.vivo.familycare.local";
        care.signatures = new Signature[] {ours};
        care.applicationInfo = new ApplicationInfo();
        care.applicationInfo.packageName = care.packageName;
        care.applicationInfo.uid = CARE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(care);
        // Maps uid CARE to the package, so looking up the calling uid's packages returns the
        // family-care name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(CARE, care.packageName);
        CommandServiceAIDL commands = CommandServiceAIDL.Stub.asInterface(
                Robolectric.buildService(CommandService.class).create().get().onBind(new Intent()));
        AccountServicesTest.Results results = new AccountServicesTest.Results();
        // Registration runs under CARE's uid; the reset right after keeps later binder calls in
        // the test from seeming to come from it.
        ShadowBinder.setCallingUid(CARE);
        commands.registerCommandCallBack(care.packageName, results);
        ShadowBinder.reset();
        // A token the parent no longer holds is refused; the parent's current one signs the child in.
        send(commands, care.packageName);
        DevicesTest.waitFor(() -> results.byType.containsKey("accountAutoLogin"));
        // remove clears the refused reply, so the next wait can end only on the answer to the
        // second command.
        assertEquals(-6, results.byType.remove("accountAutoLogin").getInt("stat"));
        // Replaces the stored data with the token the server now holds for the parent.
        autoLoginData(child, server.accounts.get(AccountServer.openid("13800000000")).get("vivotoken"));
        send(commands, care.packageName);
        DevicesTest.waitFor(() -> results.byType.containsKey("accountAutoLogin"));
        Bundle result = results.byType.get("accountAutoLogin");
        assertEquals(0, result.getInt("stat"));
        assertEquals(child, result.getString("openid"));
        assertTrue(BBKAccountManager.getInstance().isLogin());
        assertEquals(child, BBKAccountManager.getInstance().getUserData("openid"));
    }

    /** Leaves the parent's data for this user space, as the parent's phone does for the child's space. */
    private static void autoLoginData(String child, String parentToken) {
        ContentValues data = new ContentValues();
        data.put("childOpenid", child);
        data.put("fatherOpenid", AccountServer.openid("13800000000"));
        data.put("fatherVivoToken", parentToken);
        // The child's user id is this process's user handle, so the data names the space the test
        // runs in.
        data.put("childUserid", String.valueOf(UserManagerHelper.getInstance().getUserHandle()));
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.evmerel.account.childAccountInfo/autoLoginInfo"), data);
    }

    /** Sends the command as the family-care app. */
    private static void send(CommandServiceAIDL commands, String caller) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("commandType", "accountAutoLogin");
        extras.putString("commandID", "auto-1");
        // Same set-then-reset of the calling uid as at registration, so only doCommand is seen as
        // coming from the family-care app.
        ShadowBinder.setCallingUid(CARE);
        commands.doCommand(caller, extras);
        ShadowBinder.reset();
    }
}
