/*
 * Web screen where a child's account gets a phone number bound to it. startChildBindPhone packs
 * the child's details into the intent, and onBeforeToolbarSetup copies them into fields. getUrl
 * then turns those fields into query parameters for the page. The page talks back through three JS
 * handlers: a bind with code 0 or a removal success finishes with RESULT_OK. A removal request
 * opens RemoveChildStateActivity, and this screen finishes when that screen returns. Back finishes
 * with RESULT_CANCELED.
 */
package com.evmerel.account.feature.family.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RemoveChildStateActivity;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ChildBindPhoneActivity extends BaseWebActivity {

    /**
     * Role used when the intent carries no "role" extra.
     */
    public static final int DEFAULT_VALUE = 0;

    public String fromType;
    public String childOpenid;
    public String childVivoId;
    public String spaceId;
    public String hasChildSpace;
    public String childNickName;
    public String bindType;
    public int role;

    /**
     * This launcher always sets bindType to "1". It never sets childVivoId, spaceId or
     * hasChildSpace, so those fields stay null unless another caller adds the extras.
     */
    public static void startChildBindPhone(int requestCode, int role, Activity activity, String fromType, String mChildOpenid, String mChildNickName) {
        Intent intent = new Intent(activity, ChildBindPhoneActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("childOpenid", mChildOpenid);
        intent.putExtra("childNickName", mChildNickName);
        intent.putExtra("bindType", "1");
        intent.putExtra("role", role);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final String getUrl() {
        HashMap<String, String> dataMap = new HashMap<>();
        // The helper receives dataMap itself, and its return value is stored under "lang".
        dataMap.put("lang", RhythmAnimationHelper.putPairAndBuildKey(dataMap, "country", "CN", "deviceType", "app"));
        dataMap.put("verCode", DeviceInfo.romVersion);
        dataMap.put("from", "com.evmerel.account");
        // fromType is sent under the key "familyMember". Fields read as null from a missing extra
        // are put into the map as null values.
        dataMap.put("familyMember", fromType);
        dataMap.put("childOpenid", childOpenid);
        dataMap.put("childVivoId", childVivoId);
        dataMap.put("hasChildSpace", hasChildSpace);
        dataMap.put("bindType", bindType);
        dataMap.put("role", String.valueOf(role));
        String url = UrlHelpers.buildUrl("https://accounts.example/#/phoneCertification", dataMap);
        AuthInfoTextHelpers.logValue("url=", url, "ChildBindPhoneActivity");
        return url;
    }


    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        // Reading the extras inside try means any exception is logged and leaves the remaining
        // fields at their defaults instead of aborting setup.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                fromType = intent.getStringExtra("fromType");
                childOpenid = intent.getStringExtra("childOpenid");
                childVivoId = intent.getStringExtra("childVivoId");
                spaceId = intent.getStringExtra("spaceId");
                hasChildSpace = intent.getStringExtra("hasChildSpace");
                childNickName = intent.getStringExtra("childNickName");
                bindType = intent.getStringExtra("bindType");
                role = intent.getIntExtra("role", DEFAULT_VALUE);
                CommonUtils.logByMode("ChildBindPhoneActivity", "mFromType=" + fromType + ",mChildOpenid" + childOpenid
                        + ",mChildVivoId=" + childVivoId);
            }

        } catch (Exception e) {
            VLog.e("ChildBindPhoneActivity", "", e);
        }
    }


    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        setTitleResId(R.string.identify_bind_phone);
        // The web view is initialised before any JS handler is registered on it.
        initWebView();
        // The page reports its bind outcome as a JSON string; doBindPhoneResult decides whether to
        // close.
        registerJsHandler("childBindPhone", new CallBack() {
            @Override
            public final void onCallBack(String data, String callbackId) {
                VLog.i("ChildBindPhoneActivity", "childBindPhone onCallBack");
                doBindPhoneResult(data);
            }
        });
        // Opens the removal screen with request code 100 using the current child fields. Its
        // outcome is handled in onActivityResult.
        registerJsHandler("removeChildAndSpace", new CallBack() {
            @Override
            public final void onCallBack(String data, String callbackId) {
                String childOpenid = ChildBindPhoneActivity.this.childOpenid;
                String spaceId = ChildBindPhoneActivity.this.spaceId;
                String childNickName = ChildBindPhoneActivity.this.childNickName;
                RemoveChildStateActivity.startRemoveChildState(100, role,
                        ChildBindPhoneActivity.this, childOpenid, spaceId, childNickName);
            }
        });
        // The page signals that removal is already done, so the screen closes with RESULT_OK at
        // once.
        registerJsHandler("removeChildSuccess", new CallBack() {
            @Override
            public final void onCallBack(String data, String callbackId) {
                VLog.i("ChildBindPhoneActivity", "removeChildSuccess onCallBack");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Closes with RESULT_OK only when the JSON's "code" is 0. For example, {"code":0} closes the
     * screen and {"code":1} leaves it open. Empty input or unparsable JSON also leaves it open,
     * and both are only logged.
     */
    private void doBindPhoneResult(String json) {
        CommonUtils.logByMode("ChildBindPhoneActivity", "--------doBindPhoneResult()-------");
        if (TextUtils.isEmpty(json)) {
            VLog.e("ChildBindPhoneActivity", "--------json is null !!!-------");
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
            VLog.e("ChildBindPhoneActivity", "", e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the removal screen. This screen finishes whatever that screen returned,
        // but passes RESULT_OK upward only when removal reported it; otherwise the caller gets the
        // activity's default result.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public final void handleBack() {
        // Back skips the web page's own history and always closes with RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

}
