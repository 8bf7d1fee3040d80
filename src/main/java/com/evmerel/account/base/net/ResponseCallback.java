/*
 * OkHttp callback that turns a finished call into a CallBack result. A failed call is either
 * retried through a fresh doRequest on the cached thread pool, with the retry's Future passed to
 * onRetryInCellular, or reported through manager.notifyFailure. For a successful HTTP response,
 * the body is read as text, decrypted if requested and converted to the CallBack's type. It is
 * then delivered either in the calling thread or by posting a DeliverResponseTask to the manager's
 * handler. Every error path ends in notifyFailure with the same deliverInline flag.
 */
package com.evmerel.account.base.net;

import android.text.TextUtils;

import androidx.appcompat.widget.SecurityWrapHelpers;

import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.VLog;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ResponseCallback implements Callback {

    public final boolean retryInCellular;

    public final boolean decodeResponse;

    public final Request request;

    public final CallBack callback;

    public final boolean deliverInline;

    public final OkHttpManager manager;

    public ResponseCallback(OkHttpManager manager, boolean retryInCellular, boolean decodeResponse, Request request, CallBack callback, boolean deliverInline) {
        this.manager = manager;
        this.retryInCellular = retryInCellular;
        this.decodeResponse = decodeResponse;
        this.request = request;
        this.callback = callback;
        this.deliverInline = deliverInline;
    }

    @Override
    public final void onFailure(final Call call, final IOException exception) {
        // A retry happens only when this request allows it and the call was not cancelled, and a
        // cancelled call is reported as a normal failure.
        if (retryInCellular && !call.isCanceled()) {
            VLog.i("OkHttpManager", "onFailure retryInCellular call not canceled");
            final Future future = ThreadPools.getCachedExecutor().submit(new Callable() {
                @Override
                public final Object call() {
                    VLog.i("OkHttpManager", "callRetryInCellular call");
                    // The retry puts false in the retryInCellular slot and true in the isRetry
                    // slot, in the same argument order RequestCallable uses.
                    return manager.doRequest(decodeResponse, request, callback, deliverInline, false, true);
                }
            });
            // The callback receives the Future of the retry at once. With deliverInline this
            // happens in the current thread, and otherwise a RetryInCellularTask is posted to the
            // handler.
            if (deliverInline) {
                if (callback != null) {
                    callback.onRetryInCellular(future, call, exception);
                }
            } else {
                manager.handler.post(new RetryInCellularTask(manager, future, call, exception, callback));
            }
        } else {
            manager.notifyFailure(call, exception, callback, deliverInline);
        }
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {

        // A null callback also counts as a failure here. The response is closed because its body
        // will not be read.
        if (!response.isSuccessful() || callback == null) {
            manager.notifyFailure(call, new IOException("Error code: " + response.code() + "\tError msg: " + response.message()), callback, deliverInline);
            response.close();
            return;
        }

        ResponseBody body = response.body();
        if (body != null) {
            // string() reads the whole body into memory and can be called only once.
            String rspString = body.string();
            if (!TextUtils.isEmpty(rspString)) {
                if (decodeResponse) {
                    // Decryption runs only on non-empty text, and its output is what gets parsed
                    // and passed on as rspString.
                    rspString = SecurityWrapHelpers.decryptResponse(rspString);
                }
                try {
                    // String receives the text unchanged, and any other type is parsed with Gson.
                    // A parse exception lands in the outer catch and becomes a failure.
                    Object data = String.class == callback.getType() ? rspString : manager.gson.fromJson(rspString, callback.getType());
                    if (deliverInline) {
                        try {
                            // An exception thrown by onResponse is turned into notifyFailure here,
                            // the same way DeliverResponseTask does on the handler.
                            callback.onResponse(response, rspString, data);
                        } catch (Exception e) {
                            VLog.e("OkHttpManager", "doDeliverDataSuccess exception.", e);
                            manager.notifyFailure(call, e, callback, deliverInline);
                        }
                    } else {
                        manager.handler.post(new DeliverResponseTask(manager, call, response, rspString, data, callback, deliverInline));
                    }
                } catch (Exception e) {
                    VLog.e("OkHttpManager", "", e);
                    manager.notifyFailure(call, e, callback, deliverInline);
                }
            } else {
                manager.notifyFailure(call, new IOException("json string may be null"), callback, deliverInline);
            }
        } else {
            // A response with no body is reported with its HTTP code and message.
            manager.notifyFailure(call, new IOException("Error code: " + response.code() + "\tError msg: " + response.message()), callback, deliverInline);
        }
    }
}
