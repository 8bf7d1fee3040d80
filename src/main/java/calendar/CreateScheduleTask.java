/*
 * Inserts a yearly all-day birthday event and one reminder into the system calendar provider in a
 * single batch. ScheduleHelper supplies the target calendar id and turns the birthday string into
 * a UTC start time. run() touches the content resolver and then posts ScheduleSuccessTask to the
 * activity's UI thread. A calendarType of 1 reads the time string as comma-separated lunar numbers
 * and adds extra lunar columns; any other type first reformats it to yyyy-MM-dd.
 */
package calendar;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.provider.CalendarContract;

import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.TimeZone;

import logging.LogUtils;

public final class CreateScheduleTask implements Runnable {
    public final FamilyGroupListActivity activity;
    /**
     * A value of 1 selects the lunar path here and in every ScheduleHelper parser it is passed to.
     */
    public final int calendarType;
    public final androidx.constraintlayout.core.parser.AuthInfoTextHelpers onDone;
    public final String title;
    public final String time;

    public CreateScheduleTask(FamilyGroupListActivity activity, String title, String time, int calendarType, androidx.constraintlayout.core.parser.AuthInfoTextHelpers onDone) {
        this.activity = activity;
        this.title = title;
        this.time = time;
        this.calendarType = calendarType;
        this.onDone = onDone;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FamilyGroupListActivity familyGroupListActivity = this.activity;
        String title = this.title;
        String time = this.time;
        // Both title and time must be non-empty; otherwise nothing is inserted and no success task
        // is posted.
        if (com.evmerel.account.base.utils.CommonUtils.isEmpty(title) || com.evmerel.account.base.utils.CommonUtils.isEmpty(time)) {
            return;
        }
        if (com.evmerel.account.base.utils.CommonUtils.isEmpty(time)) {
            return;
        }
        LogUtils.logByMode("CreateScheduleTask", "createSchedule");
        try {
            // Falls back to calendar id 2 when no local Birthday calendar is found, so the insert
            // always names a calendar.
            int queryBirthdayScheduleId = ScheduleHelper.queryBirthdayScheduleId(familyGroupListActivity);
            ContentValues contentValues = new ContentValues();
            contentValues.put("calendar_id", Integer.valueOf(queryBirthdayScheduleId));
            contentValues.put("title", title);
            // allDay 1 with duration P1D and a yearly rrule describes a recurring one-day event;
            // recurring events in CalendarContract take a duration rather than an end time.
            contentValues.put("allDay", (Integer) 1);
            contentValues.put("duration", "P1D");
            contentValues.put("rrule", "FREQ=YEARLY;WKST=SU");
            if (this.calendarType == 1) {
                // Splitting the whole string counts its comma fields. With a fourth field of -1,
                // e.g. "1990,4,15,-1", the month 4 is stored as BirthLunarLeapMonth; otherwise the
                // value is 0.
                if (time.split(",").length > 3 && ScheduleHelper.parseLunarField(this.calendarType, time, "leapMonth") == -1) {
                    contentValues.put("BirthLunarLeapMonth", Integer.valueOf(ScheduleHelper.parseLunarField(this.calendarType, time, "month")));
                } else {
                    contentValues.put("BirthLunarLeapMonth", (Integer) 0);
                }
                // A lunar February day past 28 keeps its overflow, e.g. day 30 gives
                // BirthFebaddDays 2. This mirrors the amount toUtcMillis subtracts before building
                // dtstart.
                if (ScheduleHelper.parseLunarField(this.calendarType, time, "month") == 2 && ScheduleHelper.parseLunarField(this.calendarType, time, "day") > 28) {
                    contentValues.put("BirthFebaddDays", Integer.valueOf(ScheduleHelper.parseLunarField(this.calendarType, time, "day") % 28));
                } else {
                    contentValues.put("BirthFebaddDays", (Integer) 0);
                }
                contentValues.put("BirthdayState", (Integer) 2);
            } else {
                // Reassigns time so toUtcMillis receives the yyyy-MM-dd form it parses for
                // non-lunar types.
                time = ScheduleHelper.formatBirthday(this.calendarType, time);
            }
            contentValues.put("dtstart", Long.valueOf(ScheduleHelper.toUtcMillis(this.calendarType, time)));
            // Stores the device's default zone id alongside the UTC start.
            contentValues.put("eventTimezone", TimeZone.getDefault().getID());
            contentValues.put("customAppPackage", familyGroupListActivity.getPackageName());
            ArrayList arrayList = new ArrayList();
            // The event insert must stay first, because the reminder below takes its event_id from
            // result index 0.
            arrayList.add(ContentProviderOperation.newInsert(CalendarContract.Events.CONTENT_URI).withValues(contentValues).build());
            ContentValues reminderValues = new ContentValues();
            // Method 1 is an alert reminder, fired 2340 minutes (39 hours) before the event start.
            reminderValues.put("minutes", (Integer) 2340);
            reminderValues.put("method", (Integer) 1);
            arrayList.add(ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI).withValues(reminderValues).withValueBackReference("event_id", 0).build());
            // Both inserts go through one applyBatch call on the calendar authority, which is what
            // lets the reminder reference the event inserted in the same call.
            for (ContentProviderResult contentProviderResult : familyGroupListActivity.getContentResolver().applyBatch("com.android.calendar", arrayList)) {
                if (contentProviderResult.uri == null) {
                    break;
                }
            }
            // Posted only when the batch went through; a throw is logged and posts nothing.
            familyGroupListActivity.runOnUiThread(new ScheduleSuccessTask());
        } catch (OperationApplicationException e) {
            VLog.e("CreateScheduleTask", "", e);
        } catch (Exception e) {
            // Also catches the NumberFormatException that ScheduleHelper.parseLunarField throws
            // when a lunar field is missing from time.
            VLog.e("CreateScheduleTask", "", e);
        }
    }
}
