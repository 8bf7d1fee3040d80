/*
 * Hosts OauthManagerFragment in a scrolling page and passes its outcome back to a caller. The
 * launch intent may carry a ResultReceiver inside the extra_bundle Bundle, along with a clientId.
 * The receiver gets RESULT_OK when the fragment posts a successful wechat_bind result, and
 * RESULT_CANCELED on back. A small presenter created during setup lets onCancel2 report a page-in
 * event tagged with the clientId, and activity results are forwarded to the fragment in the
 * content container.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.feature.security.presenter.OauthManagerActivityPresenter;
import com.vivo.ic.VLog;

import app.account.ui.BaseActivity;
import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;
import app.base.fragment.BaseFragment;
import account.oauth.OauthManagerFragment;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import brinorex.SpringEffectHelper;
import datamatrix.VerifyHelper;

import java.util.HashMap;

/**
 * 授权管理
 */
@Route(path = "/feature_security/OauthManagerActivity")
public class OauthManagerActivity extends BaseLoginActivity {
    public static final int DEFAULT_INT = 0;
    private static final String TAG = "OauthManagerActivity";

    public String fromType;
    /**
     * Null when the intent has no extra_bundle or the bundle holds no receiver; every send checks
     * for null first.
     */
    public ResultReceiver resultReceiver;
    /**
     * Replaced by the intent extra on create, so it can become null. Only a non-empty value is
     * reported as scene_from.
     */
    public String clientId = "";

    public OauthManagerActivityPresenter mOauthManagerActivityPresenter = null;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onActivityCreate: ");
        setContentView(R.layout.account_oauth_manager_activity);

        Intent intent = getIntent();
        fromType = intent.getStringExtra("from_type");
        Bundle bundleExtra = intent.getBundleExtra("extra_bundle");
        if (bundleExtra != null) {
            resultReceiver = (ResultReceiver) bundleExtra.getParcelable("result_receiver");
        }
        clientId = intent.getStringExtra("clientId");

        VLog.i(TAG, "resultReceiver:" + resultReceiver);
        // On recreation the fragment manager restores the fragment, so adding it only on a fresh
        // start avoids a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment oauthManagerFragment = new OauthManagerFragment();
            transaction.add(R.id.oauth_content_layout, oauthManagerFragment);
            transaction.commit();
        }

        //滚动效果
        SpringEffectHelper.setSpringEffect(this, true, (ScrollView) findViewById(R.id.scroll_layout));

        // The presenter must exist before onCancel2 below, because the override dereferences
        // it.
        OauthManagerActivityPresenter presenter = new OauthManagerActivityPresenter();
        presenter.oauthActivity = this;
        presenter.reporter = new ReportHelper();
        mOauthManagerActivityPresenter = presenter;

        if (isAllPermissionGranted()) {
            onCancel2();
        }

        // Success is reported and the page closed only for a wechat_bind result with code
        // RESULT_OK while a receiver exists. Any other code, or no receiver, leaves the page open.
        getSupportFragmentManager().setFragmentResultListener("wechat_bind", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if ("wechat_bind".equals(requestKey)) {
                    int code = result.getInt("code");
                    if (code == RESULT_OK) {
                        if (resultReceiver != null) {
                            resultReceiver.send(RESULT_OK, null);
                            finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        setTitleWithColor(R.color.textColorPrimary, getString(R.string.third_party_account_bind));
        ScrollView view = findViewById(R.id.scroll_layout);
        int padding = getResources().getDimensionPixelOffset(R.dimen.page_padding_top);
        LayoutUtils.adjustScrollViewForToolbar(view, toolbar, false);
        LayoutUtils.CompositeBlurTarget blurTarget = new LayoutUtils.CompositeBlurTarget();
        blurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarBackgroundTarget(toolbar));
        blurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
        LayoutUtils.bindScrollViewBlurWithOffset(padding, view, blurTarget);
        VerifyHelper.finishIfDemoDevice(this);
    }

    @Override
    public void onCancel2() {
        // scene_from is added to the common params only when clientId is non-empty.
        super.onCancel2();
        OauthManagerActivityPresenter presenter = this.mOauthManagerActivityPresenter;
        String sceneFrom = this.clientId;
        BaseActivity reportView = presenter.oauthActivity;
        if (reportView != null) {
            HashMap<String, String> params = reportView.getCommonParams();
            if (!TextUtils.isEmpty(sceneFrom)) {
                params.put("scene_from", sceneFrom);
            }
            ReportSingleton.getInstance();
            ReportConstants event = ReportConstants.OAUTH_MANAGER_PAGE_IN;
            ReportHelper.reportTraceEvent(true, event, params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is handed to the BaseFragment in the content container, with no
        // filtering here.
        BaseFragment oauthManagerFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.oauth_content_layout);
        if (oauthManagerFragment != null) {
            oauthManagerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel notice is sent after the base back handling, on each back press while a
        // receiver exists.
        super.onBackPressed();
        if (resultReceiver != null) {
            resultReceiver.send(RESULT_CANCELED, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the presenter was created.
        if (mOauthManagerActivityPresenter != null) {
            mOauthManagerActivityPresenter.detachView(this);
        }
    }

}
