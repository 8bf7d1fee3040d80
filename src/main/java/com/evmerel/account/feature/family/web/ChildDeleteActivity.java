/*
 * Web screen for deleting a child's account. startChildDelete packs the child's ids, spaceId and
 * role into the intent, and onBeforeToolbarSetup copies them into fields. getUrl adds two flags:
 * whether a device user with the spaceId number exists, and whether the current user is the main
 * user. The page's childDelete handler closes with RESULT_OK on code 0. The deleteChildSpace
 * handler removes the local space user and then posts a delete request to the family space
 * endpoint. Back closes with RESULT_CANCELED.
 */
package com.evmerel.account.feature.family.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ChildDeleteActivity extends BaseWebActivity {

    /**
     * Role used when the intent carries no "role" extra.
     */
    public static final int DEFAULT_VALUE = 0;

    public String fromType;
    public String childOpenid;
    public String childVivoId;
    public String spaceId;
    public String pageTypeFrom;
    public boolean isKidSpaceExists;
    public int role;

    /**
     * This launcher always sends fromType "1" and pageTypeFrom "1".
     */
    public static void startChildDelete(int requestCode, int role, Activity activity, String mChildOpenid, String mChildVivoId, String spaceId) {
        Intent intent = new Intent(activity, ChildDeleteActivity.class);
        intent.putExtra("fromType", "1");
        intent.putExtra("childOpenid", mChildOpenid);
        intent.putExtra("childVivoId", mChildVivoId);
        intent.putExtra("spaceId", spaceId);
        intent.putExtra("pageTypeFrom", "1");
        intent.putExtra("role", role);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final String getUrl() {
        HashMap<String, String> dataMap = new HashMap<>();
        // spaceId must be a decimal integer string; anything else makes Integer.parseInt throw
        // NumberFormatException out of getUrl. With no spaceId, isKidSpaceExists keeps its last
        // value, which starts as false.
        if (!TextUtils.isEmpty(spaceId)) {
            isKidSpaceExists = UserManagerHelper.getInstance().isUserExist(Integer.parseInt(spaceId));
        }
        dataMap.put("lang", RhythmAnimationHelper.putPairAndBuildKey(dataMap, "country", "CN", "deviceType", "app"));
        dataMap.put("verCode", DeviceInfo.romVersion);
        dataMap.put("from", "com.evmerel.account");
        dataMap.put("familyMember", fromType);
        dataMap.put("childOpenid", childOpenid);
        dataMap.put("childVivoId", childVivoId);
        // Booleans go to the page as "1" or "0"; for example, an existing space user sends
        // isKidSpaceExists=1.
        dataMap.put("isKidSpaceExists", isKidSpaceExists ? "1" : "0");
        // isNotInKidSpace is "1" exactly when FunctionUtils.isMainUser() returns true.
        dataMap.put("isNotInKidSpace", FunctionUtils.isMainUser() ? "1" : "0");
        dataMap.put("pageTypeFrom", pageTypeFrom);
        dataMap.put("role", String.valueOf(role));
        String url = UrlHelpers.buildUrl("https://accounts.example/#/familyLogoutIndex", dataMap);
        AuthInfoTextHelpers.logValue("url=", url, "ChildDeleteActivity");
        return url;
    }


    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                fromType = intent.getStringExtra("fromType");
                childOpenid = intent.getStringExtra("childOpenid");
                childVivoId = intent.getStringExtra("childVivoId");
                spaceId = intent.getStringExtra("spaceId");
                pageTypeFrom = intent.getStringExtra("pageTypeFrom");
                role = intent.getIntExtra("role", DEFAULT_VALUE);
                CommonUtils.logByMode("ChildDeleteActivity", "mFromType=" + fromType);
            }
        } catch (Exception e) {
            VLog.e("ChildDeleteActivity", "", e);
        }
    }

    /**
     * Always shows the toolbar's navigation icon.
     */
    @Override
    public final boolean shouldShowNavigationIcon() {
        return true;
    }


    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        setTitleResId(R.string.delete_child_account_title);
        // The web view is initialised before the JS handlers are registered on it.
        initWebView();
        registerJsHandler("childDelete", new CallBack() {
            @Override
            public final void onCallBack(String data, String callbackId) {
                // Logs the raw JSON payload and the callback id before handling them.
                VLog.i("ChildDeleteActivity", "json : " + data + ", response :" + callbackId);
                doChildDeleteResult(data);
            }
        });
        // Does nothing without a spaceId. Otherwise it removes the local user first and then sends
        // the server request, using the field values read before removal.
        registerJsHandler("deleteChildSpace", new CallBack() {
            @Override
            public final void onCallBack(String data, String callbackId) {
                if (!TextUtils.isEmpty(spaceId)) {
                    UserManagerHelper.getInstance().removeUser(Integer.parseInt(spaceId));
                    String childOpenid = ChildDeleteActivity.this.childOpenid;
                    String spaceId = ChildDeleteActivity.this.spaceId;
                    requestDeleteKidSpace(childOpenid, spaceId);
                }
            }
        });
    }

    /**
     * Sends targetOpenid, spaceId and operateType "0" as a POST. A failure is only logged, so the
     * page gets no report of it from here.
     */
    private void requestDeleteKidSpace(String childOpenid, String spaceId) {
        VLog.i("ChildDeleteActivity", "requestDeleteKidSpace start");
        HashMap<String, String> params = new HashMap<>();
        params.put("targetOpenid", childOpenid);
        // The helper receives the same params map plus the two key/value pairs, and the request is
        // issued on the object it returns.
        RequestTextHelpers.putTwoAndGetHttp(params, "spaceId", spaceId, "operateType", "0")
                .request(Method.POST, "https://accounts.example/usrprd/v5/family/space", params,
                new com.evmerel.account.base.net.CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e("ChildDeleteActivity", "", e);
            }

            @Override
            public void onResponse(Response call, String responseData, String tag) {

            }
        }, false);
    }

    /**
     * Same rule as the bind screen: it closes with RESULT_OK only when "code" is 0. Empty or
     * unparsable input is logged and leaves the page open.
     */
    private void doChildDeleteResult(String json) {
        CommonUtils.logByMode("ChildDeleteActivity", "--------doChildDeleteResult()-------");
        if (TextUtils.isEmpty(json)) {
            VLog.e("ChildDeleteActivity", "--------json is null !!!-------");
            return;
        }
        try {
            JSONObject resultJson = new JSONObject(json);
            int code = AccountVerifyDialogFactory.getJsonInt("code", resultJson);
            if (code != 0) {
                return;
            }
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            VLog.e("ChildDeleteActivity", "", e);
        }
    }

    @Override
    public final void handleBack() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
