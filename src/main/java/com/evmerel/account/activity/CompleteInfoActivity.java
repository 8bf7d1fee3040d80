/*
 * Shows a list of items the user can still fill in and sends each tap to the screen that handles
 * it. The presenter loads the items and returns them through onVisitablesLoaded, which either
 * fills the adapter or closes the screen when nothing is left. The adapter reports taps through
 * onInfoTypeResult, which starts a child screen for a result and tells the presenter which type
 * was picked. When one of those child screens returns result code 10000, this screen closes too.
 * The toolbar's right button also closes it, and every resume sends a report through the
 * presenter.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.CompleteInfoAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.bean.CompleteInfoBean;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.contract.CompleteInfoView;
import com.evmerel.account.presenter.CompleteInfoPresenter;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;

import java.util.List;

public class CompleteInfoActivity extends BaseWhiteActivity implements CompleteInfoView
        , CompleteInfoAdapter.AdapterListener {

    private static final String TAG = "CompleteInfoActivity";
    /**
     * Intent extra key under which start stores the caller's value.
     */
    private static final String RANDOM_NUM = "randomNum";

    private CompleteInfoPresenter presenter;
    private RecyclerView recyclerView;

    private CompleteInfoAdapter adapter;

    /**
     * The callbacks below use the fields set here, so this must run before the list can be loaded
     * or tapped.
     */
    private void initViews() {
        presenter = new CompleteInfoPresenter(this);
        adapter = new CompleteInfoAdapter();
        adapter.setListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Starts this screen without waiting for a result and passes randomNum under RANDOM_NUM.
     */
    public static void start(Activity context, String randomNum) {
        Intent intent = new Intent(context, CompleteInfoActivity.class);
        intent.putExtra(RANDOM_NUM, randomNum);
        context.startActivity(intent);
    }

    private void checkIntent() {
        try {
            if (getIntent() == null) {
                return;
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

    }

    @Override
    public void onInfoTypeResult(CompleteInfoBean bean) {
        // A null bean is ignored: no screen opens and the presenter is not told.
        if (null == bean) {
            return;
        }
        int infoType = bean.getInfoType();
        // Each known type opens its own screen with its own request code (1000, 1001 or 1002), so
        // onActivityResult can tell them apart. Unknown types do nothing. Type 3 notifies the
        // presenter before it starts the screen; the other types notify it afterwards.
        switch (infoType) {
            case 1:
                EmergencyContactTipsActivity.startForResult(this, 3, 1000);
                presenter.onType1Selected();
                break;
            case 2:
                AccountSecurityItemActivity.startForResult(this, 3, "1001", "", 1001);
                presenter.onType2Selected();
                break;
            case 3:
                presenter.onType3Selected();
                AccountSecurityItemActivity.startForResult(
                        this, 4, "1002", "", 1002
                );
                break;
            default:
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        checkIntent();
        initViews();

        // The permission-granted hook runs here only when every permission is already held.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        VToolbar toolbar = vToolbar;
        if(toolbar != null) {
            // Puts the toolbar in edit mode and turns its right button into a "complete" label
            // that only finishes the activity.
            toolbar.setEditMode(true);
            toolbar.setRightButtonText(getString(R.string.complete));
            toolbar.setRightButtonTextColor(ContextCompat.getColor(this, R.color.vigour_underline_text_color));
            toolbar.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        VLog.d(TAG, "requestCode=" + requestCode + "，resultCode=" + resultCode);

        // Only the three request codes from onInfoTypeResult are handled. A result code of 10000
        // from any of them finishes this screen as well, and any other result leaves it open.
        switch (requestCode) {
            case 1000:
            case 1001:
            case 1002:
                if (10000 == resultCode) {
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The report is sent on every resume, including each return from a child screen.
        presenter.onResumeReport();
    }

    @Override
    public void onVisitablesLoaded(List<Visitable> visitableList) {
        // A null or empty list means nothing is left to complete, so the screen closes instead of
        // showing an empty list.
        if (null == visitableList || visitableList.size() == 0) {
            finish();
        } else {
            adapter.setData(visitableList);
        }
    }
}
