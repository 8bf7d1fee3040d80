/*
 * Holds the date parsing and preference bookkeeping behind birthday calendar events. The parsers
 * accept a "year,month,day[,leap]" string and, for calendar type 1, treat those numbers as lunar.
 * toUtcMillis combines them into event start times for CreateScheduleTask. The status checks read
 * user-scoped preference strings: one key records created schedules, another records cancellations
 * keyed by the current-year date, and per-birthday keys hold comma-joined open ids written by
 * recordOpenId. scheduleStatus and shouldScheduleBirthday combine these into a per-birthday state
 * and a list-wide decision.
 */
package calendar;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import collection.CollectionUtils;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.feature.family.bean.FamilyGroupRspBean;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.vivo.ic.VLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.LogUtils;

public final class ScheduleHelper {
    /**
     * Returns true only when value is non-empty and appears as a substring of the stored
     * preference, so a short value can match inside a longer stored entry.
     */
    public static boolean containsPrefValue(String key, String value) {
        if (CommonUtils.isEmpty(value)) {
            return false;
        }
        String userString = AccountPreferencesHelper.getUserString(key);
        return !CommonUtils.isEmpty(userString) && userString.contains(value);
    }

    /**
     * Compares every pair and reports whether the lists share any equal element; if either list is
     * empty, it returns false.
     */
    public static boolean containsAny(List<String> list, List<String> other) {
        for (String item : list) {
            for (String otherItem : other) {
                if (item.equals(otherItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses an MM-dd string and prefixes the current year, so "03-07" becomes "<year>-03-07";
     * field 1 is Calendar.YEAR. On a parse failure the input comes back unchanged.
     */
    public static String toCurrentYearDate(String date) {
        LogUtils.logByMode("CreateScheduleTask", "getCancelDate");
        try {
            DateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
            DateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd");
            Date parse = simpleDateFormat.parse(date);
            if (parse != null) {
                return Calendar.getInstance().get(1) + "-" + simpleDateFormat2.format(parse);
            }
        } catch (Exception e) {
            VLog.e("CreateScheduleTask", "", e);
        }
        return date;
    }

    /**
     * Finds the _id of the calendar whose account name and display name are Birthday and whose
     * account type is LOCAL. The cursor is closed on both paths, and 2 is returned when there is
     * no row or no cursor.
     */
    public static int queryBirthdayScheduleId(FamilyGroupListActivity familyGroupListActivity) {
        LogUtils.logByMode("CreateScheduleTask", "queryBirthdayScheduleId");
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        String[] projection = {"_id"};
        String[] selectionArgs = {"Birthday", "Birthday", "LOCAL"};
        Cursor query = familyGroupListActivity.getContentResolver().query(uri, projection, "account_name = ? AND calendar_displayName = ? AND account_type = ?", selectionArgs, null);
        if (query != null && query.moveToFirst()) {
            int i = query.getInt(query.getColumnIndex("_id"));
            query.close();
            return i;
        }
        if (query != null) {
            query.close();
        }
        return 2;
    }

    /**
     * Returns 0 when a cancellation for this birthday's current-year date is recorded, and
     * cancellation wins even if a creation is also recorded. Returns 1 when a creation is recorded
     * and one of openIds is stored for it. Returns 2 otherwise.
     */
    public static int scheduleStatus(String birthday, List openIds) {
        if (containsPrefValue("record_cancel_create_schedule", toCurrentYearDate(birthday))) {
            return 0;
        }
        return (containsPrefValue("record_login_user_create_schedule", birthday) && hasCreatedSchedule(birthday, openIds)) ? 1 : 2;
    }

    /**
     * Splits the stored value on commas and accepts any single id shared with openIds; a null or
     * empty list returns false before the preference is read.
     */
    public static boolean hasCreatedSchedule(String birthday, List<String> openIds) {
        if (CollectionUtils.isEmpty(openIds)) {
            return false;
        }
        String userString = AccountPreferencesHelper.getUserString("schedule_table_openid_num_" + getScheduleKey(birthday));
        return !CommonUtils.isEmpty(userString) && containsAny(openIds, Arrays.asList(userString.split(",")));
    }

    /**
     * Appends a comma and openId to the stored string without checking for an existing copy;
     * hasCreatedSchedule's any-match test is unaffected by repeats.
     */
    public static void recordOpenId(String key, String openId) {
        if (CommonUtils.isEmpty(openId)) {
            return;
        }
        String userString = AccountPreferencesHelper.getUserString(key);
        AccountPreferencesHelper.putUserString(key, userString + "," + openId);
    }

    /**
     * Normalizes a dotted M.dd birthday to MM-dd, so "3.07" becomes "03-07" and both forms share
     * one open-id key. Strings without a dot are returned as they are, and an unparsable dotted
     * string yields "".
     */
    public static String getScheduleKey(String birthday) {
        if (CommonUtils.isEmpty(birthday)) {
            return "";
        }
        if (birthday.contains(".")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M.dd");
            try {
                Date parse = simpleDateFormat.parse(birthday);
                DateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd");
                return parse != null ? simpleDateFormat2.format(parse) : null;
            } catch (ParseException e) {
                VLog.e("CreateScheduleTask", "", e);
                return "";
            }
        }
        return birthday;
    }

    /**
     * Counts entries with a recorded creation and entries with a recorded cancellation. Exactly
     * two created, or one created with one cancelled, returns false; every other combination, such
     * as none created, returns true. A null or empty list returns false.
     */
    public static boolean shouldScheduleBirthday(List<FamilyGroupRspBean.BirthdayNotices> list) {
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        int createdCount = 0;
        int cancelledCount = 0;
        for (FamilyGroupRspBean.BirthdayNotices birthdayNotices : list) {
            if (containsPrefValue("record_login_user_create_schedule", birthdayNotices.getBirthDay()) && hasCreatedSchedule(birthdayNotices.getBirthDay(), birthdayNotices.getOpenids())) {
                createdCount++;
            }
            if (containsPrefValue("record_cancel_create_schedule", toCurrentYearDate(birthdayNotices.getBirthDay()))) {
                cancelledCount++;
            }
        }
        if (createdCount == 2) {
            return false;
        }
        return createdCount != 1 || cancelledCount != 1;
    }

    public static int parseLunarField(int calendarType, String date, String field) {
        // Takes the first year,month,day run with an optional signed fourth number, so any
        // surrounding text in date is ignored.
        Matcher matcher = Pattern.compile("(\\d{4},\\d{1,2},\\d{1,2}(,-?\\d+)?)").matcher(date);
        String value = "";
        if (matcher.find() && calendarType == 1) {
            try {
                String group = matcher.group(0);
                Objects.requireNonNull(group);
                String[] split = group.split(",");
                if (split.length >= 3) {
                    int fieldIndex;
                    // Maps the field name to its index in the split match: year 0, month 1, day 2,
                    // leapMonth 3. Unknown names get -1 and leave value empty.
                    switch (field) {
                        case "day":
                            fieldIndex = 2;
                            break;
                        case "year":
                            fieldIndex = 0;
                            break;
                        case "month":
                            fieldIndex = 1;
                            break;
                        case "leapMonth":
                            fieldIndex = 3;
                            break;
                        default:
                            fieldIndex = -1;
                            break;
                    }
                    if (fieldIndex != 0) {
                        if (fieldIndex != 1) {
                            if (fieldIndex != 2) {
                                // The leap field is read only when the match had a fourth part,
                                // e.g. "1990,4,15,-1" yields -1.
                                if (fieldIndex == 3 && split.length >= 4) {
                                    value = split[3];
                                }
                            } else {
                                value = split[2];
                            }
                        } else {
                            value = split[1];
                        }
                    } else {
                        value = split[0];
                    }
                }
            } catch (Exception e) {
                VLog.e("CreateScheduleTask", "", e);
            }
        }
        // If nothing matched, calendarType is not 1, or the field was absent, value is still empty
        // and Integer.parseInt throws NumberFormatException to the caller.
        return Integer.parseInt(value);
    }

    public static String formatBirthday(int calendarType, String date) {
        Matcher matcher = Pattern.compile("(\\d{4},\\d{1,2},\\d{1,2}(,-?\\d+)?)").matcher(date);
        String result = "";
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy,MM,dd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        if (matcher.find()) {
            try {
                // Lunar input is rejoined with dashes and no padding, so "1990,3,7" becomes
                // "1990-3-7". Other types pass through yyyy,MM,dd and come out padded as
                // "1990-03-07". A missing match or a parse failure returns "".
                if (calendarType == 1) {
                    String group = matcher.group(0);
                    Objects.requireNonNull(group);
                    String[] split = group.split(",");
                    if (split.length >= 3) {
                        result = split[0] + "-" + split[1] + "-" + split[2];
                    }
                } else {
                    String group2 = matcher.group(0);
                    Objects.requireNonNull(group2);
                    Date parse = simpleDateFormat.parse(group2);
                    Objects.requireNonNull(parse);
                    result = simpleDateFormat2.format(parse);
                }
            } catch (Exception e) {
                VLog.e("CreateScheduleTask", "", e);
            }
        }
        return result;
    }

    public static long toUtcMillis(int calendarType, String date) {
        LogUtils.logByMode("CreateScheduleTask", "getUTCTime");
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            if (calendarType == 1) {
                // Lunar February days beyond 28 are pulled back, e.g. month 2 day 30 gives an
                // extra of 2 and calendar day 28. The lunar numbers go straight into a Gregorian
                // UTC calendar, with month minus 1 because Calendar months start at 0.
                int febExtraDays = parseLunarField(calendarType, date, "month") == 2 && parseLunarField(calendarType, date, "day") > 28 ? parseLunarField(calendarType, date, "day") % 28 : 0;
                calendar.set(parseLunarField(calendarType, date, "year"), parseLunarField(calendarType, date, "month") - 1, parseLunarField(calendarType, date, "day") - febExtraDays);
            } else {
                // The format and the calendar both use UTC, so the parsed day keeps its date; a
                // ParseException skips the reset below and the calendar keeps the current time.
                Date parse = simpleDateFormat.parse(date);
                if (parse != null) {
                    calendar.setTime(parse);
                }
            }
            // Fields 11 to 14 are hour of day, minute, second and millisecond, so the result is
            // midnight UTC of the chosen day.
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
        } catch (ParseException e) {
            VLog.e("CreateScheduleTask", "", e);
        }
        return calendar.getTimeInMillis();
    }
}
