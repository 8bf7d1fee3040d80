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
import java.util.Locale;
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
 * openid that is known get the account's fields in data; paths whose last verb part is update, set, modify,
 * save or bind store the request's fields in the account (a nickname also as its nickName); logout forgets
 * the token; userinfo/reset clears the signature. The profile (userinfo paths) adds the account's ID, masked phone and region name; idno/edit
 * changes the ID, which idno/limitquery then says can next change after ID_DAYS days; generateQRCode
 * gives the account's card code (a new one on reset). Every other request is
 * answered with its own fields. The password (pwd, encrypted with this server's public key) of an account's
 * registration or first sign-in is kept; a later sign-in with another one is refused (code 10101).
 * {@link #start()} points the app at it through the system properties account.server (read by OkHttpManager)
 * and account.server.key (read by SecurityUtil).
 */
public final class AccountServer {

    public HttpServer server;

    /** Days after an account ID change before the next one is allowed. */
    public static final int ID_DAYS = 180;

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
        }
        Map<String, String> data = new HashMap<>();
        if (account != null) {
            if (last.contains("logout")) {
                account.remove("authtoken");
            } else if (stores(path)) {
                account.putAll(params);
                if (params.get("nickname") != null) {
                    account.put("nickName", params.get("nickname"));
                }
            } else if (path.endsWith("/userinfo/reset")) {
                account.remove("signature");
            } else if (path.endsWith("/idno/edit")) {
                // A new account ID, given back as the data; the next change is allowed ID_DAYS days later.
                account.put("name", params.get("newVivoNo"));
                account.put("couldModifyDate", String.valueOf(System.currentTimeMillis() + ID_DAYS * 86_400_000L));
                reply(exchange, 0, "success", params.get("newVivoNo"));
                return;
            } else if (path.endsWith("/generateQRCode")) {
                // The account's card code, a new one when the card is reset (erpirePastQr).
                if (account.get("qrCode") == null || params.get("erpirePastQr") != null) {
                    account.put("qrCode", UUID.randomUUID().toString());
                }
                reply(exchange, 0, "success", account.get("qrCode"));
                return;
            }
            data.putAll(account);
            if (path.endsWith("/userinfo") || path.endsWith("/userinfo/reset")) {
                profile(account, data);
            } else if (path.endsWith("/idno/limitquery")) {
                data.put("limitDays", String.valueOf(ID_DAYS));
                data.put("couldModify", String.valueOf(Long.parseLong(account.getOrDefault("couldModifyDate", "0")) < System.currentTimeMillis()));
            }
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            data.putIfAbsent(entry.getKey(), entry.getValue());
        }
        reply(exchange, 0, "success", data);
    }

    /** The profile's fields drawn from the account: its ID (name), the phone masked and the region's name. */
    private static void profile(Map<String, String> account, Map<String, String> data) {
        data.put("userName", account.get("name"));
        String phone = account.get("phonenum");
        if (phone != null && phone.length() >= 5) {
            data.put("encryptPhone", phone.substring(0, 3) + "*".repeat(phone.length() - 5) + phone.substring(phone.length() - 2));
        }
        if (account.get("regionCode") != null) {
            data.put("regionName", new Locale("", account.get("regionCode")).getDisplayCountry(Locale.ENGLISH));
        }
    }

    /** Sends the envelope with the code, message and data. */
    private static void reply(HttpExchange exchange, int code, String msg, Map<String, String> data) throws IOException {
        reply(exchange, code, msg, (Object) new JSONObject(data));
    }

    /** Sends the envelope with the code, message and data (an object or a single value). */
    private static void reply(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        byte[] body;
        try {
            JSONObject reply = new JSONObject();
            reply.put("code", code);
            reply.put("stat", 200);
            reply.put("msg", msg);
            reply.put("data", data);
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
