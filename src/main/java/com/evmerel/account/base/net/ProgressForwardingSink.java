/*
 * Okio sink wrapper that counts the bytes a ProgressRequestBody writes. After each write it
 * reports the running total and the body's full length to the body's ResultCallback.
 */
package com.evmerel.account.base.net;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;

public final class ProgressForwardingSink extends ForwardingSink {

    public final ProgressRequestBody body;

    public long bytesWritten = 0L;

    public long contentLength = 0L;

    public ProgressForwardingSink(ProgressRequestBody body, BufferedSink delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // The length is fetched on the first write and cached, but a body whose length is 0 would
        // be asked again on every write.
        if (contentLength == 0L) {
            contentLength = body.requestBody.contentLength();
        }
        // For example, with a length of 1000 and writes of 400 and 600, progress reports (400,
        // 1000) and then (1000, 1000).
        bytesWritten += byteCount;
        if (body.callback != null) {
            body.callback.onProgress(bytesWritten, contentLength);
        }
    }
}
