/*
 * Defines a one-method Binder interface that carries a ProcessData from one process to another.
 * The proxy writes the interface token, a presence flag and the parcelled data, sends transaction
 * 1 and then checks the reply for a remote exception. The stub checks the token, rebuilds the
 * ProcessData, or uses null when the flag is 0, and hands it to handleRequest before writing a
 * no-exception reply. Both sides must write and read the fields in exactly this order.
 */
package ixretro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.health.ixreTroSdk.ProcessData;
import com.vivo.health.ixreTroSdk.service.ProcessToServerBinder;

/**
 * Binder contract for "com.vivo.health.ixreTroSdk.ProcessToServer". The stub side receives a
 * ProcessData and the proxy side sends it. Both sides must agree on the descriptor string and the
 * transaction codes.
 */
public interface IxreTroListener extends IInterface {
    abstract class IxreTroStub extends Binder implements IxreTroListener {
        public static final int TRANSACT_FAILED_CODE = 0;

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
            switch (code) {
                // This code equals IBinder.INTERFACE_TRANSACTION; answering with the descriptor
                // lets callers check which interface this binder implements.
                case 1598968902:
                    out.writeString("com.vivo.health.ixreTroSdk.ProcessToServer");
                    return true;
                case 1:
                    // enforceInterface throws SecurityException when the caller's token differs.
                    // The stub then casts itself to ProcessToServerBinder, so any other subclass
                    // throws ClassCastException on transaction 1.
                    in.enforceInterface("com.vivo.health.ixreTroSdk.ProcessToServer");
                    ((ProcessToServerBinder) this).handleRequest(in.readInt() != 0 ? ProcessData.CREATOR.createFromParcel(in) : null);
                    out.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, in, out, flags);
            }
        }

        public static final class IxreTroProxy implements IxreTroListener {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void handleRequest(ProcessData processData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.health.ixreTroSdk.ProcessToServer");
                    // The flag is always 1 and processData is written unconditionally, so a null
                    // argument throws NullPointerException before anything is sent.
                    _data.writeInt(1);
                    processData.writeToParcel(_data, 0);
                    if (!remote.transact(1, _data, _reply, 0)) {
                        int failedCode = TRANSACT_FAILED_CODE;
                    }
                    // Rethrows an exception the stub recorded in the reply; after writeNoException
                    // on the other side it returns normally.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void handleRequest(ProcessData processData) throws RemoteException;
}
