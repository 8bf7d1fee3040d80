package com.evmerel.account.base.net;

import java.io.IOException;

public final class ProgressForwardingSink extends uk.j_2 {

    public final ProgressRequestBody body;

    public long bytesWritten = 0L;

    public long contentLength = 0L;

    public ProgressForwardingSink(ProgressRequestBody body, uk.h_2 delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public final void j(uk.g_2 source, long byteCount) throws IOException {
        super.j(source, byteCount);
        // The total length is read once, on the first write. bytesWritten accumulates across
        // writes, so onProgress sees running totals against that length.
        if (contentLength == 0L) {
            contentLength = body.requestBody.contentLength();
        }
        bytesWritten += byteCount;
        if (body.callback != null) {
            body.callback.onProgress(bytesWritten, contentLength);
        }
    }
}
