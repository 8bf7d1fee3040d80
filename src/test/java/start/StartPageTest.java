/*
 * Checks which activity LauncherActivity starts on a signed-out device: the setup login page while
 * setup is unfinished, and the popup login page once setup is finished and the intent asks for a
 * popup. startPage builds the launcher with the given intent and returns the class name of the
 * first activity it started.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evmerel.account.shell.main.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start page LauncherActivity picks for a signed-out phone (BBKLoginService.getTargetActivity). */
@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    @Test
    public void startPageFollowsSetupStateAndPopupRequest() {
        assertEquals("com.evmerel.account.feature.login.setup.LoginSetupActivity", startPage(new Intent()));
        // The first check needs setup unfinished, so this call must come between the two checks.
        AppStart.finishSetup();
        assertEquals("com.evmerel.account.feature.login.popuplogin.PopupLoginActivity",
                startPage(new Intent().putExtra("isPopupWinLogin", true)));
    }

    private static String startPage(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LauncherActivity.class, intent.setClassName(app, LauncherActivity.class.getName())).setup();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }
}
