/*
 * Opens the account appeal web page and builds its URL from fixed client parameters plus values
 * taken from the launching intent. initData stores the "from" extra and copies every non-empty
 * query parameter name of the intent's data URI into queryParams. getUrl then merges those into
 * the query map, so it reflects them only when called after initData.
 */
package com.evmerel.account.feature.security.web;

import app.switchui.CommonUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Set;

/**
 * 账号申诉
 */
@Route(path = "/feature_security/AccountAppealActivity")
public class AccountAppealActivity extends BaseWebActivity {

    private static final String TAG = "AccountAppealActivity";

    public String fromSource;

    /**
     * Values are as returned by getQueryParameter, which is the first value when a name repeats in
     * the link.
     */
    public final HashMap<String, String> queryParams = new HashMap<>();

    @Override
    public final String getUrl() {
        HashMap<String, String> queryMaps = new HashMap<>();
        // The helper receives the map together with the country and deviceType pairs, and its
        // return value is stored as lang.
        queryMaps.put("lang",
                RhythmAnimationHelper.putPairAndBuildKey(queryMaps, "country", "CN",
                        "deviceType", "app"));
        queryMaps.put("verCode", DeviceInfo.romVersion);
        queryMaps.put("from", "com.evmerel.account");

        // Only a "from" extra of exactly "1" adds buryFrom=5.
        if (!TextUtils.isEmpty(fromSource) && "1".equals(fromSource)) {
            queryMaps.put("buryFrom", "5");
        }

        // Deep-link parameters are added last, so one that shares a name with a built-in key
        // replaces it. For example, ?from=x in the link sends from=x instead of the package name.
        if (queryParams != null && !queryParams.isEmpty()) {
            Set<String> keys = queryParams.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    if (!TextUtils.isEmpty(key)) {
                        queryMaps.put(key, queryParams.get(key));
                    }
                }
            }
        }
        return UrlHelpers.buildUrl("https://userappeal.example/#/index", queryMaps);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                fromSource = intent.getStringExtra("from");
                parseDeepLinkParams(intent.getData());
                CommonUtils.logByMode(TAG, "mfrom is: " + fromSource);
            }
        } catch (Exception e) {
            AuthInfoTextHelpers.logError("Exception is: ", TAG, e);
        }
    }

    @Override
    public final void initView() {
        super.initView();
        setTitleText(R.string.account_appeal);
        setupTitleBar();
    }

    public final void parseDeepLinkParams(Uri uri) {
        if (uri == null) {
            return;
        }
        CommonUtils.logByMode(TAG, "dplink get paras");
        // An opaque URI makes getQueryParameterNames throw UnsupportedOperationException. The
        // catch in initData logs it and leaves queryParams empty.
        Set<String> queryParamSets = uri.getQueryParameterNames();
        if (queryParamSets == null || queryParamSets.size() <= 0) {
            return;
        }
        for (String param : queryParamSets) {
            VLog.e(TAG, "params :" + param);
            if (!TextUtils.isEmpty(param)) {
                queryParams.put(param, uri.getQueryParameter(param));
            }
        }
    }
}
