/*
 * Defines the binder interface through which another app registers a callback with the account
 * info service, along with its package name and sign text, and hands that service a request
 * intent. Proxy methods write the interface token and the arguments in a fixed order and send them
 * with a code that depends on position. The Stub's onTransact reads them back in that order and
 * dispatches. Later answers from the service arrive through the registered IAccountCallBack.
 */
package com.evmerel.account.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the account info service other apps bind to.
 * Hand-kept binder code in the form the AIDL compiler gives; transaction codes follow the
 * declaration order.
 */
public interface ConnectServiceAIDL extends IInterface {
    String DESCRIPTOR = "com.evmerel.account.aidl.ConnectServiceAIDL";

    /**
     * Registers the calling app's callback.
     */
    void registerCallBack(String packageName, String sign, IAccountCallBack callBack) throws RemoteException;

    /**
     * Hands the service the intent of the pending request.
     */
    void updateIntent(Intent intent) throws RemoteException;

    abstract class Stub extends Binder implements ConnectServiceAIDL {
        static final int TRANSACTION_registerCallBack = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Codes follow declaration order, so reordering methods changes what each side reads and
         * breaks agreement with apps that still use the old numbers.
         */
        static final int TRANSACTION_updateIntent = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object for binders of this process, else a proxy.
         */
        public static ConnectServiceAIDL asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy around nothing.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ConnectServiceAIDL) {
                return (ConnectServiceAIDL) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it returns itself; a Proxy returns the remote
            // binder instead.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The system's descriptor query, answered before any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_registerCallBack: {
                    // Throws SecurityException when the token in the parcel is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    String sign = data.readString();
                    // A null binder gives a null callback; a remote one becomes an
                    // IAccountCallBack proxy the service can call later.
                    IAccountCallBack callBack = IAccountCallBack.Stub.asInterface(data.readStrongBinder());
                    registerCallBack(packageName, sign, callBack);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int flag tells whether intent contents follow; 0 gives a null intent.
                    Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    updateIntent(intent);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder handles the system codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ConnectServiceAIDL {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallBack(String packageName, String sign, IAccountCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Package name, then sign: swapping these two writes would swap the strings
                    // the service reads.
                    data.writeString(sign);
                    // Sends the callback's binder, or a null binder when there is no callback.
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallBack, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateIntent(Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (intent != null) {
                        data.writeInt(1);
                        // Writes the intent's contents right after the 1 flag, where the stub
                        // reads them.
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this call block until the service replies.
                    remote.transact(TRANSACTION_updateIntent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    // Recycled in finally so both parcels return to the pool even when transact or
                    // readException throws.
                    data.recycle();
                }
            }
        }
    }
}
