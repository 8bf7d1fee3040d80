/*
 * Builds every activity the manifest declares in the old activity package from an empty intent,
 * runs it through setup, pause, stop and destroy, and records any throwable instead of stopping at
 * the first one. A server is started before the test and shut down after it. All failures are
 * asserted together, then the number of screens that opened is pinned and one screen's toolbar
 * title is checked.
 */
package start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.activity.ChooseQuestionActivity;
import com.torviria.widget.toolbar.VToolbar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The older versions' screens that the manifest declares: each opens from its intent, shows its page and closes. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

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
    public void eachOldScreenOpens() throws Exception {
        AppStart.finishSetup();
        Application app = RuntimeEnvironment.getApplication();
        List<String> failed = new ArrayList<>();
        int opened = 0;
        // The list comes from the package manager with GET_ACTIVITIES, so it follows the manifest
        // rather than a hand-kept list.
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (!info.name.startsWith("com.evmerel.account.activity.")) {
                continue;
            }
            try {
                // asSubclass throws ClassCastException for a declared class that is not an
                // Activity, and that lands in the catch like any other failure.
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), new Intent())
                        .setup().pause().stop().destroy();
                // Running posted main-thread work here makes errors from posted callbacks count
                // against this screen, inside its own try.
                ShadowLooper.idleMainLooper();
                opened++;
            } catch (Throwable t) {
                failed.add(info.name + ": " + t);
            }
        }
        // Comparing against an empty list prints every failing name and cause in the assertion
        // message.
        assertEquals(new ArrayList<String>(), failed);
        // Only screens that got through without throwing are counted, so this number must change
        // whenever a matching screen is added to or removed from the manifest.
        assertEquals(38, opened);
        // An old page's setTitle shows on its toolbar.
        Activity question = Robolectric.buildActivity(ChooseQuestionActivity.class, new Intent()).setup().get();
        assertEquals(question.getString(R.string.security_question_input_label),
                String.valueOf(((VToolbar) question.findViewById(R.id.toolbar)).getTitle()));
    }
}
