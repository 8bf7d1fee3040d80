/*
 * Opens a privacy link from the privacy center. It reports the click while the presenter holds a
 * view, then starts a VIEW intent for the captured url.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.PrivacyCenterPresenter;

import java.util.HashMap;

import logging.LogUtils;
import mvp.BaseView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class PrivacyUrlClickListener implements View.OnClickListener {
    public final PrivacyCenterActivity activity;
    public final String url;
    public PrivacyUrlClickListener(PrivacyCenterActivity activity,String url){ this.activity=activity; this.url=url; }
    @Override public void onClick(View v) {
        PrivacyCenterActivity a = activity;
        PrivacyCenterPresenter presenter = a.presenter;
        LogUtils.d("PrivacyCenterPresenter", "reportPrivacyCenterUrlClick");
        BaseView view = presenter.activity;
        // Without a view only the report is skipped; the link still opens.
        if (view != null) {
            HashMap<String, String> map = view.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.PRIVACY_CENTER_URL_CLICK, map);
        }
        // Any parse or launch failure, such as no app able to handle the link, is caught and
        // logged with the "open privacy url error" prefix.
        try{ Uri uri=Uri.parse(url); a.startActivity(new Intent("android.intent.action.VIEW",uri)); }
        catch(Exception e){ androidx.activity.result.TextLogHelpers.appendAndLogError(e, new StringBuilder("open privacy url error "), "PrivacyCenterActivity"); }
    }
}
