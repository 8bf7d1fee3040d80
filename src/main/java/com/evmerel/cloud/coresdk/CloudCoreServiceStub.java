/*
 * Defines a Binder IPC contract with the single call registerCallback, which sends a Bundle and a
 * callback binder to a service. On the client side, Proxy writes the interface token, the nullable
 * Bundle and the callback into a Parcel and sends transaction 1. On the service side,
 * Stub.onTransact checks the token, reads the values back in the same order and calls the
 * subclass's registerCallback. asInterface decides whether a caller gets the local Stub or a
 * Proxy. Default is a no-op implementation whose asBinder returns null.
 */
package com.evmerel.cloud.coresdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CloudCoreServiceStub extends IInterface {
    String DESCRIPTOR = "com.evmerel.cloud.coresdk.CloudCoreServiceStub";

    /**
     * Encodes a nullable Parcelable as an int flag followed by its body: 1 means a body follows, 0
     * means null. Both sides must use this same layout.
     */
    class _Parcel {
        static private <T> T readTypedObject(
                android.os.Parcel parcel, android.os.Parcelable.Creator<T> c) {
            // A zero flag means the writer stored null, so nothing else is read for this value.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        static private <T extends android.os.Parcelable> void writeTypedObject(
                android.os.Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }

    }

    /**
     * Service-side base class: a subclass supplies registerCallback, and incoming transactions are
     * routed to it.
     */
    abstract class Stub extends Binder implements CloudCoreServiceStub {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder in the same process yields the Stub itself, so
         * calls skip marshalling. A remote binder is wrapped in a Proxy.
         */
        public static CloudCoreServiceStub asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if ((iInterface != null) && (iInterface instanceof CloudCoreServiceStub))
                return (CloudCoreServiceStub) iInterface;
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            // Each call transaction must begin with the token written by writeInterfaceToken.
            // enforceInterface throws if the token does not match DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // Answers the framework's descriptor query with DESCRIPTOR.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_registerCallback:
                    Bundle _arg0;
                    // The read order, Bundle then strong binder, mirrors the write order in
                    // Proxy.registerCallback; changing one side without the other corrupts the
                    // data.
                    _arg0 = CloudCoreServiceStub._Parcel.readTypedObject(data, Bundle.CREATOR);
                    CloudCoreServiceCallback _arg1;
                    _arg1 = CloudCoreServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                default:
                    // Codes this class does not know are passed to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION, so it falls within the range that requires the
         * interface token.
         */
        static final int TRANSACTION_registerCallback = 1;

        public static class Proxy implements CloudCoreServiceStub {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerCallback(Bundle info, CloudCoreServiceCallback callback) throws RemoteException {
                // Both parcels come from the pool and go back to it in finally, even when transact
                // or readException throws.
                android.os.Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    CloudCoreServiceStub._Parcel.writeTypedObject(data, info, 0);
                    data.writeStrongInterface(callback);
                    this.mRemote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    // Rethrows on the client any exception the service wrote into the reply in
                    // place of writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class Default implements CloudCoreServiceStub {
        @Override
        public void registerCallback(Bundle info, CloudCoreServiceCallback callback) {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    void registerCallback(Bundle info, CloudCoreServiceCallback callback) throws RemoteException;
}
