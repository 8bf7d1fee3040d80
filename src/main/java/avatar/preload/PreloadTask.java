/*
 * Downloads one preload URL through the shared HTTP client so the response can land in its cache,
 * then counts itself off the owning engine. Before any request it returns early when the URL is
 * blacklisted, the avatar screen is already created, the app is closed, no AVATAR_URL is stored or
 * headers cannot be added. Every path, early returns and exceptions included, runs the finally
 * block, which closes streams and decrements the engine's pendingCount under the engine's lock.
 * The task whose decrement reaches zero logs the end of the whole preload batch.
 */
package avatar.preload;

import android.text.TextUtils;

import com.vivo.avatar.core.AvatarConfiguration;

import datamatrix.VerifyHelper;

import java.io.BufferedInputStream;
import java.lang.ref.WeakReference;
import java.util.Set;

import avatar.net.AvatarHttpClient;
import avatar.net.RequestUtils;
import avatar.net.VvcParams;
import app.resource.okhttp.ReferenceCache;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;
import prefs.AvatarPrefs;
import state.AvatarActivityState;

public final class PreloadTask implements Runnable {
    public final ResPreloadEngine engine;
    public final Set blackList; // 黑名单
    public final String url; // 资源URL
    /**
     * Position of this URL in the engine's list; used only in success log messages.
     */
    public final int index;

    public PreloadTask(ResPreloadEngine engine, Set set, String url, int index) {
        this.engine = engine;
        this.blackList = set;
        this.url = url;
        this.index = index;
    }

    @Override
    public final void run() {
        ResPreloadEngine engine = this.engine;
        String url = this.url;
        Response response = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            // Returning here still reaches the finally block, so a skipped URL is counted down
            // like a finished one.
            if (this.blackList.contains(url)) {
                if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                    VerifyHelper.logWarn("AvatarResPreloadEngineImpl", "black list  : " + url);
                    return;
                }
                return;
            } else if (AvatarActivityState.getInstance().created) {
                if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                    VerifyHelper.logWarn("AvatarResPreloadEngineImpl", "cancel download, avatar already creat : " + url);
                    return;
                }
                return;
            } else if (AvatarActivityState.getInstance().appClosed) {
                if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                    VerifyHelper.logWarn("AvatarResPreloadEngineImpl", "cancel download, app close : " + url);
                    return;
                }
                return;
            } else {
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.method("GET", null);
                // The stored AVATAR_URL is passed to addHeaders; without it the request is
                // abandoned before any network call.
                String avatarUrl = AvatarPrefs.Holder.INSTANCE.getString("AVATAR_URL");
                if (TextUtils.isEmpty(avatarUrl)) {
                    return;
                }
                if (!RequestUtils.INSTANCE.addHeaders(builder, avatarUrl, "", VvcParams.getVvcParams(false), null)) {
                    return;
                }
                Request request = builder.build();
                RealCall call = (RealCall) AvatarHttpClient.factory.get().httpClient.newCall(request);
                // Only a weak reference to the call is stored, so the cache holding it does not
                // keep the call alive.
                ReferenceCache.getInstance().add(new WeakReference(call));
                VerifyHelper.logDebug("AvatarResPreloadEngineImpl", "download start : " + url);
                // Runs synchronously on this pool thread; the loop below only reads and discards
                // bytes, since draining the body to its end is what lets OkHttp finish writing the
                // response into its cache.
                response = call.execute();
                ResponseBody body = response.body();
                Response cacheResponse = response.cacheResponse();
                // only read the body when it did not come from the cache
                if (cacheResponse == null && body != null && response.isSuccessful()) {
                    long contentLength = body.contentLength();
                    bufferedInputStream = new BufferedInputStream(body.source().inputStream());
                    int totalBytes = 0;
                    int lastProgressPercent = 0;
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int bytesRead = bufferedInputStream.read(buffer);
                        if (bytesRead == -1) break;
                        totalBytes += bytesRead;
                        if (contentLength > 0) {
                            // progress in steps of ten percent
                            int currentProgressPercent = (int) (((float) totalBytes / ((float) contentLength)) * 10.0f);
                            if (lastProgressPercent != currentProgressPercent) {
                                VerifyHelper.logDebug("AvatarResPreloadEngineImpl", "downloading---->" + request.url() + " - " + currentProgressPercent + "0%");
                                lastProgressPercent = currentProgressPercent;
                            }
                        }
                    }
                }
                // A failed status ends the task here; success is only logged, with cacheResponse
                // telling whether the network was used.
                if (!response.isSuccessful()) {
                    if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                        VerifyHelper.logWarn("AvatarResPreloadEngineImpl", "preload failure " + url + " " + response.code());
                        return;
                    }
                    return;
                } else if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                    if (cacheResponse != null) {
                        VerifyHelper.logDebug("AvatarResPreloadEngineImpl", "preload success from cache " + this.index + " " + url);
                        return;
                    }
                    VerifyHelper.logDebug("AvatarResPreloadEngineImpl", "preload success from net " + this.index + " " + url);
                    return;
                } else {
                    return;
                }
            }
        } catch (Throwable e) {
            if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                VerifyHelper.logErrorWithThrowable("AvatarResPreloadEngineImpl", "preload failure " + url, e);
            }
        } finally {
            // The stream is closed before the response that owns it; a close failure is logged and
            // does not skip the countdown below.
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (response != null) {
                    response.close();
                }
            } catch (Exception e) {
                VerifyHelper.logThrowable("AvatarResPreloadEngineImpl", e);
            }
            boolean ended;
            // Locks on the engine because tasks on several pool threads decrement the same
            // counter; only the decrement that reaches zero or below logs "preload end".
            synchronized (engine) {
                ended = --engine.pendingCount <= 0;
            }
            if (ended) {
                VerifyHelper.logInfo("AvatarResPreloadEngineImpl", "preload end");
            }
        }
    }
}
