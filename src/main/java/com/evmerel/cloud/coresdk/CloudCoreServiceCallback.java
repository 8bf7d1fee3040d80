/*
 * Carries one result Bundle from one process to another over Binder. The sender holds a Proxy,
 * whose onResult writes the interface token, a presence flag and the Bundle, then sends
 * TRANSACTION_onResult. The receiving Stub's onTransact checks the token, rebuilds the Bundle and
 * calls its own onResult. Both sides must write and read the parcel in the same order.
 */
package com.evmerel.cloud.coresdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which the cloud core service answers a registerCallback call with a
 * result bundle. Stub and Proxy agree on the descriptor, the transaction code and the flagged
 * Bundle in the parcel, as CloudCoreServiceStub does.
 */
public interface CloudCoreServiceCallback extends IInterface {
    String DESCRIPTOR = "com.evmerel.cloud.coresdk.CloudCoreServiceCallback";

    /** Receives the result bundle of the call. */
    void onResult(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements CloudCoreServiceCallback {

        /**
         * Proxy and Stub may sit in different processes, so both must use this same code; a peer
         * with another value would never reach onResult.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object in its own process, so local calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local object for a binder of this process, else a Proxy; null for a null binder. */
        public static CloudCoreServiceCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof CloudCoreServiceCallback) {
                return (CloudCoreServiceCallback) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query, which the Stub must handle itself.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onResult) {
                // Throws a SecurityException if the token the Proxy wrote with writeInterfaceToken
                // does not match DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                // The leading int is 1 when a Bundle follows and 0 for null, as the Proxy writes
                // it.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                this.onResult(bundle);
                // Lets the Proxy's reply.readException return normally.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements CloudCoreServiceCallback {
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call that waits for the reply.
                    mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Runs in finally, so both parcels go back to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
