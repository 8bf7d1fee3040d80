/*
 * Holds the client side of a cross-process channel as one process-wide instance. It keeps a
 * context set by IxreTroManager.init, a cached thread pool, a list of ProcessData waiting for
 * permission, and a registry of remote listeners keyed by host package. sendToRemote finds or
 * binds a listener for a host and hands it the data. IxreTroManager.onPermissionPassSure later
 * drains and clears cacheData.
 */
package com.vivo.health.ixreTroSdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import account.login.helper.LoginUtils;

import ixretro.IxreTroListener;

import brarenix.RpcClientImpl;
import brarenix.RpcConnectionRegistry;
import brarenix.RpcServiceConnection;

import rpcmessage.RpcMessage;
import rpcmessage.RpcNotification;

import evrovel.RpcMessageMapper;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ChannelCore {
    public RpcClientImpl dataReceiver;
    public RpcConnectionRegistry connectionRegistry;
    public Context context;
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Drained and then cleared by IxreTroManager.onPermissionPassSure.
     */
    public final ArrayList<ProcessData> cacheData = new ArrayList<>();

    public static final class InstanceHolder {
        /**
         * Holder-class idiom: INSTANCE is built when InstanceHolder is first accessed, and JVM
         * class initialization ensures that happens once.
         */
        public static final ChannelCore INSTANCE = new ChannelCore();
    }

    public ChannelCore() {
        // Created but never registered.
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "action_rpc_to_notify":
                        ChannelCore.this.handleBroadcastData(intent);
                        return;
                }
            }
        };
    }

    /**
     * Looks up the listener for host str. If none is cached, it binds to the host's IxreTroService
     * and waits up to 10 seconds, then calls handleRequest on the listener. It returns the
     * NO_BUSINESS code when no listener exists after that, otherwise the SUCCESS code. A
     * RemoteException from handleRequest propagates to the caller.
     */
    public final int sendToRemote(String str, ProcessData processData) throws RemoteException {
        // The registry is created lazily with IxreTroManager's context, so init must have run
        // first. Otherwise the later settings read and bindService work on a null context.
        if (this.connectionRegistry == null) {
            Context context = IxreTroManager.getInstance().context;
            RpcConnectionRegistry registry = new RpcConnectionRegistry();
            registry.context = context;
            registry.core = this;
            registry.connections = new ConcurrentHashMap<>();
            this.connectionRegistry = registry;
        }
        RpcConnectionRegistry rpcConnectionRegistry = this.connectionRegistry;
        ConcurrentHashMap<String, IxreTroListener> connections = rpcConnectionRegistry.connections;
        IxreTroListener listener = connections.get(str);
        if (listener == null) {
            LoginUtils.logRpcInfo("ClientChannelImp processToServer == null");
            Log.d("RpcLogger", "connectRemote,host:" + str);
            // One-element array handed to RpcServiceConnection so it can record the result; it is
            // not read again in this method.
            boolean[] connected = new boolean[1];
            // The brand result is cached in RpcMessageMapper.isVosCache after the first
            // computation. The brand is lowercased before the comparison, so any casing of the
            // listed names matches.
            Boolean cachedIsVivoPhone = RpcMessageMapper.isVosCache;
            boolean isVivoPhone;
            if (cachedIsVivoPhone != null) {
                isVivoPhone = cachedIsVivoPhone;
            } else {
                String brand = Build.BRAND.toLowerCase();
                RpcMessageMapper.isVosCache = "vivo".equals(brand) || "VIVO".equals(brand) || "iqoo".equals(brand) || "IQOO".equals(brand)
                        || "iQOO".equals(brand);
                LoginUtils.logRpcInfo("isVivoPhone: " + RpcMessageMapper.isVosCache);
                isVivoPhone = RpcMessageMapper.isVosCache;
            }
            Context registryContext = rpcConnectionRegistry.context;
            // Labeled block: break connect skips the bind and the wait but still falls through to
            // the second map lookup below, which then yields NO_BUSINESS if nothing is stored.
            connect: {
                // On vivo phones without a bound watch there is nothing to connect to.
                if (isVivoPhone && !RpcMessageMapper.isVos()) {
                    int watchCount = 0;
                    try {
                        // If reading the setting throws, the count stays 0 and is treated the same
                        // as having no watch.
                        watchCount = Settings.Global.getInt(registryContext.getContentResolver(),
                                "com.vivo.health.watch.boundWatchDeviceCount", 0);
                        LoginUtils.logRpcInfo("isHealthHasWatch sizeInSettings = " + watchCount);
                    } catch (Exception e) {
                        LoginUtils.logRpcError("isHealthHasWatch e = " + e);
                    }
                    // While a permission retry is pending (waitingForPermission is set by
                    // BindReceiver), the bind is attempted even when zero watches are counted.
                    if (watchCount <= 0 && !IxreTroManager.getInstance().waitingForPermission) {
                        LoginUtils.logRpcError("connectRemote return because has no watch and isVivoPhone!");
                        break connect;
                    }
                }
                CountDownLatch latch = new CountDownLatch(1);
                Intent intent = new Intent("com.vivo.health.device.rpc.channel");
                intent.setComponent(new ComponentName(str, "com.vivo.health.ixreTroSdk.service.IxreTroService"));
                // The latch goes to RpcServiceConnection. The await below returns when the latch
                // is counted down or after 10000 ms, and an interrupt is only printed.
                registryContext.bindService(intent, new RpcServiceConnection(rpcConnectionRegistry, str, connected, latch), Context.BIND_AUTO_CREATE);
                try {
                    latch.await(10000L, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Read again because binding may have stored a listener for str while waiting; after a
            // timeout or a skipped bind this stays null.
            listener = connections.get(str);
        }
        if (listener == null) {
            LoginUtils.logRpcInfo("create ClientChannelImp processToServer == null");
            return ErrorCode.NO_BUSINESS.getErrorCode();
        }
        LoginUtils.logRpcInfo("ClientChannelImp sendData");
        listener.handleRequest(processData);
        return ErrorCode.SUCCESS.getErrorCode();
    }

    /**
     * Reads the notification fields from the intent, with modelVersion and seqId defaulting to 1,
     * and builds an RpcNotification with no package name. It then logs a warning, and any
     * exception is printed and swallowed.
     */
    private void handleBroadcastData(Intent intent) {
        try {
            String stringExtra = intent.getStringExtra("action");
            int intExtra = intent.getIntExtra("modelVersion", 1);
            String stringExtra2 = intent.getStringExtra("data");
            String originPkgName = intent.getStringExtra("originPkgName");
            long longExtra = intent.getLongExtra("seqId", 1L);
            RpcMessage message = new RpcNotification();
            message.action = stringExtra;
            message.modelVersion = intExtra;
            message.data = stringExtra2;
            message.packageName = null;
            message.seqId = longExtra;
            message.originPkgName = originPkgName;
            LoginUtils.logRpcWarning("ChannelCore handleBroadcastData receiver = null");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
