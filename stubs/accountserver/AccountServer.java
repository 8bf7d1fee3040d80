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
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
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
 * that names an account) creates or finds the account: openid from the account name, fresh tokens and session key (sk), the name as nickname (answered as nickname and nickName), the
 * phone's countryCode as its region. Requests naming an
 * openid that is known get the account's fields in data; paths whose last verb part is update, set, modify,
 * save or bind store the request's fields in the account; logout forgets the token. Every other request is
 * answered with its own fields. Each sign-in leaves a message (getMsgList); a device's login QR code
 * (generateQRCode) is kept until a scanning phone confirms or cancels it. The region settings (getArea, getFunc)
 * are answered with no data. The password (pwd, encrypted with this server's public key) of an account's
 * registration or first sign-in is kept; a later sign-in with another one is refused (code 10101).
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

    /** The messages of each account by openid, newest first: each sign-in leaves one. */
    public final Map<String, List<Map<String, Object>>> messages = new ConcurrentHashMap<>();

    /** The login codes a device showed (generateQRCode), by code, with the kind of login they offer. */
    public final Map<String, Map<String, String>> scanCodes = new ConcurrentHashMap<>();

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
        if (path.contains("/QRCode/") || path.endsWith("/login/generateQRCode") || path.endsWith("/common/scanCode")) {
            scan(exchange, path, params);
            return;
        }
        if (path.endsWith("/basic/getArea") || path.endsWith("/basic/getFunc")) {
            // No region settings are kept here: no data, and the app keeps the ones it ships.
            reply(exchange, 0, "success", null);
            return;
        }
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
            message(account.get("openid"), params);
        } else if (params.get("openid") != null) {
            account = accounts.get(params.get("openid"));
        }
        Map<String, Object> data = new HashMap<>();
        if (account != null) {
            if (last.contains("logout")) {
                account.remove("authtoken");
            } else if (stores(path)) {
                account.putAll(params);
            }
            data.putAll(account);
            // The sign-in's parser reads the nickname as nickName, the profile's as nickname.
            data.put("nickName", account.get("nickname"));
            if (path.endsWith("/getMsgList")) {
                data.put("msgList", messages.getOrDefault(account.get("openid"), List.of()));
                data.put("mPageSize", 20);
            }
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            data.putIfAbsent(entry.getKey(), entry.getValue());
        }
        reply(exchange, 0, "success", data);
    }

    /** Keeps a message about the sign-in: the phone it came from and when, linking to the security centre. */
    private void message(String openid, Map<String, String> params) {
        Map<String, Object> message = new HashMap<>();
        message.put("msgId", UUID.randomUUID().toString());
        message.put("msgTitle", "New sign-in");
        message.put("msgCont", "Your account signed in on " + params.get("model"));
        message.put("msgTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        message.put("linkType", 1);
        message.put("selfVal", 1);
        message.put("linkText", "Security centre");
        messages.computeIfAbsent(openid, k -> new CopyOnWriteArrayList<>()).add(0, message);
    }

    /**
     * Login by QR code: generateQRCode keeps a new code offering a login on the asking device (pad or phone),
     * scanCode gives a kept code's kind (a web address: a page to open), confirmLogin and cancelLogin use it up; an
     * unknown code is expired (15016).
     */
    private void scan(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        Map<String, String> code = scanCodes.get(String.valueOf(params.get("scanCodeNum")));
        if (path.endsWith("/generateQRCode")) {
            code = new HashMap<>();
            code.put("scanCodeNum", UUID.randomUUID().toString());
            code.put("type", "0");
            code.put("bizCode", "pad".equals(params.get("dt")) ? "padLogin" : "phoneLogin");
            code.put("deviceType", params.get("dt"));
            scanCodes.put(code.get("scanCodeNum"), code);
            reply(exchange, 0, "success", code);
        } else if (code == null && String.valueOf(params.get("scanCodeNum")).matches("https?://.*")) {
            // A web address is opened in the app's page for other sites.
            Map<String, String> web = new HashMap<>();
            web.put("type", "1");
            web.put("jumpType", "0");
            web.put("jumpUrl", params.get("scanCodeNum"));
            reply(exchange, 0, "success", web);
        } else if (code == null) {
            reply(exchange, 15016, "QR code expired", new HashMap<>());
        } else if (path.endsWith("/scanCode")) {
            reply(exchange, 0, "success", code);
        } else {
            scanCodes.remove(params.get("scanCodeNum"));
            reply(exchange, 0, "success", null);
        }
    }

    /** Sends the envelope with the code, message and data (none when null). */
    private static void reply(HttpExchange exchange, int code, String msg, Map<String, ?> data) throws IOException {
        byte[] body;
        try {
            JSONObject reply = new JSONObject();
            reply.put("code", code);
            reply.put("stat", 200);
            reply.put("msg", msg);
            if (data != null) {
                reply.put("data", new JSONObject(data));
            }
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
            account.put("nickname", name);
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
