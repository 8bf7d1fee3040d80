/*
 * Defines a Binder IPC contract with four calls: registering and unregistering a callback binder,
 * forwarding an array of MotionEvent objects with three strings, and starting a quick
 * authorization flow with a callback and two strings. Clients get an implementation through
 * Stub.asInterface, which returns either the in-process service object or a Proxy. Each Proxy
 * method writes the interface token and its arguments into a Parcel and calls transact with that
 * method's code. On the service side, Stub.onTransact reads the arguments back in the same order
 * and dispatches to the abstract methods. Default is a no-op implementation with no binder.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;

public interface IRemoteEventServiceAIDL extends IInterface {
    /**
     * Interface token written first in every request and checked by onTransact; both sides must
     * use the identical string or enforceInterface rejects the call with a SecurityException.
     */
    String DESCRIPTOR = "com.evmerel.account.aidl.IRemoteEventServiceAIDL";

    void registerCallBack(IVivoLoginButtonCallBack callback, String callerUid) throws RemoteException;
    void sendMotionEvent(String appId,String motionEvent,MotionEvent[] motionEvents,String callerUid) throws RemoteException;
    /**
     * Arguments travel by position: the Proxy writes the callback, then its second parameter, then
     * its third, and onTransact passes them back in that order. The parameter names differ between
     * this declaration, Default and Proxy, but that does not change which value the service
     * receives.
     */
    void startQuickOauth(IVivoLoginButtonCallBack callback, String callerUid,String motionEvent) throws RemoteException;
    void unRegisterCallBack(IVivoLoginButtonCallBack callback, String callerUid) throws RemoteException;

    /**
     * Does nothing on every call and returns a null binder, which makes it usable where an
     * implementation is required but no remote service is connected.
     */
    public static class Default implements IRemoteEventServiceAIDL {
        @Override // com.evmerel.account.aidl.IRemoteEventServiceAIDL
        public void registerCallBack(IVivoLoginButtonCallBack callback, String callerUid) {
        }

        @Override // com.evmerel.account.aidl.IRemoteEventServiceAIDL
        public void unRegisterCallBack(IVivoLoginButtonCallBack callback, String callerUid) {
        }

        @Override // com.evmerel.account.aidl.IRemoteEventServiceAIDL
        public void sendMotionEvent(String appId, String packageName, MotionEvent[] motionEvents,String callerUid) {
        }

        @Override // com.evmerel.account.aidl.IRemoteEventServiceAIDL
        public void startQuickOauth(IVivoLoginButtonCallBack callback, String callerUid, String authFlag) {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IRemoteEventServiceAIDL {
        /**
         * Transaction codes start at 1, the lowest user call code, and must match the literals the
         * Proxy passes to transact; renumbering only one side would dispatch a call to the wrong
         * method.
         */
        static final int TRANSACTION_registerCallBack = 1;
        static final int TRANSACTION_sendMotionEvent = 3;
        static final int TRANSACTION_startQuickOauth = 4;
        static final int TRANSACTION_unRegisterCallBack = 2;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, IRemoteEventServiceAIDL.DESCRIPTOR);
        }

        /**
         * When the binder lives in this process and was attached under DESCRIPTOR, the local
         * object is returned and calls run directly without parceling. Otherwise a Proxy marshals
         * each call across processes.
         */
        public static IRemoteEventServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(IRemoteEventServiceAIDL.DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof IRemoteEventServiceAIDL)) {
                return (IRemoteEventServiceAIDL) localInterface;
            }
            return new Proxy(binder);
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 through 16777215 are the user call range; for these, the caller's interface
            // token must match DESCRIPTOR before any argument is read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IRemoteEventServiceAIDL.DESCRIPTOR);
            }
            // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION, a framework query for the
            // descriptor; it is answered without calling any method.
            if (code == 1598968902) {
                reply.writeString(IRemoteEventServiceAIDL.DESCRIPTOR);
                return true;
            }
            // Arguments are read in exactly the order the Proxy wrote them. readStrongBinder
            // returns null when a null callback was sent, and asInterface then also returns null.
            if (code == 1) {
                registerCallBack(IVivoLoginButtonCallBack.Stub.asInterface(data.readStrongBinder()), data.readString());
                // Writes the success header that the Proxy's readException consumes; if the
                // implementation throws, this line is skipped.
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                unRegisterCallBack(IVivoLoginButtonCallBack.Stub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                // createTypedArray reads the length written by writeTypedArray, returns null for a
                // null array (length -1), and otherwise builds each present element with
                // MotionEvent.CREATOR.
                sendMotionEvent(data.readString(),data.readString(),data.createTypedArray(MotionEvent.CREATOR),data.readString());
                reply.writeNoException();
                return true;
            } else if (code == 4) {
                startQuickOauth(IVivoLoginButtonCallBack.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            } else {
                // Unknown codes fall through to Binder's default handling, which covers the
                // framework's built-in transactions and returns false for the rest.
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side object holding the remote binder. Every method follows the same steps:
         * obtain parcels, write the token and arguments, transact synchronously with flags 0, then
         * check the reply.
         */
        public static class Proxy implements IRemoteEventServiceAIDL {
            private IBinder mRemote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return IRemoteEventServiceAIDL.DESCRIPTOR;
            }

            @Override // com.evmerel.account.aidl.IRemoteEventServiceAIDL
            public void registerCallBack(IVivoLoginButtonCallBack callback, String callerUid) throws RemoteException {
                // Both parcels come from the framework pool and are recycled in finally, so they
                // are returned even when transact or readException throws; neither may be used
                // after recycle.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IRemoteEventServiceAIDL.DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    data.writeString(callerUid);
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows an exception the service side wrote into the reply; on success it
                    // only consumes the header written by writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.evmerel.account.aidl.IRemoteEventServiceAIDL
            public void unRegisterCallBack(IVivoLoginButtonCallBack callback, String callerUid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IRemoteEventServiceAIDL.DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    data.writeString(callerUid);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.evmerel.account.aidl.IRemoteEventServiceAIDL
            public void sendMotionEvent(String appId,String packageName, MotionEvent[] motionEvents,String callerUid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IRemoteEventServiceAIDL.DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(packageName);
                    // writeTypedArray writes the length, or -1 for a null array, then each element
                    // with a presence marker; this matches createTypedArray on the receiving side.
                    data.writeTypedArray(motionEvents, 0);
                    data.writeString(callerUid);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.evmerel.account.aidl.IRemoteEventServiceAIDL
            public void startQuickOauth(IVivoLoginButtonCallBack callback, String appID, String callerUid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IRemoteEventServiceAIDL.DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    data.writeString(appID);
                    data.writeString(callerUid);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
