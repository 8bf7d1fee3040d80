/*
 * A package entry for the find-phone app is registered with Robolectric's package manager, and the
 * test signs in to the account centre. The find-phone row starts as not open. Two
 * SWITCH_STATE_CHANGE broadcasts then set the state to 1 and back to 0. After each one the main
 * looper is drained and the row's summary is read again.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.torviria.widget.listitem.VListContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The find-phone app tells the account app its switch changed: the account centre's find-phone row follows it. */
@RunWith(RobolectricTestRunner.class)
public class FindPhoneSwitchTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    public void switchChangeReachesTheAccountCentre() throws Exception {
        // The phone has the find-phone app, its switch off.
        PackageInfo findPhone = new PackageInfo();
        findPhone.packageName = "com.vivo.findphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(findPhone);
        // Signing in with this number returns the account centre, whose row is read before any
        // broadcast.
        Activity centre = AppStart.signedIn("13800000000");
        VListContent row = centre.findViewById(R.id.find_phone_item);
        assertEquals(centre.getString(R.string.account_not_open), row.getSummaryView().getText().toString());
        // The user turns it on in the find-phone app, which broadcasts the change.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.vivo.findphone.action.SWITCH_STATE_CHANGE")
                .putExtra("findPhoneSwitchState", 1));
        // Delivery of the broadcast and the row's update happen on the main looper, so it is idled
        // first; without this the summary would still show the old state.
        ShadowLooper.idleMainLooper();
        assertEquals(centre.getString(R.string.account_opened), row.getSummaryView().getText().toString());
        // Sending 0 after 1 checks that the row follows the switch both ways and does not stay on
        // "opened".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.vivo.findphone.action.SWITCH_STATE_CHANGE")
                .putExtra("findPhoneSwitchState", 0));
        ShadowLooper.idleMainLooper();
        assertEquals(centre.getString(R.string.account_not_open), row.getSummaryView().getText().toString());
    }
}
