// Stand-in for the tips app's smart notice service interface (com.vivo.tipssdk.ISmartNotiHelper): the binder
// interface and its client proxy.
package com.vivo.tipssdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISmartNotiHelper extends IInterface {

    /** Asks the service to show the smart notice of the page. */
    boolean smartNotiExcute(String pageName, String notiType, int sourceId) throws RemoteException;

    /** Asks the service to show the smart notice built from the given answer. */
    boolean smartNotiExcuteWithResponse(String response, String pageName, String notiType, int sourceId) throws RemoteException;

    /** Asks the service to show a smart notice with the given title and content. */
    boolean smartNotiExcuteWithTitleAndContent(String title, String content, String pageName, String notiType, int sourceId)
            throws RemoteException;

    /** The service side of the interface. */
    abstract class Stub extends Binder implements ISmartNotiHelper {

        static final String DESCRIPTOR = "com.vivo.tipssdk.ISmartNotiHelper";
        static final int TRANSACTION_EXCUTE = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_EXCUTE_WITH_RESPONSE = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_EXCUTE_WITH_TITLE = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns the interface of the binder: the local object, or a proxy to the remote one. */
        public static ISmartNotiHelper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISmartNotiHelper) {
                return (ISmartNotiHelper) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_EXCUTE:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeInt(smartNotiExcute(data.readString(), data.readString(), data.readInt()) ? 1 : 0);
                    return true;
                case TRANSACTION_EXCUTE_WITH_RESPONSE:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeInt(smartNotiExcuteWithResponse(data.readString(), data.readString(), data.readString(),
                            data.readInt()) ? 1 : 0);
                    return true;
                case TRANSACTION_EXCUTE_WITH_TITLE:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeInt(smartNotiExcuteWithTitleAndContent(data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readInt()) ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements ISmartNotiHelper {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean smartNotiExcute(String pageName, String notiType, int sourceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(pageName);
                data.writeString(notiType);
                data.writeInt(sourceId);
                return call(TRANSACTION_EXCUTE, data);
            }

            @Override
            public boolean smartNotiExcuteWithResponse(String response, String pageName, String notiType, int sourceId)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(response);
                data.writeString(pageName);
                data.writeString(notiType);
                data.writeInt(sourceId);
                return call(TRANSACTION_EXCUTE_WITH_RESPONSE, data);
            }

            @Override
            public boolean smartNotiExcuteWithTitleAndContent(String title, String content, String pageName, String notiType,
                    int sourceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(title);
                data.writeString(content);
                data.writeString(pageName);
                data.writeString(notiType);
                data.writeInt(sourceId);
                return call(TRANSACTION_EXCUTE_WITH_TITLE, data);
            }

            private boolean call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
