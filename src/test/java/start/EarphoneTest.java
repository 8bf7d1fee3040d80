/*
 * Checks earphone binding through the command service, called as the earphone app would call it.
 * The caller is made to look like another installed package by giving it a package, a signature
 * and a calling uid. The command service is bound in-process with a result callback that collects
 * every reply. Each command sends a bundle built from a bonded bluetooth device and waits for the
 * next reply in the list. The tests bind, query and unbind an earphone and see it in the device
 * list; they also check the answer code when the caller's signature differs from the account
 * app's.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;

import accountserver.AccountServer;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.feature.server.command.CommandService;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowPackageManager;

/** Earphone binding: the earphone app sends BindEar, QueryBindEarState and UnBindEar through the command service. */
@RunWith(RobolectricTestRunner.class)
public class EarphoneTest {

    private AccountServer server;

    /**
     * Replies come in through the callback, possibly on another thread, so the list is
     * copy-on-write; each command reads its reply by the list's size before it was sent.
     */
    private final List<Bundle> results = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /**
     * Makes another app the binder's caller: installed with the account app's own signature when signed alike
     * (the callers the account app allows), else with another one.
     */
    static void callFrom(String packageName, boolean signedAlike) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The same signature object is given to the account app and to a caller signed alike, so
        // their signatures compare equal; a caller signed otherwise gets a different one.
        Signature accountSignature = new Signature("3082010a0282010100c0ffee");
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {accountSignature};
        PackageInfo caller = new PackageInfo();
        caller.packageName = packageName;
        caller.applicationInfo = new ApplicationInfo();
        caller.applicationInfo.packageName = packageName;
        caller.signatures = new Signature[] {signedAlike ? accountSignature : new Signature("3082010a0282010100bad0")};
        packages.installPackage(caller);
        // The remainder of the hash by 100 lies between -99 and 99, so the uid always falls in
        // 10100 to 10199 and Math.abs cannot overflow.
        int uid = 10100 + Math.abs(packageName.hashCode() % 100);
        // Mapping the uid to the package lets the service find the caller's package from the
        // calling uid.
        packages.setPackagesForUid(uid, packageName);
        // From here the service sees this uid as the binder's caller.
        ShadowBinder.setCallingUid(uid);
    }

    /** The command service as the earphone app binds it, with its result callback registered. */
    private CommandServiceAIDL earphoneApp(boolean signedAlike) throws Exception {
        callFrom("com.vivo.health", signedAlike);
        // The service is created and its onBind called directly; asInterface returns the local
        // stub, so every command runs in this process.
        CommandServiceAIDL service = CommandServiceAIDL.Stub.asInterface(
                Robolectric.buildService(CommandService.class).create().get().onBind(new Intent()));
        // The callback is registered under the same package the caller was given.
        service.registerCommandCallBack("com.vivo.health", new CommandCallBack.Stub() {
            @Override
            public void onResult(String packageName, Bundle result) {
                results.add(result);
            }
        });
        return service;
    }

    /** Sends the command for the earphone and waits for its result. */
    private Bundle command(CommandServiceAIDL service, String type, BluetoothDevice earphone) throws Exception {
        Bundle command = new Bundle();
        command.putString("commandType", type);
        // The id joins the type and the count of replies so far, e.g. the second command, a
        // QueryBindEarState, gets QueryBindEarState1.
        command.putString("commandID", type + results.size());
        command.putString("BUNDLE_KEY_DEVICE_SN", "SN-" + earphone.getAddress());
        command.putString("BUNDLE_KEY_MAIN_MAC", earphone.getAddress());
        command.putString("BUNDLE_KEY_DEVICE_MODEL", earphone.getName());
        command.putString("BUNDLE_KEY_AUTHORIZE_TIME", "1700000000000");
        // The count is taken before sending, so the reply at that index is this command's; if none
        // comes within the wait, get throws.
        int before = results.size();
        service.doCommand("com.vivo.health", command);
        DevicesTest.waitFor(() -> results.size() > before);
        return results.get(before);
    }

    /** The earphone bonded with this phone, from the phone's bluetooth adapter. */
    private static BluetoothDevice bondedEarphone() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter's device at a fixed address is named and made the only bonded device, and
        // the device returned is the one the adapter reports.
        BluetoothDevice buds = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(buds).setName("Buds");
        shadowOf(adapter).setBondedDevices(Collections.singleton(buds));
        return adapter.getBondedDevices().iterator().next();
    }

    /** The earphone's bind state as the query command reports it. */
    private String bindState(CommandServiceAIDL service, BluetoothDevice earphone) throws Exception {
        Bundle query = command(service, "QueryBindEarState", earphone);
        // Only a query answered with 0 has a bind status worth reading.
        assertEquals(0, query.getInt("stat"));
        return query.getBundle("data").getString("BUNDLE_KEY_BIND_STATUS");
    }

    @Test
    public void earphoneBindsQueriesAndUnbinds() throws Exception {
        // The account is signed in before any command is sent.
        AppStart.signedIn("13800000000");
        BluetoothDevice buds = bondedEarphone();
        CommandServiceAIDL service = earphoneApp(true);
        assertEquals("0", bindState(service, buds));
        assertEquals(0, command(service, "BindEar", buds).getInt("stat"));
        assertEquals("1", bindState(service, buds));
        // The bound earphone is one of the account's devices.
        AppStart.show(AppStart.entry("bbkaccount://account.evmerel.com/deviceManage", ""));
        View list = AppStart.showNext().getWindow().getDecorView();
        DevicesTest.waitFor(() -> DevicesTest.text(list, "Buds") != null);
        assertNotNull(DevicesTest.text(list, "Buds"));
        assertEquals(0, command(service, "UnBindEar", buds).getInt("stat"));
        assertEquals("0", bindState(service, buds));
    }

    @Test
    public void anAppSignedOtherwiseIsRefused() throws Exception {
        Bundle refused = command(earphoneApp(false), "QueryBindEarState", bondedEarphone());
        assertEquals(15, refused.getInt("stat"));
    }
}
