/*
 * A personal-data list screen backed by a presenter: the RecyclerView's adapter is built from the
 * presenter's data list, and showSuccess pushes the updated list to it. The screen starts on the
 * empty layout with loading shown, and the first success also asks the presenter for extra data.
 * Data is refreshed on every resume and again after token re-verification through request 2006.
 * The scroll offset toggles the title divider, and a title click scrolls back to the top. Once
 * permissions are granted, a check 500 ms later may request Bluetooth permissions.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.PersonalDataAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.IPersonalDataPresenter;
import com.evmerel.account.contract.IPersonalDataView;
import com.evmerel.account.presenter.PersonalDataPresenter;
import com.evmerel.account.widget.SmoothScrollLayoutManager;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class PersonalDataActivity extends BaseWhiteActivity
        implements IPersonalDataView {

    private static final String TAG = "PersonalDataActivity";

    private RecyclerView recyclerView;
    // 空布局
    private LinearLayout emptyView;
    private PersonalDataAdapter adapter;
    private IPersonalDataPresenter dataPresenter;
    private LinearLayoutManager layoutManager;

    /**
     * Stays true until the first showSuccess, so loadExtraData runs once per activity instance.
     */
    private volatile boolean firstLoad = true;
    private void showContent() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        VProgressBar progressBar = findViewById(R.id.progress_bar);


        emptyView = findViewById(R.id.empty_layout);
        // Created before the adapter, which receives both the presenter and its current data list.
        dataPresenter = new PersonalDataPresenter(this);
        this.recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new SmoothScrollLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PersonalDataAdapter(dataPresenter.getDataList(), dataPresenter);
        recyclerView.setAdapter(adapter);
        FunctionUtils.setupRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // computeVerticalScrollOffset is the total offset from the top, not the per-event
                // dy, so 0 means the list is at its top.
                int totalScrollY = recyclerView.computeVerticalScrollOffset();
                onScrollOffsetChanged(totalScrollY);
            }
        });
        // The screen starts on the empty layout with loading started until the presenter reports
        // success.
        showEmpty();
    }

    private void showEmpty() {
        // Loading is started before the list is hidden and the empty layout shown.
        onStartLoading();
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PersonalDataActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void showSuccess() {
        showContent();
        // Only the first success calls loadExtraData; a later showSuccess, e.g. after the refresh
        // in onResume, skips it.
        if (firstLoad) {
            firstLoad = false;
            dataPresenter.loadExtraData();
        }
        // Posted so the adapter update runs in a later main-thread message with the presenter's
        // list at that time.
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                adapter.updateData(dataPresenter.getDataList());
            }
        });
    }

    public void onScrollOffsetChanged(int totalScrollY) {
        // For example, offset 0 hides the divider and any positive offset such as 12 shows it.
        if (totalScrollY == 0) {
            hideTitleDivider();
        } else {
            showTitleDivider();
        }
    }

    public void requestPermissionCheck(PermissionManager.PermissionCallback callback) {
        // Uses request code 15; callers may pass a null callback, as onAllPermissionGranted2 does.
        permissionManager.requestPermissions(PermissionManager.BLUETOOTH_PERMISSIONS,
                15, callback);
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        setContentView(R.layout.activity_personal_data);
        initViews();
    }


    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // The toolbar may be null, in which case no title click handler is set.
        if (toolbar != null) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VLog.d(TAG, "ScrollToTopHelper");
                    ScrollHelper.getInstance().scrollToTop(recyclerView);
                }
            });
        }

        // The post-grant step runs from here, not from initContent, when every permission is
        // already granted.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onTokenInvalid() {
        // The result for request code 2006 is handled in onActivityResult.
        AccountVerifyActivity.showTokenInvalidActivity(this, 2006);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2006:
                // On RESULT_OK the data is reloaded; any other result closes this screen.
                if (resultCode == RESULT_OK) {
                    dataPresenter.refreshData();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataPresenter.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation.
        dataPresenter.refreshData();
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Runs 500 ms after the grant; it requests permissions only if the feature flag is on, the
        // API level is S or higher, and BLUETOOTH_CONNECT is not granted.
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (FunctionUtils.isBluetoothFeatureEnabled()
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && ContextCompat.checkSelfPermission(BaseLib.getContext(),
                        "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                            requestPermissionCheck(null);
                        }

            }
        }, 500);

    }
}
