/*
 * Sets up the SDK for the host app. init reads the app id from manifest metadata, stores the
 * context and encrypted string, and registers BindReceiver for the start-bind broadcast. If the
 * app's signing hash is in SignatureHasher.hashes, it grants permission at once; otherwise it
 * sends an ACTION_THIRD_REGIST request to the health package through RpcClient with a
 * DispatchCallback that holds this manager. onPermissionPassSure then flushes ChannelCore's cached
 * data, clears waitingForPermission and unregisters the receiver.
 */
package com.vivo.health.ixreTroSdk;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import app.ui.listeners.DispatchCallback;

import com.evmerel.account.base.utils.NotificationUtils;

import brarenix.RpcClient;
import brarenix.RpcClientImpl;

import account.login.helper.LoginUtils;

import rpcmessage.RpcRequest;

import evrovel.RpcMessageMapper;
import evrovel.SignatureHasher;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class IxreTroManager {
    public Context context;
    public BindReceiver bindReceiver;
    public String encryStr;
    public boolean permissionPassed;
    public boolean receiverRegistered;
    public boolean waitingForPermission;

    public static IxreTroManager INSTANCE;

    /**
     * Lazily creates the manager on the first call, with all three flags false and a BindReceiver
     * pointing back to it. Later calls return that same object.
     */
    public static IxreTroManager getInstance() {
        if (INSTANCE == null) {
            IxreTroManager manager = new IxreTroManager();
            manager.permissionPassed = false;
            manager.receiverRegistered = false;
            manager.waitingForPermission = false;
            manager.bindReceiver = new BindReceiver(manager);
            INSTANCE = manager;
        }
        return INSTANCE;
    }

    /**
     * Throws IllegalStateException until init has stored a context.
     */
    public final String getPackageName() {
        Context context = this.context;
        if (context == null) {
            throw new IllegalStateException("IxreTroManager do not init before,please call IxreTroManager init method!");
        }
        return context.getPackageName();
    }

    /**
     * Can run more than once, because BindReceiver calls it again with the saved encrypted string
     * while permission is pending. receiverRegistered keeps the receiver from being registered
     * twice.
     */
    public final void init(Context context, String encryptedStr) {
        int appId;
        LoginUtils.logRpcInfo("init");
        LoginUtils.logRpcInfo("RpcSdk version: gd500e5f\nBUILD_FINGER_PRINT:os:windows 10 hostname:build-host.example buildDate:2024_07_15_15_42_16");
        int metaAppId = 0;
        try {
            // Flag 128 is PackageManager.GET_META_DATA. The longer app-id key takes priority over
            // plain "appid", and Bundle.getInt returns 0 when the key is absent. A missing
            // metaData bundle or a failed lookup also leaves appId at 0.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo.metaData.containsKey("vivo.health.rpc.appid")) {
                metaAppId = applicationInfo.metaData.getInt("vivo.health.rpc.appid");
            } else {
                metaAppId = applicationInfo.metaData.getInt("appid");
            }
            appId = metaAppId;
        } catch (Exception e) {
            e.printStackTrace();
            appId = 0;
        }
        boolean isEmpty = TextUtils.isEmpty(encryptedStr);
        LoginUtils.logRpcInfo("IxreTroManager init:" + context + ", metaId : " + appId + ", isEncryStrNull : " + isEmpty);
        this.context = context;
        this.encryStr = encryptedStr;
        ChannelCore channelCore = ChannelCore.InstanceHolder.INSTANCE;
        LoginUtils.logRpcInfo("ChannelManager init:" + context);
        channelCore.context = context;
        RpcClient instance = RpcClient.instance;
        boolean registered = this.receiverRegistered;
        int sdkInt = Build.VERSION.SDK_INT;
        LoginUtils.logRpcInfo("registerDeviceBondEvent registed:" + registered + ", Build.VERSION.SDK_INT:" + sdkInt);
        if (!this.receiverRegistered) {
            BindReceiver bindReceiver = this.bindReceiver;
            // Below API 26 the receiver is registered with the permission
            // "com.vivo.ixretro.notify", so only senders holding it reach it.
            if (sdkInt >= Build.VERSION_CODES.O) {
                NotificationUtils.registerIxreTroReceiver(this.context, bindReceiver, new IntentFilter("com.health.device.startBind"));
            } else {
                this.context.registerReceiver(bindReceiver, new IntentFilter("com.health.device.startBind"), "com.vivo.ixretro.notify", null);
            }
            // Set after registering, so a repeated init skips the block until onPermissionPassSure
            // unregisters the receiver and clears the flag.
            this.receiverRegistered = true;
        }
        String appIdText = Integer.toString(appId);
        String packageName = this.context.getPackageName();
        ArrayList<String> passportSignatures = SignatureHasher.hashes;
        boolean isVivoSystemApp;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                // An empty package name or any exception while hashing counts as not trusted,
                // which sends the app down the remote registration path.
                String signatureHash = SignatureHasher.getSigningHash(packageName, getInstance().context);
                isVivoSystemApp = passportSignatures.contains(signatureHash);
            } else {
                LoginUtils.logRpcWarning("SignatureUtil isIncludePassport package name is empty");
                isVivoSystemApp = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isVivoSystemApp = false;
        }
        // The trial-feedback package goes through remote registration even when its hash is in the
        // list.
        if (!isVivoSystemApp || TextUtils.equals("com.vivo.test.trialfeedback", this.context.getPackageName())) {
            String requestData = "";
            try {
                // encryVersion is always sent as 0; if a JSONException occurs, the request carries
                // an empty data string.
                requestData = new JSONObject().put("appid", appIdText).put("appname", this.context.getPackageName()).put("encryVersion", 0).put("encryStr", encryptedStr).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RpcRequest request = new RpcRequest();
            request.action = "ACTION_THIRD_REGIST";
            request.modelVersion = 1;
            request.data = requestData;
            if (requestData == null) {
                request.data = "";
            }
            request.packageName = "com.vivo.health";
            request.seqId = 0;
            request.originPkgName = null;
            // Returns with permissionPassed unchanged; in this method, only the trusted-signature
            // path below sets it.
            instance.callAsync(request, new DispatchCallback(2, this));
            return;
        }
        LoginUtils.logRpcInfo("IxreTroManager isVivoSystemApp true");
        this.permissionPassed = true;
        onPermissionPassSure();
    }

    /**
     * Delivers each cached item by type: type 1 goes to ChannelCore.dataReceiver through
     * RpcMessageMapper.fromRpcResponse. Types 0 and 2, and type 1 with no receiver, are only
     * logged, and other types are skipped. The list is cleared afterwards, so anything not
     * delivered is dropped.
     */
    public final void onPermissionPassSure() {
        LoginUtils.logRpcInfo("IxreTroManager onPermissionPassSure");
        ChannelCore channelCore = ChannelCore.InstanceHolder.INSTANCE;
        ArrayList<ProcessData> list = channelCore.cacheData;
        LoginUtils.logRpcInfo("ChannelCore onPermissionPassSure now size:" + list.size());
        for (ProcessData processData : list) {
            LoginUtils.logRpcInfo("ChannelCore dispatch cache data:" + processData);
            int type = processData.type;
            if (type == 0) {
                LoginUtils.logRpcError("ChannelCore dataReceiver receiver = null");
            } else if (type != 1) {
                if (type != 2) {
                    continue;
                }
                LoginUtils.logRpcError("ChannelCore responseReceiver receiver = null");
            } else {
                RpcClientImpl rpcClientImpl = channelCore.dataReceiver;
                if (rpcClientImpl != null) {
                    rpcClientImpl.onReceiveData(RpcMessageMapper.fromRpcResponse(processData));
                } else {
                    LoginUtils.logRpcError("ChannelCore responseReceiver receiver = null");
                }
            }
        }
        LoginUtils.logRpcError("ChannelCore onPermissionPassSure  cacheProcessData clear");
        list.clear();
        this.waitingForPermission = false;
        LoginUtils.logRpcInfo("unRegisterDeviceBondEvent registed:" + this.receiverRegistered);
        // The flag guard prevents a second unregisterReceiver call, which would throw
        // IllegalArgumentException for a receiver that is no longer registered.
        if (this.receiverRegistered) {
            this.context.unregisterReceiver(this.bindReceiver);
            this.receiverRegistered = false;
        }
    }
}
