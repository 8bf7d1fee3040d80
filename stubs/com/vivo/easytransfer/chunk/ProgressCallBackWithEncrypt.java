// Stand-in for the data-transfer SDK's progress callback for encrypted data
// (com.vivo.easytransfer.chunk.ProgressCallBackWithEncrypt).
package com.vivo.easytransfer.chunk;

public interface ProgressCallBackWithEncrypt {

    /** The transfer started. */
    void onStart(int code);

    /** The transfer finished with the given code. */
    void onFinish(int code);

    /** Progress of the data that is only sent encrypted. */
    void onProgressEncryptOnly(long total, long current);

    /** Progress of the data that is sent unencrypted. */
    void onProgressEncryptNot(long total, long current);
}
