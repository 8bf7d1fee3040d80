package accountserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the account server, which can't be had: a loopback HTTP server (OkHttp's MockWebServer)
 * that answers every request with the envelope the app reads ({"code":0,"stat":200,"msg":"success","data":{...}}),
 * filled from the request's own data. A sign-in (any path with "login" that names an account) creates or
 * finds the account: openid from the account name, fresh tokens, the name as nickname. Requests naming an
 * openid that is known get the account's fields in data; paths whose last part starts with update, set, modify,
 * save or bind store the request's fields in the account; logout forgets the token. Every other request is
 * answered with its own fields. No password is checked. {@link #start()} points the app at it through the system
 * property account.server (read by OkHttpManager).
 */
public final class AccountServer {

    public final MockWebServer server = new MockWebServer();

    /** The accounts by openid. */
    public final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();

    /** Starts the server on loopback and sets account.server to it. */
    public static AccountServer start() throws IOException {
        AccountServer accountServer = new AccountServer();
        accountServer.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return accountServer.answer(request);
            }
        });
        accountServer.server.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty("account.server", accountServer.server.url("/").toString());
        return accountServer;
    }

    /** Stops the server and clears account.server. */
    public void shutdown() throws IOException {
        System.clearProperty("account.server");
        server.shutdown();
    }

    MockResponse answer(RecordedRequest request) {
        Map<String, String> params = params(request);
        String path = request.getRequestUrl().encodedPath();
        String last = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        Map<String, String> account = null;
        String name = firstOf(params, "account", "phonenum", "phone", "email", "name");
        if (path.toLowerCase().contains("login") && !last.contains("logout") && name != null) {
            account = signIn(name, params);
        } else if (params.get("openid") != null) {
            account = accounts.get(params.get("openid"));
        }
        Map<String, String> data = new HashMap<>();
        if (account != null) {
            if (last.contains("logout")) {
                account.remove("authtoken");
            } else if (last.startsWith("update") || last.startsWith("set") || last.startsWith("modify")
                    || last.startsWith("save") || last.startsWith("bind")) {
                account.putAll(params);
            }
            data.putAll(account);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            data.putIfAbsent(entry.getKey(), entry.getValue());
        }
        try {
            JSONObject body = new JSONObject();
            body.put("code", 0);
            body.put("stat", 200);
            body.put("msg", "success");
            body.put("data", new JSONObject(data));
            return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8")
                    .setBody(body.toString());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    private Map<String, String> signIn(String name, Map<String, String> params) {
        String openid = hash(name);
        Map<String, String> account = accounts.get(openid);
        if (account == null) {
            account = new ConcurrentHashMap<>();
            account.put("openid", openid);
            account.put("uuid", hash(openid));
            account.put("name", name);
            account.put("account", name);
            account.put("nickName", name);
            if (name.matches("\\+?\\d+")) {
                account.put("phonenum", name);
            }
            if (name.contains("@")) {
                account.put("email", name);
            }
            accounts.put(openid, account);
        }
        account.put("authtoken", UUID.randomUUID().toString());
        account.put("vivotoken", UUID.randomUUID().toString());
        if (params.get("areaCode") != null) {
            account.put("areaCode", params.get("areaCode"));
        }
        return account;
    }

    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String key : url.queryParameterNames()) {
            String value = url.queryParameter(key);
            params.put(key, value == null ? "" : value);
        }
        String type = request.getHeader("Content-Type");
        String body = request.getBody().readUtf8();
        if (type != null && type.contains("json")) {
            try {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
            } catch (JSONException ignored) {
                // not an object: no fields
            }
        } else if (type != null && type.contains("form-urlencoded")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static String firstOf(Map<String, String> params, String... keys) {
        for (String key : keys) {
            String value = params.get(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
