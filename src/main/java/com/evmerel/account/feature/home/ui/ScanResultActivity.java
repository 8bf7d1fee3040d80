/*
 * Reads the scanned code, sends it to ScanResultPresenter and shows loading until the presenter
 * calls back one of the view methods. Most callbacks open the next page and finish this one.
 * showTip only shows its message and leaves the page open. The page stays subscribed to EventBus
 * from setup until onDestroy.
 */
package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.feature.home.presenter.ScanResultPresenter;
import com.evmerel.account.feature.home.web.ThirdWebActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import account.identify.LoginEvent;
import app.account.ui.BaseLoginActivity;
import app.navigation.AccountVerifyNavigator;
import view.contract.DeviceManageView;

/**
 * Entry for a code scanned outside the app (deep link .../scanResult, parameter or extra
 * "scanResult"). The code is sent to the server and the answer opens the matching page: the scan
 * login confirmation, a family invite, a web page or app link, the overdue page or account
 * verification. The page closes itself once it has handed on, and when a login ends.
 */
public class ScanResultActivity extends BaseLoginActivity implements DeviceManageView {
    public static final int defaultFlag = 0;
    private static final String TAG = "ScanResultActivity";

    public ScanResultPresenter presenter;
    public String scanResult;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // The query parameter wins; the extra is read only when the parameter is missing
                // or empty.
                scanResult = uri.getQueryParameter("scanResult");
            }
            if (TextUtils.isEmpty(scanResult)) {
                scanResult = intent.getStringExtra("scanResult");
            }
        }
        // Registering before the empty check pairs this with the unconditional unregister in
        // onDestroy, which also runs after the early finish below.
        EventBus.getDefault().register(this);
        if (TextUtils.isEmpty(scanResult)) {
            VLog.w(TAG, "no scan result");
            finish();
            return;
        }
        // The presenter exists only when there is a code, so onDestroy must check it for null
        // after the early finish.
        presenter = new ScanResultPresenter(this);
        showLoading();
        presenter.submitScanResult(scanResult);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null to the presenter drops its hold on this finished page.
        if (presenter != null) {
            presenter.initViewIfPresent(null);
        }
    }

    /**
     * A login that ends while this page waits closes it.
     */
    @Subscribe
    public void onLoginResult(LoginEvent event) {
        finish();
    }

    @Override
    public final void showDeviceName(String name) {
        // An empty name skips the message, but the page still finishes.
        if (!TextUtils.isEmpty(name)) {
            showResultCode(0, name);
        }
        finish();
    }

    @Override
    public final void showHint(String message) {
        // The server's message is passed on as the invite's scanResult, with invite type 4, marked
        // as not opened from the account main page.
        ARouterWrapper.buildPostcard(this, "/feature_family/InviteMemberCommitActivity").withInt("fromInviteType", 4)
                .withInt("pageFrom", 0).withString("scanResult", message).withBoolean("isFormAccountMain", false)
                .navigation(this);
        finish();
    }

    @Override
    public final void showEmpty() {
        startActivity(new Intent(this, QRCodeOverdueActivity.class));
        finish();
    }

    @Override
    public final void hideEmpty() {
        AccountVerifyNavigator.openAccountVerify(this, 2);
        finish();
    }

    @Override
    public final void showTip(String message) {
        // This is the only callback that does not finish the page.
        showResultCode(0, message);
    }

    @Override
    public final void showTip2(String url) {
        Intent intent = new Intent(this, ThirdWebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        finish();
    }

    @Override
    public final void showDialog(String url, String packageName) {
        // If the link cannot be started in that package, the failure is only logged and the page
        // still finishes.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            VLog.e(TAG, "showDialog", e);
        }
        finish();
    }

    @Override
    public final void showConfirmDialog(String loginType, String result, String deviceModel) {
        ConfirmScanLoginActivity.startConfirmScanLogin(this, loginType, result, deviceModel);
        finish();
    }

    @Override
    public final void showUnsupportedUrl(String url) {
        BannerWebActivity.startWithUrl(this, url);
        finish();
    }
}
