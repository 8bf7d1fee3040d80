/*
 * Defines a binder callback that reports how an authorization request ended, to another process or
 * to this one. Stub.asInterface gives the Stub itself when the binder belongs to this process, and
 * otherwise wraps the binder in a Proxy. The Proxy writes each call into a Parcel (interface
 * token, result code, a presence flag, then the Bundle) and sends it with a blocking transact.
 * Stub.onTransact on the receiving side reads the same fields in the same order and calls onResult
 * or onCancel. The write order in Proxy and the read order in onTransact must stay in step.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of an authorization request started through OauthServiceAIDL.
 * Hand-kept binder code in the form the AIDL compiler gives; transaction codes follow the
 * declaration order.
 */
public interface IOauthCallBack extends IInterface {
    String DESCRIPTOR = "com.evmerel.account.aidl.IOauthCallBack";

    /**
     * The request ended or needs a step on the caller's side.
     */
    void onResult(int resultCode, Bundle result) throws RemoteException;

    /**
     * The request was refused or cancelled.
     */
    void onCancel(int resultCode, Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IOauthCallBack {
        /**
         * Codes are FIRST_CALL_TRANSACTION (1) plus the method's index, so onResult is 1 and
         * onCancel is 2; reordering them breaks peers built with the old numbering.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object, so in-process callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object for binders of this process, else a proxy.
         */
        public static IOauthCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Non-null only for a local Binder attached under this descriptor; a binder from
            // another process yields null and gets a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOauthCallBack) {
                return (IOauthCallBack) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Framework descriptor query: the peer learns which interface this binder implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onResult: {
                    // Throws SecurityException when the token written by writeInterfaceToken does
                    // not match, rejecting parcels meant for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    // A nonzero flag means a Bundle follows and 0 means the sender passed null,
                    // mirroring the Proxy's writeInt(1) or writeInt(0).
                    Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onResult(resultCode, result);
                    // Reached only if onResult returns normally; the caller's readException then
                    // sees success.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onCancel(resultCode, result);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder.onTransact, which returns false for codes it does
                    // not handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IOauthCallBack {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int resultCode, Bundle result) throws RemoteException {
                // Parcels come from a shared pool; the finally block recycles both even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes a two-way call: this thread waits until the receiver's
                    // onTransact returns.
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCancel(int resultCode, Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same layout as onResult; only the transaction code selects onCancel on the
                    // receiving side.
                    remote.transact(TRANSACTION_onCancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
