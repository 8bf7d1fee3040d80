/*
 * Declares a Binder callback interface with one method, onMessage, and a receiving Stub that
 * unpacks transaction code 1 into an onMessage call on the implementing subclass.
 */
package plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClient extends IInterface {

    void onMessage(int code, String message);

    abstract class Stub extends Binder implements IClient {

        public Stub() {
            // Registering this descriptor lets queryLocalInterface return this object for
            // in-process callers instead of a proxy.
            this.attachInterface(this, "com.vivo.plugin.aidl.IClient");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int j) throws RemoteException {
            switch (i) {
                default: {
                    return super.onTransact(i, parcel, parcel2, j);
                }
                case 1598968902: {
                    parcel2.writeString("com.vivo.plugin.aidl.IClient");
                    return true;
                }
                case 1: {
                    parcel.enforceInterface("com.vivo.plugin.aidl.IClient");
                    // Java evaluates arguments left to right, so the int is read before the
                    // string, matching the sender's write order.
                    onMessage(parcel.readInt(), parcel.readString());
                    parcel2.writeNoException();
                    return true;
                }
            }
        }
    }
}
