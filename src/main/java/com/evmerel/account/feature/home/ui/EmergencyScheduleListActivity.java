package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.ui.ActivityLazyValueProvider;
import com.evmerel.account.feature.home.bean.EmergencyScheduleCardItem;
import com.evmerel.account.feature.home.bean.EmergencyScheduleRspBean;
import com.evmerel.account.feature.home.presenter.EmergencyScheduleListPresenter;
import com.evmerel.account.function.web.BannerWebActivity;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

import account.messagecenter.EmergencyScheduleAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.account.glue.ActivityObjectProvider;
import app.account.ui.BaseLoginActivity;
import listitem.ListItem;
import view.contract.EmergencyScheduleView;

/**
 * The account's emergency to-do list, opened from the emergency bar of the main page. Each card
 * opens its target page; "no handle" removes it and tells the server.
 */
public class EmergencyScheduleListActivity extends BaseLoginActivity implements EmergencyScheduleView {
    public static final int defaultFlag = 0;
    private static final String TAG = "EmergencyScheduleListActivity";

    public EmergencyScheduleListPresenter presenter;
    public EmergencyScheduleAdapter adapter;
    public VRecyclerView recyclerView;
    public boolean active;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VRecyclerView listView = new VRecyclerView(this);
        listView.setId(R.id.recycle_view_emergency_schedule);
        setContentView(listView);
        recyclerView = (VRecyclerView) new ActivityLazyValueProvider(this, 1).invoke();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new EmergencyScheduleAdapter.EmergencyScheduleItemAnimator());
        adapter = new EmergencyScheduleAdapter();
        adapter.activity = this;
        recyclerView.setAdapter(adapter);
        showLoading();
        getPresenter().requestScheduleList();
    }

    /**
     * The presenter is made on first use, with this page as its view.
     */
    public final EmergencyScheduleListPresenter getPresenter() {
        if (presenter == null) {
            presenter = (EmergencyScheduleListPresenter) new ActivityObjectProvider(this, 2).invoke();
        }
        return presenter;
    }

    /**
     * True while the page is in the foreground.
     */
    public final boolean isActive() {
        return active;
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    /**
     * Opens the card's target: a web address in the in-app web page, anything else as a link for
     * the card's target package (this app when none is named). The click is reported.
     */
    public final void handleItemClick(EmergencyScheduleCardItem item) {
        if (item == null) {
            return;
        }
        getPresenter().reportCardClick(String.valueOf(item.getEventType()), "1");
        String url = item.getJumpUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http")) {
            BannerWebActivity.startWithUrl(this, url);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            String packageName = item.getTargetPackageName();
            intent.setPackage(TextUtils.isEmpty(packageName) ? getPackageName() : packageName);
            startActivity(intent);
        } catch (Exception e) {
            VLog.e(TAG, "handleItemClick", e);
        }
    }

    @Override
    public final void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public final void showEmergencySchedules(List<EmergencyScheduleRspBean> list) {
        dismissLoadingDialog();
        ArrayList<ListItem> items = new ArrayList<>();
        if (list != null) {
            for (EmergencyScheduleRspBean bean : list) {
                items.add(new EmergencyScheduleCardItem(bean));
            }
        }
        adapter.updateItems(items);
    }

    /**
     * Called after "no handle" was accepted by the server; status true means the list is now
     * empty, so the page closes.
     */
    @Override
    public final void setRefreshing(boolean status) {
        if (status) {
            finish();
        }
    }
}
