/*
 * Runnable that requests the user's base and extended profile categories, flattens the returned
 * categories into one key-value map, and applies that map to the stored account info and the
 * device name. When the response has an encryptPhonenum key with an empty value, it also asks the
 * account main screen, reached through holder.delegate, to show its bind prompt. A null holder
 * only skips that prompt. Request failures and parse errors are logged and change nothing, but a
 * failure after the map is applied leaves those updates in place.
 */
package com.evmerel.account.base.task;

import android.text.TextUtils;

import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;
import diagnostics.WebViewProviderAdapter;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.home.presenter.AccountMainPresenter;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class UpdateUserInfoPresenter$1 implements Runnable {
    /**
     * Its delegate is cast to AccountMainPresenter; any other type throws ClassCastException,
     * which the inner catch logs.
     */
    public final WebViewProviderAdapter holder;


    public UpdateUserInfoPresenter$1(WebViewProviderAdapter holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        VLog.i("UpdateUserInfoPresenter", "updateUserInfo start");
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("baseInfoCategory", "2");

        ArrayList<String> extendInfoCategory = new ArrayList<>();
        extendInfoCategory.add("1");
        extendInfoCategory.add("2");
        extendInfoCategory.add("3");

        // Joins the categories with commas and trims the trailing one: "1,", "2," and "3," build
        // "1,2,3," of length 6, which is cut to "1,2,3". Null entries are skipped, and an empty
        // list leaves an empty string.
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = extendInfoCategory.iterator();
        while (it.hasNext()) {
            String ec = it.next();
            if (ec != null) {
                sb.append(ec);
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        }
        headMap.put("extendInfoCategorys", sb.toString());
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://profile.example/userplatform/apk/category/userinfo", headMap, new CallBack<String>() {

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e("UpdateUserInfoPresenter", "updateUserInfo failure:", e);
            }

            @Override
            public void onResponse(Response response, String origin, String body) {
                if (TextUtils.isEmpty(body)) {
                    VLog.e("UpdateUserInfoPresenter", "onResponse error response :" + response);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = AccountVerifyDialogFactory.getJsonInt("code", jsonObject);
                    VLog.i("UpdateUserInfoPresenter", "code:" + code);
                    if (code == 0) {
                        // The data value is read as a string and parsed again, so each category
                        // value must itself be JSON object text.
                        String jsonData = AccountVerifyDialogFactory.getJsonString("data", jsonObject);
                        try {
                            String phoneNumber = "";
                            String encryptPhoneNum = "";
                            JSONObject data = new JSONObject(jsonData);
                            Iterator<String> keys = data.keys();
                            HashMap<String, String> map = new HashMap<>();
                            // Keys from all categories land in one flat map; if two categories
                            // share a key, the one iterated later wins.
                            while (keys.hasNext()) {
                                String category = keys.next();
                                String jsonDataCategory = AccountVerifyDialogFactory.getJsonString(category, data);
                                // Empty category values are skipped; a non-object value throws and
                                // aborts the whole inner block before the map is applied.
                                if (!TextUtils.isEmpty(jsonDataCategory)) {
                                    JSONObject jsonObjectData = new JSONObject(jsonDataCategory);
                                    Iterator<String> k = jsonObjectData.keys();
                                    while (k.hasNext()) {
                                        String keyEx = k.next();
                                        String jsonValueEx = AccountVerifyDialogFactory.getJsonString(keyEx, jsonObjectData);
                                        map.put(keyEx, jsonValueEx);
                                        // phoneNumber only records that the key was seen, by
                                        // holding its name; encryptPhoneNum keeps the value, which
                                        // the check below needs to be empty.
                                        if (TextUtils.equals("encryptPhonenum", keyEx)) {
                                            phoneNumber = keyEx;
                                            encryptPhoneNum = jsonValueEx;
                                        }
                                    }
                                }
                            }
                            BBKAccountManager.getInstance().updateAccountInfoAsync(map);
                            UploadDeviceNameTask.updateDeviceNameIfLogin(map);
                            // no bound phone number: ask the main screen to show the bind dialog once
                            if (TextUtils.equals("encryptPhonenum", phoneNumber) && TextUtils.isEmpty(encryptPhoneNum) && holder != null) {
                                AccountMainPresenter presenter = (AccountMainPresenter) holder.delegate;
                                if (presenter.activity != null && AccountMainPresenter.needBindPhone()) {
                                    AccountMainActivity activity = presenter.activity;
                                    // The flag is set before showMessage, so later responses for
                                    // the same activity skip the prompt even if the call throws.
                                    if (!activity.mHasShownBindDialog) {
                                        activity.mHasShownBindDialog = true;
                                        VLog.i("AccountMainActivity", "showPhoneBindDialogWhenCreate");
                                        activity.showMessage("");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            VLog.e("UpdateUserInfoPresenter", "", e);
                        }
                    }
                    // Logged for every parsed response, including non-zero codes that are
                    // otherwise ignored.
                    CommonUtils.logByMode("UpdateUserInfoPresenter", "onResponse code:" + code);
                } catch (Exception e) {
                    VLog.e("UpdateUserInfoPresenter", "onResponse parse error", e);
                }

            }
        }, false);
    }
}
