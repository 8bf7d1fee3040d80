/*
 * Runs a batch of requests at the same time and gives their combined result to one handler on the
 * main thread. For each RequestConfig, run sets an inner callback on the config's
 * RequestConfigCallback and submits the request through OkHttpManager.submitAsync. The inner
 * callback stores that request's result at its index and counts down a shared latch. Once the
 * latch reaches zero or a minute passes, callback.parse turns the result array into one value, and
 * that value is posted to the handler's onResponse on the main thread.
 */
package com.evmerel.account.base.net;

import com.evmerel.account.base.utils.MainHandlerHolder;

import app.switchui.CommonUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

public final class BatchRequestTask implements Runnable {

    public final RequestConfig[] configs;

    public final OkHttpManager.ResponseHandler callback;

    public final OkHttpManager manager;

    public BatchRequestTask(OkHttpManager manager, RequestConfig[] configs, OkHttpManager.ResponseHandler callback) {
        this.manager = manager;
        this.configs = configs;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // There is one slot per config, in config order. A failed request leaves null in its slot,
        // so parse has to accept nulls.
        final Object[] results = new Object[configs.length];
        // With zero configs the count is zero, so await returns at once and parse gets an empty
        // array.
        final CountDownLatch latch = new CountDownLatch(results.length);
        for (int index = 0; index < configs.length; ++index) {
            RequestConfig config = configs[index];
            RequestConfig.RequestConfigCallback configCallback = config.callback;
            // The captured position ties each response to its own slot, because responses can
            // arrive in any order.
            final int position = index;
            configCallback.setInnerCallback(new CallBack() {
                @Override
                public void onResponse(Response response, String rspString, Object result) {
                    results[position] = result;
                    latch.countDown();
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    results[position] = null;
                    latch.countDown();
                }
            });
            manager.submitAsync(config.method, config.url, config.params, configCallback, false);
        }
        try {
            // If the minute runs out before every request finishes, parse still runs, and slots
            // not yet filled stay null.
            latch.await(1, TimeUnit.MINUTES);
            final Object result = callback.parse(results);
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    callback.onResponse(result);
                }
            });
        } catch (InterruptedException e) {
            CommonUtils.logByModeWithThrowable("OkHttpManager", e.getMessage(), e);
            // On interrupt parse is skipped, and only onStart is posted to the main thread.
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    callback.onStart();
                }
            });
        }
    }
}
