/*
 * Tracks which connected Bluetooth devices pass the isVivoEarphone or isVivoWatch checks, keyed by
 * address, and hands that set to listeners on the main thread. connectProfiles is the entry point.
 * It checks platform and permission gates and registers a receiver for A2DP, headset and HID host
 * connection changes. For each profile it then either requests a proxy asynchronously or, once
 * that proxy is ready, reads its connected devices at once. The profile listeners store their
 * proxy, scan it through addConnectedDevices and call notifyDevicesChanged. The receiver starts a
 * new empty map and reruns connectProfiles on every connection change, and finalize closes the
 * proxies and unregisters the receiver.
 */
package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.appcompat.widget.ExportedReceiverCalls;

import compat.PermissionChecker;
import collection.CollectionUtils;

import com.evmerel.account.base.bean.BluetoothDeviceInfo;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class BluetoothWrapper {

    /**
     * Single shared instance, created on the first getInstance call and read without locking after
     * that.
     */
    public static BluetoothWrapper instance = null;

    /**
     * Matching devices keyed by Bluetooth address, so a device seen through several profiles keeps
     * one entry and a later put replaces the earlier info. ConnectionReceiver swaps in a new empty
     * map instead of clearing this one.
     */
    public ConcurrentHashMap<String, BluetoothDeviceInfo> devices = new ConcurrentHashMap<>();
    public final ConnectionReceiver receiver = new ConnectionReceiver();
    /**
     * Proxies arrive through the ServiceListener callbacks; each is null until its profile
     * connects, and again after onServiceDisconnected or a successful close in finalize.
     */
    public BluetoothA2dp a2dpProxy = null;
    public BluetoothHeadset headsetProxy = null;
    public BluetoothProfile hidHostProxy = null;
    /**
     * Set by connectProfiles after registering receiver and cleared by finalize after
     * unregistering it.
     */
    public boolean receiverRegistered;
    /**
     * notifyDevicesChanged casts each element to DeviceListener, so only DeviceListener instances
     * may be added here.
     */
    public final HashSet listeners = new HashSet();
    /**
     * True from a profile's onServiceConnected until its onServiceDisconnected; while false,
     * connectProfiles requests a new proxy instead of reading the stored one.
     */
    public boolean a2dpReady = false;
    public boolean headsetReady = false;
    public boolean hidHostReady = false;

    /**
     * Called on the main thread with the devices map itself, not a copy.
     */
    public interface DeviceListener {
        void onDevicesChanged(ConcurrentHashMap<String, BluetoothDeviceInfo> devices);
    }

    /**
     * Double-checked creation: the unlocked check skips the monitor once the instance exists, and
     * the check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static BluetoothWrapper getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (BluetoothWrapper.class) {
            if (instance == null) {
                instance = new BluetoothWrapper();
            }
        }
        return instance;
    }
    /**
     * Calls BluetoothDevice's non-public getParameters(String) through reflection with the key
     * isVivoEarphone. Boolean.valueOf gives true only for the text "true" in any letter case, so a
     * null or other reply gives false. Any reflection or invocation failure is logged and also
     * gives false.
     */
    public static boolean isVivoEarphone(BluetoothDevice device) {
        String str;
        boolean isVivoEarPhone = false;
        try {
            Class clazz = BluetoothDevice.class;
            Method method = clazz.getDeclaredMethod("getParameters", new Class[]{String.class});
            method.setAccessible(true);
            str = (String) method.invoke(device, new Object[]{"isVivoEarphone"});
            isVivoEarPhone = Boolean.valueOf(str);
        }catch (Exception e){
            VLog.e("BlueToothWrapper","get device band error",e);
        }
        AccountDialogUtils.logInfoWithFlag("isVivoEarPhone ---- ","BlueToothWrapper", isVivoEarPhone);
        return isVivoEarPhone;
    }

    /**
     * Same reflective getParameters lookup as isVivoEarphone, but with the key isVivoWatch and the
     * method looked up on the device's runtime class.
     */
    public static boolean isVivoWatch(BluetoothDevice device) {
        String str;
        boolean isVivoWatch = false;
        try {
            Class clazz = device.getClass();
            Method method = clazz.getDeclaredMethod("getParameters", String.class);
            method.setAccessible(true);
            str = (String) method.invoke(device, "isVivoWatch");
            isVivoWatch = Boolean.valueOf(str);
        }catch (Exception e){
            VLog.e("BlueToothWrapper","get device band error",e);
        }

        AccountDialogUtils.logInfoWithFlag("isVivoWatch ---- ","BlueToothWrapper", isVivoWatch);
        return isVivoWatch;
    }

    /**
     * Records each device in the list that passes isVivoEarphone or isVivoWatch. The alias is read
     * only on Android 11 (R) and later and stays empty before that. Connection time comes from
     * getParameters("getConnectionTime") and stays 0 when the reply is null, not a number, or the
     * call fails. An exception outside those inner catches, such as a null list, is logged by the
     * outer catch and ends the loop, so later devices are skipped.
     */
    @SuppressLint("MissingPermission")
    public final void addConnectedDevices(List<BluetoothDevice> bluetoothDevices) {
        try {
            for(BluetoothDevice device : bluetoothDevices) {
                String aliasName = "";
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    aliasName = device.getAlias();
                }
                String deviceName = device.getName();
                long connectTime = 0L;
                try {
                    Method method = device.getClass().getDeclaredMethod("getParameters", String.class);
                    method.setAccessible(true);
                    String invoke = (String)method.invoke(device, "getConnectionTime");
                    if (invoke != null) {
                        connectTime = Long.parseLong(invoke);
                    }
                } catch (Exception e) {
                    VLog.e("BlueToothWrapper","get connection time error",e);
                }
                String deviceAddress = device.getAddress();
                VLog.i("BlueToothWrapper"," connectedDevice :" + aliasName + "/" + deviceName + "/" + connectTime + "/" + deviceAddress);
                // With BLUETOOTH_CONNECT granted, a device whose getType() returns 2 is skipped.
                // Without the permission getType() is never called and the device is still
                // recorded. A checkSelfPermission result other than 0 counts as not granted.
                if(isVivoEarphone(device)){
                    boolean isLegacyDevice = false;
                    if (PermissionChecker.checkSelfPermission(BaseLib.getContext(), "android.permission.BLUETOOTH_CONNECT") != 0) {
                        isLegacyDevice = false;
                        VLog.w("BlueToothWrapper","no necessary permission !!!");
                    } else if (device.getType() == 2) {
                        isLegacyDevice = true;
                    }
                    if (!isLegacyDevice){
                        devices.put(deviceAddress,
                                new BluetoothDeviceInfo(aliasName, deviceName, connectTime, deviceAddress, true, false));
                    }
                }

                // Runs independently of the earphone check, so a device passing both is stored
                // with the watch flags, because this put replaces the earlier entry for the same
                // address.
                if(isVivoWatch(device)){
                    boolean isLegacyDevice = false;
                    if (PermissionChecker.checkSelfPermission(BaseLib.getContext(), "android.permission.BLUETOOTH_CONNECT") != 0) {
                        isLegacyDevice = false;
                        VLog.w("BlueToothWrapper","no necessary permission !!!");
                    } else if (device.getType() == 2) {
                        isLegacyDevice = true;
                    }
                    if (!isLegacyDevice){
                        devices.put(deviceAddress,
                                new BluetoothDeviceInfo(aliasName, deviceName, connectTime, deviceAddress, false, true));
                    }
                }
            }
        }catch (Exception e){
            VLog.e("BlueToothWrapper","",e);
        }
    }

    /**
     * The posted task reads listeners and the devices field when it runs, not when it is posted,
     * so listeners receive whatever map ConnectionReceiver has swapped in by then.
     */
    public final void notifyDevicesChanged() {
        VLog.i("BlueToothWrapper","do callback , current size is " + devices.size());
        MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
            @Override
            public final void safeRun() {
                if (listeners.size() > 0) {
                    Iterator iterator = listeners.iterator();

                    while(iterator.hasNext()) {
                        DeviceListener it = (DeviceListener)iterator.next();
                        it.onDevicesChanged(devices);
                    }
                }

            }
        });
    }

    /**
     * Does nothing unless FunctionUtils.isRom14OrAbove() is true, the SDK is at least 31 (S) and
     * BLUETOOTH_CONNECT is granted.
     */
    @SuppressLint("MissingPermission")
    public final void connectProfiles() {
        VLog.i("BlueToothWrapper","begin get connection devices");
        if (!FunctionUtils.isRom14OrAbove()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        if (PermissionChecker.checkSelfPermission(BaseLib.getContext(), "android.permission.BLUETOOTH_CONNECT") != 0) {
            VLog.w("BlueToothWrapper","no necessary permission !!!");
            return;
        }
        // Repeated calls, including the ones ConnectionReceiver triggers on every broadcast, must
        // not register receiver a second time.
        if (receiverRegistered) {
            VLog.w("BlueToothWrapper","has registered receiver !!!");
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
            filter.addAction("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ExportedReceiverCalls.registerExportedReceiver(BaseLib.getContext(), receiver, filter);
            } else {
                BaseLib.getContext().registerReceiver(receiver, filter);
            }
            receiverRegistered = true;
        }
        // While a2dpReady is false no devices are read here; A2dpListener adds them once the proxy
        // arrives. a2dpReady can be true with a null proxy when the callback delivered something
        // other than a BluetoothA2dp, and then nothing is read.
        if (!a2dpReady) {
            VLog.i("BlueToothWrapper","begin init A2dpService");
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(BaseLib.getContext(), new A2dpListener(), BluetoothProfile.A2DP);
        } else if (a2dpProxy != null) {
            addConnectedDevices(a2dpProxy.getConnectedDevices());
        }

        if (!headsetReady) {
            VLog.i("BlueToothWrapper","begin init HeadsetService");
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(BaseLib.getContext(), new HeadsetListener(), BluetoothProfile.HEADSET);
        } else if (headsetProxy != null) {
            addConnectedDevices(headsetProxy.getConnectedDevices());
        }

        if (!hidHostReady) {
            VLog.i("BlueToothWrapper","begin init HidHostService");
            // 4 is the HID host profile id, which the public SDK does not expose
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(BaseLib.getContext(), new HidHostListener(), 4);
        } else if (hidHostProxy != null) {
            addConnectedDevices(hidHostProxy.getConnectedDevices());
        }

        // Notifies only when at least one profile was already ready. On a first call with all
        // three proxies still pending, notification comes later from the listeners'
        // onServiceConnected.
        if (a2dpReady || headsetReady || hidHostReady) {
            notifyDevicesChanged();
        }

    }

    /**
     * Releases what connectProfiles set up: it empties the map, closes each non-null proxy with
     * its profile id and unregisters the receiver if registered. A failure closing one proxy is
     * logged and does not stop the others, and that proxy's field stays set.
     */
    @Override
    public final void finalize() {
        VLog.i("BlueToothWrapper","finalize()");
        devices.clear();
        if (a2dpProxy != null) {
            try {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.A2DP, a2dpProxy);
                a2dpProxy = null;
            } catch (Throwable e) {
                VLog.w("BlueToothWrapper","Error cleaning up A2dp proxy", e);
            }
        }

        if (headsetProxy != null) {
            try {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, headsetProxy);
                headsetProxy = null;
            } catch (Throwable e) {
                VLog.w("BlueToothWrapper","Error cleaning up Headset proxy", e);
            }
        }

        if (hidHostProxy != null) {
            try {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(4, hidHostProxy);
                hidHostProxy = null;
            } catch (Throwable e) {
                VLog.w("BlueToothWrapper","Error cleaning up Hidhost proxy", e);
            }
        }

        if (receiverRegistered) {
            BaseLib.getContext().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Receives the A2DP proxy requested in connectProfiles.
     */
    public final class A2dpListener implements BluetoothProfile.ServiceListener {
        @SuppressLint("MissingPermission")
        @Override
        public final void onServiceConnected(int profile, BluetoothProfile proxy) {
            VLog.i("BlueToothWrapper","A2dpService onServiceConnected");
            // Set before the type check, so the profile counts as ready even when proxy is not a
            // BluetoothA2dp.
            a2dpReady = true;
            if (proxy instanceof BluetoothA2dp) {
                // A different proxy replacing a stored one is closed first, so only one A2DP proxy
                // stays open.
                if (a2dpProxy != null && a2dpProxy != proxy) {
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.A2DP, a2dpProxy);
                }
                a2dpProxy = (BluetoothA2dp) proxy;
            }
            if (a2dpProxy != null) {
                List<BluetoothDevice> devices = null;
                try {
                    devices = a2dpProxy.getConnectedDevices();
                } catch (Exception e) {
                    VLog.e("BlueToothWrapper","",e);
                }
                // When CollectionUtils.isEmpty reports the list empty, the method returns before
                // notifyDevicesChanged, so listeners are not called for this connection. The list
                // stays null if getConnectedDevices threw.
                if (CollectionUtils.isEmpty(devices)) {
                    return;
                }
                addConnectedDevices(devices);
            }
            notifyDevicesChanged();
        }

        /**
         * Clearing both the flag and the proxy makes the next connectProfiles request a fresh
         * proxy rather than read the disconnected one.
         */
        @Override
        public final void onServiceDisconnected(int profile) {
            VLog.i("BlueToothWrapper","A2dpService onServiceDisconnected");
            a2dpReady = false;
            a2dpProxy = null;
        }
    }

    /**
     * Same flow as A2dpListener for the headset profile; the proxy is stored only when it is a
     * BluetoothHeadset.
     */
    public final class HeadsetListener implements BluetoothProfile.ServiceListener {
        @SuppressLint("MissingPermission")
        @Override
        public final void onServiceConnected(int profile, BluetoothProfile proxy) {
            VLog.i("BlueToothWrapper","HeadsetService onServiceConnected");
            headsetReady = true;
            if (proxy instanceof BluetoothHeadset) {
                if (headsetProxy != null && headsetProxy != proxy) {
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, headsetProxy);
                }
                headsetProxy = (BluetoothHeadset) proxy;
            }
            if (headsetProxy != null) {
                List<BluetoothDevice> devices = null;
                try {
                    devices = headsetProxy.getConnectedDevices();
                } catch (Exception e) {
                    VLog.e("BlueToothWrapper","",e);
                }
                if (CollectionUtils.isEmpty(devices)) {
                    return;
                }
                addConnectedDevices(devices);
            }
            notifyDevicesChanged();
        }

        @Override
        public final void onServiceDisconnected(int profile) {
            VLog.i("BlueToothWrapper","HeadsetService onServiceDisconnected");
            headsetReady = false;
            headsetProxy = null;

        }
    }

    /**
     * Same flow for the HID host profile (id 4), except that the delivered proxy is stored as a
     * plain BluetoothProfile with no type check.
     */
    public final class HidHostListener implements BluetoothProfile.ServiceListener {
        @Override
        public final void onServiceConnected(int profile, BluetoothProfile proxy) {
            VLog.i("BlueToothWrapper","HidHostService onServiceConnected");
            hidHostReady = true;
            if (hidHostProxy != null && hidHostProxy != proxy) {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(4, hidHostProxy);
            }
            hidHostProxy = proxy;
            if (hidHostProxy != null) {
                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                if (CollectionUtils.isEmpty(devices)) {
                    return;
                }
                addConnectedDevices(devices);
            }
            notifyDevicesChanged();

        }

        @Override
        public final void onServiceDisconnected(int profile) {
            VLog.i("BlueToothWrapper","HidHostService onServiceDisconnected");
            hidHostReady = false;
            hidHostProxy = null;
        }
    }

    /**
     * Runs on each connection-state broadcast for the three actions registered in connectProfiles.
     */
    public final class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            VLog.i("BlueToothWrapper","onReceive --- " + intent.toString());
            // Starting an empty map drops devices that have disconnected, and connectProfiles
            // rebuilds the set from ready proxies at once and from pending ones when they connect.
            // A listener still holding the old map keeps its old contents.
            devices = new ConcurrentHashMap<>();
            connectProfiles();
        }
    }
}
