/*
 * Defines a Binder callback contract with two calls, one delivering a result as an int plus two
 * strings and one returning a string, along with the code that carries them across processes. A
 * caller wraps an IBinder with FaceCallbackStub.asInterface, which yields the local object when it
 * lives in the same process and a FaceCallbackProxy otherwise. The proxy writes the arguments into
 * a Parcel and transacts with code 1 or 2. On the receiving side onTransact reads them back in the
 * same order and calls the subclass's implementation. A process-wide defaultImpl, which can be set
 * only once, serves calls the remote side does not handle.
 */
package com.vivo.wallet.service.h5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAidlFaceCallback extends IInterface {

    public static abstract class FaceCallbackStub extends Binder implements IAidlFaceCallback {
        /**
         * Interface token that proxies write and enforceInterface checks; the literal strings in
         * the proxy must match it exactly or enforceInterface throws on the receiving side.
         */
        private static final String DESCRIPTOR = "com.vivo.wallet.service.h5.IAidlFaceCallback";

        public static IAidlFaceCallback getDefaultImpl() {
            return FaceCallbackProxy.defaultImpl;
        }

        /**
         * Accepts only the first non-null implementation; a null argument or any later call
         * returns false and leaves the stored one in place.
         */
        public static boolean setDefaultImpl(IAidlFaceCallback iAidlFaceCallback) {
            if (FaceCallbackProxy.defaultImpl != null || iAidlFaceCallback == null) {
                return false;
            }
            FaceCallbackProxy.defaultImpl = iAidlFaceCallback;
            return true;
        }

        public FaceCallbackStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it directly instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IAidlFaceCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A binder with no local object (a remote one), or with a local object of another
            // type, is wrapped in a proxy that forwards every call through transact.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IAidlFaceCallback)) {
                return new FaceCallbackProxy(iBinder);
            }
            return (IAidlFaceCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor, and unknown codes fall
            // through to Binder's default handling.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != TRANSACTION_faceResultCallback) {
                    if (code != TRANSACTION_gerUserId) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    data.enforceInterface(DESCRIPTOR);
                    String _result = gerUserId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                // Reads the int and then the two strings in the exact order the proxy wrote them.
                faceResultCallback(data.readInt(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        static final int TRANSACTION_faceResultCallback = 1;
        static final int TRANSACTION_gerUserId = 2;

        public static class FaceCallbackProxy implements IAidlFaceCallback {
            public static IAidlFaceCallback defaultImpl;
            private IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public FaceCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void faceResultCallback(int type, String error, String verifytoken) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.wallet.service.h5.IAidlFaceCallback");
                    _data.writeInt(type);
                    _data.writeString(error);
                    _data.writeString(verifytoken);
                    // transact returns false when the remote side did not handle the code, and
                    // then the call runs on the default implementation if one is set; otherwise
                    // readException rethrows any exception the remote side reported.
                    if (this.remote.transact(1, _data, _reply, 0) || FaceCallbackStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        FaceCallbackStub.getDefaultImpl().faceResultCallback(type, error, verifytoken);
                    }
                } finally {
                    // Parcels come from a shared pool and are returned here even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String gerUserId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.wallet.service.h5.IAidlFaceCallback");
                    if (this.remote.transact(2, _data, _reply, 0) || FaceCallbackStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return FaceCallbackStub.getDefaultImpl().gerUserId();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void faceResultCallback(int type, String error, String verifytoken) throws RemoteException;

    String gerUserId() throws RemoteException;
}
