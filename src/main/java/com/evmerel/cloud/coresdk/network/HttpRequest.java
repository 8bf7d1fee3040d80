/*
 * Sends one HTTP request through HttpURLConnection and turns the reply into an HttpResponse. A
 * Builder collects the url, method, content type, headers and params, and execute() picks a path
 * by method. POST goes through post(), which writes the params as a form-encoded body whatever
 * mContentType says; any other method goes through get(), which puts the params in the query
 * string. response() then reads the status, headers and body and disconnects. get() and post()
 * assign the shared mHttpURLConnection before addHeaders(), postForm() and response() use it, and
 * each execute() call opens a new connection in its place.
 */
package com.evmerel.cloud.coresdk.network;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @description: HTTP请求执行器，只需要传入需要必要的参数
 */

public class HttpRequest {

    /**
     * Both limits are 60 000 ms and apply to every connection opened by get() and post().
     */
    private static final int CONNECT_TIME_OUT_MILLISECOND = 60 * 1000;
    private static final int READ_TIME_OUT_MILLISECOND = 60 * 1000;

    private final String mContentType;
    private final Map<String, String> mHeaders;
    /**
     * Only mutable field: reassigned on each execute() and read afterwards by addHeaders(),
     * postForm() and response().
     */
    private HttpURLConnection mHttpURLConnection;
    private final HttpMethod mMethod;

    private final Map<String, Object> mParams;
    private final String mUrl;

    /**
     * Keeps the builder's own map instances rather than copies, so params or headers added to the
     * builder after build() still reach this request.
     */
    private HttpRequest(Builder builder) {
        mUrl = builder.url;
        mParams = builder.params;
        mHeaders = builder.headers;
        mMethod = builder.method;
        mContentType = builder.contentType;
    }

    /**
     * Runs after Content-Type is set, so a "Content-Type" entry in mHeaders replaces the
     * contentType value because setRequestProperty overwrites. Entries with a null or empty key
     * are skipped.
     */
    private void addHeaders() {
        if (mHeaders == null || mHttpURLConnection == null) {
            return;
        }

        for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
            String key = entry.getKey();
            if (key != null && !key.isEmpty()) {
                mHttpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Path for every non-POST method: no body is written, and the params travel only in the url
     * built by getUrl().
     */
    private void get() throws IOException {
        String finalUrl = getUrl(mUrl);
        mHttpURLConnection = (HttpURLConnection) new URL(finalUrl).openConnection();
        // String.valueOf uses mMethod's toString as the verb, so this path can send a verb other
        // than GET.
        mHttpURLConnection.setRequestMethod(String.valueOf(mMethod));
        mHttpURLConnection.setConnectTimeout(CONNECT_TIME_OUT_MILLISECOND);
        mHttpURLConnection.setReadTimeout(READ_TIME_OUT_MILLISECOND);
        mHttpURLConnection.setDoInput(true);
        mHttpURLConnection.setUseCaches(false);
        if (!TextUtils.isEmpty(mContentType)) {
            mHttpURLConnection.setRequestProperty("Content-Type", mContentType);
        }
        addHeaders();
        mHttpURLConnection.connect();
    }

    /**
     * readLine drops line terminators, so a body "a\nb" comes back as "ab". Bytes are decoded with
     * the platform default charset, and an IOException while reading is printed, returning the
     * text read so far.
     */
    private String getResponseBody(InputStream in) {
        BufferedReader bufferedReader;
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        bufferedReader = new BufferedReader(new InputStreamReader(in));
        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Example: url "u" with params {a=1, b=x y} gives "u?a=1&b=x%20y", in HashMap order. A null
     * value becomes the text "null", and keys are appended without encoding.
     */
    private String getUrl(String url) {
        if (mParams == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        // 编译参数
        Set<Map.Entry<String, Object>> set = mParams.entrySet();
        // If no key is usable, the string ends in "?", and the deleteCharAt below removes it,
        // leaving the url unchanged.
        sb.append(url).append("?");
        for (Map.Entry<String, Object> entry : set) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key != null && !key.isEmpty()) {
                sb.append(key).append("=").append(Uri.encode(String.valueOf(value))).append("&");
            }
        }

        // 去掉最后一个&（无参数时去掉?）
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Same as calling builder.build() directly.
     */
    public static HttpRequest newRequest(Builder builder) {
        return builder.build();
    }

    /**
     * setDoOutput(true) is needed for postForm() to obtain the output stream; the body is written
     * after connect().
     */
    private void post() throws IOException {
        mHttpURLConnection = (HttpURLConnection) new URL(mUrl).openConnection();
        mHttpURLConnection.setRequestMethod(String.valueOf(mMethod));
        mHttpURLConnection.setConnectTimeout(CONNECT_TIME_OUT_MILLISECOND);
        mHttpURLConnection.setReadTimeout(READ_TIME_OUT_MILLISECOND);
        mHttpURLConnection.setDoInput(true);
        mHttpURLConnection.setDoOutput(true);
        mHttpURLConnection.setUseCaches(false);
        if (!TextUtils.isEmpty(mContentType)) {
            mHttpURLConnection.setRequestProperty("Content-Type", mContentType);
        }
        addHeaders();
        mHttpURLConnection.connect();

        postBody();
    }

    private void postBody() throws IOException {
        postForm();
    }

    /**
     * Uses the same key=value& encoding as getUrl(), drops the trailing '&' and writes the result
     * as UTF-8. No body is written when params is null or empty.
     */
    private void postForm() throws IOException {
        if (mParams != null && !mParams.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for(Map.Entry<String, Object> entry : mParams.entrySet()) {
                String key = entry.getKey();
                if (key != null && !key.isEmpty()) {
                    stringBuilder.append(key).append("=").append(Uri.encode(String.valueOf(entry.getValue()))).append("&");
                }
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);

            mHttpURLConnection.getOutputStream().write(stringBuilder.toString().getBytes("UTF-8"));
        }
    }

    /**
     * An IOException, such as getInputStream failing on a status of 400 or above, propagates to
     * the caller; the finally block disconnects either way.
     */
    private HttpResponse response(HttpURLConnection connection) throws IOException {
        HttpResponse httpResponse;
        try {
            httpResponse = new HttpResponse.Builder()
                .code(connection.getResponseCode())
                .message(connection.getResponseMessage())
                .method(connection.getRequestMethod())
                .contentType(connection.getContentType())
                .contentLength(connection.getContentLength())
                .body(getResponseBody(connection.getInputStream()))
                .build();
        } finally {
            connection.disconnect();
        }
        return httpResponse;
    }

    /**
     * Only HttpMethod.POST takes post(); every other value takes get().
     */
    public HttpResponse execute() throws IOException {
        if (mMethod == HttpMethod.POST) {
            post();
        } else {
            get();
        }

        return response(mHttpURLConnection);
    }

    /**
     * method defaults to GET. headers and params are HashMaps, so their order is unspecified and a
     * repeated key keeps the last value. url stays null unless url() is called.
     */
    public static class Builder {
        private String contentType;
        private final Map<String, String> headers = new HashMap<>();
        private HttpMethod method = HttpMethod.GET;
        private final Map<String, Object> params = new HashMap<>();
        private String url;

        public HttpRequest build() {
            return new HttpRequest(this);
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder headers(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder params(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder url(String url) {
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("url can not be null or empty");
            }
            this.url = url;
            return this;
        }
    }
}
