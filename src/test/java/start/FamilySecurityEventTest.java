package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static start.FamilyGroupTest.ME;
import static start.FamilyGroupTest.appSigned;
import static start.FamilyGroupTest.OTHER;
import static start.FamilyGroupTest.invitedBy;
import static start.FamilyGroupTest.members;
import static start.FamilyGroupTest.phone;
import static start.FamilyGroupTest.signedIn;
import static start.FamilyGroupTest.tap;
import static start.FamilyGroupTest.text;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import accountserver.AccountServer;

import com.evmerel.account.R;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.base.widget.ProgressBarAnimButton;
import com.evmerel.account.feature.server.command.CommandService;
import com.evmerel.account.function.securityevent.report.SecurityEventJobService;
import com.torviria.widget.toolbar.VToolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Family security events, signed in as a member: an event another app hands to the app is uploaded by the report job,
 * and the events of the other members are listed on the page the family list's security card leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilySecurityEventTest {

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
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void recordedEventsAreUploadedAndListed() throws Exception {
        invitedBy(OTHER, ME);
        phone("/usrprd/v5/family/confirmMsg", "openid=" + AccountServer.openid(ME) + ",msgId=1,msgStatus=1");
        signedIn();
        appSigned();
        // A security app hands an important event to the app's command service.
        CommandService service = Robolectric.setupService(CommandService.class);
        CommandServiceAIDL commands = CommandServiceAIDL.Stub.asInterface(service.onBind(new Intent()));
        List<Bundle> answers = new ArrayList<>();
        EarphoneTest.callFrom("com.example.security", true);
        commands.registerCommandCallBack("com.example.security", new CommandCallBack.Stub() {
            @Override
            public void onResult(String packageName, Bundle result) {
                answers.add(result);
            }
        });
        Bundle event = new Bundle();
        event.putString("commandType", "securityEvent");
        event.putString("commandID", "1");
        event.putInt("event_type", 1);
        event.putString("event_id", "event-1");
        event.putString("pkg_name", "com.example.security");
        event.putString("content", "Signed in on a new phone");
        event.putBoolean("importance", true);
        commands.doCommand("com.example.security", event);
        // The report job it schedules uploads the event.
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        AppStart.waitFor(() -> !scheduler.getAllPendingJobs().isEmpty());
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        Robolectric.setupService(SecurityEventJobService.class).onStartJob(new JobParameters(null, null, job.getId(),
                new PersistableBundle(), null, null, 0, false, false, false, null, null, null));
        AppStart.waitFor(() -> server.securityEvents.containsKey(AccountServer.openid(ME)));
        assertEquals("Signed in on a new phone", server.securityEvents.get(AccountServer.openid(ME)).get(0).get("content"));
        // Another member's phone uploaded one of its own; the event list shows it.
        phone("/security/event/report", "openid=" + AccountServer.openid(OTHER) + ",eventType=1,eventList="
                + "[{\"eventId\":\"event-2\",\"eventType\":1,\"eventTime\":1700000000000,\"content\":\"Password changed\"}]");
        // The family list's security card opens its guide, whose button opens the event list.
        Activity list = members(AppStart.show(AppStart.entry("com.evmerel.account.FAMILY_GROUP_LIST", "")));
        tap(text(list.getWindow().getDecorView(), list.getString(R.string.family_security_event)));
        Activity guide = AppStart.showNext();
        // Its tips show their title and detail on the page, below its toolbar (title and back arrow) and above its button.
        text(guide.findViewById(R.id.security_guide_device_tip), guide.getString(R.string.device_security_event_detail));
        VToolbar bar = guide.findViewById(R.id.toolbar);
        assertTrue(bar.getNavigationIcon() != null && guide.getString(R.string.family_security_event).contentEquals(bar.getTitle()));
        AppStart.assertOnPage(guide.getWindow().getDecorView(), R.id.toolbar, R.id.security_guide_person_tip, R.id.security_guide_device_tip, R.id.guide_confirm_btn);
        // The pay row that nothing fills leaves no gap between the two tips.
        assertEquals(guide.findViewById(R.id.security_guide_person_tip).getBottom(), guide.findViewById(R.id.security_guide_device_tip).getTop());
        tap(((ProgressBarAnimButton) guide.findViewById(R.id.guide_confirm_btn)).getVButton());
        Activity events = AppStart.showNext();
        AppStart.allowPermissions(events);
        View card = (View) text(events.getWindow().getDecorView(), "Password changed").getParent();
        // The list came with the server's answer, so no network error is told.
        assertNotEquals(events.getString(R.string.account_vsb_network_error_tips), ShadowToast.getTextOfLatestToast());
        // With no button to offer, the card ends on its spacer, a fixed height inside the page.
        assertTrue(AppStart.standsOnPage(card.findViewById(R.id.v_blank)));
        // Its card shows the event's time.
        text(events.getWindow().getDecorView(), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L)));
        // The list's "My follow" header holds only its title and its list.
        assertEquals(2, ((ViewGroup) events.findViewById(R.id.tv_my_follow_title).getParent()).getChildCount());
        // The once-per-user feature guide shows its picture and message.
        View message = FamilyGroupTest.dialogText(events.getString(R.string.event_introduction_new_features));
        assertTrue(((ViewGroup) message.getParent()).getChildAt(0) instanceof ImageView);
    }
}
