/*
 * Process-wide registry of client callbacks, keyed by package name, through which command results
 * are delivered over AIDL. Adding a callback links a death recipient so that a client whose
 * process dies is dropped from the map, and removing one unlinks it. Every access, including
 * delivery, holds the lock on the map, so deliveries are serialized and a death removal waits for
 * any delivery in progress. Each delivery method stamps the Bundle with commandID (taken from the
 * data argument), commandType and commandNotifyAll before calling onResult.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RemoteCallBackMap {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile RemoteCallBackMap sRemoteCallBackMap;
    /**
     * Holds one entry per package name; adding again for the same package replaces the stored
     * entry.
     */
    private final HashMap<String, DeathRecipientCallback> mCallBackMap = new HashMap<>();
    private static final String TAG = "RemoteCallBackMap";

    public static RemoteCallBackMap getInstance() {
        if (sRemoteCallBackMap != null)
            return sRemoteCallBackMap;
        synchronized (RemoteCallBackMap.class) {
            if (sRemoteCallBackMap == null) {
                sRemoteCallBackMap = new RemoteCallBackMap();
            }
        }
        return sRemoteCallBackMap;
    }

    private RemoteCallBackMap() {

    }

    public void addRemoteCallBack(String packageName, CommandCallBack callback) throws RemoteException {
        synchronized (mCallBackMap) {
            DeathRecipientCallback deathRecipientCallback = new DeathRecipientCallback(callback, packageName);
            // linkToDeath throws if the client's binder is already dead, which happens before the
            // put, so such a client is never stored.
            callback.asBinder().linkToDeath(deathRecipientCallback, 0);
            mCallBackMap.put(packageName, deathRecipientCallback);
        }

    }

    /**
     * 只要是有回调，都要增加三个标记位  commandID commandType commandNotifyAll
     */
    public void callBackResultAllClient(String commandID, String data, String commandType, Bundle callBackBundle) {
        // Sends to every registered client. onResult gets commandID as its name, while the
        // Bundle's "commandID" key holds data. A RemoteException from one client is logged and the
        // loop moves on.
        synchronized (mCallBackMap) {
            // A null Bundle skips the tags but is still delivered as null.
            if(callBackBundle != null) {
                callBackBundle.putString("commandID", data);
                callBackBundle.putString("commandType", commandType);
                callBackBundle.putBoolean("commandNotifyAll", true);
            }
            Iterator iterator = mCallBackMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                DeathRecipientCallback value = (DeathRecipientCallback) entry.getValue();
                try {
                    // 通过aidl回调给应用
                    value.mCallback.onResult(commandID, callBackBundle);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
        }
    }

    /**
     * Delivers only to the entry keyed by commandName, like callBackResultSingle, but with
     * commandNotifyAll set to true.
     */
    public void callBackResultAllListener(String commandName, String data, String commandType, Bundle callBackBundle) {
        synchronized (mCallBackMap) {
            if(callBackBundle != null) {
                callBackBundle.putString("commandID", data);
                callBackBundle.putString("commandType", commandType);
                callBackBundle.putBoolean("commandNotifyAll", true);
            }

            if(mCallBackMap.containsKey(commandName)) {
                try {
                    DeathRecipientCallback callback = mCallBackMap.get(commandName);
                    callback.mCallback.onResult(commandName, callBackBundle);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
        }
    }

    public void callBackResultSingle(String commandName, String data, String commandType, Bundle callBackBundle) {
        synchronized (mCallBackMap) {
            if(callBackBundle != null) {
                callBackBundle.putString("commandID", data);
                callBackBundle.putString("commandType", commandType);
                callBackBundle.putBoolean("commandNotifyAll", false);
            }

            // An unregistered name sends nothing and reports nothing.
            if(mCallBackMap.containsKey(commandName)) {
                try {
                    DeathRecipientCallback callback = mCallBackMap.get(commandName);
                    callback.mCallback.onResult(commandName, callBackBundle);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlinks the death recipient before removing the entry; an unknown package is a no-op.
     */
    public void removeRemoteCallBack(String packageName) throws RemoteException {
        synchronized (mCallBackMap) {
            if (mCallBackMap.containsKey(packageName)) {
                DeathRecipientCallback deathRecipientCallback = mCallBackMap.get(packageName);
                if (deathRecipientCallback.mCallback != null) {
                    deathRecipientCallback.mCallback.asBinder().unlinkToDeath(deathRecipientCallback, 0);
                }
                mCallBackMap.remove(packageName);
            }
        }
    }

    /**
     * Pairs a client callback with its package name so the entry can be removed when the client's
     * binder dies.
     */
    public final class DeathRecipientCallback implements IBinder.DeathRecipient{

        final String mPackageName;
        final CommandCallBack mCallback;

        DeathRecipientCallback(CommandCallBack callBack, String packageName) {
            this.mCallback = callBack;
            this.mPackageName = packageName;
        }

        @Override
        public void binderDied() {
            // Runs on a binder thread, so it takes the same lock as the delivery methods before
            // removing the entry.
            synchronized (mCallBackMap) {
                mCallBackMap.remove(mPackageName);
                VLog.e(TAG, "binder died");
            }
        }
    }
}
