/*
 * Opens a calendar app at this year's occurrence of a family member's date when the view is
 * clicked. onClick first reports a trace event, but only when the holder's presenter and that
 * presenter's view both exist. It then parses the member's avatar field as "month.day" and builds
 * a CalendarContract time URI for that day in the current year. Finally it starts an ACTION_VIEW
 * intent limited to one calendar package. Text that does not match starts nothing, and a failing
 * startActivity is logged instead of thrown.
 */
package app.family.message;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import app.account.ui.BaseDialogActivity;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.vivo.ic.VLog;
import familyitem.FamilyGroupItem;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CalendarJumpListener implements View.OnClickListener {
    public final FamilyGroupMemberViewHolder holder;
    public final FamilyGroupItem member;

    public CalendarJumpListener(FamilyGroupMemberViewHolder holder, FamilyGroupItem member) {
        this.holder = holder;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {
        FamilyGroupMemberViewHolder holder = this.holder;
        FamilyGroupListPresenter presenter = (FamilyGroupListPresenter)
            holder.presenter;
        if (presenter != null) {
            BaseDialogActivity view = presenter.view;
            if (view != null) {
                HashMap<String, String> params = view.getCommonParams();
                presenter.reporter.reportTraceEvent(true,
                    ReportConstants.CLICK_TO_BIRTHDAY_SCHEDULE, params);
            }
        }
        Context context = holder.scheduleItem.getContext();
        String birthday = this.member.avatar;
        // matches() needs the whole string to be digits, a dot and digits. For "3.15", group 1 is
        // "3" and group 2 is "15", while "3.15x" or "" fall through and nothing opens.
        Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)");
        Matcher matcher = pattern.matcher(birthday);
        if (matcher.matches()) {
            String month = matcher.group(1);
            String day = matcher.group(2);
            Calendar calendar = Calendar.getInstance();
            if (month != null && day != null) {
                // Calendar months are zero-based, so "3.15" becomes March 15 of the current year.
                // The time of day stays the one getInstance() returned.
                calendar.set(Calendar.getInstance().get(Calendar.YEAR),
                    Integer.parseInt(month) - 1, Integer.parseInt(day));
            }

            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
            builder.appendPath("time");
            ContentUris.appendId(builder, calendar.getTimeInMillis());
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_version", FunctionUtils.getAppVersionName(context,
                context.getPackageName()));
            // setPackage limits the intent to one app. If that app is absent, startActivity throws
            // ActivityNotFoundException, which the catch below logs.
            intent.setPackage("com.evmerel.calendar");
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                VLog.e("CreateScheduleTask", "jumpScheduleApp", e);
            }
        }
    }
}
