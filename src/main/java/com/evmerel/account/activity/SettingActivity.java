/*
 * Shows the account settings list built from the presenter's items, above a protocol text with two
 * agreement links. A tap on the list acts only on the item whose id is 2, which asks the presenter
 * to open account settings. Each onResume checks the login state. When the user is logged out, the
 * page restarts the login service's target intent with its own extras and finishes. The presenter
 * is created in initViews and detached in onDestroy.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.AccountListAdapter;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.SettingItem;
import com.evmerel.account.contract.SettingView;
import com.evmerel.account.presenter.SettingPresenter;
import com.evmerel.account.service.BBKLoginService;
import com.evmerel.account.widget.AccountListView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

public class SettingActivity extends BaseWhiteActivity implements SettingView, AdapterView.OnItemClickListener, AccountListAdapter.OnAccountClickListener {
    private SettingPresenter presenter;
    private AccountListView accountListView;
    private AccountListAdapter accountAdapter;
    private TextView protocolText;

    /**
     * The activity is both the list's item-click listener and the adapter's account-click
     * listener. The protocol links open in BannerWebActivity, and a transparent highlight hides
     * tap coloring.
     */
    private void initViews() {
        accountListView = (AccountListView) findViewById(R.id.account_list_view);
        protocolText = (TextView)findViewById(R.id.privacy_text);
        presenter = new SettingPresenter(this);
        accountAdapter = new AccountListAdapter();
        List<SettingItem> items = presenter.getSettingItems();
        accountAdapter.setItems(items);
        accountAdapter.setListener(this);
        accountListView.setAdapter(accountAdapter);
        accountListView.setOnItemClickListener(this);

        String usrAgreement = "https://accounts.example/usrprd/v5/pro/regpro";
        String privacyAgreement = "https://accounts.example/protocal/v5/privacy";
        CharSequence content = Html.fromHtml(String.format(getString(R.string.agree_privacy_policy1),
                usrAgreement, privacyAgreement));
        FunctionUtils.setLinkText(content, protocolText, BaseLib.getContext(), null, new LinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                BannerWebActivity.startWithUrl(SettingActivity.this, link);
            }
        });
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();

        // If every permission is already granted, the exposure report goes out at once.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    protected void onDestroy() {
        VLog.d("SettingActivity", "onDestroy");
        super.onDestroy();
        // Detaches this view from the presenter after the base class's teardown.
        presenter.detachView(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a SettingItem with id 2 goes on: id 2 calls openAccountSetting, and id 5 does
        // nothing. A null adapter or item returns early. Any exception, such as an item that is
        // not a SettingItem, is caught and the click is ignored.
        VLog.i("SettingActivity", "position=" + position + ", id= " + id);
        try {
            long itemId = 0;
            SettingItem item = null;
            Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                item = (SettingItem) adapter.getItem(position);
                if (item != null) {
                    itemId = item.getId();
                }
            }
            if (item == null) {
                return;
            }
            if ((int) itemId != 2) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        presenter.openAccountSetting();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a logout, the login service intent carries this page's extras and this page finishes;
        // errors are logged, not thrown.
        try {
            // 返回设置页时，判断账号是否有效。若失效，则重启登录服务
            boolean hasAccount = AccountManager2.getInstance().isLogin();
            if (!hasAccount && getIntent() != null) {
                startActivity(BBKLoginService.getTargetIntent(SettingActivity.this,
                        getIntent().getExtras(), null));
                finish();
            }
        } catch (Exception e) {
            VLog.e("SettingActivity", "", e);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.reportPageExposure();
    }
}
