/*
 * Defines the three-call binder interface an app uses to run commands and to register or drop the
 * callback for their results. The Proxy turns each call into a parcel holding the token, the
 * package name and then the call's own argument, and sends it with a fixed code. The Stub's
 * onTransact switches on that code, checks the token, reads the fields in the same order and calls
 * the service's method. The reply carries only success or an exception; command results travel
 * through the registered CommandCallBack.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the command service other apps bind to.
 * Hand-kept binder code in the form the AIDL compiler gives; transaction codes follow the
 * declaration order.
 */
public interface CommandServiceAIDL extends IInterface {
    /**
     * Interface token: the proxy writes it and the stub enforces it, so both sides must hold the
     * same text.
     */
    String DESCRIPTOR = "com.evmerel.account.aidl.CommandServiceAIDL";

    /**
     * Runs the command named in the bundle (commandType, commandID).
     */
    void doCommand(String packageName, Bundle bundle) throws RemoteException;

    /**
     * Registers the app's result callback.
     */
    void registerCommandCallBack(String packageName, CommandCallBack callBack) throws RemoteException;

    /**
     * Removes the app's result callback.
     */
    void unRegisterCommandCallBack(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements CommandServiceAIDL {
        /**
         * Codes depend on position: inserting or reordering a method shifts these numbers, and
         * both sides must change together or calls land in the wrong case.
         */
        static final int TRANSACTION_doCommand = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerCommandCallBack = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unRegisterCommandCallBack = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object for binders of this process, else a proxy.
         */
        public static CommandServiceAIDL asInterface(IBinder binder) {
            // A null binder, such as one from a service not yet connected, gives null rather than
            // a proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Same-process case: calls go straight to the object with no parceling.
            if (local instanceof CommandServiceAIDL) {
                return (CommandServiceAIDL) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The system's descriptor query, answered without a token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_doCommand: {
                    // Throws SecurityException when the parcel's token is not DESCRIPTOR, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // The int flag tells whether bundle contents follow; 0 gives a null bundle.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    doCommand(packageName, bundle);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCommandCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // A null binder gives a null callback; a binder from another process is
                    // wrapped in a CommandCallBack proxy whose calls go back to the registering
                    // app.
                    CommandCallBack callBack = CommandCallBack.Stub.asInterface(data.readStrongBinder());
                    registerCommandCallBack(packageName, callBack);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterCommandCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // The package name is the only key this call carries.
                    unRegisterCommandCallBack(packageName);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder handles the system codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements CommandServiceAIDL {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void doCommand(String packageName, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The field order written here must match the reads in onTransact.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    if (bundle != null) {
                        data.writeInt(1);
                        // Writes the bundle's contents right after the 1 flag, where the stub
                        // expects them.
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_doCommand, data, reply, 0);
                    // Rethrows on this side an exception the service wrote into its reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCommandCallBack(String packageName, CommandCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Sends the callback's binder so the service can call back into this process;
                    // a null callback goes over as a null binder.
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    remote.transact(TRANSACTION_registerCommandCallBack, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unRegisterCommandCallBack(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_unRegisterCommandCallBack, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so both parcels return to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
