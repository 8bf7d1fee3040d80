/*
 * Defines a binder callback with two events: a quick-authorization result carrying a code and an
 * optional Bundle, and a public key string. Stub.asInterface returns the local Stub for an
 * in-process binder and a Proxy otherwise. Each Proxy method writes the interface token and its
 * arguments, makes a blocking transact and rethrows any exception reported in the reply.
 * Stub.onTransact checks the token, reads the arguments in the same order and dispatches by
 * transaction code.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the one-key login button service (IRemoteEventServiceAIDL).
 * Hand-kept binder code in the form the AIDL compiler gives; transaction codes follow the
 * declaration order.
 */
public interface IVivoLoginButtonCallBack extends IInterface {
    String DESCRIPTOR = "com.evmerel.account.aidl.IVivoLoginButtonCallBack";

    /**
     * Result of a quick authorization.
     */
    void onResult(int resultCode, Bundle result) throws RemoteException;

    /**
     * The public key (Base64) of the app's quick-login key pair.
     */
    void onPublicKeyResult(String publicKey) throws RemoteException;

    abstract class Stub extends Binder implements IVivoLoginButtonCallBack {
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Equals 2, because FIRST_CALL_TRANSACTION is 1; it must match the code the remote side
         * was built with.
         */
        static final int TRANSACTION_onPublicKeyResult = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Makes queryLocalInterface(DESCRIPTOR) return this object, which asInterface relies
            // on.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object for binders of this process, else a proxy.
         */
        public static IVivoLoginButtonCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also turns away a local interface registered under this
            // descriptor by a different type.
            if (local instanceof IVivoLoginButtonCallBack) {
                return (IVivoLoginButtonCallBack) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                // Replies with the descriptor and does not dispatch.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onResult: {
                    // The token check must come first, because it consumes the header before
                    // resultCode is read.
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    // Flag then Bundle; a 0 flag delivers null to onResult.
                    Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onResult(resultCode, result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPublicKeyResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when the sender wrote null, so onPublicKeyResult may
                    // receive null.
                    String publicKey = data.readString();
                    onPublicKeyResult(publicKey);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed here fall back to Binder's handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IVivoLoginButtonCallBack {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this object.
                return remote;
            }

            @Override
            public void onResult(int resultCode, Bundle result) throws RemoteException {
                // Both parcels are taken from the pool and recycled in the finally block.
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
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Rethrows an exception that the receiver wrote into the reply; otherwise the
                    // call returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPublicKeyResult(String publicKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString encodes null itself, so no presence flag is needed, unlike the
                    // Bundle in onResult.
                    data.writeString(publicKey);
                    // Blocks until the receiver has handled the key.
                    remote.transact(TRANSACTION_onPublicKeyResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
