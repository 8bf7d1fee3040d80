package com.vivo.easytransfer.binder;

import android.os.RemoteException;

import com.vivo.easytransfer.chunk.ProgressCallBackWithEncrypt;

import com.vivo.ic.VLog;

/**
 * Forward progress to callback instance for different type of data
 */
class ProgressForwarder implements ProgressCallBackWithEncrypt {

    // Host object whose remote callback receives the progress
    private final ScrollHost host;

    /**
     * Constructor to initialize the forwarder with a host
     */
    public ProgressForwarder(ScrollHost host) {
        this.host = host;
    }

    /**
     * Notifies when process completes with a status code
     */
    @Override
    public void onFinish(int code) {
        // When no remote callback is set, the finish code is dropped silently and nothing is
        // logged.
        if (ScrollHost.getCallback(host) != null) {
            try {
                ScrollHost.getCallback(host).onFinish(code);
            } catch (RemoteException e) {
                // A failed remote call is only logged, so the exception never reaches the caller
                // and reporting progress cannot stop the work.
                VLog.d("EasyTransferBinder", "onFinish() called with: code = [" + code + "]. ", e);
            }
        }
    }

    /**
     * Notifies when process starts with a status code
     */
    @Override
    public void onStart(int code) {
        if (ScrollHost.getCallback(host) != null) {
            try {
                ScrollHost.getCallback(host).onStart(code);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "progressCallBack onStart() called with: code = [" + code + "]. ", e);
            }
        }
    }

    /**
     * Forwards size progress to the remote callback
     */
    @Override
    public void onProgressEncryptOnly(long totalCount, long currentCount) {
        // Encrypt-only progress is reported to the remote side as size progress.
        if (ScrollHost.getCallback(host) != null) {
            try {
                ScrollHost.getCallback(host).onProgressSize(totalCount, currentCount);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "onProgressSize() called with: totalSize = [" + totalCount + "], currentSize = [" + currentCount + "]. ", e);
            }
        }
    }

    /**
     * Forwards count progress to the remote callback
     */
    @Override
    public void onProgressEncryptNot(long totalCount, long currentCount) {
        // Non-encrypted progress goes out as count progress; swapping these two mappings would mix
        // up sizes and counts.
        if (ScrollHost.getCallback(host) != null) {
            try {
                ScrollHost.getCallback(host).onProgressCount(totalCount, currentCount);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "onProgressCount() called with: totalCount = [" + totalCount + "], currentCount = [" + currentCount + "]. ", e);
            }
        }
    }
}
