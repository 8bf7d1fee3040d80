/*
 * A dialog fragment that picks a year and a month and reports them as a year-month string.
 * onCreateDialog reads a date and an item type from its arguments and opens a date picker dialog
 * on the current year and month. It passes a narrower year span for item types 7 and 8, then
 * preselects the year and month parsed from the stored date. On selection, the result goes,
 * together with the item type, to the listener captured in onAttach.
 */
package com.evmerel.account.feature.info.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.switchui.CommonUtils;

import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.torviria.widget.timepicker.VDatePicker;
import com.torviria.widget.timepicker.k_2;

import java.util.Calendar;

public class TimeSetDialog extends BaseDialogFragment {
    private static final String TAG = "TimeSetDialog";
    /**
     * Set in onAttach only when the host implements DateSetListener and cleared in onDetach; the
     * picker callback calls it directly.
     */
    public DateSetListener listener;
    /**
     * A year-month string whose month is 1-based, such as Y-3 for the third month.
     */
    public String date;
    public int itemType;

    public interface DateSetListener {
        void onDateSet(int itemType, String date);
    }

    /** Carries the dialog whose listener a date picker dialog reports the chosen date to. */
    public static final class Holder {
        public final TimeSetDialog owner;

        public Holder(TimeSetDialog owner) {
            this.owner = owner;
        }
    }

    @Override
    public final void onStart() {
        CommonUtils.logByMode(TAG, "onStart");
        super.onStart();
    }

    @Override
    public final void onAttach(Context context) {
        CommonUtils.logByMode(TAG, "onAttach");
        super.onAttach(context);
        if (context instanceof DateSetListener) {
            listener = (DateSetListener) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onCreateDialog");
        Bundle args = getArguments();
        if (args != null) {
            args.getString("title");
            date = args.getString("date");
            itemType = args.getInt("itemType");

        }
        // The picker starts from the current year and month in the default time zone.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);

        k_2.OnDateSetListener datePickerListener =
                new k_2.OnDateSetListener() {
                    @Override
                    public void onDateSet(
                            VDatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        // The picker's monthOfYear is 0-based like Calendar's, so 1 is added:
                        // picking index 2 reports year-3. The day is dropped.
                        listener.onDateSet(itemType, year + "-" + (monthOfYear + 1));
                    }
                };

        // create the new date picker dialog
        k_2 dialog = new k_2(requireActivity(), datePickerListener,
                year, monthOfYear);

        // Type 7 passes the current year minus 8 and the current year to the picker's s, and type
        // 8 passes the current year and the current year plus 8. Other types leave that call out.
        if (itemType == 7) {
            dialog.E.s(year - 8, year);
        }
        if (itemType == 8) {
            dialog.E.s(year, year + 8);
        }
        // 解析“年-月”格式的日期作为默认选中值
        if (!TextUtils.isEmpty(date)) {
            // A stored Y-3 splits into two parts, and its month goes back to 0-based index 2.
            // Strings that do not split into exactly two parts keep the current year and month,
            // and a non-numeric part makes parseInt throw NumberFormatException.
            String dates[] = date.split("-");
            if (dates.length == 2) {
                if (!TextUtils.isEmpty(dates[0])) {
                    year = Integer.parseInt(dates[0]);
                }
                if (!TextUtils.isEmpty(dates[1])) {
                    monthOfYear = Integer.parseInt(dates[1]) - 1;
                }

            }
        }
        // The day is fixed at 1, since only the year and month are reported back.
        dialog.E.p(year, monthOfYear, 1);
        dialog.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public final void onDestroy() {
        CommonUtils.logByMode(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        CommonUtils.logByMode(TAG, "onDetach");
        super.onDetach();
        // Cleared so the host activity is not held after detach.
        this.listener = null;
    }

}
