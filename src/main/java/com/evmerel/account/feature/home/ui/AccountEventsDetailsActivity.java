/*
 * Activity that lists event entries and opens an entry's link when it is tapped.
 * onBeforeToolbarSetup inflates the layout, tunes the list view by reflection, wires a new adapter
 * and presenter, requests the events when the network is connected, and reports the page-in trace
 * event. showEvents takes an events response, filters its entries and replaces the adapter's
 * items. Item clicks report the tap and then open either a web page or a deep link, depending on
 * the entry's sub type.
 */
package com.evmerel.account.feature.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.AccountListView;
import com.evmerel.account.feature.home.bean.EventsDetailsItemDataRspBean;
import com.evmerel.account.feature.home.bean.EventsDetailsListItemBean;
import com.evmerel.account.feature.home.presenter.AccountEventsDetailsPresenter;
import com.evmerel.account.function.web.BannerWebActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.account.ui.BaseLoginActivity;
import app.home.list.EventsDetailsAdapter;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public class AccountEventsDetailsActivity extends BaseLoginActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "AccountEventsDetailsActivity";
    public AccountListView listView;
    public EventsDetailsAdapter adapter;
    public AccountEventsDetailsPresenter presenter;

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        setContentView(R.layout.activity_events_details);
        AccountListView view = (AccountListView) findViewById(R.id.lv_events_details);
        this.listView = view;
        // The list view options are only present on some system versions, so they are set by reflection
        try {
            // A method missing on this list view makes getMethod throw, the catch swallows it, and
            // the option is simply skipped.
            Method method = view.getClass().getMethod("setSpringEffect", boolean.class);
            if (method != null) {
                method.invoke(view, Boolean.TRUE);
            }
        } catch (Exception e) {
        }
        // Each option has its own try block, so one unsupported method does not prevent the others
        // from being set.
        try {
            view.getClass().getMethod("setHoldingModeEnabled", boolean.class).invoke(view, Boolean.FALSE);
        } catch (Exception e) {
        }
        try {
            Method method = view.getClass().getMethod("setDragScrollbarEnable", boolean.class);
            if (method != null) {
                method.invoke(view, Boolean.FALSE);
            }
        } catch (Exception e) {
        }
        try {
            Method method = view.getClass().getMethod("setEdgeEffect", boolean.class);
            if (method != null) {
                method.invoke(view, Boolean.TRUE);
            }
        } catch (Exception e) {
        }
        EventsDetailsAdapter eventsDetailsAdapter = new EventsDetailsAdapter();
        // The adapter starts with an empty list, so the view can be bound before any data arrives.
        eventsDetailsAdapter.items = new ArrayList();
        this.adapter = eventsDetailsAdapter;
        AccountEventsDetailsPresenter accountEventsDetailsPresenter = new AccountEventsDetailsPresenter();
        // The presenter keeps a back-reference to this activity, which onDestroy later passes to
        // it through initViewIfPresent.
        accountEventsDetailsPresenter.activity = this;
        accountEventsDetailsPresenter.reporter = new ReportHelper();
        this.presenter = accountEventsDetailsPresenter;
        // The click listener and adapter are attached before the request below, so the list is
        // ready when showEvents fills it.
        this.listView.setOnItemClickListener(this);
        this.listView.setAdapter(this.adapter);
        // When offline nothing is requested here; onCancel2 is the path that fetches the events.
        if (NetUtil.isNetworkConnected(this)) {
            onCancel2();
        }
        AccountEventsDetailsPresenter accountEventsDetailsPresenter2 = this.presenter;
        if (accountEventsDetailsPresenter2.activity != null) {
            // getClass() here only forces a null check on the singleton; the report itself goes
            // through the static ReportHelper method.
            ReportSingleton.getInstance().getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.EVENTS_DETAILS_PAGE_IN, accountEventsDetailsPresenter2.activity.getCommonParams());
        }
    }

    /**
     * Runs the base handling first, then starts a fresh events request through the presenter.
     */
    @Override
    public final void onCancel2() {
        super.onCancel2();
        this.presenter.requestEventsDetails();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AccountEventsDetailsPresenter accountEventsDetailsPresenter = this.presenter;
        // The presenter is created in onBeforeToolbarSetup, so it is null-checked before teardown.
        if (accountEventsDetailsPresenter != null) {
            accountEventsDetailsPresenter.initViewIfPresent(this);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (adapterView != null) {
            // Any failure while reading the item or opening its target is logged instead of
            // crashing the page.
            try {
                Adapter adapter2 = adapterView.getAdapter();
                if (adapter2 != null) {
                    // The adapter's items are EventsDetailsListItemBean objects, and position i
                    // indexes that list.
                    EventsDetailsListItemBean eventsDetailsListItemBean = (EventsDetailsListItemBean) adapter2.getItem(i);
                    if (eventsDetailsListItemBean != null) {
                        // The click is reported before any navigation, even when the entry turns
                        // out to have no usable link.
                        this.presenter.reportItemClick(i, eventsDetailsListItemBean.getLinkAppType(), eventsDetailsListItemBean.getTitle());
                        // Sub type 2 opens the H5 URL in the banner web page if it is non-empty;
                        // sub type 1 opens the deep link in the given app package; any other sub
                        // type only reports the click.
                        if (eventsDetailsListItemBean.getSubType() == 2) {
                            if (!TextUtils.isEmpty(eventsDetailsListItemBean.getH5LinkUrl())) {
                                BannerWebActivity.startWithUrl(this, eventsDetailsListItemBean.getH5LinkUrl());
                            }
                        } else if (eventsDetailsListItemBean.getSubType() == 1) {
                            FunctionUtils.jumpToUri(this, eventsDetailsListItemBean.getDeepLinkUrl(), eventsDetailsListItemBean.getLinkAppPkg(), false);
                        }
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, "item click err", e);
            }
        }
    }

    /**
     * Builds the new item list first, then clears and refills the adapter's list and notifies it.
     * A null response or a null entry list therefore empties the page.
     */
    public final void showEvents(EventsDetailsItemDataRspBean eventsDetailsItemDataRspBean) {
        EventsDetailsAdapter eventsDetailsAdapter = this.adapter;
        // Fails with a NullPointerException if setup has not created the adapter.
        eventsDetailsAdapter.getClass();
        ArrayList arrayList = new ArrayList();
        if (eventsDetailsItemDataRspBean != null && eventsDetailsItemDataRspBean.getDetailsItemBeanList() != null) {
            for (EventsDetailsItemDataRspBean.EventsDetailsItemBean next : eventsDetailsItemDataRspBean.getDetailsItemBeanList()) {
                if (eventsDetailsItemDataRspBean.getDetailsItemBeanList() != null && eventsDetailsItemDataRspBean.getDetailsItemBeanList().size() > 0) {
                    // Entries of activity type 1 depend on the installed app version; for example,
                    // version 2999 drops the entry and 3000 keeps it. Every other type is always
                    // listed.
                    if (next.getActivityType() == 1) {
                        // Listed only when com.vivo.space is at version 3000 or later
                        if (FunctionUtils.getInstalledAppVersionCode(BaseLib.getContext(), "com.vivo.space") >= 3000) {
                            arrayList.add(new EventsDetailsListItemBean(next));
                        }
                        continue;
                    }
                    arrayList.add(new EventsDetailsListItemBean(next));
                }
            }
        }
        // A null list is replaced by a new one; otherwise the same list is cleared, so earlier
        // items never remain next to the new ones.
        if (eventsDetailsAdapter.items == null) {
            eventsDetailsAdapter.items = new ArrayList();
        } else {
            eventsDetailsAdapter.items.clear();
        }
        eventsDetailsAdapter.items.addAll(arrayList);
        eventsDetailsAdapter.notifyDataSetChanged();
    }
}
