// Stand-in for the data-transfer SDK's binder (com.vivo.easytransfer.binder's EasyTransferBinder, named
// ScrollHost as its progress forwarders name it): holds the transfer tool's remote progress callback.
// No transfer tool is set up (EasyTransferService offers no binder), so none is ever set.
package com.vivo.easytransfer.binder;

import android.os.Binder;
import android.os.RemoteException;

public class ScrollHost extends Binder {

    /** The transfer tool's progress callback in its own process. */
    public interface RemoteProgressCallBack {
        void onStart(int code) throws RemoteException;

        void onFinish(int code) throws RemoteException;

        void onProgressCount(long total, long current) throws RemoteException;

        void onProgressSize(long total, long current) throws RemoteException;
    }

    public RemoteProgressCallBack callback;

    /** The remote progress callback of the binder, null when none is set. */
    public static RemoteProgressCallBack getCallback(ScrollHost host) {
        return host.callback;
    }
}
