/*
 * Defines the callback the account info service uses to tell a registered app about login or
 * logout results, verification results and the account data it asked for. The service holds a
 * Proxy that asInterface built from the binder the app sent in registerCallBack. Each proxy call
 * marshals its arguments and sends a code, and the app's Stub reads them back in the same order
 * and runs its own handler. Each call waits for the app's reply, so a slow handler holds up the
 * caller's thread.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback an app registers with the account info service (ConnectServiceAIDL).
 * Hand-kept binder code in the form the AIDL compiler gives; transaction codes follow the
 * declaration order.
 */
public interface IAccountCallBack extends IInterface {
    /**
     * Token both sides must share: the proxy writes it and onTransact enforces it.
     */
    String DESCRIPTOR = "com.evmerel.account.aidl.IAccountCallBack";

    /**
     * A login or logout ended: result state, account name and who asked.
     */
    void onAccountsChange(int stat, String accountName, String fromContext) throws RemoteException;

    /**
     * An account verification ended.
     */
    void onAccountVerifyResult(int stat, String message, String fromContext) throws RemoteException;

    /**
     * The account info the app asked for.
     */
    void onAccountInfoResult(String accountName, String openId, String vivoToken, boolean tokenGenerated) throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        static final int TRANSACTION_onAccountsChange = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onAccountVerifyResult = IBinder.FIRST_CALL_TRANSACTION + 1;
        /**
         * Codes follow declaration order, 0 to 2 above FIRST_CALL_TRANSACTION; reordering the
         * methods shifts them on one side only unless both are rebuilt.
         */
        static final int TRANSACTION_onAccountInfoResult = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object for binders of this process, else a proxy.
         */
        public static IAccountCallBack asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A Stub in this process is returned as is, so its calls skip parceling.
            if (local instanceof IAccountCallBack) {
                return (IAccountCallBack) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is the Binder itself; a Proxy returns its remote binder instead.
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
                case TRANSACTION_onAccountsChange: {
                    // Throws SecurityException when the parcel's token is not DESCRIPTOR, before
                    // any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads an int and then two strings, the exact order the proxy's
                    // onAccountsChange writes them.
                    int stat = data.readInt();
                    String accountName = data.readString();
                    String fromContext = data.readString();
                    onAccountsChange(stat, accountName, fromContext);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAccountVerifyResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as onAccountsChange: state, then message, then the caller text.
                    int stat = data.readInt();
                    String message = data.readString();
                    String fromContext = data.readString();
                    onAccountVerifyResult(stat, message, fromContext);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAccountInfoResult: {
                    data.enforceInterface(DESCRIPTOR);
                    String accountName = data.readString();
                    String openId = data.readString();
                    String vivoToken = data.readString();
                    // The flag is sent as an int, and any non-zero value reads as true, which
                    // matches the proxy's 1/0 write.
                    boolean tokenGenerated = data.readInt() != 0;
                    onAccountInfoResult(accountName, openId, vivoToken, tokenGenerated);
                    // Marks success so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder handles the system codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IAccountCallBack {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAccountsChange(int stat, String accountName, String fromContext) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The write order must match the reads in onTransact, or the fields shift into
                    // the wrong parameters.
                    data.writeInt(stat);
                    data.writeString(accountName);
                    data.writeString(fromContext);
                    // Flags 0 make this call block until the app's Stub has run its handler and
                    // replied.
                    remote.transact(TRANSACTION_onAccountsChange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAccountVerifyResult(int stat, String message, String fromContext) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(stat);
                    data.writeString(message);
                    data.writeString(fromContext);
                    // Synchronous like the other calls; an exception in the app comes back through
                    // readException.
                    remote.transact(TRANSACTION_onAccountVerifyResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAccountInfoResult(String accountName, String openId, String vivoToken, boolean tokenGenerated) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(accountName);
                    data.writeString(openId);
                    data.writeString(vivoToken);
                    // The boolean goes over as 1 or 0, read back on the other side as a non-zero
                    // test.
                    data.writeInt(tokenGenerated ? 1 : 0);
                    remote.transact(TRANSACTION_onAccountInfoResult, data, reply, 0);
                    // Rethrows here an exception the app's handler wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    // Recycled in finally so both parcels return to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
