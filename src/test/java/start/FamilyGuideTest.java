package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.FamilyGroupTest.ME;
import static start.FamilyGroupTest.appSigned;
import static start.FamilyGroupTest.OTHER;
import static start.FamilyGroupTest.invitedBy;
import static start.FamilyGroupTest.members;
import static start.FamilyGroupTest.phone;
import static start.FamilyGroupTest.settled;
import static start.FamilyGroupTest.signedIn;
import static start.FamilyGroupTest.tap;
import static start.FamilyGroupTest.text;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.feature.server.command.CommandService;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The family group's service cards, signed in as a member, on a phone with the family-service apps: each card opens its
 * guide, whose button goes where its code says; the birthday reminder's switches are stored; the settings' to-do query
 * (command queryScheduleInfo) shows a red point while find phone is off.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyGuideTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** Installs an app of the phone that declares the metadata the family page checks for its service. */
    private static void install(String packageName, String key, int value) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt(key, value);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The next page or app the app asked the system to start. */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the card with the title, then the guide's button; the guide that opened. */
    private static Activity guide(Activity list, int title, int button) throws Exception {
        tap(text(list.getWindow().getDecorView(), list.getString(title)));
        Activity guide = AppStart.showNext();
        tap(guide.findViewById(button));
        return guide;
    }

    @Test
    public void eachServiceCardOpensItsGuide() throws Exception {
        install("com.vivo.health", "support_health_care", 1);
        install("com.vivo.remoteassistant", "com.vivo.remoteassistant.familygroup.support", 1);
        install("com.vivo.gallery", "family_share_supported", 315);
        install("com.vivo.findphone", "com.vivo.findphone.support.shareLocation", 1);
        // The account is a member of the group another phone's user made.
        invitedBy(OTHER, ME);
        phone("/usrprd/v5/family/confirmMsg", "openid=" + AccountServer.openid(ME) + ",msgId=1,msgStatus=1");
        signedIn();
        Activity list = members(AppStart.show(AppStart.entry("com.evmerel.account.FAMILY_GROUP_LIST", "")));
        guide(list, R.string.family_health_care, R.id.jump_to_remote_btn);
        assertEquals("com.vivo.health", started().getPackage());
        guide(list, R.string.family_remote_assistant, R.id.jump_to_remote_btn);
        assertNotNull(started());
        guide(list, R.string.share_photo_title, R.id.jump_to_share_photo_btn);
        assertNotNull(started());
        guide(list, R.string.family_shared_location_new, R.id.jump_to_remote_btn);
        assertNotNull(started());
        guide(list, R.string.child_guard, R.id.jump_to_child_guard_btn);
        assertNotNull(started());
        // The birthday card's guide leads to the reminder, whose switches show what the server keeps (sharing turned
        // off on another phone); turning it on again reaches the server.
        phone("/usrprd/v5/family/setBirthdaySwitchInfo", "openid=" + AccountServer.openid(ME) + ",shareBirthday=0");
        guide(list, R.string.family_share_birthday, R.id.jump_btn);
        Activity reminder = AppStart.showNext();
        VLoadingMoveBoolButton share = (VLoadingMoveBoolButton) ((VListContent) reminder.findViewById(R.id.share_item)).getSwitchView();
        settled(share, false);
        tap(share.delegate);
        settled(share, true);
        assertEquals("1", server.accounts.get(AccountServer.openid(ME)).get("shareBirthday"));
    }

    @Test
    public void theSettingsRedPointFollowsFindPhone() throws Exception {
        signedIn();
        appSigned();
        CommandServiceAIDL commands = CommandServiceAIDL.Stub.asInterface(Robolectric.setupService(CommandService.class).onBind(new Intent()));
        List<Bundle> answers = new ArrayList<>();
        EarphoneTest.callFrom("com.example.settings", true);
        commands.registerCommandCallBack("com.example.settings", new CommandCallBack.Stub() {
            @Override
            public void onResult(String packageName, Bundle result) {
                answers.add(result);
            }
        });
        Bundle ask = new Bundle();
        ask.putString("commandType", "queryScheduleInfo");
        ask.putString("commandID", "1");
        // With find phone off the account's entry in the settings shows a red point; with it on, none.
        commands.doCommand("com.example.settings", ask);
        AppStart.waitFor(() -> answers.size() == 1);
        assertEquals(0, answers.get(0).getInt("stat"));
        assertTrue(answers.get(0).getBundle("data").getBoolean("isShowRedPoint"));
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "isFindPhoneOpened", 1);
        commands.doCommand("com.example.settings", ask);
        AppStart.waitFor(() -> answers.size() == 2);
        assertEquals(0, answers.get(1).getInt("stat"));
        assertFalse(answers.get(1).getBundle("data").getBoolean("isShowRedPoint"));
    }
}
