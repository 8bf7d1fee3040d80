/*
 * Builds the birthday page in code, with no layout file: a vertical layout that holds a date
 * picker and a confirm button. A click formats the picked date and hands it to the presenter under
 * the key "birthday". The presenter answers through showToast, which moves the host pager on.
 */
package app.syvinex.wall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.presenter.SubmitUserInfoPresenter;
import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;
import com.vivo.ic.VLog;

import java.util.Locale;

import account.info.view.CompleteInfoCallback;
import app.base.fragment.BaseFragment;
import app.report.ReportHelper;

/**
 * The birthday page of the complete-user-info pager: a date picker (no date after today) and a
 * confirm button that sends the date as yyyy-MM-dd; the update's answer moves the pager to the
 * next page.
 */
public final class BirthSelectFragment extends BaseFragment implements CompleteInfoCallback {
    public SubmitUserInfoPresenter presenter;
    public DatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is made each time the view is built, and its model is set before the
        // button exists, so any click finds both in place.
        presenter = new SubmitUserInfoPresenter(this);
        presenter.userModel = new ReportHelper();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(inflater.getContext());
        // The limit is read once, when the view is built, so "today" is fixed at that moment.
        datePicker.setMaxDate(System.currentTimeMillis());
        root.addView(datePicker);
        Button confirmButton = new Button(inflater.getContext());
        confirmButton.setText(R.string.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months count from zero, hence the +1: year 1990, month 0, day 5 gives
                // "1990-01-05". Locale.US keeps the digits ASCII.
                String birthday = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                presenter.updateUserInfo2("birthday", birthday);
            }
        });
        root.addView(confirmButton);
        return root;
    }

    /** The update answered: goes on to the next page. */
    @Override
    public void showToast(String msg) {
        VLog.i("BirthSelectFragment", "updateUserInfoResult(), msg=" + msg);
        // If the page is hosted by another activity, or is detached and getActivity gives null,
        // the check fails and nothing moves.
        if (getActivity() instanceof CompleteUserInfoActivity) {
            ((CompleteUserInfoActivity) getActivity()).showNextFragment();
        }
    }
}
