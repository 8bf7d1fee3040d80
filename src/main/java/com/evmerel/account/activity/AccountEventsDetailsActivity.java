/*
 * Lists event details and opens an item's target when it is tapped. initContent sets the layout
 * and wires the list, adapter and presenter. It notifies the presenter if permissions are already
 * granted, then asks it to load details, which come back through onEventsDetailsLoaded into the
 * adapter. A tap reports the click, then opens an H5 link in BannerWebActivity for sub type 2 or a
 * deep link into another app's package for sub type 1.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.EventsDetailsAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.EventsDetailsItemDataRspBean;
import com.evmerel.account.bean.EventsDetailsListItemBean;
import com.evmerel.account.contract.IEventsDetailsView;
import com.evmerel.account.presenter.EventsDetailsPresenter;
import com.evmerel.account.widget.AccountListView;
import com.vivo.ic.VLog;

public class AccountEventsDetailsActivity extends BaseWhiteActivity implements IEventsDetailsView, AdapterView.OnItemClickListener {
    private final String TAG = "AccountEventsDetailsActivity";
    private AccountListView listView;
    private EventsDetailsAdapter listAdapter;
    private EventsDetailsPresenter presenter;

    private void initListView() {
        listView = findViewById(R.id.events_details_list);
        FunctionUtils.applyListStyle(listView);
        listAdapter = new EventsDetailsAdapter();
        // The presenter is created here, so initListView must run before any presenter call in
        // initContent.
        presenter = new EventsDetailsPresenter(this);

        listView.setOnItemClickListener(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        setContentView(R.layout.activity_events_details_view);
        initListView();
        // When every permission is already held, the granted path runs directly, before loading
        // starts.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
        presenter.loadEventsDetails();
    }

    @Override
    public void onEventsDetailsLoaded(EventsDetailsItemDataRspBean rspBean) {
        listAdapter.setData(rspBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that happens before initListView has created the presenter.
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A missing parent, adapter or item ends the click quietly, and any other exception is
        // logged instead of crashing.
        if (null == parent) {
            return;
        }
        try {
            Adapter adapter = parent.getAdapter();
            if (null == adapter) {
                return;
            }
            EventsDetailsListItemBean itemData = (EventsDetailsListItemBean) adapter.getItem(position);
            if (null == itemData) {
                return;
            }
            // The click is reported before the sub type is checked, so taps on items that open
            // nothing are still counted.
            presenter.reportItemClick(position, itemData.getLinkAppType(), itemData.getEventsDetailsListItemTitle());
            //h5链接
            if (itemData.getSubType() == 2) {
                // An empty H5 link opens nothing, and sub types other than 1 and 2 also open
                // nothing.
                if (!TextUtils.isEmpty(itemData.getEventsDetailsListItemH5LinkUrl())) {
                    BannerWebActivity.start(this, itemData.getEventsDetailsListItemH5LinkUrl());
                }
            } else if (itemData.getSubType() == 1) {
                //第三方应用
                FunctionUtils.openDeepLink(this, itemData.getEventsDetailsListItemDpLinkUrl(), itemData.getLinkAppPkg());
            }
        } catch (Exception e) {
            VLog.e(TAG, "item click err", e);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.onPermissionGranted();
    }
}
