// Stand-in for the tips SDK's answer callback (com.vivo.tipssdk.callback.CallBack).
package com.vivo.tipssdk.callback;

public interface CallBack<T> {

    /** Hears the answer of a request. */
    void onResponse(T result);
}
