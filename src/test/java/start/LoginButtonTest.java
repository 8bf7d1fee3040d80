/*
 * Robolectric tests that drive the one-key login button service from the calling app's side. A
 * bound service gets a callback stub that stores the public key it is handed and records every
 * result. A tap then goes in as touch events, a click stack and a token encrypted with that key,
 * so registration must come before `token`. Other tests call `startQuickOauth` directly, or run an
 * `OauthMultiTask` against a session put by hand into the static `activeRequests`. The account
 * server is shared by the whole class.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;

import accountserver.AccountServer;

import com.evmerel.account.aidl.IRemoteEventServiceAIDL;
import com.evmerel.account.aidl.IVivoLoginButtonCallBack;
import com.evmerel.account.feature.oauth.OauthMultiTask;
import com.evmerel.account.feature.oauth.OauthRequestInfo;
import com.evmerel.account.feature.oauth.OneKeyLoginButtonRemoteService;
import com.evmerel.account.feature.oauth.OneKeyLoginSession;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An app with the account's one-key login button: its public key, a real tap and the quick OAuth. */
@RunWith(RobolectricTestRunner.class)
public class LoginButtonTest {

    /** One server for the class, as the app's process with its signed-in account lasts for the class. */
    private static AccountServer server;

    /**
     * Each entry is {resultCode, Bundle}. The list is copy-on-write, so the test thread can poll
     * it in `waitFor` while the callback adds to it.
     */
    private final List<Object[]> results = new CopyOnWriteArrayList<>();

    /**
     * Stays null until `registerCallBack` makes the service call `onPublicKeyResult`, and `token`
     * cannot encrypt before that.
     */
    private String publicKey;

    @BeforeClass
    public static void startServer() throws Exception {
        // Static, so the server's recorded requests pile up over every test in the class; the
        // swipe test counts only the ones after a mark.
        server = AccountServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Before
    public void installKeyStore() {
        // Runs before each test, so the "AndroidKeyStore" lookups in `shopRegistersItsButton` find
        // a provider.
        AndroidKeyStoreProvider.install();
    }

    private final IVivoLoginButtonCallBack button = new IVivoLoginButtonCallBack.Stub() {
        @Override
        public void onResult(int resultCode, Bundle result) {
            results.add(new Object[] {resultCode, result});
        }

        @Override
        public void onPublicKeyResult(String key) {
            publicKey = key;
        }
    };

    /** The tap's token: the button's click times and source with the app's OAuth request, encrypted with the key. */
    private String token(long down, long up) throws Exception {
        // "a" and "b" hold the down and up times, and `client_id` 202 matches the "202c1" index
        // the button registers with.
        String clear = new JSONObject().put("a", down).put("b", up).put("c", "1").put("client_id", "202")
                .put("response_type", "code").put("scope", "nickname").toString();
        // PKCS#1 v1.5 padding takes 11 bytes of the key's block, so a 2048-bit key fits at most
        // 245 bytes of JSON.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The key arrives as Base64 X.509 SubjectPublicKeyInfo, the same form as `getEncoded()` in
        // the check below.
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
        return Base64.encodeToString(cipher.doFinal(clear.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** The button's app binds the service and registers its callback, which gets the keystore's public key. */
    private IRemoteEventServiceAIDL shopRegistersItsButton() throws Exception {
        EarphoneTest.callFrom("com.example.shop", false);
        // `onBind` on the created service returns its binder, and `asInterface` wraps it, so the
        // calls run in this process.
        IRemoteEventServiceAIDL service = IRemoteEventServiceAIDL.Stub.asInterface(
                Robolectric.buildService(OneKeyLoginButtonRemoteService.class).create().get().onBind(new Intent()));
        service.registerCallBack(button, "202c1");
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        // The keystore must be loaded before `getCertificate` can be called.
        keys.load(null);
        // Proves that registering handed over the public key stored under this alias.
        assertEquals(Base64.encodeToString(keys.getCertificate("com.evmerel.account_oauth_login").getPublicKey().getEncoded(),
                Base64.NO_WRAP), publicKey);
        return service;
    }

    /** The button's tap as the app hands it on: its touch events from x = 10 to x = upX, and its click's stack. */
    private void tapButton(IRemoteEventServiceAIDL service, float upX) throws Exception {
        long down = SystemClock.uptimeMillis();
        // Down at (10, 10), then up 80 ms later at (upX, 10). With upX = 11 the finger moves 1 px,
        // a tap; with 300 it moves 290 px, a swipe.
        MotionEvent[] tap = {MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0),
                MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, upX, 10, 0)};
        // The click's stack as JSON: the button listener's `onClick`, called from
        // `View.performClick`.
        String stack = "[{\"className\":\"com.evmerel.account.oauth.VivoLoginButton$OnVLoginClickListener\",\"methodName\":\"onClick\","
                + "\"fileName\":\"VivoLoginButton.java\",\"lineNumber\":40},{\"className\":\"android.view.View\","
                + "\"methodName\":\"performClick\",\"fileName\":\"View.java\",\"lineNumber\":7500}]";
        // The token's times are down and down + 90.
        service.sendMotionEvent(token(down, down + 90), "202c1", tap, stack);
        // Blocks until the service answers, which can come after `sendMotionEvent` returns.
        DevicesTest.waitFor(() -> !results.isEmpty());
    }

    @Test
    public void aTapOnTheButtonGivesTheAppACode() throws Exception {
        AppStart.signedIn("13800000000");
        tapButton(shopRegistersItsButton(), 11);
        // Result code 5 comes with status 200, an OAuth code, and a confirm request for client 202
        // on the server.
        assertEquals(5, results.get(0)[0]);
        Bundle answer = (Bundle) results.get(0)[1];
        assertEquals(200, answer.getInt("statusCode"));
        assertNotNull(answer.getString("oauthCode"));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/oauth/v2/confirm") && r.contains("client_id=202")));
    }

    @Test
    public void aQuickOauthAnswerWithoutItsDataIsAnError() throws Exception {
        OneKeyLoginSession session = new OneKeyLoginSession();
        // The session's callback wraps the test's button under index "202c9". Putting it in
        // `activeRequests` lets the task find it through `request.index`.
        session.callback = Robolectric.buildService(OneKeyLoginButtonRemoteService.class).create().get()
                .new LoginButtonDeathRecipient(button, "202c9");
        OneKeyLoginButtonRemoteService.activeRequests.put("202c9", session);
        OauthRequestInfo request = new OauthRequestInfo();
        request.index = "202c9";
        // The answer has code 0 but no data. `run()` on the test thread delivers the result before
        // the asserts, giving result code 6 with status 14.
        new OauthMultiTask(0, request, "{\"code\":0,\"msg\":\"success\"}").run();
        assertEquals(6, results.get(0)[0]);
        assertEquals(14, ((Bundle) results.get(0)[1]).getInt("statusCode"));
    }

    @Test
    public void aHybridPageOfATrustedAppAsksForTheQuickOauth() throws Exception {
        AppStart.signedIn("13800000000");
        String options = new JSONObject().put("hybridOauth", "1").put("client_id", "303").put("response_type", "code")
                .put("scope", "nickname").toString();
        // An app signed otherwise and on no trusted list is not served.
        EarphoneTest.callFrom("com.example.other", false);
        IRemoteEventServiceAIDL service = IRemoteEventServiceAIDL.Stub.asInterface(
                Robolectric.buildService(OneKeyLoginButtonRemoteService.class).create().get().onBind(new Intent()));
        service.startQuickOauth(button, options, "303c1");
        // The refused caller leaves no active request under its index.
        assertFalse(OneKeyLoginButtonRemoteService.activeRequests.containsKey("303c1"));

        // The account app's own hybrid page gets a code.
        EarphoneTest.callFrom("com.example.hybrid", true);
        service.startQuickOauth(button, options, "303c2");
        DevicesTest.waitFor(() -> !results.isEmpty());
        assertEquals(5, results.get(0)[0]);
        assertEquals(200, ((Bundle) results.get(0)[1]).getInt("statusCode"));
        assertNotNull(((Bundle) results.get(0)[1]).getString("oauthCode"));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/oauth/v2/confirm") && r.contains("client_id=303")));
    }

    @Test
    public void aSwipeOverTheButtonIsNoTap() throws Exception {
        // Marks where this test's requests start, since earlier tests used the same server.
        int before = server.requests.size();
        tapButton(shopRegistersItsButton(), 300);
        // A swipe gives result code -1 and sends no confirm request.
        assertEquals(-1, results.get(0)[0]);
        assertTrue(server.requests.stream().skip(before).noneMatch(r -> r.startsWith("/oauth/v2/confirm")));
    }
}
