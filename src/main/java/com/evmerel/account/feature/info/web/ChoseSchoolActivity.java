/*
 * Hosts a web page for picking a school. getUrl builds the page address from a parameter map.
 * initView registers a "selectSchool" JavaScript handler that parses the page's JSON reply with
 * Gson and returns the school name and id to the caller with RESULT_OK, then closes the activity.
 */
package com.evmerel.account.feature.info.web;

import android.content.Intent;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.evmerel.account.feature.info.bean.SchoolModeH5;
import com.google.gson.Gson;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

public class ChoseSchoolActivity extends BaseWebActivity {

    public static final int DEFAULT_CODE = RESULT_CANCELED;
    public Gson gson;

    @Override
    public final String getUrl() {
        HashMap paramsMap = new HashMap<>();
        paramsMap.put("lang", RhythmAnimationHelper.putParamsAndGetLang(paramsMap, "country", "CN", "deviceType", "app"));
        // buildUrl reads every value as a String
        paramsMap.put("verCode", String.valueOf(DeviceInfo.versionCode));
        // The "pagefrom" parameter is always "ocr" for this page.
        paramsMap.put("pagefrom", "ocr");
        return UrlHelpers.buildUrl("https://accounts.example/#/selectSchool", paramsMap);
    }

    @Override
    public final void onReceivedTitle(String name) {
        setTitleText(name);
    }

    @Override
    public final void initView() {
        super.initView();
        // Created before the handler is registered, because the callback reads it.
        gson = new Gson();
        initWebView();
        registerJsHandler("selectSchool", new CallBack() {
            @Override
            public final void onCallBack(String result, String callBackName) {
                SchoolModeH5 schoolModeH5 = gson.fromJson(result, SchoolModeH5.class);
                // Gson returns null for null or empty JSON; the activity then stays open and no
                // result is set.
                if (schoolModeH5 == null) {
                    return;
                }
                Intent intent = new Intent();
                // The caller reads the result under the keys "schoolName" and "schoolId".
                intent.putExtra("schoolName", schoolModeH5.getSchoolName());
                intent.putExtra("schoolId", schoolModeH5.getSchoolId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


}
