package family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import calendar.CreateScheduleTask;
import calendar.ScheduleHelper;

import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The date rules that the family list's birthday reminder rests on: record keys, born dates, lunar dates, the calendar event. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayScheduleTest {

    @Test
    public void recordKeysAndBornDates() {
        assertEquals("03-05", ScheduleHelper.getScheduleKey("3.05"));
        assertEquals("12-31", ScheduleHelper.getScheduleKey("12-31"));
        // A lunar born date keeps its numbers; a solar one is padded.
        assertEquals("2000-2-3", ScheduleHelper.formatBirthday(1, "2000,2,3"));
        assertEquals("2000-02-03", ScheduleHelper.formatBirthday(0, "2000,2,3"));
    }

    @Test
    public void lunarDatesAndTheFebruaryClamp() {
        assertEquals(-1, ScheduleHelper.parseLunarField(1, "2000,2,30,-1", "leapMonth"));
        // A lunar 30th of the second month is put on the 28th, at midnight UTC.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(ScheduleHelper.toUtcMillis(1, "2000,2,30"));
        assertEquals(2000, day.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, day.get(Calendar.MONTH));
        assertEquals(28, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, day.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void aLunarBirthdayGoesToTheCalendarAndAnUnreadableOneReportsNoSuccess() {
        FamilyGroupListActivity list = Robolectric.buildActivity(FamilyGroupListActivity.class).get();
        // A date the task cannot read writes nothing and reports no success.
        new CreateScheduleTask(list, "Tom", "2000-03-05", 1, null).run();
        assertEquals(0, successes());
        new CreateScheduleTask(list, "Tom", "2000,3,5", 1, null).run();
        // The event and its reminder.
        assertEquals(2, shadowOf(list.getContentResolver()).getContentProviderOperations("com.android.calendar").size());
        assertEquals(1, successes());
    }

    private static long successes() {
        return ShadowLog.getLogsForTag("CreateScheduleTask").stream().filter(log -> "createScheduleisSuccess".equals(log.msg)).count();
    }
}
