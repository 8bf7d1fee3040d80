/*
 * Lets a host pick a birthday, optionally in lunar mode, and reads the choice back as a fragment
 * result. showDialog packs every setting into the fragment's arguments, and onCreateDialog reads
 * them back to build the picker. The confirm handler is attached once the dialog shows, so it can
 * check the age limit and keep the dialog open on a refused date. sendResult then posts the
 * outcome under the tag stored in those arguments. show and showChooseBirthdayDialog pass their
 * parameters to showDialog unchanged.
 */
package account.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.torviria.widget.timepicker.ListViewDelegate;
import com.torviria.widget.timepicker.o_2;
import com.vivo.ic.VLog;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Birthday picker with a lunar calendar switch. The choice goes back to the host as a fragment
 * result under the dialog's tag: "resultSate" (true on confirm, false on cancel), "birthday"
 * (yyyy-MM-dd), "birthdayLunar" (the lunar date text) and "isLunar".
 */
public class LunarBirthdayDialogHelper extends BaseDialogFragment {
    private static final String TAG = "LunarBirthdayDialog";

    /**
     * Shows the picker; see {@link #showDialog}.
     */
    public static void show(FragmentActivity activity, String tag, String birthday, String title, boolean isLunar,
                            boolean lunarEnable, int limitAge, String limitTips, HashMap<String, String> reportParams) {
        showDialog(activity, tag, birthday, title, isLunar, lunarEnable, limitAge, limitTips, reportParams);
    }

    /**
     * Shows the picker for a chain step; see {@link #showDialog}.
     */
    public static void showChooseBirthdayDialog(FragmentActivity activity, String tag, String birthday, String title,
                                                boolean isLunar, boolean lunarEnable, int limitAge, String limitTips,
                                                HashMap<String, String> reportParams) {
        showDialog(activity, tag, birthday, title, isLunar, lunarEnable, limitAge, limitTips, reportParams);
    }

    /**
     * Shows the picker under the given tag, starting at birthday (yyyy-MM-dd) or today. With
     * limitAge above 0 a date giving that age or more is refused with limitTips.
     */
    public static void showDialog(FragmentActivity activity, String tag, String birthday, String title,
                                  boolean isLunar, boolean lunarEnable, int limitAge, String limitTips,
                                  HashMap<String, String> reportParams) {
        // The dialog is not shown and no result is ever sent, so a host waiting for its tag hears
        // nothing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // A fragment already under this tag blocks a second dialog, and showing after the state
        // was saved would fail to commit.
        if (manager.findFragmentByTag(tag) != null || manager.isStateSaved()) {
            return;
        }
        // Every setting lives in the arguments rather than in fields, so a fragment rebuilt by the
        // system still finds them in onCreateDialog.
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("birthday", birthday);
        args.putString("title", title);
        args.putBoolean("isLunar", isLunar);
        args.putBoolean("isLunarEnable", lunarEnable);
        args.putInt("limitAge", limitAge);
        args.putString("limitTips", limitTips);
        // The map is copied as strings; a null map gives an empty bundle.
        Bundle params = new Bundle();
        if (reportParams != null) {
            for (String key : reportParams.keySet()) {
                params.putString(key, reportParams.get(key));
            }
        }
        args.putBundle("reportParams", params);
        LunarBirthdayDialogHelper dialog = new LunarBirthdayDialogHelper();
        dialog.setArguments(args);
        try {
            // A failed show is only logged; the caller gets no signal.
            dialog.show(manager, tag);
        } catch (Exception e) {
            VLog.e(TAG, "show", e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the picker starts at today with no title, no age limit and no lunar
        // mode, and the result tag is null.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final FragmentActivity activity = getActivity();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        final ListViewDelegate picker = new ListViewDelegate(activity, this, 0, 1900, currentYear);
        String title = args.getString("title");
        if (!TextUtils.isEmpty(title)) {
            picker.setTitle(title);
        }
        // The parsed month runs from 1 and the picker call takes it from 0, so 1990-05-20 passes
        // 1990, 4, 20; an unparseable birthday leaves the picker's own start date.
        int[] date = parseDate(args.getString("birthday"));
        if (date != null) {
            picker.datePicker.p(date[0], date[1] - 1, date[2]);
        }
        // Lunar mode starts only when both flags hold; a missing isLunarEnable counts as true.
        picker.onCheckedChanged(args.getBoolean("isLunar", false) && args.getBoolean("isLunarEnable", true));
        // The null listener is replaced in the show listener below, which handles the click itself
        // so a refused date does not close the dialog.
        picker.setButton(DialogInterface.BUTTON_POSITIVE, activity.getText(android.R.string.ok), null);
        picker.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getText(android.R.string.cancel),
                (dialog, which) -> sendResult(args, false, null, null, false));
        picker.setOnShowListener(dialog -> picker.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            int year = picker.datePicker.getYear();
            // The picker reports months from 0; the result and ageOf use months from 1.
            int month = picker.datePicker.getMonth() + 1;
            int day = picker.datePicker.getDayOfMonth();
            int limitAge = args.getInt("limitAge", 0);
            // With limitAge 18, a date giving age 18 or more shows limitTips and returns, so the
            // dialog stays open and nothing is sent.
            if (limitAge > 0 && ageOf(year, month, day) >= limitAge) {
                Toast.makeText(activity, args.getString("limitTips"), Toast.LENGTH_SHORT).show();
                return;
            }
            String birthday = String.format(java.util.Locale.ROOT, "%04d-%02d-%02d", year, month, day);
            // A null return leaves birthdayLunar as an empty string.
            o_2.LunarDate lunarDate = new o_2(activity).b(year, month, day);
            sendResult(args, true, birthday, lunarDate != null ? lunarDate.a : "", picker.lunar);
            // The result goes out before the dismiss, so the host has it by the time the dialog
            // closes.
            dismissDialog();
        }));
        return picker;
    }

    /**
     * Hands the result to the host under the dialog's tag.
     */
    private void sendResult(Bundle args, boolean success, String birthday, String birthdayLunar, boolean isLunar) {
        Bundle result = new Bundle();
        result.putBoolean("resultSate", success);
        // On cancel the other keys are absent, so the host must check resultSate first.
        if (success) {
            result.putString("birthday", birthday);
            result.putString("birthdayLunar", birthdayLunar);
            result.putBoolean("isLunar", isLunar);
        }
        FragmentManager manager = getFragmentManager();
        // The key is the tag passed to showDialog, which the host's result listener must use.
        manager.setFragmentResult(args.getString("tag"), result);
    }

    /**
     * Parses yyyy-MM-dd into year, month (from 1) and day; null when it is no such date.
     */
    private static int[] parseDate(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        String[] split = birthday.split("-");
        // "1990-05" gives null, while "1990-13-40" parses, since the fields are not range-checked.
        if (split.length != 3) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Full years between the given date (month from 1) and today.
     */
    private static int ageOf(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        // The year difference counts one too many before this year's birthday: today June 10 and a
        // birth on June 11 twenty years ago gives 20, then 19 after the check below.
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
