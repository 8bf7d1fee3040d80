/*
 * Defines a Binder IPC contract with two calls: startOauth sends a Bundle that may be null plus a
 * callback binder, and remove sends a single string. Stub.asInterface returns the local service
 * object in-process, or a Proxy otherwise. Proxy methods serialize their arguments and transact by
 * code, and Stub.onTransact deserializes them in the same order and dispatches. The nested _Parcel
 * helper supplies the null-aware encoding used for the Bundle on both sides. Default is a no-op
 * implementation with no binder.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface OauthServiceAIDL extends IInterface {
    String DESCRIPTOR = "com.evmerel.account.aidl.OauthServiceAIDL";

    void remove(String clientId) throws RemoteException;

    void startOauth(Bundle bundle, IOauthCallBack callback) throws RemoteException;

    /**
     * Null-aware encoding shared by Proxy and Stub: a leading int flag says whether an object
     * follows, so a null Bundle arrives as null instead of failing.
     */
    class _Parcel {
        /**
         * Example: a null parcelable writes only the int 0, while a non-null one writes 1 followed
         * by its own fields, using the flags given (0 for bundles here).
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }

        public static void writeTypedBundle(Parcel parcel, Bundle parcelable) {
            writeTypedObject(parcel, parcelable, 0);
        }

        /**
         * Any non-zero flag counts as present, so the 1 written by writeTypedObject is accepted;
         * with 0, nothing more is read and null is returned.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        public static Object readTypedParcelable(Parcel parcel, Parcelable.Creator<?> creator) {
            return readTypedObject(parcel, creator);
        }
    }

    abstract class Stub extends Binder implements OauthServiceAIDL {
        /**
         * These codes must match the literals passed to transact in Proxy: startOauth uses 1 and
         * remove uses 2.
         */
        static final int TRANSACTION_remove = 2;
        static final int TRANSACTION_startOauth = 1;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, OauthServiceAIDL.DESCRIPTOR);
        }

        public static OauthServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(OauthServiceAIDL.DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof OauthServiceAIDL)) {
                return (OauthServiceAIDL) localInterface;
            }
            return new Proxy(binder);
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For user codes 1 through 16777215 the interface token is checked before any argument
            // is read. 1598968902 is IBinder.INTERFACE_TRANSACTION, which is answered with the
            // descriptor alone.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(OauthServiceAIDL.DESCRIPTOR);
            }
            if (code == 1598968902) {
                reply.writeString(OauthServiceAIDL.DESCRIPTOR);
                return true;
            }
            if (code == 1) {
                // The Bundle is read before the callback binder because Proxy.startOauth writes it
                // first; changing either side's order alone would misread the stream.
                startOauth((Bundle) _Parcel.readTypedParcelable(data, Bundle.CREATOR), IOauthCallBack.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                // The service receives null here when the client sent a null string.
                remove(data.readString());
                reply.writeNoException();
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements OauthServiceAIDL {
            private IBinder mRemote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return OauthServiceAIDL.DESCRIPTOR;
            }

            @Override // com.evmerel.account.aidl.OauthServiceAIDL
            public void startOauth(Bundle bundle, IOauthCallBack callback) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally even if transact
                // throws; readException rethrows any exception the service wrote into the reply.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(OauthServiceAIDL.DESCRIPTOR);
                    _Parcel.writeTypedBundle(data, bundle);
                    data.writeStrongInterface(callback);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.evmerel.account.aidl.OauthServiceAIDL
            public void remove(String clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(OauthServiceAIDL.DESCRIPTOR);
                    data.writeString(clientId);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: both calls do nothing and asBinder returns null.
     */
    public static class Default implements OauthServiceAIDL {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.evmerel.account.aidl.OauthServiceAIDL
        public void startOauth(Bundle bundle, IOauthCallBack callback) {
        }

        @Override // com.evmerel.account.aidl.OauthServiceAIDL
        public void remove(String clientId) {
        }
    }
}
