/*
 * Answers GET requests whose URL starts with http by fetching them synchronously through
 * RequestUtils and wrapping the body stream in a WebResponse. Any other case falls back to the
 * rest of the chain. Conditional-cache headers are stripped from the outgoing request, and Range
 * is stripped as well for video MIME types, so the whole resource is fetched. Response headers are
 * copied, tagged and adjusted, with the file size mirrored into X-File-Size. Video bodies are read
 * completely into a marked BufferedInputStream and rewound before being returned, while other
 * bodies are streamed directly. Every call obtained is recorded as a weak reference in
 * ReferenceCache. Any throwable is logged and also leads to the fallback.
 */
package app.resource.okhttp;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;


import com.vivo.avatar.core.AvatarConfiguration;

import datamatrix.VerifyHelper;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.media.MimeTypes;
import avatar.net.RequestUtils;
import avatar.net.VvcParams;
import okhttp3.ResponseBody;
import okhttp3.Response;

public final class OkHttpResInterceptor implements Interceptor {
    @Override
    public final AvatarConfiguration.WebResponse intercept(InterceptorChain chain) {
        AvatarConfiguration.WebResponse webResponse = null;
        try {
            WebResourceRequest webResourceRequest = chain.request;
            // Non-GET methods and URLs not starting with http leave webResponse null, so the chain
            // fallback handles them.
            if ("GET".equals(webResourceRequest.getMethod())) {
                String uri = webResourceRequest.getUrl().toString();
                if (uri.startsWith("http")) {
                    AvatarConfiguration avatarConfig = AvatarConfiguration.Holder.INSTANCE;
                    // Throws if savedListener is unset. The outer catch turns that into a logged
                    // fallback.
                    Objects.requireNonNull(avatarConfig.savedListener);
                    HashMap<String, String> vvcParams = VvcParams.getVvcParams(false);
                    String mimeType = MimeTypes.getMimeType(uri);
                    Map<String, String> requestHeaders = webResourceRequest.getRequestHeaders();
                    // Without the validator headers the server is not asked for a conditional 304
                    // reply, which would carry no body to serve.
                    requestHeaders.remove("If-None-Match");
                    requestHeaders.remove("If-Modified-Since");
                    if (mimeType != null && mimeType.startsWith("video")) {
                        // Video requests lose Range so the full file is fetched, matching the
                        // full-buffer read below.
                        requestHeaders.remove("Range");
                    }
                    RequestUtils.SyncResponse responseAndCall = RequestUtils.INSTANCE.getSync(uri, "", vvcParams, requestHeaders);
                    // A null result, or a result without a response, is only logged as a miss, and
                    // the request then goes to the chain.
                    if (responseAndCall != null) {
                        Response response = responseAndCall.getResponse();
                        if (response != null) {
                            ReferenceCache instance = ReferenceCache.getInstance();
                            // Only a weak reference to the call is stored, so the cache does not
                            // keep the call reachable.
                            WeakReference weakReference = new WeakReference(responseAndCall.getCall());
                            synchronized (instance) {
                                instance.add(weakReference);
                            }
                            ResponseBody body = response.body();
                            if (body != null) {
                                // If building the response fails, the body is closed before
                                // rethrowing, and the outer catch then logs and falls back.
                                try {
                                InputStream inputStream = body.source().inputStream();
                                Map headersToMap = RequestUtils.INSTANCE.headersToMap(response.headers());
                                headersToMap.put("OkHttp", "true");
                                // Both spellings of the header name are checked since the map may
                                // hold either. For example, content-length 2048 yields X-File-Size
                                // 2048.
                                if (headersToMap.containsKey("Content-Length")) {
                                    headersToMap.put("X-File-Size", (String) headersToMap.get("Content-Length"));
                                } else if (headersToMap.containsKey("content-length")) {
                                    headersToMap.put("X-File-Size", (String) headersToMap.get("content-length"));
                                }
                                String responseMimeType = mimeType;
                                // With a known MIME type, the server's Content-Type is dropped and
                                // the guessed type is given to WebResponse instead. A null or
                                // empty guess passes null.
                                if (!TextUtils.isEmpty(mimeType)) {
                                    headersToMap.remove("Content-Type");
                                    headersToMap.remove("content-type");
                                } else {
                                    responseMimeType = null;
                                }
                                if (mimeType != null && mimeType.startsWith("video")) {
                                    // Range-related response headers are dropped for video because
                                    // the full body is served instead of a partial one.
                                    headersToMap.remove("Content-Range");
                                    headersToMap.remove("Accept-Ranges");
                                }
                                if (mimeType != null && mimeType.startsWith("video")) {
                                    long contentLength = body.contentLength();
                                    // Read the whole video once, then rewind so it is served from the buffer
                                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                                    // Marking with Integer.MAX_VALUE lets reset rewind to the
                                    // start after the whole body is read, so the buffer grows to
                                    // hold the entire video in memory.
                                    bufferedInputStream.mark(Integer.MAX_VALUE);
                                    byte[] buffer = new byte[1024];
                                    int total = 0;
                                    int lastProgress = 0;
                                    while (true) {
                                        int read = bufferedInputStream.read(buffer);
                                        if (read == -1) {
                                            break;
                                        }
                                        total += read;
                                        if (contentLength > 0) {
                                            // progress counts tenths of the download. For example,
                                            // 3500 of 10000 bytes gives 3, logged as 30%. It is
                                            // logged only when the tenth changes and is skipped
                                            // when the length is unknown or zero.
                                            int progress = (int) ((float) total / contentLength * 10.0f);
                                            if (lastProgress != progress) {
                                                VerifyHelper.logDebug("AvatarResOkHttpInterceptorImpl", "downloading---->" + uri + " - " + progress + "0% ");
                                                lastProgress = progress;
                                            }
                                        }
                                    }
                                    bufferedInputStream.reset();
                                    VerifyHelper.logDebug("AvatarResOkHttpInterceptorImpl", "视频流读取 " + inputStream + " 资源大小 " + bufferedInputStream.available());
                                    AvatarConfiguration holderConfig = AvatarConfiguration.Holder.INSTANCE;
                                    Objects.requireNonNull(holderConfig.options);
                                    // Wraps the rewound buffered stream rather than the raw one,
                                    // which has already been read to its end.
                                    webResponse = new AvatarConfiguration.WebResponse(bufferedInputStream, responseMimeType);
                                } else {
                                    Objects.requireNonNull(avatarConfig.options);
                                    // Non-video bodies are read from the network source as the
                                    // caller consumes them.
                                    webResponse = new AvatarConfiguration.WebResponse(inputStream, responseMimeType);
                                }
                                // The adjusted header map is attached to the wrapped response.
                                webResponse.response.setResponseHeaders(headersToMap);
                                if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                                    // A non-null cache response is logged as a cache hit, otherwise as a
                                    // network hit.
                                    if (response.cacheResponse() != null) {
                                        VerifyHelper.logDebug("AvatarResOkHttpInterceptorImpl", "hit okhttp cache  url = ".concat(uri));
                                    } else {
                                        VerifyHelper.logDebug("AvatarResOkHttpInterceptorImpl", "hit okhttp network  url = ".concat(uri));
                                    }
                                }
                                } catch (Throwable t) {
                                    webResponse = null;
                                    body.close();
                                    throw t;
                                }
                            } else {
                                // A response without a body counts as a miss and goes to the
                                // chain.
                                if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                                    VerifyHelper.logDebug("AvatarResOkHttpInterceptorImpl", "miss hit okhttp  url = ".concat(uri));
                                }
                                webResponse = null;
                            }
                        } else if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                            VerifyHelper.logDebug("AvatarResOkHttpInterceptorImpl", "miss hit okhttp  url = ".concat(uri));
                        }
                    } else if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                        VerifyHelper.logDebug("AvatarResOkHttpInterceptorImpl", "miss hit okhttp  url = ".concat(uri));
                    }
                }
            }
        } catch (Throwable throwable) {
            VerifyHelper.logThrowable("AvatarResOkHttpInterceptorImpl", throwable);
        }
        // Every failure or miss leaves webResponse null, so the remaining interceptors get the
        // same request.
        return webResponse != null ? webResponse : chain.proceed(chain.request);
    }
}
