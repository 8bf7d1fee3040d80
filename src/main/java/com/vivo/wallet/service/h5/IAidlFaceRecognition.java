/*
 * Client side of a Binder interface through which an IAidlFaceCallback is registered with, or
 * removed from, another component. asInterface turns an IBinder into a usable object: the
 * same-process implementation when one is attached under the interface name, and a
 * FaceRecognitionProxy otherwise. The proxy sends the callback's binder with transaction code 1 to
 * register and code 2 to unregister. It falls back to defaultImpl when the remote side does not
 * handle the code.
 */
package com.vivo.wallet.service.h5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAidlFaceRecognition extends IInterface {

    public static abstract class FaceRecognitionStub extends Binder implements IAidlFaceRecognition {
        public static IAidlFaceRecognition getDefaultImpl() {
            return FaceRecognitionProxy.defaultImpl;
        }

        public static IAidlFaceRecognition asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The lookup key must equal the interface token the proxy writes, since same-process
            // implementations are found by it.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.wallet.service.h5.IAidlFaceRecognition");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IAidlFaceRecognition)) {
                return new FaceRecognitionProxy(iBinder);
            }
            return (IAidlFaceRecognition) queryLocalInterface;
        }

        public static class FaceRecognitionProxy implements IAidlFaceRecognition {
            public static IAidlFaceRecognition defaultImpl;
            private IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public FaceRecognitionProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void registerCallback(IAidlFaceCallback iAidlFaceCallback) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.vivo.wallet.service.h5.IAidlFaceRecognition");
                        // A null callback is sent as a null binder rather than failing here, so
                        // the receiving side gets null.
                        IBinder iBinder = null;
                        if (iAidlFaceCallback != null) {
                            iBinder = iAidlFaceCallback.asBinder();
                        }
                        // The callback travels as its binder, which lets the remote side call back
                        // into this process through IAidlFaceCallback.
                        _data.writeStrongBinder(iBinder);
                        if (this.remote.transact(1, _data, _reply, 0) || FaceRecognitionStub.getDefaultImpl() == null) {
                            _reply.readException();
                        } else {
                            FaceRecognitionStub.getDefaultImpl().registerCallback(iAidlFaceCallback);
                        }
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void unregisterCallback(IAidlFaceCallback iAidlFaceCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.wallet.service.h5.IAidlFaceRecognition");
                    IBinder iBinder = null;
                    if (iAidlFaceCallback != null) {
                        iBinder = iAidlFaceCallback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // A false result from transact means the code went unhandled; the default
                    // implementation then takes the call if one is set, and otherwise
                    // readException surfaces any remote exception.
                    if (this.remote.transact(2, _data, _reply, 0) || FaceRecognitionStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        FaceRecognitionStub.getDefaultImpl().unregisterCallback(iAidlFaceCallback);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // Rethrows any throwable, checked or not, without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is not checked at runtime, so the original throwable propagates as
                // it is; the RuntimeException return type only lets callers write throw
                // rethrow(...).
                throw (T) thrown;
            }
        }
    }

    void registerCallback(IAidlFaceCallback iAidlFaceCallback);

    void unregisterCallback(IAidlFaceCallback iAidlFaceCallback) throws RemoteException;
}
