package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.evmerel.account.R;
import com.evmerel.account.application.FindPhoneNotifyJobService;
import com.evmerel.account.shell.main.LauncherActivity;
import com.vivo.ic.BaseLib;

import app.jobs.FindPhoneJobHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The find-phone reminder: a signed-out phone gets its reminder jobs, and a due one posts the sign-in notice. */
@RunWith(RobolectricTestRunner.class)
public class FindPhoneReminderTest {

    @Test
    public void signedOutPhoneIsRemindedToSignIn() throws Exception {
        // What App does at its start, on a phone whose setup is done.
        AppStart.finishSetup();
        FindPhoneJobHelper.scheduleIfNeeded(false);
        // The app reaches the system services through the context its base library keeps.
        Context app = BaseLib.getContext();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Three reminders, a few hours, days and weeks on.
        assertEquals(3, scheduler.getAllPendingJobs().size());
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(FindPhoneNotifyJobService.class.getName(), job.getService().getClassName());

        FindPhoneNotifyJobService service = Robolectric.setupService(FindPhoneNotifyJobService.class);
        service.onStartJob(new JobParameters(null, null, job.getId(), new PersistableBundle(), null, null, 0,
                false, false, false, null, null, null));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppStart.waitFor(() -> shadowOf(notifications).getNotification(10006) != null);
        Notification notice = shadowOf(notifications).getNotification(10006);
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notify_find_phone", open.getStringExtra("fromDetail"));
        assertEquals(app.getString(R.string.no_login_find_phone_notify_title), shadowOf(notice).getContentTitle().toString());
    }
}
