/*
 * Sends a single alias (action 3) or tag (action 4) subscription request in the background, off
 * the dispatch path, and does nothing for other actions. Both branches require the push switch to
 * be on, a PushManager context, a rate-limit interval that has elapsed, a value of at most 70
 * characters, and login plus a device id when auth is required. After submitting, each branch
 * schedules a RequestTimeout on the dispatcher thread.
 */
package app.pipeline;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import app.core.SdkComponents;

import java.util.ArrayList;

import push.PushDispatcher;
import push.PushManager;
import push.PushSwitch;
import push.RequestTimeout;
import push.command.AliasRequest;
import command.PushCommand;
import push.command.TagRequest;

public final class SubscribeTask implements Runnable {
    public final int action;
    public final String value;
    public SubscribeTask(int action, String value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public final void run() {
        SdkComponents sdk = SdkComponents.SingletonHolder.instance;
        String str = "";
        if (action == 3) {
            PushSwitch aSwitch = PushSwitch.getInstance(sdk.getContext());
            if (aSwitch.isEnabled()) {
                // A null alias value throws IllegalArgumentException out of run on the executor
                // thread instead of being skipped.
                if (value == null) {
                    throw new IllegalArgumentException("PushManager String param should not be "
                            .concat(String.valueOf(value)));
                }
                PushManager manager = PushManager.getInstance();

                String appId = TextUtils.isEmpty(str) ? sdk.getConfig().getAppId() : str;
                String deviceId = TextUtils.isEmpty(str) ? sdk.getConfig().getDeviceId() : str;
                // Every condition must hold, or nothing is sent. For example, a 71-character value
                // or a missing push token silently drops the request.
                if (manager.context != null && !TextUtils.isEmpty(manager.pushToken)
                        && !TextUtils.isEmpty(value) && value.length() <= 70
                        && PushManager.isIntervalElapsed(manager.lastAliasRequestTime)
                        && (!manager.requireAuth || manager.isLoggedIn() && !TextUtils.isEmpty(manager.deviceId))) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(value);
                    PushCommand request = new AliasRequest(false, null, manager.context.getPackageName(), list);
                    request.opType = 100;
                    request.appId = appId;
                    request.deviceId = deviceId;
                    // The alias timestamp is updated only after every check passes, so rejected
                    // alias values do not restart the rate-limit interval.
                    manager.lastAliasRequestTime = SystemClock.elapsedRealtime();
                    // The new request id both labels the submitted command and identifies the
                    // timeout that watches it.
                    request.requestId = manager.createRequestId(new PushManager.Options(null));
                    manager.submit(request);
                    RequestTimeout resultTimeout = new RequestTimeout(manager, request.requestId);
                    Handler handler = PushDispatcher.THREAD_HANDLER;
                    handler.removeCallbacks(resultTimeout);
                    // The timeout runs on PushDispatcher.THREAD_HANDLER 15000 ms after submission.
                    handler.postDelayed(resultTimeout, 15000L);
                }
            }
        } else if (action == 4) {
            PushSwitch aSwitch = PushSwitch.getInstance(sdk.getContext());
            if (aSwitch.isEnabled()) {
                ArrayList<String> list = new ArrayList<String>(1);
                list.add(value);
                PushManager manager = PushManager.getInstance();

                String appId = TextUtils.isEmpty(str) ? sdk.getConfig().getAppId() : str;
                String deviceId = TextUtils.isEmpty(str) ? sdk.getConfig().getDeviceId() : str;
                if (manager.context == null) return;
                if (!PushManager.isIntervalElapsed(manager.lastTagRequestTime)) return;
                // Unlike the alias branch, the tag timestamp is set before the length and auth
                // checks, so a tag rejected by those checks still starts a new interval.
                manager.lastTagRequestTime = SystemClock.elapsedRealtime();
                if (list.size() < 0) return;
                for (CharSequence s : list) {
                    // Any tag longer than 70 characters stops the whole request.
                    if (s.length() > 70) return;
                }
                if (manager.requireAuth) {
                    if (!manager.isLoggedIn() || TextUtils.isEmpty(manager.deviceId)) return;
                }
                PushCommand request = new TagRequest(false, null, manager.context.getPackageName(), list);
                request.opType = 500;
                request.appId = appId;
                request.deviceId = deviceId;
                request.requestId = manager.createRequestId(new PushManager.Options(null));
                manager.submit(request);
                RequestTimeout resultTimeout = new RequestTimeout(manager, request.requestId);
                Handler handler = PushDispatcher.THREAD_HANDLER;
                handler.removeCallbacks(resultTimeout);
                handler.postDelayed(resultTimeout, 15000L);
            }
        }
    }
}
