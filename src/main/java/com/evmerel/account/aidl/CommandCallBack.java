/*
 * Defines the one-method callback a command service uses to hand a result bundle back to a
 * registered app across processes. Callers get it through asInterface: in the same process that
 * returns the Stub itself, elsewhere a Proxy. The Proxy writes the token, the package name and an
 * optional bundle into a parcel, and the Stub's onTransact reads them back in the same order and
 * calls onResult.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback an app registers with the command service to get command results.
 * Hand-kept binder code in the form the AIDL compiler gives; transaction codes follow the
 * declaration order.
 */
public interface CommandCallBack extends IInterface {
    /**
     * Written first by every proxy call and checked first by the stub, so a parcel meant for
     * another interface is refused; both sides must use identical text.
     */
    String DESCRIPTOR = "com.evmerel.account.aidl.CommandCallBack";

    /**
     * Delivers the result bundle of one command.
     */
    void onResult(String packageName, Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements CommandCallBack {
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in this process finds
            // it, which lets asInterface skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object for binders of this process, else a proxy.
         */
        public static CommandCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CommandCallBack) {
                return (CommandCallBack) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The system's descriptor query is answered before the switch, with no token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // A leading int of 0 means a null bundle, anything else means bundle contents
                    // follow; this mirrors the proxy's 1/0 flag.
                    Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onResult(packageName, result);
                    // Marks success so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes go to Binder, which handles the system codes and returns false
                    // for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements CommandCallBack {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(String packageName, Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call that blocks until the reply arrives.
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
