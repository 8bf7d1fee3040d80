package accountserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the account server, which can't be had: a loopback HTTP server (the JDK's HttpServer)
 * that answers every request with the envelope the app reads ({"code":0,"stat":200,"msg":"success","data":{...}}),
 * filled from the request's own data. A sign-in or a registration (any path with "login" or "register"
 * that names an account) creates or finds the account: openid from the account name, fresh tokens and session key (sk), the name as nickname, the
 * phone's countryCode as its region. Requests naming an
 * openid that is known (or, without one, carrying its current vivotoken) get the account's fields in data; paths whose last verb part is update, set, modify,
 * save or bind store the request's fields in the account; logout forgets the token. Every other request is
 * answered with its own fields. The password (pwd, encrypted with this server's public key) of an account's
 * registration or first sign-in is kept; a later sign-in or password check (verifyPwd paths) with another one
 * is refused (code 10101). A logout pre-check also gives a fresh randomNum;
 * checkExist of an account it no longer holds is answered 10115.
 * {@link #start()} points the app at it through the system properties account.server (read by OkHttpManager)
 * and account.server.key (read by SecurityUtil).
 */
public final class AccountServer {

    public HttpServer server;

    /** Each request's path with its fields, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** The accounts by openid. */
    public final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();

    /** The kept passwords by openid. */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();

    /** The key pair whose public half the app encrypts passwords with (account.server.key). */
    private final KeyPair keys;

    private AccountServer() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    /** Starts the server on loopback and sets account.server to it and account.server.key to its public key. */
    public static AccountServer start() throws IOException, GeneralSecurityException {
        AccountServer accountServer = new AccountServer();
        System.setProperty("account.server.key", Base64.getEncoder().encodeToString(accountServer.keys.getPublic().getEncoded()));
        accountServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        accountServer.server.createContext("/", accountServer::answer);
        accountServer.server.start();
        InetSocketAddress address = accountServer.server.getAddress();
        System.setProperty("account.server", "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/");
        return accountServer;
    }

    /** Stops the server and clears account.server and account.server.key. */
    public void shutdown() {
        System.clearProperty("account.server");
        System.clearProperty("account.server.key");
        server.stop(0);
    }

    void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String path = exchange.getRequestURI().getPath();
        requests.add(path + " " + params);
        String last = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        Map<String, String> account = null;
        String name = firstOf(params, "account", "phonenum", "phone", "email", "name");
        if ((path.toLowerCase().contains("login") || path.toLowerCase().contains("register"))
                && !last.contains("logout") && name != null) {
            String password = password(params.get("pwd"));
            String kept = passwords.get(openid(name));
            if (password != null && kept != null && !kept.equals(password) && !path.toLowerCase().contains("register")) {
                reply(exchange, 10101, "Wrong account or password", new HashMap<>());
                return;
            }
            account = signIn(name, params);
            if (password != null) {
                passwords.put(openid(name), password);
            }
        } else if (params.get("openid") != null) {
            account = accounts.get(params.get("openid"));
        } else if (params.get("vivotoken") != null) {
            account = byToken(params.get("vivotoken"));
        }
        // Asked whether an account still exists, the server answers 10115 for one it no longer holds (closed).
        if (last.equals("checkexist") && account == null) {
            reply(exchange, 10115, "Account does not exist", new HashMap<>());
            return;
        }
        // An identity check with the account's password (verifyPwd paths) is refused when it is not the kept one.
        String kept = account == null ? null : passwords.get(account.get("openid"));
        if (path.toLowerCase().contains("verifypwd") && kept != null && !kept.equals(password(params.get("pwd")))) {
            reply(exchange, 10101, "Wrong account or password", new HashMap<>());
            return;
        }
        Map<String, String> data = new HashMap<>();
        if (account != null) {
            if (last.contains("logout")) {
                account.remove("authtoken");
            } else if (stores(path)) {
                account.putAll(params);
            }
            data.putAll(account);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            data.putIfAbsent(entry.getKey(), entry.getValue());
        }
        // A logout pre-check hands out the random number that the logout request then sends back.
        if (path.contains("/pre/check/")) {
            data.put("randomNum", UUID.randomUUID().toString());
        }
        reply(exchange, 0, "success", data);
    }

    /** Sends the envelope with the code, message and data. */
    private static void reply(HttpExchange exchange, int code, String msg, Map<String, String> data) throws IOException {
        byte[] body;
        try {
            JSONObject reply = new JSONObject();
            reply.put("code", code);
            reply.put("stat", 200);
            reply.put("msg", msg);
            reply.put("data", new JSONObject(data));
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** True when the path's last verb part (update, set, modify, save, bind; query or get undo it) writes. */
    private static boolean stores(String path) {
        boolean stores = false;
        for (String part : path.toLowerCase().split("/")) {
            if (part.startsWith("update") || part.startsWith("set") || part.startsWith("modify")
                    || part.startsWith("save") || part.startsWith("bind")) {
                stores = true;
            } else if (part.startsWith("query") || part.startsWith("get")) {
                stores = false;
            }
        }
        return stores;
    }

    /** The password the app encrypted with this server's public key, or null when none is sent. */
    public String password(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private Map<String, String> signIn(String name, Map<String, String> params) {
        String openid = openid(name);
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
            if (params.get("countryCode") != null) {
                account.put("regionCode", params.get("countryCode"));
            }
            accounts.put(openid, account);
        }
        account.put("authtoken", UUID.randomUUID().toString());
        account.put("vivotoken", UUID.randomUUID().toString());
        account.put("sk", UUID.randomUUID().toString());
        if (params.get("areaCode") != null) {
            account.put("areaCode", params.get("areaCode"));
        }
        return account;
    }

    /** The account whose current token this is, or null. */
    private Map<String, String> byToken(String token) {
        for (Map<String, String> account : accounts.values()) {
            if (token.equals(account.get("vivotoken"))) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            putPairs(query, params);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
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
            putPairs(body, params);
        }
        return params;
    }

    private static void putPairs(String encoded, Map<String, String> params) {
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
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

    /** The openid of the account with this name. */
    public static String openid(String name) {
        return hash(name);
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
