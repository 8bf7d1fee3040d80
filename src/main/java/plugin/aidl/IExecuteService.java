/*
 * Declares the client side of a remote execution service: seven operations and a Proxy2 that
 * marshals each one into a Binder transaction on a remote IBinder. Every Proxy2 method follows the
 * same sequence: obtain request and reply parcels, write the interface token, write arguments in a
 * fixed order, call transact synchronously with a method-specific code, rethrow any exception the
 * remote side wrote, and recycle both parcels. Callback objects passed to requestPay and subscribe
 * travel as Binder references, so the service can call back into this process through them.
 */
package plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import compat.SdkToApkInvoker.AccountCallback;
import compat.SdkToApkInvoker.ClientCallback;
import compat.SdkToApkInvoker.RechargeCallback;
import compat.SdkToApkInvoker.SinglePayCallback;

public interface IExecuteService extends IInterface {

    void requestPay(String token, AccountCallback accountCallback, RechargeCallback rechargeCallback, int code, SinglePayCallback singlePayCallback) throws RemoteException;

    void release() throws RemoteException;

    void setChannel(String channel) throws RemoteException;

    void startLogin(String string1, String string2, String string3, String string4, String string5) throws RemoteException;

    void reportStatus(int code, String string1, String string2) throws RemoteException;

    void subscribe(ClientCallback clientCallback, String string1, String string2, int code) throws RemoteException;

    void registerCallback(String token, Binder binder) throws RemoteException;

    abstract class Stub extends Binder implements IExecuteService {

        /**
         * Passed as the transact flags argument; 0 leaves FLAG_ONEWAY unset, so each call blocks
         * until the remote side replies.
         */
        public static final int defaultCode = 0;

        public static final class Proxy2 implements IExecuteService {

            /**
             * Must be assigned before any method is called, since every call dereferences it.
             */
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void registerCallback(String token, Binder binder) throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                try {
                    // The descriptor goes first, the standard layout that a Binder receiver checks
                    // with enforceInterface before reading arguments.
                    inParcel.writeInterfaceToken("com.vivo.plugin.aidl.ExecuteServiceAIDL");
                    // The binder is written before the token here, the reverse of the parameter
                    // order, and the receiver must read in this order.
                    inParcel.writeStrongBinder(binder);
                    inParcel.writeString(token);
                    remote.transact(10, inParcel, outParcel, defaultCode);
                    // readException rethrows an exception the service wrote into the reply, and
                    // returns quietly when it wrote none.
                    outParcel.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    outParcel.recycle();
                    inParcel.recycle();
                }
            }

            @Override
            public final void requestPay(String token, AccountCallback accountCallback, RechargeCallback rechargeCallback, int code, SinglePayCallback singlePayCallback) throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                try {
                    inParcel.writeInterfaceToken("com.vivo.plugin.aidl.ExecuteServiceAIDL");
                    inParcel.writeString(token);
                    // Null callbacks are written as null binders, so the service can see which of
                    // the three were supplied.
                    inParcel.writeStrongBinder(accountCallback == null ? null : accountCallback);
                    inParcel.writeStrongBinder(rechargeCallback == null ? null : rechargeCallback);
                    inParcel.writeInt(code);
                    inParcel.writeStrongBinder(singlePayCallback == null ? null : singlePayCallback);
                    // Transaction codes used are 1 requestPay, 2 release, 3 setChannel, 6
                    // startLogin, 7 reportStatus, 8 subscribe and 10 registerCallback; each must
                    // match the service's numbering.
                    remote.transact(1, inParcel, outParcel, defaultCode);
                    outParcel.readException();
                } finally {
                    outParcel.recycle();
                    inParcel.recycle();
                }
            }

            @Override
            public final void subscribe(ClientCallback clientCallback, String s1, String s2, int n) throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                try {
                    inParcel.writeInterfaceToken("com.vivo.plugin.aidl.ExecuteServiceAIDL");
                    IBinder iBinder = clientCallback == null ? null : clientCallback;
                    inParcel.writeStrongBinder(iBinder);
                    inParcel.writeString(s1);
                    inParcel.writeString(s2);
                    inParcel.writeInt(n);
                    // A fixed int follows the caller's arguments, here and in reportStatus; it is
                    // part of the wire layout, so dropping it would change what the service reads.
                    inParcel.writeInt(4754);
                    remote.transact(8, inParcel, outParcel, defaultCode);
                    outParcel.readException();
                } finally {
                    outParcel.recycle();
                    inParcel.recycle();
                }
            }

            @Override
            public final void reportStatus(int code, String string, String message) throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                try {
                    inParcel.writeInterfaceToken("com.vivo.plugin.aidl.ExecuteServiceAIDL");
                    inParcel.writeInt(code);
                    inParcel.writeString(string);
                    inParcel.writeString(message);
                    inParcel.writeInt(4754);
                    remote.transact(7, inParcel, outParcel, defaultCode);
                    outParcel.readException();
                } finally {
                    outParcel.recycle();
                    inParcel.recycle();
                }
            }

            @Override
            public final void release() throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                try {
                    inParcel.writeInterfaceToken("com.vivo.plugin.aidl.ExecuteServiceAIDL");
                    // release sends only the token, with no arguments.
                    remote.transact(2, inParcel, outParcel, defaultCode);
                    outParcel.readException();
                } finally {
                    outParcel.recycle();
                    inParcel.recycle();
                }
            }

            @Override
            public final void setChannel(String channel) throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                try {
                    inParcel.writeInterfaceToken("com.vivo.plugin.aidl.ExecuteServiceAIDL");
                    // A null channel is written as a null string, which the receiver reads back as
                    // null.
                    inParcel.writeString(channel);
                    remote.transact(3, inParcel, outParcel, defaultCode);
                    outParcel.readException();
                } finally {
                    outParcel.recycle();
                    inParcel.recycle();
                }
            }

            @Override
            public final void startLogin(String s1, String s2, String s3, String s4, String s5) throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                try {
                    inParcel.writeInterfaceToken("com.vivo.plugin.aidl.ExecuteServiceAIDL");
                    inParcel.writeString(s1);
                    inParcel.writeString(s2);
                    inParcel.writeString(s3);
                    inParcel.writeString(s4);
                    // The five strings go out in parameter order, s1 first.
                    inParcel.writeString(s5);
                    remote.transact(6, inParcel, outParcel, defaultCode);
                    outParcel.readException();
                } finally {
                    outParcel.recycle();
                    inParcel.recycle();
                }
            }
        }
    }
}
