/*
 * Hosts the bind-email web page on top of the shared web-activity base and is started for a result
 * through launch. An optional completeRandomNum extra switches between two flows. When it is
 * non-empty, the start URL carries it along with modifyBindFrom, and leaving by either back path
 * sends an event and sets RESULT_OK. When it is empty, the toolbar shows the skip title and
 * leaving only finishes. A successful bind reported by the base sets RESULT_OK and closes the
 * screen in both flows.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;

public class BindEmailActivity extends BaseWebActivity {
    /**
     * Null or empty selects the plain flow. A non-empty value turns on the extra URL parameters,
     * the event report and the OK result when the user goes back.
     */
    private String completeRandomNum;

    /**
     * Any exception while reading is logged and leaves the field null, which every later isEmpty
     * check treats as the plain flow.
     */
    private void readIntentExtras3() {
        try {
            Intent intent = getIntent();
            completeRandomNum = intent.getStringExtra("completeRandomNum");
        } catch (Exception e) {
            VLog.e("BindEmailActivity", "", e);
        }
    }

    public static void launch(Activity activity, String randomNum, int requestCode) {
        Intent intent = new Intent(activity, BindEmailActivity.class);
        intent.putExtra("completeRandomNum", randomNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onBindPhoneOrEmailSuccess(String email) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Adds infor_bind_1 = 2 to the base report parameters and sends them under the bind-info event
     * id. In this class it is called only from the two back paths, and only when completeRandomNum
     * is set.
     */
    public void reportBindInfo() {
        HashMap<String, String> eventMap = getReportParams();
        eventMap.put("infor_bind_1", "2");
        new EventReporter().reportEvent(ReportKeys.getInstance().getBindInfoEventId(), eventMap);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        readIntentExtras3();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if (TextUtils.isEmpty(completeRandomNum)) {
            setToolbarTitle(R.string.bind_email_skip);
        }
        showBackButton();
    }

    @Override
    public String getStartUrl() {
        HashMap<String, String> urlParamsMap = new HashMap<>();
        urlParamsMap.put("country", CountryHelper.getInstance().getCountryCode());
        urlParamsMap.put("deviceType", "app");
        urlParamsMap.put("lang", Locale.getDefault().toString());
        urlParamsMap.put("verCode", "6.9.7.10");
        urlParamsMap.put("from", "com.evmerel.account");
        // Both keys are added together, so the page never sees modifyBindFrom without the random
        // number. For example, a non-empty value gives seven parameters and an empty one gives
        // five.
        if (!TextUtils.isEmpty(completeRandomNum)) {
            urlParamsMap.put("completeRandomNum", completeRandomNum);
            urlParamsMap.put("modifyBindFrom", "8");
        }
        String url = UrlHelpers.buildUrl("https://account.example/#/appBindEmail", urlParamsMap);
        VLog.d("BindEmailActivity", "url=" + url);
        return url;
    }

    @Override
    protected void onNavigateBack() {
        // The result is set before finish so that the caller receives RESULT_OK. In the plain flow
        // no result is set here.
        if (!TextUtils.isEmpty(completeRandomNum)) {
            setResult(RESULT_OK);
            reportBindInfo();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Applies the same rule as onNavigateBack to the system back key, but closing goes through
        // the default back handling.
        if (!TextUtils.isEmpty(completeRandomNum)) {
            setResult(RESULT_OK);
            reportBindInfo();
        }
        super.onBackPressed();
    }
}
