/*
 * Declares the remote card-manager calls and a client proxy that turns each one into a Binder
 * transaction. Every proxy call writes the interface token first and sends synchronously with
 * flags 0. It rethrows any exception the remote side reported through readException and recycles
 * both parcels in finally. registerCallbacks hands the two callback stubs over as binders, so the
 * remote side can call back into their onTransact.
 */
package vivo.nfc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NfcControlCardManager extends IInterface {
    void registerCallbacks(RemoteControlNfcCardService.HandleCallbackStub handleCallbackStub, RemoteControlNfcCardService.DataCallbackStub dataCallbackStub) throws RemoteException;

    void release() throws RemoteException;

    void startCardQuery() throws RemoteException;

    void setQueryMode(int mode) throws RemoteException;

    public static abstract class ControlCardManagerStub extends Binder implements NfcControlCardManager {
        public static final int NO_TRANSACTION = 0;

        public static final class ControlCardManagerProxy implements NfcControlCardManager {
            /**
             * Must be set to the remote service binder before any call; asBinder returns it.
             */
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Transaction 1 carries just the mode int after the token.
             */
            @Override
            public final void setQueryMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.wallet.nfc.ese.open.cooperation.INfcControlCardManager");
                    data.writeInt(mode);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 2 always sends the int 1, since the call itself takes no argument.
             */
            @Override
            public final void startCardQuery() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.wallet.nfc.ese.open.cooperation.INfcControlCardManager");
                    data.writeInt(1);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 3 sends only the token.
             */
            @Override
            public final void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.wallet.nfc.ese.open.cooperation.INfcControlCardManager");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 4 writes the handle stub, then the data stub; the receiver must read
             * them in that order, and a null stub is written as a null binder.
             */
            @Override
            public final void registerCallbacks(RemoteControlNfcCardService.HandleCallbackStub handleCallbackStub, RemoteControlNfcCardService.DataCallbackStub dataCallbackStub) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.wallet.nfc.ese.open.cooperation.INfcControlCardManager");
                    data.writeStrongBinder(handleCallbackStub == null ? null : handleCallbackStub);
                    data.writeStrongBinder(dataCallbackStub == null ? null : dataCallbackStub);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
