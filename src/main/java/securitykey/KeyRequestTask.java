/*
 * Posts a form-encoded parameter string to a key server URL and returns the response body wrapped
 * in a KeyResult. A missing input, a non-200 status or an I/O error becomes an unsuccessful result
 * with error code 1000 instead of an exception. Responses can be kept in static maps shared by all
 * tasks, keyed by url plus "?" plus params, and reused while younger than cacheMaxTime.
 * getSystemProp is a separate helper that reads a device property through reflection.
 */
package securitykey;

import android.content.Context;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Asks the key server for a key: posts the request parameters (a form-encoded query) to the
 * business URL and answers the response body. With caching on, an answer to the same request is
 * reused until it is older than the maximum time.
 */
public final class KeyRequestTask implements Callable<KeyResult> {
    /**
     * CACHE and CACHE_TIME use the same keys and are read or written only while holding CACHE's
     * lock; entries are overwritten but never removed.
     */
    private static final HashMap<String, byte[]> CACHE = new HashMap<>();
    private static final HashMap<String, Long> CACHE_TIME = new HashMap<>();

    public final ClientInfo info;
    public final String params;
    public final String url;
    public final boolean isVerify;
    public final boolean cacheResponse;
    public final long cacheMaxTime;

    public KeyRequestTask(ClientInfo info, String params, String url, boolean isVerify, boolean cacheResponse, long cacheMaxTime) {
        this.info = info;
        this.params = params;
        this.url = url;
        this.isVerify = isVerify;
        this.cacheResponse = cacheResponse;
        this.cacheMaxTime = cacheMaxTime;
    }

    /** Sends the request; a failure is answered as a result with its error. */
    @Override
    public KeyResult call() {
        if (params == null || url == null) {
            return new KeyResult(false, null, new SecurityKeyException("invalid key request", 1000));
        }
        String key = url + "?" + params;
        synchronized (CACHE) {
            Long time = CACHE_TIME.get(key);
            // A cached answer is used only when this task has caching on and the entry's age is
            // strictly below cacheMaxTime. E.g. with cacheMaxTime 60000, a response stored 59 s
            // ago is reused and one stored 60 s ago is fetched again.
            if (cacheResponse && time != null && System.currentTimeMillis() - time < cacheMaxTime) {
                return new KeyResult(true, CACHE.get(key), null);
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and reading each time out after 3 s; a timeout falls into the catch and
            // becomes a failed result.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any status other than 200, other 2xx codes included, counts as a failure, and
            // nothing is cached.
            if (code != HttpURLConnection.HTTP_OK) {
                return new KeyResult(false, null, new SecurityKeyException("key server answered " + code, 1000));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            byte[] data = body.toByteArray();
            // Only a successful body is stored, together with the time it arrived, replacing any
            // older entry for the same key.
            if (cacheResponse) {
                synchronized (CACHE) {
                    CACHE.put(key, data);
                    CACHE_TIME.put(key, System.currentTimeMillis());
                }
            }
            return new KeyResult(true, data, null);
        } catch (Exception e) {
            return new KeyResult(false, null, new SecurityKeyException("key request failed: " + e.getMessage(), 1000));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** A system property of the device; "unknown" when it can't be read or is empty. */
    public static String getSystemProp(Context context, String name) {
        try {
            // SystemProperties is not public API, so it is looked up by reflection, with "unknown"
            // passed as the default for a missing property.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, name, "unknown");
            // Null and empty values, like any reflection failure, all give "unknown".
            return value == null || value.isEmpty() ? "unknown" : value;
        } catch (Exception e) {
            return "unknown";
        }
    }
}
