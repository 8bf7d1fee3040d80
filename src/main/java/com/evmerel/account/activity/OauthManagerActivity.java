/*
 * Hosts the authorization management fragment in R.id.container and loads its data through
 * OauthManagerPresenter once all permissions are granted. Activity results are passed on to the
 * container's fragment, and the presenter is detached when the activity is destroyed.
 */
package com.evmerel.account.activity;

import brinorex.SpringEffectHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentTransaction;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.contract.OauthManagerView2;
import com.evmerel.account.fragment.OauthManagerFragment;
import com.evmerel.account.fragment.PageFragment;
import com.evmerel.account.presenter.OauthManagerPresenter;
import com.vivo.ic.VLog;

public class OauthManagerActivity extends BaseWhiteActivity implements OauthManagerView2 {

    private OauthManagerPresenter presenter;

    public static void startOauthManager(Activity ctx) {
        Intent intent = new Intent(ctx, OauthManagerActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        VLog.d("OauthManagerActivity", "onActivityCreate: ");
        super.initContent(savedInstanceState);
        setContentView(R.layout.oauth_manager_activity);

        // The fragment transaction runs only on first creation; after recreation the fragment
        // manager restores the container's fragment itself.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.b(R.id.container, OauthManagerFragment.newInstance());
            ft.commit();
        }

        ScrollView scrollView = findViewById(R.id.scroll_view);
        SpringEffectHelper.setSpringEffect(this, true, scrollView);

        // The presenter must exist before onAllPermissionGranted2 runs, since that calls
        // presenter.loadData.
        presenter = new OauthManagerPresenter(this);
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    public void startVerify() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cast assumes the container holds a PageFragment; when the container is empty the
        // result is dropped.
        PageFragment fm = (PageFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fm != null) {
            fm.onFragmentResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null if the activity is destroyed before initContent created it.
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.loadData();
    }
}
