/*
 * Account settings page with an update item, an optional switch that recommends the user center
 * app, and a policy text holding two links. onBeforeToolbarSetup wires a SettingPresenter to this
 * activity, fills the SettingAdapter's item list and binds it to the list view. onItemClick acts
 * only on the item whose id is 2: it reports the click, shows a loading text and starts an upgrade
 * check through the presenter. The page-show report goes through onCancel2, and onResume sends a
 * logged-out user to the launcher route and closes.
 */
package com.evmerel.account.feature.home.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.RequestTextHelpers;

import app.callbacks.ActivityActionHandler;
import app.home.list.SettingAdapter;
import app.account.ui.BaseLoginActivity;
import mvp.BaseView;
import logging.LogUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.ui.listeners.BasePresenter;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.libwrapper.UpgradeManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.AccountListView;
import com.evmerel.account.feature.home.bean.SettingItem;
import com.evmerel.account.feature.home.presenter.SettingPresenter;
import com.evmerel.account.feature.home.presenter.UpgradeButtonListener;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingActivity extends BaseLoginActivity implements AdapterView.OnItemClickListener {
    public SettingAdapter itemAdapter;
    public AccountListView settingList;
    public SettingPresenter presenter; // MVP
    public TextView policyText;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.account_setting_activity);
        settingList = (AccountListView) findViewById(R.id.setting_list);
        policyText = findViewById(R.id.policy_text);

        // The presenter holds this activity as its view; onCancel2 and onItemClick read it back
        // from presenter.activity before reporting or showing loading.
        SettingPresenter settingPresenter = new SettingPresenter();
        settingPresenter.upgradeListener = new UpgradeButtonListener();
        settingPresenter.activity = this;
        settingPresenter.model = new ReportHelper();
        settingPresenter.upgradeChecker = new UpgradeManager(BaseLib.getContext());
        presenter = settingPresenter;

        SettingAdapter settingAdapter = new SettingAdapter();
        settingAdapter.inflater = LayoutInflater.from(BaseLib.getContext());
        ArrayList<SettingItem> items = new ArrayList<>();
        // The adapter keeps this same list, so clearing and refilling items below changes what the
        // adapter shows.
        settingAdapter.items = items;
        itemAdapter = settingAdapter;

        ArrayList<SettingItem> settingItems = new ArrayList<>();
        // The update item always comes first and shows the app version prefixed with V.
        settingItems.add(new SettingItem(RequestTextHelpers.appString(R.string.account_update),
                "V" + DeviceInfo.versionName, SettingItem.ViewType.VIEW_TYPE_NORMAL));
        boolean userCenterInstalled =
                FunctionUtils.getVersionCode(BaseLib.getContext(), "com.vivo.usercenter") >= 0;
        if (userCenterInstalled) {
            AccountPreferencesHelper.putUserBoolean("myVivoHashInstalled", true);
        }
        // The recommend switch is added only when the user center app is not installed and the
        // feature is supported and not hidden; its state defaults to true when it was never saved.
        if (!userCenterInstalled && FunctionUtils.isUserCenterRecommendSupported()
                && !FunctionUtils.isUserCenterRecommendHidden()) {
            settingItems.add(new SettingItem(AccountPreferencesHelper.getUserBoolean("vivo_usercenter_app_recommend", true),
                    SettingItem.ViewType.VIEW_TYPE_SWITCH));
        }
        items.clear();
        items.addAll(settingItems);
        // Runs after the list is refilled, so the adapter reflects the new items before it is
        // attached to the list view.
        settingAdapter.notifyDataSetChanged();
        settingList.setAdapter(itemAdapter);
        settingList.setOnItemClickListener(SettingActivity.this);

        // The policy string is an HTML format with two link placeholders; they are filled with the
        // agreement and privacy addresses and the result is parsed into spans.
        Spanned spanned = Html.fromHtml(String.format(getString(R.string.policy_os4),
                        "https://accounts.example/usrprd/v5/pro/regpro",
                        "https://accounts.example/protocal/v5/privacy"
                )
        );
        // Link clicks go to an ActivityActionHandler built with 2 and this activity.
        FunctionUtils.setLinkText(spanned, policyText, BaseLib.getContext(), new ActivityActionHandler(2, this));
        // 设置点击后透明色
        policyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // The page-in report runs here only when every permission is already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        SettingPresenter settingPresenter = this.presenter;
        BaseView presenterView = settingPresenter.activity;
        // No report is sent when the presenter has no view.
        if (presenterView != null) {
            HashMap<String, String> params = presenterView.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.SETTING_ACTIVITY_PAGE_IN, params);
        }
    }

    @Override
    public final void onDestroy() {
        LogUtils.logByMode("SettingActivity", "onDestroy");
        super.onDestroy();
        presenter.initViewIfPresent(SettingActivity.this);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VLog.i("SettingActivity", "position=" + position +
                ", id= " + id);
        // Any exception while reading the item, such as an entry that is not a SettingItem, ends
        // the click silently.
        try {
            Adapter adapter = parent.getAdapter();
            SettingItem item = null;
            if (null != adapter) {
                item = (SettingItem) adapter.getItem(position);
                if (null == item) {
                    return;
                }
                // The item's own id replaces the row id passed in, so the check below uses the
                // item id.
                id = item.getId();
            }

            // Also covers a null adapter, where no item was ever read.
            if (item == null) {
                return;
            }

            // only the check-upgrade item is handled here
            if ((int) id != 2) {
                return;
            }

        } catch (Exception e) {
            return;
        }

        SettingPresenter settingPresenter = this.presenter;
        BaseView presenterView = settingPresenter.activity;
        if (presenterView != null) {
            HashMap<String, String> params = presenterView.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.SETTING_CHECK_UPGRADE_ITEM_CLICK, params);
        }
        BaseView loadingView = settingPresenter.activity;
        // The loading text is shown before the upgrade check starts and only when the presenter
        // still has a view.
        if (loadingView != null) {
            loadingView.showLoading(BaseLib.getContext().getResources().getString(R.string.check_upgrade_user));
        }
        BasePresenter upgradeTask = new BasePresenter(settingPresenter);
        UpgradeManager.checkUpgrade(upgradeTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            //是否未登录
            if (!BBKAccountManager.getInstance().isLogin() && getIntent() != null) {
                ARouterWrapper.buildPostcard(this, "/app/LauncherActivity").navigation(this);
                finish();
            }
        } catch (Exception e) {
            VLog.e("SettingActivity", "", e);
        }
    }
}
