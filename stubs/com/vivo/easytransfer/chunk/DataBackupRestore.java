// Stand-in for the data-transfer SDK's backup/restore base (com.vivo.easytransfer.chunk.DataBackupRestore): the
// steps an app implements to hand its data to the transfer tool and take it back.
package com.vivo.easytransfer.chunk;

import android.content.Context;

public abstract class DataBackupRestore {

    /** Prepares a backup or restore of the given mode. */
    public abstract boolean onInit(Context context, int mode);

    /** Returns the information of the given type. */
    public abstract String getInfo(int type);

    /** Takes the information of the given type. */
    public abstract boolean setInfo(int type, String value);

    /** Backs the data up. */
    public abstract boolean onBackup(ProgressCallBack callBack);

    /** Restores the data. */
    public abstract boolean onRestore(ProgressCallBack callBack);

    /** Reads the next chunk of backup data into the buffer; returns its length. */
    public abstract int onRead(byte[] buffer);

    /** Takes a chunk of restored data. */
    public abstract void onWrite(byte[] buffer, int offset, int count);

    /** Reading finished. */
    public abstract void onReadFinish(int code);

    /** Writing finished. */
    public abstract void onWriteFinish(int code);

    /** Ends the backup or restore. */
    public abstract void onClose();
}
