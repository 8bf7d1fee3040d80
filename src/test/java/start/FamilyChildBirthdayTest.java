/*
 * Tests that a parent can set a child's birthday, against a local AccountServer started and shut
 * down around the test. The parent signs in and the child account is created directly through the
 * server's createChild call. The command service is then built in the test and asked whether the
 * parent may update that child's birthday. Its answer comes back through a registered callback.
 * Only after a zero stat does the test open the birthday dialog, whose chosen date must reach the
 * child's born field on the server.
 */
package start;

import static org.junit.Assert.assertEquals;
import static start.FamilyGroupTest.ME;
import static start.FamilyGroupTest.appSigned;
import static start.FamilyGroupTest.phone;
import static start.FamilyGroupTest.signedIn;
import static start.FamilyGroupTest.tap;
import static start.FamilyGroupTest.text;

import android.content.Intent;
import android.os.Bundle;

import accountserver.AccountServer;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.feature.server.command.CommandService;
import com.torviria.widget.timepicker.ListViewDelegate;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A child's birthday set by the parent, signed in as the parent: the child's app asks the command service whether the
 * parent may set it, then opens the birthday dialog, whose date reaches the child's account.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyChildBirthdayTest {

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
    public void theParentSetsTheChildsBirthday() throws Exception {
        signedIn();
        // The parent made the child account on another phone.
        phone("/usrprd/v5/family/createChild", "openid=" + AccountServer.openid(ME) + ",vivoName=tom2019,nickname=Tom,birthday=2019-03-01");
        // The same openid keys server.accounts, which the last assertion reads.
        String child = AccountServer.openid("tom2019");
        appSigned();
        // Robolectric builds the service, and the stub wraps its binder, so commands reach it
        // without a system bind.
        CommandServiceAIDL commands = CommandServiceAIDL.Stub.asInterface(Robolectric.setupService(CommandService.class).onBind(new Intent()));
        List<Bundle> answers = new ArrayList<>();
        EarphoneTest.callFrom("com.example.kids", true);
        // The callback is registered under the same package name that doCommand uses below.
        commands.registerCommandCallBack("com.example.kids", new CommandCallBack.Stub() {
            @Override
            public void onResult(String packageName, Bundle result) {
                answers.add(result);
            }
        });
        Bundle ask = new Bundle();
        ask.putString("commandType", "updateChildBirthByParent");
        ask.putString("commandID", "1");
        ask.putString("BUNDLE_KEY_CHILD_OPENID", child);
        commands.doCommand("com.example.kids", ask);
        // The answer arrives through the callback rather than as doCommand's return, so the test
        // waits for the list to fill.
        AppStart.waitFor(() -> !answers.isEmpty());
        assertEquals(0, answers.get(0).getInt("stat"));
        // The birthday dialog the child's app then opens sends the chosen date.
        Intent dialog = AppStart.entry("bbkaccount://account.evmerel.com/birthDialog", "BUNDLE_KEY_CHILD_OPENID=" + child
                + ",BUNDLE_KEY_BIRTH=2019-03-01");
        AppStart.show(dialog);
        AppStart.allowPermissions(AppStart.showNext());
        ListViewDelegate picker = (ListViewDelegate) ShadowDialog.getLatestDialog();
        picker.datePicker.p(2019, 2, 9);
        tap(text(picker.getWindow().getDecorView(), "OK"));
        // The server's update follows the OK tap but not synchronously, so the test polls the born
        // field before asserting.
        AppStart.waitFor(() -> "2019-03-09".equals(server.accounts.get(child).get("born")));
        assertEquals("2019-03-09", server.accounts.get(child).get("born"));
    }
}
