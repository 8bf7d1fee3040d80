/*
 * Forwards each transfer progress event (start, finish, count progress and size progress) to the
 * callback held by the enclosing ScrollHost. A RemoteException from that callback is logged and
 * swallowed, so a failing remote listener does not interrupt the transfer that reports to it.
 */
package com.vivo.easytransfer.binder;

import android.os.RemoteException;

import com.vivo.easytransfer.chunk.ProgressCallBack;

import com.vivo.ic.VLog;

class EasyTransferBinder$1 implements ProgressCallBack {
    /**
     * Enclosing host whose current callback receives every forwarded event.
     */
    final ScrollHost this$0;

    public EasyTransferBinder$1(ScrollHost this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onStart(int times) {
        // getCallback is called once for the null test and again for the call, so the callback is
        // read fresh on each event. If no callback is set, the event is dropped.
        if (ScrollHost.getCallback(this.this$0) != null) {
            try {
                ScrollHost.getCallback(this.this$0).onStart(times);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "progressCallBack onStart() called with: code = [" + times + "]. ", e);
            }
        }
    }

    @Override
    public void onFinish(int code) {
        if (ScrollHost.getCallback(this.this$0) != null) {
            try {
                ScrollHost.getCallback(this.this$0).onFinish(code);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "onFinish() called with: code = [" + code + "]. ", e);
            }
        }
    }

    @Override
    public void onProgressCount(long currentSize, long allSize) {
        if (ScrollHost.getCallback(this.this$0) != null) {
            try {
                ScrollHost.getCallback(this.this$0).onProgressCount(currentSize, allSize);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "onProgressCount() called with: totalCount = [" + currentSize + "], currentCount = [" + allSize + "]. ", e);
            }
        }
    }

    @Override
    public void onProgressSize(long currentSize, long allSize) {
        if (ScrollHost.getCallback(this.this$0) != null) {
            try {
                ScrollHost.getCallback(this.this$0).onProgressSize(currentSize, allSize);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "onProgressSize() called with: totalSize = [" + currentSize + "], currentSize = [" + allSize + "]. ", e);
            }
        }
    }
}
