/*
 * Shows a list of personal-information items that the presenter builds from the PersonalInfoVO
 * received in the "personInfo" extra. readIntentData must run before initViews, because the list
 * is built from personalInfo inside initViews. The adapter also receives the presenter. When the
 * signature editor returns, the signature is updated on the same object and the whole list is
 * rebuilt.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.contract.MoreInfoView;
import com.evmerel.account.listadapter.MoreInfoAdapter;
import com.evmerel.account.presenter.MoreInfoPresenterImpl;
import com.evmerel.account.widget.SmoothScrollLayoutManager;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.List;

/**
 * 更多信息
 */
@Deprecated
public class MoreInfoActivity extends BaseWhiteActivity implements MoreInfoView {
    private static final String TAG = "MoreInfoActivity";
    private RecyclerView recyclerView;
    private MoreInfoAdapter adapter;
    private LinearLayoutManager layoutManager;
    private NestedScrollLayout scrollLayout;
    private MoreInfoPresenterImpl presenter;
    private PersonalInfoVO personalInfo;

    private void initViews() {
        scrollLayout = findViewById(2131297362);
        scrollLayout.setTopOverScrollEnable(false);
        recyclerView = (RecyclerView) findViewById(2131297569);
        // The layout manager is built from getActivity, which returns this activity.
        layoutManager = new SmoothScrollLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        presenter = new MoreInfoPresenterImpl(this);
        adapter = new MoreInfoAdapter(presenter);
        List<Visitable> visitableList = presenter.buildVisitableList(personalInfo);
        adapter.setData(visitableList);
        recyclerView.setAdapter(adapter);
    }

    private void readIntentData() {
        // On any failure the error is logged and personalInfo stays null, so the presenter builds
        // the list from null.
        try {
            Intent intent = getIntent();
            personalInfo = (PersonalInfoVO) intent.getSerializableExtra("personInfo");
            VLog.d(TAG, "getDataFromIntent(),personalInfoVO=" + personalInfo);
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(2131493202);
        readIntentData();
        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d(TAG, "requestCode=" + requestCode);
        // Only an OK result for request 1000 is handled. An empty signature or a missing
        // personalInfo leaves the list unchanged. Otherwise the signature is stored and every item
        // is rebuilt and set on the adapter again.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            //编辑个性签名返回,更新个性签名
            String newSignature = data.getStringExtra("signature");
            VLog.d(TAG, "newSignature=" + newSignature);
            if (TextUtils.isEmpty(newSignature) || personalInfo == null) return;
            personalInfo.setSignature(newSignature);
            List<Visitable> list = presenter.buildVisitableList(personalInfo);
            adapter.setData(list);
        }
    }


    /**
     * Supplies this activity to the view contract; initViews also uses it for the layout manager.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
