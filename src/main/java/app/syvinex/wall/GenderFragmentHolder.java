package app.syvinex.wall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.presenter.CompleteUserInfoGenderPresenter;
import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;
import com.vivo.ic.VLog;

import account.info.view.CompleteInfoCallback;
import app.base.fragment.BaseFragment;
import app.report.ReportHelper;

/**
 * The gender page of the complete-user-info pager: the sex choices as a list. A tap reports the
 * click and sends the gender (1 for the first choice, 2 for the second, as the sex dialog does);
 * the update's answer moves the pager to the next page.
 */
public final class GenderFragmentHolder extends BaseFragment implements CompleteInfoCallback {
    public CompleteUserInfoGenderPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new CompleteUserInfoGenderPresenter(this);
        presenter.fragment = this;
        presenter.reporter = new ReportHelper();
        ListView genderList = new ListView(inflater.getContext());
        genderList.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1,
                getResources().getTextArray(R.array.sex_choices)));
        genderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.reportGenderClick();
                presenter.updateUserInfo2("gender", String.valueOf(position + 1));
            }
        });
        return genderList;
    }

    /** The update answered: goes on to the next page. */
    @Override
    public void showToast(String msg) {
        VLog.i("GenderFragmentHolder", "updateUserInfoResult(), msg=" + msg);
        if (getActivity() instanceof CompleteUserInfoActivity) {
            ((CompleteUserInfoActivity) getActivity()).showNextFragment();
        }
    }
}
