package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.shell.main.LauncherActivity;
import com.torviria.widget.dialog.i_2;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The app's start: the launcher intent goes to LauncherActivity as the system sends it, with the account-server
 * stand-in on loopback; each page it opens is started in turn and what it shows is printed.
 * Run alone with: mvn -B -q test -Dtest=AppStart; -Dstart.account=number signs that account in first and relaunches,
 * -Dstart.intent=uri, action or activity class (extras -Dstart.extras=key=value,...) then starts that entry.
 * Pages draw with native graphics, as a device draws (a cropped picture is the picture, not a blank bitmap).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void launcherOpensTheStartPage() throws Exception {
        Activity page = launch();
        System.out.println("start: LauncherActivity -> " + page.getClass().getName());
        String account = System.getProperty("start.account", "");
        if (!account.isEmpty()) {
            signIn(page, account, PASSWORD);
            page = launch();
            System.out.println("start: signed in as " + account + ", LauncherActivity -> " + page.getClass().getName());
        }
        String entry = System.getProperty("start.intent", "");
        if (!entry.isEmpty()) {
            show(entry(entry, System.getProperty("start.extras", "")));
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                show(next);
            }
        }
    }

    /** The password the start and the tests sign in with. */
    public static final String PASSWORD = "secret123";

    /**
     * Signs the account in on the login page as a user would: account and password typed, login tapped,
     * the privacy agreement and the permissions allowed; waits until the app closes the page. The tests share
     * the app's process within a test class (the build starts one a class), so the account stays signed in there.
     */
    public static void signIn(Activity login, String account, String password) throws Exception {
        LoginTest.type(login.findViewById(R.id.account_num_input), account);
        LoginTest.type(login.findViewById(R.id.account_password_input), password);
        login.findViewById(R.id.account_login).performClick();
        // The first sign-in asks for the privacy agreement; agreeing goes on with the login.
        agreePrivacyIfAsked();
        allowPermissions(login);
        waitFor(login::isFinishing);
        // The pages the sign-in opens after the login page (guides) are passed by, as by pressing back.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            System.out.println("start: the sign-in opened " + next.getComponent().getClassName());
        }
    }

    /** Launches the app signed in as the account, signing it in on the login page when it is not yet; the account centre. */
    public static Activity signedIn(String account) throws Exception {
        if (BBKAccountManager.getInstance().isLogin()) {
            // The phone permission allowed at the sign-in lasts for the app's process; each test's application is new.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        Activity page = launch();
        if (page.findViewById(R.id.account_login) != null) {
            signIn(page, account, PASSWORD);
            page = launch();
        }
        return page;
    }

    /**
     * The intent of an entry as the system or another app sends it: a URI is a VIEW intent (deep links go through
     * AccountSchemeActivity), a name whose last part is in upper camel case an activity class, else an action
     * (such as com.evmerel.account.FAMILY_GROUP_LIST);
     * extras as key=value,...
     */
    public static Intent entry(String entry, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        if (entry.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entry)).setPackage(app.getPackageName());
        } else if (entry.substring(entry.lastIndexOf('.') + 1).matches("[A-Z].*[a-z].*")) {
            intent = new Intent().setClassName(app, entry);
        } else {
            intent = new Intent(entry).setPackage(app.getPackageName());
        }
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("an activity takes " + entry, target);
        return intent.setClassName(app, target.activityInfo.name);
    }

    /** The next page started with a component, or null. */
    private static Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** Sends the launcher intent to LauncherActivity on a phone whose setup is finished and shows the page it opens. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        finishSetup();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LauncherActivity.class.getName());
        Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        return showNext();
    }

    /** Marks the phone's setup as finished, as the launcher finds it. */
    public static void finishSetup() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Secure.putInt(app.getContentResolver(), "user_setup_complete", 1);
    }

    /** Shows the next page started and not yet shown, past permission requests; fails when none comes. */
    public static Activity showNext() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertNotNull("a page is opened", next[0]);
        return show(next[0]);
    }

    /**
     * Agrees to the privacy policy when the page asks for it; true when it asked. The tests share one
     * app process, as the app keeps some state in static fields, so an earlier test may have agreed.
     */
    public static boolean agreePrivacyIfAsked() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof i_2) || !dialog.isShowing()) {
            return false;
        }
        View agree = ((i_2) dialog).g(DialogInterface.BUTTON_POSITIVE);
        if (agree == null) {
            return false;
        }
        agree.performClick();
        return true;
    }

    /** Answers the page's last permission request, if it made one, as the user allowing all of it. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // The answer goes the system's way, which also ends the pending request.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[request.requestedPermissions.length]);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
    }

    /** Runs the main thread (and the server's answers reaching it) until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity the intent names, runs its main-thread work and prints its screen. */
    @SuppressWarnings("unchecked")
    public static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + type.getName());
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    /**
     * At a phone's size each view stands on the page (a window's decor view) in the order given: it is shown with a
     * height, lies inside the window and no higher than the one before.
     */
    public static void assertOnPage(View page, int... ids) {
        int top = 0;
        for (int id : ids) {
            View view = page.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(page.getResources().getResourceEntryName(id) + " stands on the page", standsOnPage(view) && at[1] >= top);
            top = at[1];
        }
    }

    /** Whether the view is shown with a height and lies inside its window. */
    public static boolean standsOnPage(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /** Prints the shown views that carry text or a hint, indented by depth. */
    public static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + " hint: " + ((TextView) view).getHint());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + " ");
            }
        }
    }
}
