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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the account server, which can't be had: a loopback HTTP server (the JDK's HttpServer)
 * that answers every request with the envelope the app reads ({"code":0,"retcode":0,"stat":200,"msg":"success","data":{...}}),
 * filled from the request's own data. A sign-in or a registration (any path with "login" or "register"
 * that names an account) creates or finds the account: openid from the account name, fresh tokens and session key
 * (sk), the name as nickname (answered as nickname and nickName; a phone number also masked, as encryptPhone),
 * the phone's countryCode as its region. Requests naming an
 * openid that is known (logout requests and checkExist: or carrying its current vivotoken) get the account's fields
 * in data; paths whose last verb part is update, set, modify, save or bind store the request's fields in the account;
 * logout (not its pre-check) forgets the token; userinfo/reset clears the
 * signature; addNickName sets the official nickname; wechat/syncWechatNicknameAndAvatar takes the WeChat ones. The profile (userinfo paths) adds the account's ID (userName) and region name; idno/edit
 * changes the ID, which idno/limitquery then says can next change after ID_DAYS days; generateQRCode
 * gives the account's card code (a new one on reset), which names the account to invite (inviteMember accountType 2); a picture uploaded to update/avatar (multipart) becomes the
 * account's avatar, answered as its URLs here; a student certification applied for waits for review; the setup one-key
 * page's config (getSetupOneKeyLoginConfig), which it doesn't keep, has no data. Every other request is
 * answered with its own fields, but for the maker's data files (*.json, the region lists), which are not here (404). Each sign-in leaves a message (getMsgList); a phone that scans a tablet's QR code
 * (scanCode) confirms or cancels it (QRCode/confirmLogin, cancelLogin). Each sign-in keeps the phone it came from
 * (its ec and imei, name and model) in the account's devices, which deviceManagement/list, detail, remove and
 * renameModelCode read and change, and earbuds/bind and unbind add and take off an earphone; OAuth for other apps
 * ({@link #oauth}) keeps the apps the account authorised (the old OAuth status, oauth/2.0/authorized, is answered
 * flat). The password (pwd, encrypted with this server's public key) of an account's
 * registration or first sign-in is kept; a later sign-in with another one is refused (code 10101), and a
 * sign-in of an account without a password answers uppwd false. The old screens send the password as its MD5 hash,
 * which is compared with the kept one and kept as it is (an old registration, the old reset /v2/main/pwd/reset of
 * the account its uuid names). A signed-out code sender (smsLogin/p1, register/p1, sendVerifyCode, getCodeForV2S6)
 * keeps the code it sends to the number, and the step that checks it refuses another (10112); a registration's
 * code step for a number that has an account answers 11104, and a register path keeps no password for an account
 * that has one; a sign-in naming no account is refused (10115). The envelope's stat is 200, or the code of a refusal.
 * A tablet's QR code (generateQRCode) signs in the account whose phone confirmed it (QRCode/confirmLogin).
 * Turning fingerprint login on (biometrics/bind) gives the account a bio key; the fingerprint login
 * (verifyFingerPrint...) signs the account in with that key and refuses another (code 14201).
 * The security centre's rules ({@link #security}) check the kept password (pwd) and the last SMS code sent
 * (verifyCode) of the signed-in account, keep a new password (newPwd) and a phone bound by SMS (bind/sendCode,
 * bind/verifyCode), and answer the security check, the
 * security-centre info and switches, the security level with the device count (safeStats), the verify ways and the emergency contacts from what the account holds.
 * A logout pre-check and a face check's pre-check also give a fresh randomNum; checkExist of an account it no longer holds is answered 10115;
 * an SDK token check gives a fresh opentoken (also at the top level), a subtoken grant a fresh subtoken, an SDK
 * user-info query the account's fields (data.data.baseInfo).
 * The apps the account authorised ({@link #oauthApps}) are listed and removed (oauth/list, detail, remove).
 * A field holding a JSON list goes out as a list. The server's switches (getCfg) come from
 * {@link #configs}. The phone's region (basic/getArea) comes from the regions it knows.
 * The server's own content comes from catalogue.json beside this file, read from the project's directory (where the
 * build runs the tests) when it starts: its decorations ({@link #catalogue}: library avatars, avatar cases, background
 * walls), each with a solid picture served at its avatar/ address, which the account picks ({@link #decorate}), and the
 * questions the question list (pwdque/list) offers ({@link #questions}); a test may replace either. A device rename is
 * answered with the new name.
 * The family group's rules ({@link #family}) keep the groups and invitations that the accounts' requests made;
 * a child's logout (its pre-check answers its role) is allowed by its organiser's password.
 * {@link #start()} points the app at it through the system properties account.server (read by OkHttpManager)
 * and account.server.key (read by SecurityUtil).
 */
public final class AccountServer {

    /** Data fields that the app's parsers read as JSON objects. */
    private static final Set<String> OBJECTS = Set.of("guideContent", "info");

    public HttpServer server;

    /** Seconds each device code lasts (getGenerateCodeParam's time step). */
    public static final int DEVICE_CODE_STEP = 30;

    /** Days after an account ID change before the next one is allowed. */
    public static final int ID_DAYS = 180;

    /** Each request's path with its fields, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** The regions the server knows by country code: name and phone code. */
    private static final Map<String, String[]> REGIONS = Map.of("CN", new String[] {"China", "+86"});

    /** The accounts by openid. */
    public final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();

    /** The last avatar picture each account uploaded, by openid. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    /** The kept passwords by openid. */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();

    /** The messages of each account by openid, newest first: each sign-in leaves one. */
    public final Map<String, List<Map<String, Object>>> messages = new ConcurrentHashMap<>();

    /** The devices each account signed in on, by openid. */
    public final Map<String, List<Map<String, String>>> devices = new ConcurrentHashMap<>();

    /** The apps each account authorised through OAuth, by openid. */
    public final Map<String, List<Map<String, String>>> oauthApps = new ConcurrentHashMap<>();

    /** The packages of the apps that asked for OAuth, by client_id. */
    public final Map<String, String> clients = new ConcurrentHashMap<>();

    private final AtomicInteger deviceIds = new AtomicInteger();

    /** The security questions the server offers (pwdque/list): the catalogue's, unless a test gives others. */
    public final List<String> questions = new CopyOnWriteArrayList<>();

    /** The server's decorations (type 1 library avatar, 2 avatar case, 3 background wall; id, sku, name, colour, attributeJson). */
    public final List<JSONObject> catalogue = new CopyOnWriteArrayList<>();

    /** The decoration each account chose, by openid: the sku by its type. */
    public final Map<String, Map<String, String>> decorations = new ConcurrentHashMap<>();

    /** The server's switches by cfgKey (system/getCfg answers cfgValue); none unless a test gives some. */
    public final Map<String, String> configs = new ConcurrentHashMap<>();

    /** The avatar editor's page on the maker's avatar host, which the avatar SDK's config (virtual/sdk/config) turns on. */
    public String avatarUrl = "https://avatar.example/h5/avatar/index.html";

    /** The last SMS code sent to each account (or to a number without one) by openid (the text the user reads). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();

    /**
     * The checks the server asks for at an account's next sign-in, as its risk rules would (account name -> code,
     * e.g. 10106 the identity page, 10152 the account already on this number, 10105 the captcha, 15045 and 10107 a
     * code to its phone); the answer carries the account and a randomNum that, once verified, signs in with a fast
     * login. 10232 signs in and asks to bind a phone.
     */
    public final Map<String, Integer> checks = new ConcurrentHashMap<>();

    /** The randomNum of each asked check -> the account name it signs in. */
    private final Map<String, String> checked = new ConcurrentHashMap<>();

    /**
     * The QR sign-in codes that tablets showed: code -> openid of the account whose phone confirmed it ("" until a phone
     * scans it, then SCANNED until it confirms).
     */
    public final Map<String, String> qrCodes = new ConcurrentHashMap<>();

    /** A QR sign-in code's state once a phone scanned it. */
    static final String SCANNED = "scanned";

    /** The family groups by id: each member's openid with its role (0 organiser, 1 member, 2 child), in joining order. */
    public final Map<String, Map<String, Integer>> families = new ConcurrentHashMap<>();

    /**
     * The invitations sent, in order (msgId is the place + 1): groupId, inviter, openid (the invited account),
     * accountRemark, status (0 pending, 1 accepted, 2 refused).
     */
    public final List<Map<String, String>> invitations = new CopyOnWriteArrayList<>();

    /**
     * The follow authorisations asked for, in order: proposer (the follower), authorizer (the followed account), authStatus
     * (1 following, 2 waiting for the followed account's consent) and time (when asked, in ms).
     */
    public final List<Map<String, String>> follows = new CopyOnWriteArrayList<>();

    /**
     * The guard requests sent (applyChildControl), in order (msgId is "g" and the place + 1): groupId, applicant (the
     * member asking to guard the group's children), status (0 pending, 1 approved, 2 refused) and time (when asked, in ms).
     */
    public final List<Map<String, String>> guardRequests = new CopyOnWriteArrayList<>();

    /** The security events each account's phone uploaded, by openid, in order. */
    public final Map<String, List<Map<String, Object>>> securityEvents = new ConcurrentHashMap<>();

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
        accountServer.load();
        System.setProperty("account.server.key", Base64.getEncoder().encodeToString(accountServer.keys.getPublic().getEncoded()));
        accountServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        accountServer.server.createContext("/", accountServer::answer);
        // a thread for each request, so a held QR check waits without holding the others up
        accountServer.server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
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

    synchronized void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String path = exchange.getRequestURI().getPath();
        String upload = params.remove("file:file");
        requests.add(path + " " + params);
        if (path.contains("/QRCode/") || path.endsWith("/common/scanCode")) {
            scan(exchange, path, params);
            return;
        }
        if (path.startsWith("/avatar/")) {
            // An uploaded avatar, at the URL its upload answered with, or a catalogue item's picture; one it does not
            // hold is not found.
            String name = path.split("/")[2];
            byte[] picture = uploads.containsKey(name) ? uploads.get(name) : picture(name);
            exchange.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture == null ? new byte[0] : picture);
            }
            return;
        }
        if (path.endsWith(".json")) {
            // A data file of the maker's file server (the region lists): not here.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (path.endsWith("/getSetupOneKeyLoginConfig")) {
            // The setup one-key page's times: none kept, so no data (the page keeps its own).
            reply(exchange, 0, "success", null);
            return;
        }
        String last = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        if (path.contains("/imageEffect/") && accounts.containsKey(params.getOrDefault("openid", ""))) {
            // Avatar effects: the uploaded picture is kept with a grey (1) and an inverted (2) version made from it,
            // each served as an uploaded avatar is; queryByEffectId names the version asked for of the picture at imageUrl.
            String base = System.getProperty("account.server") + "avatar/";
            if (last.equals("querybyeffectid")) {
                String key = params.getOrDefault("imageUrl", "").replace(base, "").split("/")[0] + "-" + params.get("imageEffectId");
                reply(exchange, uploads.containsKey(key) ? 0 : 404, uploads.containsKey(key) ? "success" : "No such effect",
                        Map.of("imageEffectMaterial", base + key + "/picture"));
                return;
            }
            byte[] picture = upload == null ? new byte[0] : upload.getBytes(StandardCharsets.ISO_8859_1);
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
            if (image == null) {
                reply(exchange, 400, "Not a picture", new HashMap<>());
                return;
            }
            String key = params.get("openid") + "-" + System.nanoTime();
            uploads.put(key, picture);
            JSONArray list = new JSONArray();
            for (int id = 1; id <= 2; id++) {
                java.awt.image.BufferedImage made = new java.awt.image.BufferedImage(image.getWidth(), image.getHeight(),
                        id == 1 ? java.awt.image.BufferedImage.TYPE_BYTE_GRAY : java.awt.image.BufferedImage.TYPE_INT_RGB);
                made.getGraphics().drawImage(image, 0, 0, null);
                if (id == 2) {
                    made = new java.awt.image.RescaleOp(-1f, 255f, null).filter(made, null);
                }
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(made, "png", png);
                uploads.put(key + "-" + id, png.toByteArray());
                Map<String, Object> effect = new HashMap<>();
                effect.put("imageEffectId", id);
                effect.put("imageEffectName", id == 1 ? "Grey" : "Inverted");
                String address = base + key + "-" + id + "/picture";
                effect.put("imageEffectThumbnail", address);
                effect.put("imageEffectType", 1);
                effect.put("imageEffectMaterial", address);
                effect.put("imageEffectMaterialShar256", digest("SHA-256", png.toByteArray()));
                list.put(new JSONObject(effect));
            }
            reply(exchange, 0, "success", Map.of("imageUrl", base + key + "/picture", "imageEffectTimeOut", 10000L, "imageEffectList", list));
            return;
        }
        if (path.endsWith("/oauth/2.0/authorized")) {
            // The old OAuth status, read flat: state 4001 asks for the signed-in account's consent, 20002 for no account.
            clients.put(String.valueOf(params.get("client_id")), String.valueOf(params.get("client_pkgname")));
            send(exchange, new JSONObject(Map.of("state", accounts.containsKey(params.get("openid")) ? 4001 : 20002)));
            return;
        }
        if (path.endsWith("/pwdque/list")) {
            // The question picker reads data as a list of {"question": ...}.
            JSONArray list = new JSONArray();
            for (String question : questions) {
                list.put(new JSONObject(Map.of("question", question)));
            }
            reply(exchange, 0, "success", list);
            return;
        }
        Map<String, String> account = null;
        if (path.endsWith("/login/generateQRCode")) {
            // a tablet's sign-in code, which its QR code shows, for 120 seconds
            String code = UUID.randomUUID().toString();
            qrCodes.put(code, "");
            reply(exchange, 200, "success", Map.of("scanCodeNum", code, "QRCodeUrl", code, "expireTime", 120));
            return;
        } else if (last.equals("checkqrcodestate") || last.equals("checkuserconfirm")) {
            // the tablet waits for a phone to scan its code (a check is held until the code's state changes or a quarter
            // of its 120 seconds pass, then answers 200103; 200 once scanned) and to confirm it (200102 before); the
            // confirming account then gets an auth code, which signs the tablet in once (authCodeLogin); a code the
            // phone cancelled or that was never issued has expired (15016)
            String code = params.getOrDefault("scanCodeNum", "");
            for (long end = System.currentTimeMillis() + 30000; last.equals("checkqrcodestate") && "".equals(qrCodes.get(code))
                    && System.currentTimeMillis() < end; ) {
                try {
                    wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            String by = qrCodes.get(code);
            if (by == null) {
                reply(exchange, 15016, "QR code expired", new HashMap<>());
                return;
            }
            if (by.isEmpty() || accounts.get(by) == null && !(by.equals(SCANNED) && last.equals("checkqrcodestate"))) {
                reply(exchange, last.equals("checkqrcodestate") ? 200103 : 200102, "Waiting for the phone", new HashMap<>());
                return;
            }
            if (last.equals("checkuserconfirm")) {
                accounts.get(by).put("authCode", UUID.randomUUID().toString());
            }
            reply(exchange, 200, "success", last.equals("checkqrcodestate") ? new HashMap<>() : Map.of("authCode", accounts.get(by).get("authCode")));
            return;
        } else if (last.equals("authcodelogin") && byField("authCode", params.getOrDefault("authCode", "")) != null) {
            account = byField("authCode", params.get("authCode"));
            account.remove("authCode");
            account = signIn(account.get("name"), params);
        }
        String name = firstOf(params, "account", "phonenum", "phoneNum", "phone", "email", "name");
        // A third-party sign-in's phone binding (tempAccount/merge) sends and checks its code as the SMS sign-in does.
        boolean merge = path.contains("/tempAccount/merge/");
        boolean signIn = (path.toLowerCase().contains("login") || path.toLowerCase().contains("register") || merge && last.equals("verifycode"))
                && !last.contains("logout") && name != null;
        boolean register = path.toLowerCase().contains("register");
        if (name == null && path.matches(".*/login/(manual|main)") && params.get("openid") == null) {
            // A sign-in that names no account is refused as a missing account is.
            reply(exchange, 10115, "Account does not exist", new HashMap<>());
            return;
        }
        if (name != null && (last.matches("p1|sendverifycode|getcodeforv2s6") || merge && last.equals("sendcode"))) {
            // A signed-out code sender keeps the code it sends to the number (by the openid its account has or would have).
            codes.put(openid(name), newCode());
            reply(exchange, 0, "success", Map.of("randomNum", UUID.randomUUID().toString()));
            return;
        }
        if ((signIn || last.matches("findpwdforvalidatecode|bandphoneoremailforv2s6")) && firstOf(params, "code") != null
                && !params.get("code").equals(codes.get(openid(name)))) {
            // the step that checks a code sent to the number refuses another one
            reply(exchange, 10112, "Wrong verification code", new HashMap<>());
            return;
        }
        if (signIn) {
            String password = password(params.get("pwd"));
            String kept = passwords.get(openid(name));
            if (password != null && kept != null && !same(kept, password) && !register) {
                reply(exchange, 10101, "Wrong account or password", new HashMap<>());
                return;
            }
            if (register && params.get("code") != null && password == null && accounts.containsKey(openid(name))) {
                // The number already has an account (11104): the check-code step leads to it, with a randomNum that signs it in.
                Map<String, String> held = accounts.get(openid(name));
                String randomNum = UUID.randomUUID().toString();
                checked.put(randomNum, name);
                Map<String, String> found = new HashMap<>();
                found.put("maskAccount", held.getOrDefault("encryptPhone", name));
                found.put("randomNum", randomNum);
                found.put("nickName", held.get("nickname"));
                found.put("avatar", held.getOrDefault("smallAvatar", ""));
                found.put("registerDate", held.getOrDefault("registerDate", ""));
                reply(exchange, 11104, "This number already has an account", found);
                return;
            }
            if (checks.getOrDefault(name, 10232) != 10232 && (password != null || params.get("code") != null)) {
                String randomNum = UUID.randomUUID().toString();
                checked.put(randomNum, name);
                Map<String, String> found = new HashMap<>(accounts.getOrDefault(openid(name), Map.of()));
                found.put("nickName", found.get("nickname"));
                found.put("randomNum", randomNum);
                found.put("openid", openid(name));
                found.put("encryptAccount", found.get("encryptPhone"));
                // the captcha (10105) the sign-in asks for: the slide check's script and its parameters
                found.put("picUrl", new JSONObject(Map.of("sdkUrl", System.getProperty("account.server") + "captcha.js", "sdkParams", "{}")).toString());
                reply(exchange, checks.remove(name), "Verify that it is you", found);
                return;
            }
            account = signIn(name, params);
            if (merge) {
                // the number's account is bound to the third-party identity (its origin) that signed in
                account.put("origin", params.getOrDefault("origin", ""));
            }
            if (password != null && !register) {
                passwords.put(openid(name), password);
            } else if (password != null) {
                // a registration keeps no password for an account that has one
                passwords.putIfAbsent(openid(name), password);
            }
            // An account signed in without ever giving a password (SMS code) is asked to set one.
            account.put("uppwd", String.valueOf(passwords.containsKey(openid(name))));
            message(account.get("openid"), params);
        } else if (last.matches("getcodenotlogin|sendcode") && checked.containsKey(params.getOrDefault("randomNum", ""))) {
            // the double check (15045) or account check (10107) of a sign-in: a code to the account's phone, with the
            // randomNum that verifies it
            String held = checked.remove(params.get("randomNum"));
            String randomNum = UUID.randomUUID().toString();
            checked.put(randomNum, held);
            codes.put(openid(held), newCode());
            reply(exchange, 0, "success", Map.of("randomNum", randomNum));
            return;
        } else if (last.matches("verifycodenotlogin|verifycode") && checked.containsKey(params.getOrDefault("randomNum", ""))) {
            // the code sent signs the account in; another is refused (10112)
            if (!String.valueOf(params.get("verifyCode")).equals(codes.get(openid(checked.get(params.get("randomNum")))))) {
                reply(exchange, 10112, "Wrong verification code", new HashMap<>());
                return;
            }
            account = signIn(checked.remove(params.get("randomNum")), params);
            message(account.get("openid"), params);
        } else if (last.equals("autologin")) {
            // a child space's automatic sign-in: the parent's token signs in the child's account; another token is refused
            if (!accounts.containsKey(params.getOrDefault("targetOpenid", "")) || !accounts.containsKey(params.getOrDefault("openid", ""))
                    || accounts.get(params.get("openid")) != byField("vivotoken", params.getOrDefault("vivotoken", ""))) {
                reply(exchange, 20002, "Token invalid", new HashMap<>());
                return;
            }
            account = signIn(accounts.get(params.get("targetOpenid")).get("name"), params);
            message(account.get("openid"), params);
        } else if (last.equals("fastlogin") && checked.containsKey(params.getOrDefault("randomNum", ""))) {
            account = signIn(checked.remove(params.get("randomNum")), params);
            message(account.get("openid"), params);
        } else if (path.endsWith("/v2/main/pwd/reset")) {
            // The old reset names the account by its uuid: the code sent to its phone lets its new password (a hash) be kept.
            Map<String, String> named = byField("uuid", params.getOrDefault("uuid", ""));
            if (named == null || !params.getOrDefault("code", "").equals(codes.get(named.get("openid")))) {
                reply(exchange, 10112, "Wrong verification code", new HashMap<>());
                return;
            }
            passwords.put(named.get("openid"), password(params.get("newPwd")));
            reply(exchange, 0, "success", new HashMap<>());
            return;
        } else if (params.get("openid") != null) {
            account = accounts.get(params.get("openid"));
            if (account != null && path.endsWith("/vivotoken/refresh")
                    && !params.getOrDefault("verifytoken", "").equals(account.get("vivotoken"))) {
                // the old auto sign-in refreshes only with the account's own token
                reply(exchange, 20002, "Token invalid", new HashMap<>());
                return;
            }
            if (account != null && last.startsWith("verifyfingerprint")) {
                // fingerprint login: the bio key that fingerprint login was turned on with
                if (!params.getOrDefault("bioKey", "").equals(account.get("bioKey"))) {
                    reply(exchange, 14201, "Fingerprints changed", new HashMap<>());
                    return;
                }
                account = signIn(account.get("name"), params);
            }
        } else if (params.get("vivotoken") != null && (path.contains("logout") || last.equals("checkexist"))) {
            account = byField("vivotoken", params.get("vivotoken"));
        }
        // Asked whether an account still exists, the server answers 10115 for one it no longer holds (closed).
        if (last.equals("checkexist") && account == null) {
            reply(exchange, 10115, "Account does not exist", new HashMap<>());
            return;
        }
        if (account != null && !signIn && family(exchange, path, params, account)) {
            return;
        }
        if (account != null && path.endsWith("decorate")) {
            decorate(exchange, path, params, account);
            return;
        }
        Map<String, String> data = new HashMap<>();
        // A sign-in asked to bind a phone or email (10232) signs in all the same.
        int code = signIn && checks.remove(name, 10232) ? 10232 : 0;
        if (path.endsWith("/basic/getArea") && REGIONS.containsKey(params.get("countryCode"))) {
            // The phone's region: its code (b), name (c) and phone code (n).
            data.put("b", params.get("countryCode"));
            data.put("c", REGIONS.get(params.get("countryCode"))[0]);
            data.put("n", REGIONS.get(params.get("countryCode"))[1]);
        }
        if (account != null) {
            int ruled = signIn ? -1 : security(path.toLowerCase(), params, account, data);
            if (ruled > 0) {
                reply(exchange, ruled, ruled == 10101 ? "Wrong account or password" : ruled == 10112 ? "Wrong verification code"
                        : ruled == 10100 ? "Not a mobile number of its region" : "", data);
                return;
            }
            if (last.contains("logout") && !path.contains("/pre/check/")) {
                account.remove("authtoken");
            } else if (ruled < 0 && stores(path)) {
                account.putAll(params);
                if (path.endsWith("/biometrics/bind")) {
                    account.put("bioKey", UUID.randomUUID().toString());
                }
                if (upload != null && path.endsWith("/update/avatar")) {
                    // The uploaded picture is the account's avatar, in each size the app reads.
                    uploads.put(account.get("openid"), upload.getBytes(StandardCharsets.ISO_8859_1));
                    String url = System.getProperty("account.server") + "avatar/" + account.get("openid") + "/" + System.nanoTime();
                    for (String size : new String[] {"avatar", "smallAvatar", "biggerAvatar", "tinyAvatar", "webpAvatar"}) {
                        account.put(size, url);
                    }
                }
            } else if (path.endsWith("/syncWechatNicknameAndAvatar")) {
                // The WeChat nickname and avatar that the account lacked become its own.
                for (String key : new String[] {"nickname", "smallAvatar"}) {
                    if (params.get(key) != null) {
                        account.put(key, params.get(key));
                    }
                }
                reply(exchange, 0, "success", (Object) null);
                return;
            } else if (path.endsWith("/bandPhoneOrEmailForV2S6")) {
                // The old bind screen's number (or email, when it holds @) becomes the account's.
                String bound = String.valueOf(params.get("account"));
                account.put(bound.contains("@") ? "email" : "phonenum", bound);
                if (!bound.contains("@")) {
                    account.put("encryptPhone", masked(bound));
                }
            } else if (path.endsWith("/addNickName")) {
                account.put("officialNickName", params.get("nickname"));
            } else if (path.endsWith("/userinfo/reset")) {
                account.remove("signature");
            } else if (path.endsWith("/idno/edit")) {
                // A new account ID, given back as the data; the next change is allowed ID_DAYS days later.
                account.put("userName", params.get("newVivoNo"));
                account.put("couldModifyDate", String.valueOf(System.currentTimeMillis() + ID_DAYS * 86_400_000L));
                reply(exchange, 0, "success", (Object) params.get("newVivoNo"));
                return;
            } else if (path.endsWith("/generateQRCode")) {
                // The account's card code, a new one when the card is reset (erpirePastQr).
                if (account.get("qrCode") == null || params.get("erpirePastQr") != null) {
                    account.put("qrCode", UUID.randomUUID().toString());
                }
                reply(exchange, 0, "success", (Object) account.get("qrCode"));
                return;
            }
            for (Map.Entry<String, String> entry : account.entrySet()) {
                data.putIfAbsent(entry.getKey(), entry.getValue());
            }
            // The sign-in's parser reads the nickname as nickName, the profile's as nickname.
            data.put("nickName", account.get("nickname"));
            List<Map<String, String>> own = devices.computeIfAbsent(account.get("openid"), k -> new CopyOnWriteArrayList<>());
            if (last.equals("verifycode")) {
                account.put("identityChecked", "1");
            } else if (path.contains("/deviceManagement/")) {
                devices(last, own, params, data, account.containsKey("identityChecked"));
            } else if (path.contains("/earbuds/")) {
                earbuds(last, own, params, data);
            } else if (path.startsWith("/oauth/")) {
                code = oauth(last, account, params, data);
            } else if (path.endsWith("/getMsgList")) {
                data.put("msgList", new JSONArray(messages.getOrDefault(account.get("openid"), List.of())).toString());
                data.put("mPageSize", "20");
            }
            if (path.endsWith("/sdk/query/userinfo") || last.equals("avatarornicknameexposure")) {
                // the SDK's user info and the sign-in's nickname exposure also name the small avatar (none for a new account)
                data.put("smallAvatar", account.getOrDefault("smallAvatar", ""));
            }
            if (path.endsWith("/userinfo") || path.endsWith("/userinfo/reset")) {
                // The profile: the account's ID (its name until idno/edit sets one) and its region's name.
                data.putIfAbsent("userName", account.get("name"));
                if (account.get("regionCode") != null) {
                    data.put("regionName", new Locale("", account.get("regionCode")).getDisplayCountry(Locale.ENGLISH));
                }
                if (String.valueOf(account.get("birthday")).matches("\\d{4}-\\d{2}-\\d{2}")) {
                    data.put("constellation", constellation(account.get("birthday")));
                }
            } else if (path.endsWith("/deviceVerificationCode/getGenerateCodeParam")) {
                // The account's own device-code secret (made at its first request), the server time in seconds and the code's time step.
                data.put("secret", account.computeIfAbsent("deviceSecret", k -> UUID.randomUUID().toString()));
                data.put("systemTime", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("deviceCodeTimeStep", String.valueOf(DEVICE_CODE_STEP));
            } else if (path.endsWith("/oauth/v2/getQuickLoginInfo") && oauthApps.getOrDefault(account.get("openid"), List.of()).stream()
                    .anyMatch(app -> app.get("clientId").equals(params.get("client_id")))) {
                // An app the account authorised: its package (apkSign, none known: the caller checks the signature itself,
                // appType 40), the account's openid and masked phone.
                data.put("apkPackage", clients.getOrDefault(params.get("client_id"), ""));
                data.put("apkSign", "[]");
                data.put("appType", "40");
                data.put("maskPhone", account.getOrDefault("encryptPhone", ""));
            } else if (path.endsWith("/oauth/v2/getQuickLoginInfo")) {
                reply(exchange, 4001, "The app is not authorised", new HashMap<>());
                return;
            } else if (path.endsWith("/studentAuth/submitApply")) {
                // A student certification applied for waits for review (status 1).
                data.put("status", "1");
            } else if (path.endsWith("/idno/limitquery")) {
                data.put("limitDays", String.valueOf(ID_DAYS));
                data.put("couldModify", String.valueOf(Long.parseLong(account.getOrDefault("couldModifyDate", "0")) < System.currentTimeMillis()));
            }
        }
        if (last.equals("getbizconfig") && account != null && "1".equals(params.get("bizType"))) {
            // the complete-info guide after a sign-in asks for the birthday, location and gender the account lacks
            data.put("bizSwitch", "true");
            data.put("guideContent", "{\"showBirth\":" + (account.containsKey("birthday") ? 0 : 1) + ",\"showLocation\":"
                    + (account.containsKey("location") ? 0 : 1) + ",\"showGender\":" + (account.containsKey("gender") ? 0 : 1)
                    + ",\"nickname\":" + JSONObject.quote(account.get("nickname")) + "}");
        }
        if (last.equals("getcfg") && configs.containsKey(params.getOrDefault("cfgKey", ""))) {
            data.put("cfgValue", configs.get(params.get("cfgKey")));
        }
        if (path.endsWith("/virtual/sdk/config")) {
            // the avatar SDK's switches (a JSON text): the dynamic avatar on, its editor at avatarUrl
            data.put("config", new JSONObject(Map.of("useAvatar", true, "avatarUrl", avatarUrl)).toString());
        }
        if (last.equals("getfunc")) {
            // the region's switches for the phone's country: phone binding on (regType 1), as the app's own default for CN
            data.put("country", params.getOrDefault("countryCode", "CN"));
            data.put("phoneBind", "1");
            data.put("regType", "1");
        }
        if (last.equals("getauthapplist")) {
            // the third-party app offered for sign-in and binding: WeChat (type 15), bound when the account holds a WeChat nickname
            data.put("mainSwitch", "on");
            data.put("list", new JSONArray().put(new JSONObject(Map.of("authAppType", "15", "subSwitch", "on",
                    "bindResult", account != null && account.get("weChatNickName") != null ? "1" : "0",
                    "nickName", account == null ? "" : account.getOrDefault("weChatNickName", "")))).toString());
        }
        if (last.equals("getbizconfig") && account != null && params.get("bizType") == null) {
            // the personal-info guide after a registration opens while the account lacks its birthday, location or gender
            data.put("bizSwitch", String.valueOf(!(account.containsKey("birthday") && account.containsKey("location") && account.containsKey("gender"))));
            data.put("guideContent", new JSONObject(Map.of("birthday", account.getOrDefault("birthday", ""), "local", account.getOrDefault("location", ""),
                    "gender", account.getOrDefault("gender", ""), "defaultNickname", account.get("nickname"),
                    "defaultSmallAvatar", account.getOrDefault("smallAvatar", ""))).toString());
        }
        if (path.endsWith("/portalList/get")) {
            // the account's events (none unless kept for it)
            data.put("portalList", account == null ? "[]" : account.getOrDefault("portalList", "[]"));
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            data.putIfAbsent(entry.getKey(), entry.getValue());
        }
        // A logout pre-check hands out the random number that the logout request then sends back.
        if (path.contains("/pre/check/")) {
            data.put("randomNum", UUID.randomUUID().toString());
            // with the account's role in its family group (2: a child, whose logout its organiser allows)
            String group = account == null ? null : groupOf(account.get("openid"));
            if (group != null) {
                data.put("accountRole", String.valueOf(families.get(group).get(account.get("openid"))));
            }
        }
        // A face check's pre-check (for another app) hands out the random number that the check then carries.
        if (account != null && path.endsWith("/face/preCheck")) {
            data.put("randomNum", UUID.randomUUID().toString());
        }
        // A signed-in account's SDK token check and subtoken grant hand out fresh tokens.
        if (account != null && last.startsWith("validate") && last.endsWith("token") && !last.equals("validatetoken")) {
            data.put("opentoken", UUID.randomUUID().toString());
        } else if (account != null && path.endsWith("/grant/subtoken")) {
            data.put("subtoken", UUID.randomUUID().toString());
        } else if (account != null && path.endsWith("/sdk/category/userinfo")) {
            // an SDK's user-info query: the account's fields as its base info, nested as its parser reads them
            Map<String, Object> nested = new HashMap<>(data);
            nested.put("code", 0);
            nested.put("data", new JSONObject(Map.of("baseInfo", new JSONObject(account))));
            reply(exchange, 0, "success", nested);
            return;
        }
        // The rename's parser reads data as a text: the new name.
        reply(exchange, code, "success", last.equals("renamemodelcode") ? params.get("modeName") : data);
    }

    /** Loads the catalogue and the questions from stubs/accountserver/catalogue.json. */
    private void load() throws IOException {
        try {
            JSONObject content = new JSONObject(java.nio.file.Files.readString(java.nio.file.Path.of("stubs/accountserver/catalogue.json")));
            JSONArray items = content.getJSONArray("decorations");
            for (int i = 0; i < items.length(); i++) {
                catalogue.add(items.getJSONObject(i));
            }
            JSONArray asked = content.getJSONArray("questions");
            for (int i = 0; i < asked.length(); i++) {
                questions.add(asked.getString(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The solid picture of the catalogue's item of the sku (an avatar case's a ring that frames the avatar); null for none. */
    private byte[] picture(String sku) throws IOException {
        for (JSONObject item : catalogue) {
            if (item.optString("sku").equals(sku)) {
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                java.awt.Graphics2D pen = image.createGraphics();
                pen.setColor(java.awt.Color.decode(item.optString("colour")));
                pen.setStroke(new java.awt.BasicStroke(8));
                if (item.optInt("type") == 2) {
                    pen.drawOval(4, 4, 88, 88);
                } else {
                    pen.fillRect(0, 0, 96, 96);
                }
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", png);
                return png.toByteArray();
            }
        }
        return null;
    }

    /**
     * The account's decorations, all free: query/decorate lists the catalogue's of the type asked (currentUse the one the
     * account chose, selectNone when it chose none), update/user/decorate (type, sku) and batchUpdate (its
     * resetUserInfoList) make the catalogue's item of the sku the choice of its type, or clear the type's choice for
     * another sku (none, default: the default item, as the wall list's, is then current), and query/user/decorate gives
     * the chosen items (decorateMaterials).
     */
    private void decorate(HttpExchange exchange, String path, Map<String, String> params, Map<String, String> account)
            throws IOException {
        Map<String, String> chosen = decorations.computeIfAbsent(account.get("openid"), k -> new ConcurrentHashMap<>());
        String type = params.getOrDefault("type", "");
        try {
            JSONArray changes = path.endsWith("/batchUpdate/user/decorate")
                    ? new JSONObject(params.getOrDefault("batchParam", "{}")).optJSONArray("resetUserInfoList")
                    : path.endsWith("/update/user/decorate") ? new JSONArray().put(new JSONObject(params)) : null;
            for (int i = 0; changes != null && i < changes.length(); i++) {
                JSONObject change = changes.getJSONObject(i);
                chosen.remove(change.optString("type"));
                for (JSONObject item : catalogue) {
                    if (item.getString("sku").equals(change.optString("sku")) && !change.optString("sku").equals("default")) {
                        chosen.put(item.getString("type"), item.getString("sku"));
                    }
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject item : catalogue) {
                // the item chosen of its type, or the type's default item (sku default) while none is chosen
                boolean current = item.getString("sku").equals(chosen.getOrDefault(item.getString("type"), "default"));
                if (path.endsWith("/query/decorate") ? item.getString("type").equals(type) : current && chosen.containsKey(item.getString("type"))) {
                    String picture = System.getProperty("account.server") + "avatar/" + item.getString("sku") + "/picture";
                    list.put(new JSONObject(item.toString()).put("url", picture).put("smallUrl", picture).put("bigUrl", picture)
                            .put("price", 0).put("currentUse", current));
                }
            }
            reply(exchange, 0, "success", changes != null ? new HashMap<>() : path.endsWith("/query/decorate")
                    ? Map.of("list", list, "selectNone", !chosen.containsKey(type)) : Map.of("decorateMaterials", list, "showDecorateEnter", true));
        } catch (JSONException e) {
            reply(exchange, 400, "Not a decoration", new HashMap<>());
        }
    }

    /** Keeps the phone a sign-in came from (by its ec and imei) in the account's devices, with a new id the first time. */
    private void keepDevice(String openid, Map<String, String> params) {
        List<Map<String, String>> list = devices.computeIfAbsent(openid, k -> new CopyOnWriteArrayList<>());
        Map<String, String> device = null;
        for (Map<String, String> known : list) {
            if (isPhone(known, params)) {
                device = known;
            }
        }
        if (device == null) {
            device = new ConcurrentHashMap<>();
            device.put("id", String.valueOf(deviceIds.incrementAndGet()));
            device.put("ec", String.valueOf(params.get("ec")));
            device.put("imei", String.valueOf(params.get("imei")));
            device.put("modelName", String.valueOf(params.get("phoneName")));
            device.put("modelCode", String.valueOf(params.get("model")));
            device.put("dt", String.valueOf(params.get("dt")));
            device.put("deviceType", "tablet".equals(params.get("dt")) ? "1" : "0");
            list.add(device);
        }
        device.put("loginCreateTime", minute(new Date()));
        device.put("onlineFlag", "1");
    }

    /** True when the request comes from the phone the device was kept for. */
    private static boolean isPhone(Map<String, String> device, Map<String, String> params) {
        return String.valueOf(params.get("ec")).equals(device.get("ec")) && String.valueOf(params.get("imei")).equals(device.get("imei"));
    }

    /**
     * Device management: list gives the devices (the asking phone marked current; the others removable once the
     * account passed an SMS check), detail the device with the id, remove takes it off, renameModelCode names it
     * (modifyOwn 1: the asking phone).
     */
    private static void devices(String last, List<Map<String, String>> list, Map<String, String> params,
            Map<String, String> data, boolean checked) {
        List<Map<String, String>> answer = new ArrayList<>();
        for (Map<String, String> device : list) {
            Map<String, String> row = new HashMap<>(device);
            row.put("currentDevice", isPhone(device, params) ? "1" : "0");
            row.put("enableRemove", String.valueOf(checked && !isPhone(device, params)));
            boolean named = device.get("id").equals(params.get("id"))
                    || ("1".equals(params.get("modifyOwn")) && isPhone(device, params));
            if (named && last.equals("remove")) {
                list.remove(device);
            } else if (named && last.equals("renamemodelcode")) {
                device.put("modelName", params.get("modeName"));
            } else if (named && last.equals("detail")) {
                data.putAll(row);
            }
            answer.add(row);
        }
        if (last.equals("list")) {
            data.put("deviceList", new JSONArray(answer).toString());
        }
    }

    /**
     * Earbuds: bind keeps the earphone (its mainMac, deviceSn and deviceModel) among the account's devices, unbind
     * takes it off, and each answers whether it is bound (bindStatus 1) or not (0).
     */
    private void earbuds(String last, List<Map<String, String>> list, Map<String, String> params, Map<String, String> data) {
        Map<String, String> ear = null;
        for (Map<String, String> device : list) {
            if (String.valueOf(params.get("mainMac")).equals(device.get("mac"))) {
                ear = device;
            }
        }
        if (last.equals("bind") && ear == null) {
            ear = new ConcurrentHashMap<>();
            ear.put("id", String.valueOf(deviceIds.incrementAndGet()));
            ear.put("dt", "ear");
            ear.put("mac", params.get("mainMac"));
            ear.put("sn", String.valueOf(params.get("deviceSn")));
            ear.put("modelName", String.valueOf(params.get("deviceModel")));
            ear.put("loginCreateTime", minute(new Date()));
            list.add(ear);
        } else if (last.equals("unbind") && ear != null) {
            list.remove(ear);
            ear = null;
        }
        data.put("bindStatus", ear == null ? "0" : "1");
    }

    /**
     * OAuth for other apps: authorizeForSDK asks for the account's consent (4001), in a dialog (toastType 1) when the
     * app asks for the small page (oauth_page_type 2), else on the web page, and keeps the app's package by its client_id; toastForSDK names the app and the scopes it asks for (the masked phone with
     * phone_num), as authorizeForNative does for the old small page (the app as ClientIllustration, phonePermission);
     * confirm and getCodeOrAccesstokenForNative give an authorisation code and keep the app among the account's
     * authorised apps (with the account's delivery addresses, none, when the app asks for address); confirm asks an
     * account without a phone to bind one first (2002008), and one without an email to bind one first when the app
     * asks for the email (2002019).
     */
    private int oauth(String last, Map<String, String> account, Map<String, String> params, Map<String, String> data) {
        String openid = account.get("openid");
        String client = String.valueOf(params.get("client_id"));
        if (last.equals("authorizeforsdk")) {
            clients.put(client, String.valueOf(params.get("client_pkgname")));
            data.put("toastType", "2".equals(params.get("oauth_page_type")) ? "1" : "2");
            data.put("apkPackage", clients.get(client));
            return 4001;
        }
        data.put("appName", clients.getOrDefault(client, client));
        if (last.equals("toastforsdk")) {
            List<Map<String, String>> scopes = new ArrayList<>();
            for (String name : String.valueOf(params.get("scope")).split(",")) {
                Map<String, String> scope = new HashMap<>();
                scope.put("scopeId", String.valueOf(scopes.size() + 1));
                scope.put("scopeName", name);
                scope.put("scopeText", name);
                scope.put("scopeType", "2");
                scope.put("maskPhone", name.equals("phone_num") ? String.valueOf(data.get("encryptPhone")) : "");
                scopes.add(scope);
            }
            data.put("scopes", new JSONArray(scopes).toString());
            data.put("oauthRandomNum", UUID.randomUUID().toString());
        } else if (last.equals("authorizefornative")) {
            data.put("ClientIllustration", data.get("appName"));
            data.put("clientShield", "0");
            data.put("phonePermission", String.valueOf(String.valueOf(params.get("scope")).contains("phone_num")));
            data.put("randomnum", UUID.randomUUID().toString());
        } else if (last.equals("confirm") && account.get("phonenum") == null) {
            return 2002008;
        } else if (last.equals("confirm") && String.valueOf(params.get("scope")).contains("email") && account.get("email") == null) {
            return 2002019;
        } else if (last.equals("confirm") || last.equals("getcodeoraccesstokenfornative")) {
            Map<String, String> app = new HashMap<>();
            app.put("clientId", client);
            app.put("appName", clients.getOrDefault(client, client));
            app.put("oauthTime", minute(new Date()));
            oauthApps.computeIfAbsent(openid, k -> new CopyOnWriteArrayList<>()).add(app);
            data.put("code", UUID.randomUUID().toString());
            if (List.of(String.valueOf(params.get("scope")).split(",")).contains("address")) {
                // the delivery addresses the app asked for: none (they are added on the web pages, not through the app)
                data.put("info", new JSONObject(Map.of("address", "[]")).toString());
            }
        }
        return 0;
    }

    /** Keeps a message about the sign-in: the phone it came from and when, linking to the security centre. */
    private void message(String openid, Map<String, String> params) {
        Map<String, Object> message = new HashMap<>();
        message.put("msgId", UUID.randomUUID().toString());
        message.put("msgTitle", "New sign-in");
        message.put("msgCont", "Your account signed in on " + params.get("model"));
        message.put("msgTime", minute(new Date()));
        message.put("linkType", 1);
        message.put("selfVal", 1);
        message.put("linkText", "Security centre");
        messages.computeIfAbsent(openid, k -> new CopyOnWriteArrayList<>()).add(0, message);
    }

    /**
     * The phone's side of a QR sign-in: scanCode tells what a code is (a tablet's sign-in code not yet confirmed: a
     * pad login, and the code is marked scanned; an account's card code: a family invitation; a web address: a page to open), confirmLogin confirms a tablet's code for the phone's account and
     * cancelLogin drops it; a code unknown or already confirmed is expired (15016). A change wakes the tablet's held checks.
     */
    private void scan(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        String code = String.valueOf(params.get("scanCodeNum"));
        if (path.endsWith("/scanCode") && code.matches("https?://.*")) {
            reply(exchange, 0, "success", Map.of("type", "1", "jumpType", "0", "jumpUrl", code));
        } else if (path.endsWith("/scanCode") && byField("qrCode", code) != null) {
            reply(exchange, 0, "success", Map.of("type", "0", "bizCode", "inviteFamilyMember"));
        } else if (!"".equals(qrCodes.get(code)) && !SCANNED.equals(qrCodes.get(code))) {
            reply(exchange, 15016, "QR code expired", new HashMap<>());
        } else if (path.endsWith("/scanCode")) {
            qrCodes.put(code, SCANNED);
            notifyAll();
            reply(exchange, 0, "success", Map.of("type", "0", "bizCode", "padLogin"));
        } else {
            if (path.endsWith("/confirmLogin")) {
                qrCodes.put(code, params.getOrDefault("openid", ""));
            } else {
                qrCodes.remove(code);
            }
            notifyAll();
            reply(exchange, 0, "success", null);
        }
    }


    /**
     * The security rules of a signed-in account's request (path in lower case): a pwd that is not the kept
     * password is refused (10101) and a verifyCode that is not the last code sent (10112); a verified request
     * or a sent code gets a randomNum; newPwd becomes the kept password. Fills data for the paths it answers;
     * returns the code of a refusal or of an answer other than success, 0 when the path had a rule here, -1 when
     * not.
     */
    private int security(String path, Map<String, String> params, Map<String, String> account, Map<String, String> data) {
        String openid = account.get("openid");
        String pwd = password(params.get("pwd"));
        if (pwd != null && (passwords.get(openid) == null || !same(passwords.get(openid), pwd))) {
            return 10101;
        }
        if (params.get("verifyCode") != null && !params.get("verifyCode").equals(codes.get(openid))) {
            return 10112;
        }
        boolean sends = path.endsWith("/getcode") || path.contains("/getcodenotlogin") || path.endsWith("/sendcode");
        if (pwd != null || params.get("verifyCode") != null || sends) {
            data.put("randomNum", UUID.randomUUID().toString());
        }
        if (pwd != null && params.getOrDefault("bizCode", "").matches("BC005[89]")) {
            // Two-factor verification: BC0058 turns it on, BC0059 off.
            account.put("tfaStatus", "BC0058".equals(params.get("bizCode")) ? "1" : "0");
        }
        if (password(params.get("newPwd")) != null) {
            passwords.put(openid, password(params.get("newPwd")));
        }
        boolean phone = account.get("phonenum") != null;
        Map<String, String> holder = accounts.values().stream().filter(other -> other != account
                && other.get("phonenum") != null && other.get("phonenum").equals(account.get("bindPhone"))).findFirst().orElse(null);
        String has = "hasEmail=" + (account.get("email") != null ? 1 : 0) + ",hasPwdPro=" + account.getOrDefault("hasPwdPro", "0")
                + ",hasEmergencyContact=" + (contacts(account).length() > 0 ? 1 : 0);
        if (sends) {
            codes.put(openid, newCode());
            if (path.endsWith("/bind/sendcode")) {
                account.put("bindPhone", String.valueOf(params.get("account")));
            }
        } else if (path.endsWith("/bind/verifycode") && holder != null) {
            // The phone is another account's (10136): the answer shows that account for doUnbindAndBindLogin to move it.
            data.put("nickName", holder.get("nickname"));
            data.put("registerDate", holder.getOrDefault("registerDate", ""));
            return 10136;
        } else if ((path.endsWith("/bind/verifycode") || path.endsWith("/dounbindandbindlogin")) && account.get("bindPhone") != null) {
            // The phone the bind code went to becomes the account's (taken from the account it was on), answered as the account.
            if (holder != null) {
                holder.remove("phonenum");
            }
            account.put("phonenum", account.remove("bindPhone"));
            account.put("encryptPhone", masked(account.get("phonenum")));
            data.put("encryptAccount", account.get("encryptPhone"));
            data.put("account", account.get("phonenum"));
        } else if (path.endsWith("/skipverify/check")) {
            // The phone does not meet the conditions to skip the identity check (10135).
            data.put("excuseCheckSwitch", "true");
            return 10135;
        } else if (path.endsWith("/butler/v2/check") || path.endsWith("/safestats")) {
            // Risk items: 101 no phone, 102 no email, 103 no security question, 104 no emergency contact.
            List<Integer> items = new ArrayList<>();
            for (String item : ("101=" + (phone ? 1 : 0) + "," + has).split(",")) {
                if (item.endsWith("=0")) {
                    items.add(item.startsWith("101") ? 101 : item.startsWith("hasEmail") ? 102 : item.startsWith("hasPwdPro") ? 103 : 104);
                }
            }
            data.put("userSafeLevel", !phone ? "3" : items.size() == 3 ? "2" : "1");
            data.put("itemList", items.toString());
            data.put("deviceListSize", String.valueOf(devices.getOrDefault(openid, List.of()).size()));
        } else if (path.endsWith("/securitycenter/info")) {
            String number = account.getOrDefault("phonenum", "");
            data.put("encryptPhone", number.length() > 4 ? number.substring(0, 3) + "******" + number.substring(number.length() - 2) : number);
            data.put("emergencyContactCount", String.valueOf(contacts(account).length()));
        } else if (path.endsWith("/tap/show") || path.endsWith("/complete/info") || path.endsWith("/verifypwd")) {
            putPairs(has.replace(',', '&') + "&tfaStatus=" + account.getOrDefault("tfaStatus", "0") + "&hasAuthorization="
                    + (oauthApps.getOrDefault(openid, List.of()).isEmpty() ? 0 : 1), data);
        } else if (path.endsWith("/associatecontact/query") && groupOf(openid) != null && families.get(groupOf(openid)).get(openid) == 2) {
            // A child's associated phone: its parent's, the organiser of its family group.
            data.put("associatePhone", accounts.get(organiserOf(groupOf(openid))).get("encryptPhone"));
        } else if (path.endsWith("/emergencycontact/entrance")) {
            data.put("status", contacts(account).length() > 0 ? "1" : "0");
            data.put("needShow", phone ? "1" : "0");
        } else if (path.endsWith("/security/common/trygetverifyways")) {
            // Ways: 2 lock screen (when the phone has one), 3 SMS to the bound phone, 4 password, 5 email.
            data.put("verifyWays", "[" + ("1".equals(params.get("supportScreenLock")) ? "{\"verifyWay\":2}," : "")
                    + (phone ? "{\"verifyWay\":3}," : "") + "{\"verifyWay\":4}" + (account.get("email") != null ? ",{\"verifyWay\":5}]" : "]"));
        } else if (path.endsWith("/emergencycontact/bind/binddirectly")) {
            // A number that is no mobile number of its area code (86: 11 digits from 1), or no area code, is refused (10100).
            String area = params.getOrDefault("areaCode", "");
            if (area.isEmpty() || !String.valueOf(params.get("phoneNum")).matches("86".equals(area) ? "1\\d{10}" : "\\d{5,15}")) {
                return 10100;
            }
            Map<String, String> contact = new HashMap<>();
            putPairs("contactId=" + UUID.randomUUID(), contact);
            contact.put("contactName", params.get("contactName"));
            contact.put("contactPhoneNum", params.get("phoneNum"));
            contact.put("areaCode", params.get("areaCode"));
            account.put("contactList", contacts(account).put(new JSONObject(contact)).toString());
        } else if (path.endsWith("/emergencycontact/delete")) {
            JSONArray list = contacts(account);
            for (int i = list.length() - 1; i >= 0; i--) {
                if (list.optJSONObject(i).optString("contactId").equals(params.get("contactId"))) {
                    list.remove(i);
                }
            }
            account.put("contactList", list.toString());
        } else if (path.endsWith("/oauth/list") || path.endsWith("/oauth/detail") || path.endsWith("/oauth/remove")) {
            // The apps the account authorised (oauthApps, kept by the OAuth consent): listed, detailed, removed by clientId.
            List<Map<String, String>> apps = oauthApps.computeIfAbsent(openid, k -> new CopyOnWriteArrayList<>());
            apps.removeIf(app -> path.endsWith("/remove") && app.get("clientId").equals(params.get("clientId")));
            data.put("oauthList", new JSONArray(apps).toString());
            data.put("scopes", "[]");
        } else if (!path.endsWith("/emergencycontact/list")) {
            return pwd != null || params.get("verifyCode") != null ? 0 : -1;
        }
        if (path.contains("/emergencycontact/")) {
            data.put("contactList", contacts(account).toString());
        }
        return 0;
    }

    /** The account's emergency contacts (contactId, contactName, contactPhoneNum, areaCode). */
    private static JSONArray contacts(Map<String, String> account) {
        try {
            return new JSONArray(account.getOrDefault("contactList", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The most members a family group holds. */
    static final int FAMILY_MAX_MEMBERS = 8;

    /**
     * Answers the family group's paths for the signed-in account from the groups, invitations and guard requests that
     * its and other accounts' requests made; false for the other paths. An account without a group gets code 30031 for
     * its list; sending the first invitation makes the sender the organiser of a new group; accepting one joins it.
     */
    private boolean family(HttpExchange exchange, String path, Map<String, String> params, Map<String, String> account)
            throws IOException {
        String openid = account.get("openid");
        String group = groupOf(openid);
        Map<String, Integer> members = group == null ? new LinkedHashMap<>() : families.get(group);
        Map<String, Object> data = new HashMap<>();
        switch (path) {
            case "/usrprd/v5/family/hasFamilyGroup":
                data.put("hasFamilyGroup", group == null ? 0 : 1);
                data.put("accountRole", group == null ? 0 : members.get(openid));
                data.put("isSoloGroup", members.size() <= 1 ? 1 : 0);
                data.put("familyGroupMaxMember", FAMILY_MAX_MEMBERS);
                data.put("familyGroupAddMember", FAMILY_MAX_MEMBERS - Math.max(members.size(), 1));
                data.put("beInvitedMsgCount", invitationsTo(openid).size());
                data.put("familyBenefits", benefits());
                data.put("encryptOrganizerPhone", accounts.get(group == null ? openid : organiserOf(group)).get("encryptPhone"));
                break;
            case "/usrprd/v5/family/queryList":
                if (group == null) {
                    reply(exchange, 30031, "No family group", null);
                    return true;
                }
                List<Map<String, Object>> infos = new ArrayList<>();
                for (Map.Entry<String, Integer> member : members.entrySet()) {
                    Map<String, String> fields = accounts.get(member.getKey());
                    Map<String, Object> info = new HashMap<>();
                    info.put("openid", member.getKey());
                    info.put("nickname", fields.get("nickname"));
                    info.put("account", fields.get("name"));
                    info.put("accountRole", member.getValue());
                    info.put("accountRemark", remarkOf(group, member.getKey()));
                    info.put("born", fields.getOrDefault("born", ""));
                    info.put("currentUser", member.getKey().equals(openid) ? 1 : 0);
                    info.put("canDelete", members.get(openid) == 0 && !member.getKey().equals(openid) ? 1 : 0);
                    infos.add(info);
                }
                List<Map<String, Object>> invitees = new ArrayList<>();
                for (Map<String, String> invitation : invitations) {
                    if (group.equals(invitation.get("groupId")) && "0".equals(invitation.get("status"))) {
                        Map<String, Object> invitee = new HashMap<>();
                        invitee.put("openid", invitation.get("openid"));
                        invitee.put("nickname", accounts.get(invitation.get("openid")).get("nickname"));
                        invitee.put("accountRemark", invitation.get("accountRemark"));
                        invitee.put("effectTime", 7);
                        invitee.put("effectTimeType", 3);
                        invitees.add(invitee);
                    }
                }
                data.put("groupId", group);
                data.put("dealMsgCount", guardRequestsTo(openid).size());
                data.put("familyGroupMaxMember", FAMILY_MAX_MEMBERS);
                data.put("familyGroupAddMember", FAMILY_MAX_MEMBERS - members.size());
                data.put("showAddMember", members.get(openid) == 0 ? 1 : 0);
                data.put("familyMemberInfos", infos);
                data.put("inviteeList", invitees);
                data.put("birthdayNotices", new ArrayList<>());
                break;
            case "/usrprd/v5/family/inviteMember":
                // accountType 2: the account is the scanned card code of the invited account.
                Map<String, String> invited = "2".equals(params.get("accountType")) ? byField("qrCode", String.valueOf(params.get("account")))
                        : accounts.get(openid(String.valueOf(params.get("account"))));
                if (invited == null || invited == account) {
                    reply(exchange, 30001, "This account can't be invited", data);
                    return true;
                }
                data.put("openid", invited.get("openid"));
                data.put("nickname", invited.get("nickname"));
                data.put("account", invited.get("name"));
                data.put("randomNum", invited.get("openid"));
                break;
            case "/usrprd/v5/family/sendInviteLink":
                if (!accounts.containsKey(String.valueOf(params.get("randomNum")))) {
                    reply(exchange, 30001, "This account can't be invited", data);
                    return true;
                }
                if (group == null) {
                    group = newGroup(openid, members);
                }
                Map<String, String> invitation = new ConcurrentHashMap<>();
                invitation.put("groupId", group);
                invitation.put("inviter", openid);
                invitation.put("openid", params.get("randomNum"));
                invitation.put("accountRemark", params.getOrDefault("inviteeRemark", ""));
                invitation.put("status", "0");
                invitations.add(invitation);
                data.put("openid", params.get("randomNum"));
                data.put("msgExpire", "7");
                break;
            case "/usrprd/v5/family/resendInviteLink":
                data.put("msgExpire", 7);
                break;
            case "/security/auth/box/queryDealMsg":
                data.put("beInvitedMsgCount", invitationsTo(openid).size());
                data.put("tipMsgCount", guardRequestsTo(openid).size());
                break;
            case "/usrprd/v5/family/applyChildControl":
                // A member asks the organiser to let it guard the group's children.
                if (group == null) {
                    reply(exchange, 30002, "Not a member of your family group", null);
                    return true;
                }
                guardRequests.add(new ConcurrentHashMap<>(Map.of("groupId", group, "applicant", openid, "status", "0",
                        "time", String.valueOf(System.currentTimeMillis()))));
                reply(exchange, 0, "The request was sent to the organiser", null);
                return true;
            case "/security/auth/box/queryApprovalMsg":
                // The organiser's pending guard requests, each under the time since it was asked (unit 0 now, 1 minutes,
                // 2 hours, 3 days).
                List<Map<String, Object>> approvals = new ArrayList<>();
                for (Map<String, String> request : guardRequestsTo(openid)) {
                    long minutes = (System.currentTimeMillis() - Long.parseLong(request.get("time"))) / 60_000L;
                    int unit = minutes < 1 ? 0 : minutes < 60 ? 1 : minutes < 1440 ? 2 : 3;
                    approvals.add(Map.of("inviteTime", unit == 3 ? minutes / 1440 : unit == 2 ? minutes / 60 : minutes, "timeType", unit,
                            "msgs", List.of(Map.of("msgId", "g" + (guardRequests.indexOf(request) + 1), "msgType", 2,
                                    "avatar", accounts.get(request.get("applicant")).getOrDefault("smallAvatar", ""),
                                    "nameAndAccount", nameIn(group, request.get("applicant")), "bizCode", "account_family", "jumpUrl", ""))));
                }
                data.put("msgList", approvals);
                break;
            case "/usrprd/v5/family/queryInviteeMsg":
                List<Map<String, Object>> messages = new ArrayList<>();
                for (Map<String, String> received : invitationsTo(openid)) {
                    int msgId = invitations.indexOf(received) + 1;
                    // A push's familyMsgId asks for that one invitation.
                    if (params.containsKey("familyMsgId") && !params.get("familyMsgId").equals(String.valueOf(msgId))) {
                        continue;
                    }
                    Map<String, String> inviter = accounts.get(received.get("inviter"));
                    Map<String, Object> message = new HashMap<>();
                    message.put("msgId", msgId);
                    message.put("msgType", 1);
                    message.put("nameAndAccount", inviter.get("nickname"));
                    message.put("inviterAccount", inviter.get("name"));
                    message.put("effectTime", 7);
                    message.put("effectTimeType", 3);
                    messages.add(message);
                }
                data.put("msgList", messages);
                data.put("familyBenefits", benefits());
                break;
            case "/usrprd/v5/family/confirmMsg":
                for (String id : String.valueOf(params.get("msgId")).split(",")) {
                    if (id.trim().startsWith("g")) {
                        // A guard request, answered once by its group's organiser (30027 approved, 30028 refused before).
                        Map<String, String> request = guardRequests.get(Integer.parseInt(id.trim().substring(1)) - 1);
                        if (!"0".equals(request.get("status"))) {
                            reply(exchange, "1".equals(request.get("status")) ? 30027 : 30028, "This request was answered", null);
                            return true;
                        }
                        if (openid.equals(organiserOf(request.get("groupId")))) {
                            request.put("status", params.get("msgStatus"));
                        }
                        continue;
                    }
                    Map<String, String> answered = invitations.get(Integer.parseInt(id.trim()) - 1);
                    if (answered.get("openid").equals(openid) && "0".equals(answered.get("status"))) {
                        answered.put("status", params.get("msgStatus"));
                        if ("1".equals(params.get("msgStatus")) && group == null) {
                            group = answered.get("groupId");
                            families.get(group).put(openid, 1);
                        }
                    }
                }
                break;
            case "/security/event/report":
                // The events the phone recorded, kept for the members of its family group to see.
                List<Map<String, Object>> uploaded = securityEvents.computeIfAbsent(openid, key -> new CopyOnWriteArrayList<>());
                try {
                    JSONArray list = new JSONArray(String.valueOf(params.get("eventList")));
                    for (int i = 0; i < list.length(); i++) {
                        Map<String, Object> event = new HashMap<>();
                        for (String key : new String[] {"eventId", "eventType", "eventTime", "content"}) {
                            event.put(key, list.getJSONObject(i).opt(key));
                        }
                        if (event.get("eventTime") instanceof Number) {
                            // The event's time, as its card shows it.
                            event.put("eventTimeDesc", minute(new Date(((Number) event.get("eventTime")).longValue())));
                            event.put("serverTimeDesc", event.get("eventTimeDesc"));
                        }
                        event.put("sourceOpenid", openid);
                        event.put("sourceUserNickname", account.get("nickname"));
                        event.put("sourceEncryptAccount", account.get("encryptPhone"));
                        uploaded.add(event);
                    }
                } catch (JSONException e) {
                    reply(exchange, 10100, "Malformed event list", null);
                    return true;
                }
                break;
            case "/security/event/query":
                if (group == null) {
                    // An account out of any family group is told that it left it (30073).
                    reply(exchange, 30073, "You are not in a family group", null);
                    return true;
                }
                List<Map<String, Object>> seen = new ArrayList<>();
                for (String member : members.keySet()) {
                    if (!member.equals(openid)) {
                        seen.addAll(securityEvents.getOrDefault(member, new ArrayList<>()));
                    }
                }
                data.put("eventList", seen);
                break;
            case "/security/auth/allowApplyAuthList":
                // The other members of the group whom the account neither follows nor asked to follow.
                List<Map<String, String>> followable = new ArrayList<>();
                for (String member : members.keySet()) {
                    if (!member.equals(openid) && follows.stream().noneMatch(f -> f.get("proposer").equals(openid)
                            && f.get("authorizer").equals(member))) {
                        followable.add(Map.of("openid", member, "remark", nameIn(group, member),
                                "encryptAccount", accounts.get(member).getOrDefault("encryptPhone", "")));
                    }
                }
                data.put("allowApplyAuthList", followable);
                break;
            case "/security/auth/applyAuth":
                // Asks to follow each chosen member of the group; each waits for the member's consent.
                for (String chosen : params.getOrDefault("authorizerOpenids", "").split("\\W+")) {
                    if (members.containsKey(chosen)) {
                        follows.add(new ConcurrentHashMap<>(Map.of("proposer", openid, "authorizer", chosen,
                                "authStatus", "2", "time", String.valueOf(System.currentTimeMillis()))));
                    }
                }
                break;
            case "/security/auth/authManageList":
                // Type 1: the accounts that the account follows or asked to; type 2: those that follow it or asked to.
                // The authTip of type 1 is the hours a waiting request has left of its 7 days, of type 2 the day it began.
                List<Map<String, Object>> auths = new ArrayList<>();
                for (Map<String, String> follow : follows) {
                    String other = "1".equals(params.get("type")) && follow.get("proposer").equals(openid) ? follow.get("authorizer")
                            : "2".equals(params.get("type")) && follow.get("authorizer").equals(openid) ? follow.get("proposer") : null;
                    if (other != null && accounts.containsKey(other)) {
                        long hours = 7 * 24 - (System.currentTimeMillis() - Long.parseLong(follow.get("time"))) / 3_600_000L;
                        auths.add(Map.of("openid", other, "remark", nameIn(group, other), "remarkIsExist", group != null && !remarkOf(group, other).isEmpty(),
                                "authStatus", follow.get("authStatus"),
                                "authTip", "1".equals(params.get("type")) ? String.valueOf(hours)
                                        : new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(follow.get("time")))), "encryptAccount", accounts.get(other).getOrDefault("encryptPhone", "")));
                    }
                }
                data.put("authInfoList", auths);
                break;
            case "/security/auth/proposerAuthOperate":
            case "/security/auth/authorizerAuthOperate":
                // Revoking (4) or deleting (5) ends a follow: the follower names the followed account
                // (authorizerOpenid), the followed account its follower (applyOpenid).
                if ("4".equals(params.get("operateType")) || "5".equals(params.get("operateType"))) {
                    follows.removeIf(f -> f.get("proposer").equals(params.getOrDefault("applyOpenid", openid))
                            && f.get("authorizer").equals(params.getOrDefault("authorizerOpenid", openid)));
                }
                // the answer has no data
                reply(exchange, 0, "success", null);
                return true;
            case "/usrprd/v5/family/setRecommendConfig":
            case "/usrprd/v5/family/setBirthdaySwitchInfo":
                // The switches kept for the account (their get paths answer them); the answer has no data.
                for (String key : new String[] {"receiveRecommend", "recommend", "shareBirthday", "receiveBirthdayRemind"}) {
                    if (params.get(key) != null) {
                        account.put(key, params.get(key));
                    }
                }
                reply(exchange, 0, "success", null);
                return true;
            case "/usrprd/v5/family/generateNicknameAndVivoId":
                // A free account name for a child, offered as its nickname too.
                String free = "kid" + UUID.randomUUID().toString().substring(0, 8);
                data.put("vivoNo", free);
                data.put("nickname", free);
                break;
            case "/usrprd/v5/family/createChild":
                // A child account with the chosen account name, or with its phone number (account) and the SMS code sent
                // for it to the parent, joins the group, which the parent organises if new.
                String childName = params.getOrDefault("vivoName", params.get("account"));
                String child = openid(String.valueOf(childName));
                if (accounts.containsKey(child)) {
                    reply(exchange, 10106, "This account name is taken", null);
                    return true;
                }
                if (params.get("vivoName") == null && !String.valueOf(params.get("code")).equals(codes.get(openid))) {
                    reply(exchange, 10112, "Wrong verification code", null);
                    return true;
                }
                Map<String, String> fields = newAccount(childName);
                if (params.get("vivoName") == null) {
                    fields.put("phonenum", childName);
                }
                fields.put("nickname", params.getOrDefault("nickname", childName));
                fields.put("born", params.getOrDefault("birthday", ""));
                accounts.put(child, fields);
                if (password(params.get("pwd")) != null) {
                    passwords.put(child, password(params.get("pwd")));
                }
                if (group == null) {
                    group = newGroup(openid, members);
                }
                members.put(child, 2);
                data.put("randomNum", child);
                break;
            case "/usrprd/v5/family/queryDetail":
                String queried = params.get("queryOpenid");
                if (!members.containsKey(queried)) {
                    reply(exchange, 30002, "Not a member of your family group", null);
                    return true;
                }
                Map<String, String> member = accounts.get(queried);
                data.put("groupId", group);
                data.put("openid", queried);
                data.put("account", member.get("name"));
                data.put("nickname", member.get("nickname"));
                data.put("phone", member.getOrDefault("phonenum", ""));
                data.put("birthday", member.getOrDefault("born", ""));
                data.put("gender", member.getOrDefault("gender", "0"));
                data.put("accountRemark", remarkOf(group, queried));
                data.put("accountRole", members.get(queried));
                data.put("currentUserRole", members.get(openid));
                // a member whose guard request the organiser approved guards the group's children
                String guarded = group;
                data.put("currentIsGuard", guardRequests.stream().anyMatch(r -> r.get("applicant").equals(openid)
                        && guarded.equals(r.get("groupId")) && "1".equals(r.get("status"))) ? 1 : 0);
                data.put("currentUser", queried.equals(openid) ? 1 : 0);
                data.put("creator", members.get(queried) == 0);
                data.put("allowExit", 1);
                break;
            case "/usrprd/v5/family/modifyUserinfo":
                // The organiser sets a member's birthday or gender.
                String target = params.get("targetOpenid");
                if (group == null || members.get(openid) != 0 || !members.containsKey(target)) {
                    reply(exchange, 30002, "Not a member of your family group", null);
                    return true;
                }
                if (params.get("birthday") != null) {
                    accounts.get(target).put("born", params.get("birthday"));
                }
                if (params.get("gender") != null) {
                    accounts.get(target).put("gender", params.get("gender"));
                }
                break;
            case "/usrprd/v5/family/modify/remark":
                // The remark a member gives another member of its group: the group's name for it from then on.
                if (group == null || !members.containsKey(params.get("targetOpenid"))) {
                    reply(exchange, 30002, "Not a member of your family group", null);
                    return true;
                }
                remarks.put(group + "/" + params.get("targetOpenid"), params.getOrDefault("accountRemark", ""));
                break;
            case "/usrprd/v5/family/remove":
                if (group == null || members.get(openid) != 0 || !members.containsKey(params.get("targetOpenid"))) {
                    reply(exchange, 30002, "Not a member of your family group", null);
                    return true;
                }
                members.remove(params.get("targetOpenid"));
                break;
            case "/usrprd/v5/family/child/verify/tips":
                // A child's logout names the organiser (masked phone, else account name) whose password it asks for.
                if (group == null || members.get(openid) != 2) {
                    reply(exchange, 30002, "Not a child of a family group", null);
                    return true;
                }
                Map<String, String> organiser = accounts.get(organiserOf(group));
                data.put("verifyTipAccount", organiser.getOrDefault("encryptPhone", organiser.get("name")));
                break;
            case "/usrprd/v5/family/associate/verifyPwd":
            case "/usrlg/v5/family/associate/account/logout":
                // The organiser's password (organizerPwd) is checked; the child's logout then ends its sign-in.
                String organizerPwd = password(params.get("organizerPwd"));
                if (group == null || organizerPwd == null || passwords.get(organiserOf(group)) == null
                        || !same(passwords.get(organiserOf(group)), organizerPwd)) {
                    reply(exchange, 10101, "Wrong account or password", null);
                    return true;
                }
                if (path.endsWith("/logout")) {
                    account.remove("authtoken");
                }
                break;
            case "/usrprd/v5/family/exit":
                if (group != null) {
                    members.remove(openid);
                }
                break;
            default:
                return false;
        }
        reply(exchange, 0, "success", data);
        return true;
    }

    /** The id of the family group the account belongs to, or null. */
    public String groupOf(String openid) {
        for (Map.Entry<String, Map<String, Integer>> family : families.entrySet()) {
            if (family.getValue().containsKey(openid)) {
                return family.getKey();
            }
        }
        return null;
    }

    /** The organiser's openid of the group. */
    private String organiserOf(String group) {
        for (Map.Entry<String, Integer> member : families.get(group).entrySet()) {
            if (member.getValue() == 0) {
                return member.getKey();
            }
        }
        return null;
    }

    /** The pending invitations to the account. */
    private List<Map<String, String>> invitationsTo(String openid) {
        List<Map<String, String>> pending = new ArrayList<>();
        for (Map<String, String> invitation : invitations) {
            if (openid.equals(invitation.get("openid")) && "0".equals(invitation.get("status"))) {
                pending.add(invitation);
            }
        }
        return pending;
    }

    /** The pending guard requests of the group that the account organises. */
    private List<Map<String, String>> guardRequestsTo(String openid) {
        List<Map<String, String>> pending = new ArrayList<>();
        for (Map<String, String> request : guardRequests) {
            if (openid.equals(organiserOf(request.get("groupId"))) && "0".equals(request.get("status"))) {
                pending.add(request);
            }
        }
        return pending;
    }

    /** The member's name as the group shows it: the remark its invitation gave it, else its nickname, else its account name. */
    private String nameIn(String group, String openid) {
        Map<String, String> fields = accounts.get(openid);
        String remark = group == null ? "" : remarkOf(group, openid);
        return remark != null && !remark.isEmpty() ? remark : fields.getOrDefault("nickname", fields.get("name"));
    }

    /** The remarks set with modify/remark, by group and member ("group/openid"). */
    private final Map<String, String> remarks = new ConcurrentHashMap<>();

    /** The remark set for the member in the group, else the one the group's invitation gave it, or "". */
    private String remarkOf(String group, String openid) {
        if (remarks.containsKey(group + "/" + openid)) {
            return remarks.get(group + "/" + openid);
        }
        for (Map<String, String> invitation : invitations) {
            if (group.equals(invitation.get("groupId")) && openid.equals(invitation.get("openid"))) {
                return invitation.get("accountRemark");
            }
        }
        return "";
    }

    /** The shared services a family group opens: the benefit codes HasFamilyGroup names, each open. */
    private static List<Map<String, Object>> benefits() {
        List<Map<String, Object>> benefits = new ArrayList<>();
        for (String code : new String[] {"Cloud", "Health", "Location", "Remote", "Child", "SecurityEvent", "Birthday", "Photos"}) {
            Map<String, Object> benefit = new HashMap<>();
            benefit.put("benefitCode", code);
            benefit.put("benefitStatus", 1);
            benefits.add(benefit);
        }
        return benefits;
    }

    /**
     * Sends the envelope with the code, message and data (lists and maps in it, and strings holding a JSON list,
     * become JSON arrays and objects; a list or a text as it is; null: none).
     */
    @SuppressWarnings("unchecked")
    private static void reply(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        try {
            JSONObject reply = new JSONObject();
            reply.put("code", code);
            reply.put("retcode", code);
            reply.put("stat", code == 0 ? 200 : code);
            reply.put("msg", msg);
            if (data instanceof Map && ((Map<String, ?>) data).get("opentoken") != null) {
                // the SDK token check's parser reads its token at the top level
                reply.put("opentoken", ((Map<String, ?>) data).get("opentoken"));
            }
            if (data instanceof Map) {
                JSONObject json = new JSONObject((Map<String, ?>) data);
                for (Map.Entry<String, ?> entry : ((Map<String, ?>) data).entrySet()) {
                    if (entry.getValue() instanceof String && ((String) entry.getValue()).startsWith("[")) {
                        json.put(entry.getKey(), new JSONArray((String) entry.getValue()));
                    } else if (OBJECTS.contains(entry.getKey())) {
                        json.put(entry.getKey(), new JSONObject((String) entry.getValue()));
                    }
                }
                reply.put("data", json);
            } else if (data != null) {
                reply.put("data", data);
            }
            send(exchange, reply);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    /** Sends the JSON answer. */
    private static void send(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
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

    /** The password the app encrypted with this server's public key (the old screens' MD5 hash as it is), or null when none is sent. */
    public String password(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return null;
        }
        if (encrypted.matches("[0-9a-fA-F]{32}")) {
            return encrypted;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** True when the given password is the kept one, either of them maybe the MD5 hash (32 hex digits) of the other. */
    private static boolean same(String kept, String given) {
        return kept.equals(given) || md5(kept).equalsIgnoreCase(given) || md5(given).equalsIgnoreCase(kept);
    }

    /** The MD5 hash of the text in hex, as the old screens send a password. */
    private static String md5(String text) {
        return digest("MD5", text.getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, String> signIn(String name, Map<String, String> params) {
        String openid = openid(name);
        Map<String, String> account = accounts.get(openid);
        if (account == null) {
            account = newAccount(name);
            if (name.matches("\\+?\\d+")) {
                account.put("phonenum", name);
                account.put("encryptPhone", masked(name));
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
        keepDevice(openid, params);
        return account;
    }

    /** A new account of the name: its openid and uuid, its name as account name and nickname. */
    private static Map<String, String> newAccount(String name) {
        Map<String, String> account = new ConcurrentHashMap<>();
        account.put("openid", openid(name));
        account.put("uuid", hash(openid(name)));
        account.put("name", name);
        account.put("account", name);
        account.put("nickname", name);
        return account;
    }

    /** Makes the account the organiser of a new family group of the (empty) members; its id. */
    private String newGroup(String openid, Map<String, Integer> members) {
        String group = hash("group " + openid);
        members.put(openid, 0);
        families.put(group, members);
        return group;
    }

    /** The constellation (sign of the zodiac) of the birthday, yyyy-MM-dd. */
    private static String constellation(String birthday) {
        int month = Integer.parseInt(birthday.substring(5, 7));
        int day = Integer.parseInt(birthday.substring(8, 10));
        // the day of each month on which the next sign begins
        int[] starts = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};
        String[] signs = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
                "Scorpio", "Sagittarius"};
        return signs[(day >= starts[month - 1] ? month : month - 1) % 12];
    }

    /** A new six-digit SMS code. */
    private static String newCode() {
        return String.format("%06d", new java.util.Random().nextInt(1000000));
    }

    /** The time to the minute, as the app's pages show it. */
    private static String minute(Date time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
    }

    /** The phone number as the app shows it: its first three and last two digits, the rest starred. */
    private static String masked(String number) {
        return number.replaceAll("(\\d{3})\\d+(\\d{2})", "$1******$2");
    }

    /** The account whose field holds this value (its current token, its card code), or null. */
    private Map<String, String> byField(String field, String value) {
        for (Map<String, String> account : accounts.values()) {
            if (value.equals(account.get(field))) {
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
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String body = new String(bytes, StandardCharsets.UTF_8);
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
        } else if (type != null && type.contains("boundary=")) {
            // Multipart: the fields (URL-encoded by the app) as fields, a file's bytes as Latin-1 text under "file:" + its name.
            for (String part : new String(bytes, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head > 0 && name.find()) {
                    String value = part.substring(head + 4, part.lastIndexOf("\r\n"));
                    params.put(part.substring(0, head).contains("filename=") ? "file:" + name.group(1) : name.group(1),
                            part.substring(0, head).contains("filename=") ? value : URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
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
        return digest("SHA-256", text.getBytes(StandardCharsets.UTF_8)).substring(0, 16);
    }

    /** The digest of the bytes by the algorithm, in lower-case hex. */
    private static String digest(String algorithm, byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
