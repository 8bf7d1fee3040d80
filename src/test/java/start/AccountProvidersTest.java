/*
 * Checks under Robolectric that four content providers of the account app answer queries made as
 * other apps. The account row and the account list go only to an app signed with the same key as
 * the account app, while an app with another key gets a null cursor. Each test starts an
 * AccountServer before and shuts it down after. The test signs an account in, installs two apps
 * under fixed uids, then queries each provider through its binder with that uid as caller, so
 * install must come before query.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.AttributionSource;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import accountserver.AccountServer;

import com.evmerel.account.base.data.db.childaccount.ChildAccountProvider;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginProvider;
import com.evmerel.account.feature.server.provider.AccountInfoProvider;
import com.evmerel.account.feature.server.provider.AccountsExtrasProvider;
import com.evmerel.account.base.utils.SimpleCrypto;
import com.evmerel.account.ndk.BBKAccountJniUtil;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** The account's providers as other apps ask them: apps the caller check allows get the account, others nothing. */
@RunWith(RobolectricTestRunner.class)
public class AccountProvidersTest {

    private AccountServer server;

    /**
     * Runs before each test, so every test gets its own server; the test later reads the server's
     * stored accounts to compare the token.
     */
    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        // Runs after each test whether it passed or failed, so a failing assertion still stops the
        // server.
        server.shutdown();
    }

    @Test
    public void providersAnswerAllowedApps() throws Exception {
        // The providers' rows come from this signed-in account, so this sign-in must come before
        // any query.
        AppStart.signedIn("13800000000");
        // An app signed with the account app's key, and one signed with another key.
        Signature ours = new Signature("0102030405060708");
        // Giving the account app's own package the signature "ours" is what makes SIBLING's key
        // match and STRANGER's differ.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.evmerel.account").signatures = new Signature[] {ours};
        install("com.example.sibling", SIBLING, ours);
        install("com.example.stranger", STRANGER, new Signature("0a0b0c0d"));
        // The openid the server derives for this number, expected in the openid column of each
        // provider.
        String openid = AccountServer.openid("13800000000");

        // The account's row, each field encrypted with the key the account apps share.
        ContentProvider info = Robolectric.setupContentProvider(AccountInfoProvider.class, "com.evmerel.account.accountinfo");
        Cursor row = query(info, SIBLING, "content://com.evmerel.account.accountinfo/accountinfo");
        assertTrue(row.moveToFirst());
        assertEquals(openid, decrypt(row.getString(row.getColumnIndex("openid"))));
        assertEquals("13800000000", decrypt(row.getString(row.getColumnIndex("phonenum"))));
        // A caller with the wrong key gets null, not an empty cursor, so the assertion is on null.
        assertNull(query(info, STRANGER, "content://com.evmerel.account.accountinfo/accountinfo"));

        // The account list and its extras.
        ContentProvider extras = Robolectric.setupContentProvider(AccountsExtrasProvider.class, "com.evmerel.account.accounts.extras");
        Cursor accounts = query(extras, SIBLING, "content://com.evmerel.account.accounts.extras/accounts");
        assertTrue(accounts.moveToFirst());
        // Column 0 of the accounts table holds the openid and column 1 the account type.
        assertEquals(openid, accounts.getString(0));
        assertEquals("BBKOnLineService", accounts.getString(1));
        Map<String, String> values = new HashMap<>();
        // The cursor starts before its first row, so moveToNext reads every key-value row and ends
        // the loop when none is left.
        for (Cursor kv = query(extras, SIBLING, "content://com.evmerel.account.accounts.extras/extras"); kv.moveToNext(); ) {
            values.put(kv.getString(0), kv.getString(1));
        }
        // The phone is masked by keeping the first three and last two digits: 13800000000 becomes
        // 138, six stars, then 00.
        assertEquals("138******00", values.get("encryptPhone"));
        assertEquals(server.accounts.get(openid).get("vivotoken"), values.get("vivotoken"));
        assertNull(query(extras, STRANGER, "content://com.evmerel.account.accounts.extras/accounts"));

        // The child-account and fingerprint records other apps keep there.
        ContentProvider child = Robolectric.setupContentProvider(ChildAccountProvider.class, "com.evmerel.account.childAccountInfo");
        ContentValues login = new ContentValues();
        login.put("childOpenid", "child-1");
        login.put("fatherOpenid", openid);
        // The insert calls the provider object directly, not through its binder, so no calling uid
        // is set for it.
        child.insert(Uri.parse("content://com.evmerel.account.childAccountInfo/autoLoginInfo"), login);
        // Reads back, as SIBLING, the row inserted above.
        Cursor logins = query(child, SIBLING, "content://com.evmerel.account.childAccountInfo/autoLoginInfo");
        assertTrue(logins.moveToFirst());
        assertEquals(openid, logins.getString(logins.getColumnIndex("fatherOpenid")));
        ContentProvider fingerprint = Robolectric.setupContentProvider(FingerprintLoginProvider.class, "vivo.com.bbk.account.fingerprint");
        ContentValues history = new ContentValues();
        history.put("openid", openid);
        history.put("fingerprintSwitch", "1");
        fingerprint.insert(Uri.parse("content://vivo.com.bbk.account.fingerprint/fingerprintLoginHistory"), history);
        Cursor histories = query(fingerprint, SIBLING, "content://vivo.com.bbk.account.fingerprint/fingerprintLoginHistory");
        assertTrue(histories.moveToFirst());
        assertEquals(openid, histories.getString(histories.getColumnIndex("openid")));
    }

    /**
     * Uids of the two installed apps; query finds each app's package name from its uid.
     */
    private static final int SIBLING = 10101;
    private static final int STRANGER = 10102;

    /** Decrypts a field of the account row as the account apps do (AES with the shared seed, hex in Base64). */
    private static String decrypt(String field) throws Exception {
        // The field is Base64 of hex text. Decoding yields the hex, which is trimmed and turned
        // into cipher bytes. AES then decrypts them with the bytes of the shared seed as its key.
        byte[] hex = Base64.decode(field, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(BBKAccountJniUtil.getAccountSeed2().getBytes(), "AES"));
        return new String(cipher.doFinal(SimpleCrypto.hexToBytes(new String(hex).trim())));
    }

    /** Installs an app with its uid and signing key. */
    private static void install(String name, int uid, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.signatures = new Signature[] {signature};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.uid = uid;
        // installPackage makes the package and its signature known to the package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Maps the uid to the package name, which query reads back with getPackagesForUid.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(uid, name);
    }

    /** Queries the provider through its binder as the app with the uid calls it. */
    private static Cursor query(ContentProvider provider, int uid, String uri) throws Exception {
        // Reads the name install mapped to this uid, so install must have run for the uid first.
        String name = RuntimeEnvironment.getApplication().getPackageManager().getPackagesForUid(uid)[0];
        AttributionSource caller = new AttributionSource.Builder(uid).setPackageName(name).build();
        // The provider sees this uid as its caller; reset in finally keeps it from leaking into
        // later calls even when the query throws.
        ShadowBinder.setCallingUid(uid);
        try {
            // Querying through getIContentProvider passes the AttributionSource, so the provider's
            // checks see the app as caller.
            return provider.getIContentProvider().query(caller, Uri.parse(uri), null, null, null);
        } finally {
            ShadowBinder.reset();
        }
    }
}
