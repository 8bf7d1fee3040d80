/*
 * RequestBody that wraps a MultipartBody, passing its length and content type through unchanged.
 * It sends the written bytes through a ProgressForwardingSink so that the ResultCallback receives
 * upload progress.
 */
package com.evmerel.account.base.net;

import com.vivo.ic.VLog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

public final class ProgressRequestBody extends RequestBody {

    public final MultipartBody requestBody;

    public final ResultCallback callback;

    /**
     * Holds only the wrapper created by the most recent writeTo.
     */
    public BufferedSink sink;

    public ProgressRequestBody(MultipartBody body, ResultCallback callback) {
        this.requestBody = body;
        this.callback = callback;
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write wraps the sink it is given: a retried request writes the body again to a new one.
        this.sink = Okio.buffer(new ProgressForwardingSink(this, sink));
        try {
            requestBody.writeTo(this.sink);
            // Okio.buffer keeps bytes in memory, so without flush the tail of the body may never
            // reach the network sink and the final progress report would be missing.
            this.sink.flush();
        } catch (Exception e) {
            VLog.e("ProgressRequestBody", "", e);
            // The log only records the error, and rethrowing leaves OkHttp's own failure handling
            // in charge.
            throw e;
        }
    }
}
