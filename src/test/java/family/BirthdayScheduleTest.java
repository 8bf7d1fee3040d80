package family;

import static org.junit.Assert.assertEquals;

import calendar.ScheduleHelper;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date rules that the family list's birthday reminder rests on: record keys, born dates, lunar dates. */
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
}
