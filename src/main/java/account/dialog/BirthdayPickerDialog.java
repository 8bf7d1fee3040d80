package account.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.torviria.widget.timepicker.VDatePickerDialog;
import com.vivo.ic.VLog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Solar birthday picker. A confirmed date goes to the listener as yyyy-MM-dd; a date after today
 * is refused through onBirthdayInvalid.
 */
public class BirthdayPickerDialog extends BaseDialogFragment {
    private static final String TAG = "BirthdayPickerDialog";

    /** Hears the picked birthday. */
    public interface Callback {
        void onBirthdaySelected(String dateTime);

        void onBirthdayInvalid();
    }

    /** Hears the picked birthday (old personal info page, which ignores a date after today). */
    public interface BirthdaySelectListener extends Callback {
        @Override
        default void onBirthdayInvalid() {
        }
    }

    public Callback mListener;
    public BirthdaySelectListener listener;

    /**
     * Shows the picker starting at birthday (yyyy-MM-dd) or today, with the given title; from
     * names the page that opened it. The dialog is returned even when it could not be shown.
     */
    public static BirthdayPickerDialog newInstance(FragmentActivity activity, FragmentManager manager, String birthday,
                                                   String title, int from) {
        BirthdayPickerDialog dialog = new BirthdayPickerDialog();
        Bundle args = new Bundle();
        args.putString("birthday", birthday);
        args.putString("title", title);
        args.putInt("from", from);
        dialog.setArguments(args);
        try {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                    && manager.findFragmentByTag(TAG) == null && !manager.isStateSaved()) {
                dialog.show(manager, TAG);
            }
        } catch (Exception e) {
            VLog.e(TAG, "show", e);
        }
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Calendar calendar = Calendar.getInstance();
        String birthday = args.getString("birthday");
        if (!TextUtils.isEmpty(birthday)) {
            String[] split = birthday.split("-");
            try {
                if (split.length == 3) {
                    calendar.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
                }
            } catch (NumberFormatException e) {
                VLog.e(TAG, "birthday " + birthday, e);
            }
        }
        VDatePickerDialog dialog = new VDatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        String title = args.getString("title");
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        return dialog;
    }

    /**
     * Called by the date picker with the confirmed date (month from 0).
     */
    public void onDateSet(int year, int month, int day) {
        Callback callback = listener != null ? listener : mListener;
        if (callback == null) {
            return;
        }
        Calendar picked = Calendar.getInstance();
        picked.set(year, month, day);
        if (picked.after(Calendar.getInstance())) {
            callback.onBirthdayInvalid();
            return;
        }
        callback.onBirthdaySelected(String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day));
    }
}
