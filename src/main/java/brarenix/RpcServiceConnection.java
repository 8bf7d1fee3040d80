/*
 * Tracks the binding to one package's service and announces each change. On connect it stores a
 * listener for the binder in the registry under the constructor's package name, sets the shared
 * one-element flag to true and counts down the latch so a thread waiting on the bind can go on. On
 * disconnect it removes the entry, clears the flag and counts down again. Both callbacks then
 * broadcast an ACTION_DEVICE_DYNAMIC notice whose data is built from the component's package name
 * and ":true" or ":false".
 */
package brarenix;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import androidx.appcompat.widget.SearchItemTextHelpers;

import account.login.helper.LoginUtils;

import com.vivo.health.ixreTroSdk.ChannelCore;
import com.vivo.health.ixreTroSdk.IxreTroManager;

import ixretro.IxreTroListener;
import ixretro.SequenceCounter;

import java.util.concurrent.CountDownLatch;

public final class RpcServiceConnection implements ServiceConnection {
    public final RpcConnectionRegistry owner;
    public final String packageName;
    /**
     * A one-element array, so whoever created this connection can read the connected state after
     * the latch releases.
     */
    public final boolean[] connectedFlags;
    public final CountDownLatch latch;

    public RpcServiceConnection(RpcConnectionRegistry owner, String packageName,
                                boolean[] connectedFlags, CountDownLatch latch) {
        this.owner = owner;
        this.packageName = packageName;
        this.connectedFlags = connectedFlags;
        this.latch = latch;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        LoginUtils.logRpcInfo("ServiceConnection onServiceConnected:" + service);
        
        IxreTroListener stub = null;
        if (service != null) {
            // A binder from the same process returns the listener object itself, which is used
            // directly; otherwise calls go through a proxy that holds the remote binder.
            IInterface iInterface = service.queryLocalInterface("com.vivo.health.ixreTroSdk.ProcessToServer");
            if (iInterface instanceof IxreTroListener) {
                stub = (IxreTroListener)iInterface;
            } else {
                // Remote process: wrap the binder in a proxy
                IxreTroListener.IxreTroStub.IxreTroProxy proxy = new IxreTroListener.IxreTroStub.IxreTroProxy();
                proxy.remote = service;
                stub = proxy;
            }
        }

        owner.connections.put(packageName, stub);
        connectedFlags[0] = true;
        try {
            latch.countDown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ChannelCore channelCore = owner.core;
        String pkg = name.getPackageName();
        String formatData = SearchItemTextHelpers.concat2(pkg, ":true");
        // The sequence id and origin package are taken before the init check, so a skipped
        // broadcast still uses up an id.
        long seqId = SequenceCounter.getInstance().nextValue();
        String originPkgName = IxreTroManager.getInstance().getPackageName();
        // Without the core's context nothing can be broadcast, but the registry, flag and latch
        // have already been updated above.
        if (channelCore.context == null) {
            LoginUtils.logRpcInfo("sendToAllApp fall ,not init yet!!!");
            return;
        }

        LoginUtils.logRpcInfo("ChannelCore sendToAllApp");
        Intent intent = new Intent("action_rpc_to_notify");
        intent.putExtra("action", "ACTION_DEVICE_DYNAMIC");
        intent.putExtra("modelVersion", 1);
        intent.putExtra("data", formatData);
        intent.putExtra("originPkgName", originPkgName);
        intent.putExtra("seqId", seqId);
        // Only receivers that hold the named permission get this broadcast.
        channelCore.context.sendBroadcast(intent, "com.vivo.ixretro.notify");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        LoginUtils.logRpcError("ServiceConnection onServiceDisconnected:" + name.getPackageName());
        owner.connections.remove(name.getPackageName());
        connectedFlags[0] = false;
        try {
            latch.countDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChannelCore channelCore = owner.core;
        String packageName = name.getPackageName();
        String data = SearchItemTextHelpers.concat2(packageName, ":false");
        long seqId = SequenceCounter.getInstance().nextValue();
        String originPkgName = IxreTroManager.getInstance().getPackageName();
        // Same notice as on connect, with ":false" marking the package as gone.
        if (channelCore.context == null) {
            LoginUtils.logRpcInfo("sendToAllApp fall ,not init yet!!!");
            return;
        }

        LoginUtils.logRpcInfo("ChannelCore sendToAllApp");
        Intent intent = new Intent("action_rpc_to_notify");
        intent.putExtra("action", "ACTION_DEVICE_DYNAMIC");
        intent.putExtra("modelVersion", 1);
        intent.putExtra("data", data);
        intent.putExtra("originPkgName", originPkgName);
        intent.putExtra("seqId", seqId);
        channelCore.context.sendBroadcast(intent, "com.vivo.ixretro.notify");
    }
}
