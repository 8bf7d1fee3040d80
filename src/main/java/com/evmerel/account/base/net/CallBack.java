/*
 * Base class for typed request callbacks. A subclass receives either the response, its text and a
 * value parsed into the type that getType reads from the subclass declaration, or a failure. The
 * timeout and cellular-retry methods are optional hooks with defaults that do nothing.
 */
package com.evmerel.account.base.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

public abstract class CallBack<T> {
    public abstract void onResponse(Response response, String rspString, T obj);

    public abstract void onFailure(Call call, Exception e);

    /**
     * Only works when the concrete class directly extends CallBack with a type argument, as in new
     * CallBack<Foo>(){}. For a raw subclass the superclass is not a ParameterizedType, and the
     * cast throws.
     */
    public Type getType() {
        return getClass().getGenericSuperclass() != null ? ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0] : null;
    }

    public long getTimeoutMsForRetriableFirstRequest() {
        return -1L;
    }

    /**
     * A positive value from getTimeoutMsForRetriableFirstRequest turns a custom timeout on, and
     * the default of -1 leaves it off.
     */
    public final boolean isCustomizeTimeout() {
        return getTimeoutMsForRetriableFirstRequest() > 0;
    }

    public void onRetryInCellular(Future<Call> future, Call call, Exception exception) {
    }
}
