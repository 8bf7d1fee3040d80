/*
 * Generic WebView screen that loads a URL passed in intent extras. getStartUrl picks query
 * parameters by the URL's suffix and marks policy pages, and for those pages isPageAlive depends
 * on the checkbox state passed in. The first navigation to one student-verification URL fetches a
 * config, which the jumpToXueXinVerifyActivity JS handler passes to LoadCHSIActivity with request
 * code 3; an OK result then goes back in the WebView history or closes the screen.
 */
package com.evmerel.account.function.web;

import com.evmerel.account.feature.info.web.LoadCHSIActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.bean.StudentAuthConfigBean;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

/**
 * WebView普通框架，具体页面根据调用传入
 *
 */
@Route(path = "/app/BannerWebActivity")
public class BannerWebActivity extends BaseWebActivity {
    private static final String TAG = "BannerWebActivity";
    private String targetUrl;
    private String fromSource;
    /**
     * Defaults to true when the extra is missing; it stays null only if there was no intent.
     */
    private Boolean selectedCheckbox; // 点击首页Checkbox

    /**
     * Limits queryConfig to one call per activity.
     */
    private boolean configQueried = false;
    private StudentAuthConfigBean studentAuthConfig;
    /**
     * Non-null only while the request is running: both callbacks clear it and onDestroy cancels
     * it.
     */
    private Future<Call> queryConfigFuture;
    /**
     * Set only by getStartUrl, so isPageAlive treats the page as a policy page only after that
     * method has run for a regpro or privacy URL.
     */
    private boolean isPolicyPage; // 隐私协议/用户协议/儿童隐私页面

    public static void startWithUrl(Context context, String targetUrl){
        Intent intent = new Intent(context, BannerWebActivity.class);
        intent.putExtra("load_url", targetUrl);
        context.startActivity(intent);
    }

    public static void startWithUrlAndFrom(Context context, String targetUrl, String from, boolean selectedCheckbox){
        Intent intent = new Intent(context, BannerWebActivity.class);
        intent.putExtra("load_url", targetUrl);
        intent.putExtra("from", from);
        intent.putExtra("selected_checkbox", selectedCheckbox);
        context.startActivity(intent);
    }

    /**
     * 首页触发，需保存点击Checkbox状态
     *
     * @param context
     * @param targetUrl
     * @param selectedCheckbox
     */
    public static void startWithUrlAndCheckbox(Context context, String targetUrl, boolean selectedCheckbox) {
        Intent intent = new Intent(context, BannerWebActivity.class);
        intent.putExtra("load_url", targetUrl);
        intent.putExtra("selected_checkbox", selectedCheckbox);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, String targetUrl, int requestCode){
        Intent intent = new Intent(activity, BannerWebActivity.class);
        intent.putExtra("load_url", targetUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Boolean isPageAlive() {
        // For a policy page opened from setup, the result is the checkbox state; for any other
        // policy page it is true only when the checkbox is set and setup is not running. For
        // example, a false checkbox gives false in both cases.
        if (isPolicyPage){
            if ("from_setup".equals(fromSource)) {
                return this.selectedCheckbox; // 点击勾选才能继续往下执行
            } else {
                return !FunctionUtils.isInSetupWizard(null) && this.selectedCheckbox;
            }
        } else {
            return super.isPageAlive();
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        VLog.d(TAG, "----- onActivityCreate() ------");
        super.initContent(savedInstanceState);
        try {
            Intent intent = getIntent();
            if(intent != null){
                targetUrl = intent.getStringExtra("load_url");
                fromSource = intent.getStringExtra("from");
                selectedCheckbox = intent.getBooleanExtra("selected_checkbox", true);
            }
        } catch (Exception e){
            VLog.e(TAG, "" , e);
        }
    }

    public void queryConfig(){
        VLog.i(TAG, " queryConfigRequest() ");
        Method method = Method.POST;
        String url = "https://account-info.example/userplatform/apk/studentAuth/queryConfig";
        // Asynchronous POST with no parameters; the future is kept so onDestroy can cancel it.
        queryConfigFuture = OkHttpManager.getInstance().submitAsync(method, url, null, new com.evmerel.account.base.net.CallBack<DataRsp<StudentAuthConfigBean>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "onFailure() ,e=", e);
                queryConfigFuture = null;
            }

            @Override
            public void onResponse(Response response, String response2, DataRsp<StudentAuthConfigBean> responeBean) {
                VLog.d(TAG, "onResponse() ,responeBean=");
                queryConfigFuture = null;
                if(responeBean == null){
                    return;
                }
                StudentAuthConfigBean data = responeBean.mData;
                // Only code 0 stores the config; a failure or another code keeps the previous
                // value, null if none.
                if(responeBean.getCode() == 0){
                    studentAuthConfig = data;
                }
            }
        }, false);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setCloseNavigationIcon();
        // Setup entry uses icon 3859 only with the new navigation style.
        if ("from_setup".equals(fromSource)){
            if (FunctionUtils.isNewNavigationStyle() && toolbar != null) {
                toolbar.setNavigationIcon(3859);
            }
        }

        registerJsHandler("jumpToXueXinVerifyActivity", new CallBack() {
            @Override
            public void onCallBack(String callbackid, String s) {
                // Passes whatever config is stored at that moment, null before a successful query.
                LoadCHSIActivity.start(BannerWebActivity.this, 3, studentAuthConfig);
            }
        });

        if ("from_setup".equals(fromSource) && webView != null){ // 引导页阻断长按菜单的弹窗
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
    }

    @Override
    public String getStartUrl() {
        // A null or empty target loads a blank page.
        if (TextUtils.isEmpty(targetUrl)) {
            return "about:blank";
        }
        // Region, locale and device type are added, and the page is marked as a policy page.
        if (targetUrl.endsWith("regpro") || targetUrl.endsWith("privacy")) { // 添加地区、语言区分，不拼接通用参数
            Uri.Builder builder = Uri.parse(targetUrl).buildUpon();
            builder.appendQueryParameter("regionCode", CountryHelper.getInstance().getRegionCode());
            builder.appendQueryParameter("locale", Locale.getDefault().toString());
            String dt = FunctionUtils.isTablet() ? "tablet" : "phone";
            builder.appendQueryParameter("dt", dt); // phone:phone ,平板:tablet
            isPolicyPage = true; // 用户协议，儿童隐私，隐私条款
            return builder.build().toString();
        } else if (targetUrl.endsWith("agree")) {
            // Every "/agree" is removed before the parameters and scene=agreebook are added. For
            // example, a path ending in /terms/agree becomes /terms with those parameters
            // appended.
            String agreeUrl = targetUrl.replace("/agree", "");
            Uri.Builder urlBuilder = Uri.parse(agreeUrl).buildUpon();
            urlBuilder.appendQueryParameter("regionCode", CountryHelper.getInstance().getRegionCode());
            urlBuilder.appendQueryParameter("locale", Locale.getDefault().toString());
            String dt = FunctionUtils.isTablet() ? "tablet" : "phone";
            urlBuilder.appendQueryParameter("dt", dt); // phone:phone ,平板:tablet
            urlBuilder.appendQueryParameter("scene", "agreebook");
            return urlBuilder.build().toString();
        } else {
            // All other URLs get the general parameter set through UrlHelpers.
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("regionCode", CountryHelper.getInstance().getRegionCode());
            headerMap.put("country", CountryHelper.getInstance().getCountryCode());
            headerMap.put("deviceType", "app");
            headerMap.put("verCode", "6.9.7.10");
            headerMap.put("from", "com.evmerel.account");
            headerMap.put("lang", Locale.getDefault().toString());
            return UrlHelpers.appendParams(targetUrl, headerMap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK counts; request 3 is the code used by LoadCHSIActivity.start in the JS
        // handler.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(queryConfigFuture != null){
            // cancel(true) may interrupt a request that is still running.
            queryConfigFuture.cancel(true);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        // The page title becomes the toolbar title.
        setTitleText(title);
    }


    @Override
    protected void onSecurityEventAuth2() {
        super.onSecurityEventAuth2();
        VLog.i(TAG, "onSecurityEventAuth() mReceiveSecEventResult");
        setResult(10002);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        VLog.d(TAG, "---- shouldOverrideUrlLoading()------ ");

        // configQueried is set after the call, so later navigations to this URL do not query
        // again.
        if (!configQueried && !TextUtils.isEmpty(url) && url.startsWith("https://passport.example/#/studentVerityWay")){
            queryConfig();
            configQueried = true;
        }

        // The privacy policy link is loaded again with hideHeader=true and the original navigation
        // is consumed. Otherwise this method returns false.
        if (!TextUtils.isEmpty(url) && url.startsWith("https://www.vendor.example/about/privacy-policy")) { // 跳转官网隐私条款
            webView.loadUrl(url + "?hideHeader=true");
            return true;
        }
        return false;
    }
}
