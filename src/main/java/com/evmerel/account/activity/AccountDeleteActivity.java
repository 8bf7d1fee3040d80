/*
 * Hosts the account-deletion web page and connects callbacks the page raises by name back to
 * native code. On launch it handles any scheme launch and the intent extras, then builds a start
 * URL with country, locale and client parameters. Four callbacks are registered: one parses a JSON
 * payload and hands it to the presenter to request logout, one records that deletion succeeded,
 * one closes every activity through AppManager, and one opens the family group list and closes
 * this page. Once deletion has succeeded, going back leads to the login screen instead of the
 * previous page.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.contract.IAccountDeletePresenter;
import com.evmerel.account.contract.IAccountDeleteView;
import com.evmerel.account.presenter.AccountDeletePresenter;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description : 个人账户注销
 */
public class AccountDeleteActivity extends BaseWebActivity implements IAccountDeleteView {
    private final String TAG = "AccountDeleteActivity";
    /**
     * Set only by the onDeleteSuccess callback and never cleared; onNavigateBack reads it to
     * choose between the login screen and normal back navigation.
     */
    private boolean deleteSuccess;
    private IAccountDeletePresenter presenter;


    /**
     * Pulls data.randomNum out of a response shaped like {"code":0,"data":{"randomNum":...}}. It
     * returns null when the input is empty, when code is not 0 or when parsing throws, so the
     * caller must accept a null value.
     */
    private String getRandomNum2(String json) {
        VLog.i(TAG, "---------getRandomNum()-------------");
        if (TextUtils.isEmpty(json)) {
            VLog.e(TAG, "--------json is null !!!-------");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (JsonUtils.getInt(jsonObject, "code") == 0) {
                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                return JsonUtils.getString(data, "randomNum");
            }

        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return null;
    }


    private void setDeleteSuccess() {
        deleteSuccess = true;
    }

    private void exitApp() {
        AppManager.getInstance().finishAllActivities();
    }


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AccountDeleteActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        handleSchemeLaunch();
        readIntentExtras();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setToolbarTitleRes(R.string.account_delete_title);
        showCloseNavigation();

        // The first callback string is logged and parsed for randomNum; the second is passed
        // through unchanged.
        registerJsHandler("requestLogout", new CallBack() {
            @Override
            public void onCallBack(String s, String s1) {
                VLog.d(TAG, "json : " + s + ", response :" + s1);
                handleLogoutCallback(s, s1);
            }
        });

        registerJsHandler("onDeleteSuccess", new CallBack() {
            @Override
            public void onCallBack(String s, String s1) {
                setDeleteSuccess();
            }
        });

        registerJsHandler("onDeleteSuccessClick", new CallBack() {
            @Override
            public void onCallBack(String s, String s1) {
                exitApp();
            }
        });
        registerJsHandler("jumpToFamilyListActivity", new CallBack() {
            @Override
            public void onCallBack(String s, String s1) {
                VLog.d(TAG, "jumpToFamilyListActivity");
                // Passes -5 unchanged to the family group list, and finishing this page means back
                // from the list does not return here.
                FamilyGroupListActivity.start(AccountDeleteActivity.this, -5);
                finish();
            }
        });
        // The presenter is created after all handlers are registered and receives sourcePackage
        // from the base class.
        presenter = new AccountDeletePresenter(this, sourcePackage);
    }

    /**
     * A payload that cannot be parsed still reaches the presenter, with a null randomNum next to
     * the untouched second string.
     */
    protected void handleLogoutCallback(String s, String s1) {
        String randomNum = getRandomNum2(s);
        presenter.requestLogout(randomNum, s1);
    }

    /**
     * Appends the country code, a fixed device type, the default locale as a string (for example
     * en_US), a fixed client version code and the package name to the deletion page address.
     */
    @Override
    public String getStartUrl() {
        Map<String, String> webParams = new HashMap<String, String>();
        webParams.put("country", CountryHelper.getInstance().getCountryCode());
        webParams.put("deviceType", "app");
        webParams.put("lang", Locale.getDefault().toString());
        webParams.put("verCode", "6.9.7.10");
        webParams.put("from", "com.evmerel.account");

        String url = UrlHelpers.appendParams("https://usrsys.vivo.com.cn/#/selfLogout", webParams);
        VLog.d(TAG, "url=" + url);
        return url;
    }

    @Override
    protected void onNavigateBack() {
        // After a successful deletion there is no account to return to, so back navigation goes to
        // login with a null argument instead of the previous page.
        if (deleteSuccess) {
            jumpToLogin(null);
        } else {
            super.onNavigateBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this view from the presenter when the activity is destroyed.
        presenter.detachView(this);
    }
}
