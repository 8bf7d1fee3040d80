package start;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import com.evmerel.account.feature.server.provider.AccountInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account-info provider that other apps ask: a signed-out phone answers with the columns and no account. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoProviderTest {

    @Test
    public void signedOutPhoneHasNoAccountRow() {
        Robolectric.setupContentProvider(AccountInfoProvider.class, "com.evmerel.account.accountinfo");
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.evmerel.account.accountinfo/accountinfo"), null, null, null, null);
        // name, id, uuid, token, phone number, email, openid
        assertEquals(7, cursor.getColumnCount());
        assertEquals(6, cursor.getColumnIndex("openid"));
        assertEquals(0, cursor.getCount());
    }
}
