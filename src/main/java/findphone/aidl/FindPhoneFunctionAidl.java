/*
 * Client side of the account-data request. Proxy2 writes the interface token, a presence marker,
 * the Bundle and the callback binder into a Parcel, sends transaction 1 to the remote binder and
 * rethrows any exception it reports.
 */
package findphone.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import findphone.FindPhoneAidlManager;

public interface FindPhoneFunctionAidl extends IInterface {
    // (descriptor: com.vivo.findphone.aidl.IFindPhoneFunctionAidl, txn 1)
    void requestAccountData(Bundle bundle, FindPhoneAidlManager.RpmbResultCallback callBack) throws RemoteException;

    abstract class Stub extends Binder implements FindPhoneFunctionAidl {
        public static final int TRANSACTION_DEFAULT = 0;

        /**
         * remote must be set before any call; a null remote fails at asBinder users or transact.
         */
        public static final class Proxy2 implements FindPhoneFunctionAidl {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void requestAccountData(Bundle bundle, FindPhoneAidlManager.RpmbResultCallback callBack)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.findphone.aidl.IFindPhoneFunctionAidl");
                    // Marker 1 tells the receiver a Bundle follows; bundle must not be null since
                    // it is written unconditionally.
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                    // The callback goes over as a binder, so the result comes back through
                    // FindPhoneCallBackStub transaction 1.
                    data.writeStrongInterface(callBack);
                    // Flags 0 make the call synchronous; readException rethrows an exception
                    // written by the remote side.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
