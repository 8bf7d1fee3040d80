/*
 * Runs the account deletion web flow and bridges its JavaScript calls to native actions. initData
 * prepares and loads the page. initView registers the callbacks and creates the
 * AccountDeletePresenter that requestLogout uses, binding it to this activity and the login
 * package name. onDeleteSuccess sets deleteSucceeded, which changes what handleBack does, and
 * onDestroy detaches the presenter.
 */
package com.evmerel.account.feature.security.web;

import app.switchui.CommonUtils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers;

import app.navigation.FamilyGroupNavigator;

import datamatrix.VerifyHelper;

import json.JsonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.evmerel.account.feature.security.presenter.AccountDeletePresenter;
import com.vivo.ic.VLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 账号注销
 */
public class AccountDeleteActivity extends BaseWebActivity {

    private static final String TAG = "AccountDeleteActivity";

    @Override
    public final String getUrl() {
        HashMap<String, String> queryMaps = new HashMap<>();
        queryMaps.put("lang",
                RhythmAnimationHelper.putPairAndBuildKey(queryMaps, "country", "CN",
                        "deviceType", "app"));
        queryMaps.put("verCode", DeviceInfo.romVersion);
        queryMaps.put("from", "com.evmerel.account");
        String url = UrlHelpers.buildUrl("https://usrsys.example/#/selfLogout", queryMaps);
        AuthInfoTextHelpers.logValue("url=", url, TAG);
        return url;
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initWebView();
        loadPage();
    }

    @Override
    public final void initView() {
        super.initView();
        setTitleText(R.string.account_logout);
        setupTitleBar();
        registerJsCallback("requestLogout", (json, response) -> {
            InterpolationLogHelpers.logTwoValues("json : ", json, ", response :", response, TAG);
            // The presenter field is read only when the page calls requestLogout, which is after
            // initView has assigned it below.
            AccountDeletePresenter deletePresenter = presenter;
            VLog.i(TAG, "---------getRandomNum()-------------");
            // randomNum stays null for an empty payload, a code other than 0, or unparsable JSON,
            // and checkAccountExist is still called with it. Example:
            // {"code":0,"data":{"randomNum":"42"}} passes "42".
            String randomNum = null;
            if (TextUtils.isEmpty(json)) {
                VLog.e(TAG, "--------json is null !!!-------");
            } else {
                try {
                    JSONObject object = new JSONObject(json);
                    if (JsonUtils.getJsonInt("code", object) == 0) {
                        randomNum = JsonUtils.getJsonString("randomNum", JsonUtils.getJsonObject("data", object));
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
            deletePresenter.checkAccountExist(randomNum, response);
        });
        registerJsCallback("onDeleteSuccess", (json, response) -> {
            // The device name restore runs before the flag is set, and the flag alone does not
            // close the page.
            UploadDeviceNameTask.restoreChangeDeviceName(AccountDeleteActivity.this);
            deleteSucceeded = true;
        });
        // Closes every activity tracked by ActivityStack, not just this one.
        registerJsCallback("onDeleteSuccessClick", (json, response) -> ActivityStack.getInstance().finishAll());

        registerJsCallback("jumpToFamilyListActivity", (json, response) -> {
            CommonUtils.logByMode(TAG, "jumpToFamilyListActivity");
            FamilyGroupNavigator.openFamilyGroupList(AccountDeleteActivity.this, -5, null, 0);
            // Finishes this page after opening the family group list, so back does not return to
            // the deletion flow.
            finish();
        });
        String from = loginPkgName;
        presenter = new AccountDeletePresenter();
        presenter.activity = this;
        presenter.account = from;
        VerifyHelper.finishIfDemoDevice(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Relies on initView having assigned presenter.
        presenter.detachView(this);
    }

    public AccountDeletePresenter presenter;
    public boolean deleteSucceeded = false;

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void handleBack() {
        // Once deletion has succeeded, back is routed to onPageStarted(null) instead of the base
        // back handling.
        if (deleteSucceeded) {
            onPageStarted(null);
        } else {
            super.handleBack();
        }
    }

}
