/*
 * Keeps the device's user-visible name in step with the account. fetchUserNickName posts a profile
 * query, flattens the reply and passes it to updateDeviceNameIfLogin. That method either adopts a
 * name the user changed by hand or, on supported ROMs, names the device automatically from the
 * nickname and model. Either path can end in renameDeviceModel, which posts the name and stores it
 * under key_current_device_name once a reply arrives. Later calls compare against that stored
 * value so the same name is not sent twice. Two preference flags record whether the last change
 * was automatic or manual, and restoreChangeDeviceName undoes an automatic one.
 */
package com.evmerel.account.base.task;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.DeviceSettingsHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.feature.device.ui.DeviceManageActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import json.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class UploadDeviceNameTask {

    /**
     * Automatic naming and restore pass true, so modify_method is "2". The manual-name upload
     * passes false, so it is "1".
     */
    public static void reportDeviceNameModify(Context context, boolean isOnline) {
        HashMap<String, String> paramMap = new HashMap<>();
        // A null context, or one that is not a BaseDialogActivity, gets fixed "null" placeholders
        // plus an isHostUser value from the main-user check.
        if (context != null && (context instanceof BaseDialogActivity)) {
            paramMap = ((BaseDialogActivity) context).getCommonParams();
        } else {
            paramMap.put("fromcontext", "null");
            paramMap.put("fromdetail", "null");
            paramMap.put("package", "null");
            paramMap.put("isHostUser", FunctionUtils.isMainUser() ? "1" : "0");
        }
        paramMap.put("modify_method", isOnline ? "2" : "1");
        ReportHelper.getInstance().reportImmediateEvent(ReportConstants.CHANGE_DEVICE_NAME_MODIFY_METHOD, String.valueOf(System.currentTimeMillis()), null, paramMap, true);
    }

    /**
     * Acts only when an automatic rename is recorded. It reports the change, resets the device
     * name to the bare model, clears the last-sent name and drops the auto flag. A manual rename
     * is left as it is.
     */
    public static void restoreChangeDeviceName(Context context) {
        CommonUtils.logByMode("UploadDeviceNameTask", "restoreChangeDeviceName");
        boolean autoHasChangeDeviceName = AccountPreferencesHelper.getUserBoolean("key_auto_naming_change_device_name", false);
        if (autoHasChangeDeviceName) {
            reportDeviceNameModify(context, true);
            VLog.i("UploadDeviceNameTask", "- restoreChangeDeviceName -");
            Settings.Global.putString(context.getContentResolver(), "vivo_user_define_device_name", DeviceSettingsHelper.getDeviceModel()); //设备名
            // With the last-sent name empty, any non-empty device name will count as changed on
            // the next upload check.
            AccountPreferencesHelper.putUserString("key_current_device_name", "");
            AccountPreferencesHelper.putUserBoolean("key_auto_naming_change_device_name", false);
        }
    }

    /**
     * Fetches the user's profile categories. On code 0 it flattens the nested "data" object into
     * one map and passes it to updateDeviceNameIfLogin. A non-null activity then refreshes its
     * first row.
     */
    public static void fetchUserNickName(DeviceManageActivity callback) {
        VLog.i("UploadDeviceNameTask", "getUserNickName start");

        final HashMap<String, String> bodyParams = new HashMap<>();
        ArrayList<String> infoList = new ArrayList<>();

        bodyParams.put("baseInfoCategory", "1");

        // Asks for extended categories 1, 2 and 3. Null entries would be skipped by the join
        // below.
        infoList.add("1");
        infoList.add("2");
        infoList.add("3");
        StringBuilder extendBasrInfoCategorys = new StringBuilder();
        for (String infoType : infoList) {
            if (infoType != null) {
                extendBasrInfoCategorys.append(infoType).append(",");
            }
        }
        // Trims the trailing comma, so extendInfoCategorys becomes "1,2,3".
        if (extendBasrInfoCategorys.length() > 0) {
            extendBasrInfoCategorys = new StringBuilder(extendBasrInfoCategorys.substring(0, extendBasrInfoCategorys.length() - 1));
        }
        bodyParams.put("extendInfoCategorys", extendBasrInfoCategorys.toString());
        String url = "https://accountinfo.example/userplatform/apk/category/userinfo";
        OkHttpManager.getInstance().submitAsync(Method.POST, url, bodyParams, new CallBack<String>() {

            @Override
            public void onFailure(Call call, final Exception e) {
                VLog.e("UploadDeviceNameTask", "updateUserInfo failure:", e);
            }

            @Override
            public void onResponse(Response response, String header, String body) {
                if (TextUtils.isEmpty(body)) {
                    VLog.e("UploadDeviceNameTask", "onResponse error response :" + response);
                    return;
                }
                try {
                    JSONObject jsonOutObj = new JSONObject(body);
                    int code = JsonUtils.getJsonInt("code", jsonOutObj);
                    VLog.i("UploadDeviceNameTask", "code:" + code);
                    // Only code 0 is processed. Any other code is just logged.
                    if (code == 0) {
                        JSONObject jsonDataObj = null;
                        String data = JsonUtils.getJsonString("data", jsonOutObj);
                        try {
                            jsonDataObj = new JSONObject(data);
                            Iterator<String> iterator = jsonDataObj.keys();
                            HashMap<String, String> resultMap = new HashMap<>();
                            // Every top-level value in data must itself be a JSON object. Its
                            // fields are copied into one flat map, and a key seen in two
                            // categories keeps the last value read. For example,
                            // {"a":{"nickname":"X"},"b":{"hasModifyNickname":"1"}} becomes
                            // {nickname=X, hasModifyNickname=1}. A value that is not an object
                            // throws, which skips the whole update.
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String temp = JsonUtils.getJsonString(key, jsonDataObj);
                                if (!TextUtils.isEmpty(temp)) {
                                    JSONObject jsonInnerObj = new JSONObject(temp);
                                    Iterator<String> innerIterator = jsonInnerObj.keys();
                                    while (innerIterator.hasNext()) {
                                        String innerKey = innerIterator.next();
                                        String innerTemp = JsonUtils.getJsonString(innerKey, jsonInnerObj);
                                        resultMap.put(innerKey, innerTemp);
                                    }
                                }
                            }
                            updateDeviceNameIfLogin(resultMap);
                            // The first row is refreshed only after the name decision above has
                            // run.
                            if (callback != null) {
                                RecyclerView.Adapter<?> adapter = callback.recyclerView != null
                                        ? callback.recyclerView.getAdapter() : null;
                                if (adapter != null) {
                                    adapter.notifyItemChanged(0);
                                }
                            }
                        } catch (Exception e) {
                            VLog.e("UploadDeviceNameTask", "", e);
                        }
                    }
                    CommonUtils.logByMode("UploadDeviceNameTask", "onResponse code:" + code);
                } catch (Exception e) {
                    VLog.e("UploadDeviceNameTask", "", e);
                }
            }
        }, false);

    }

    /**
     * Checks run in a fixed order: the opt-out flag, then the required keys, then manual-rename
     * detection, and only after that automatic naming.
     */
    public static void updateDeviceNameIfLogin(HashMap<String, String> resultMap) {
        CommonUtils.logByMode("UploadDeviceNameTask", "updateDeviceNameIfLogin");
        String noNeedNamingDevice = "";
        String hasModifyNickname = "";
        String nickname = "";

        // When the server says "true", no naming and no upload take place.
        if (resultMap.containsKey("noNeedNamingDevice")) {
            noNeedNamingDevice = resultMap.get("noNeedNamingDevice");
            if (!StringUtils.isEmpty(noNeedNamingDevice) && noNeedNamingDevice.equals("true")) {
                return;
            }
        }

        // Both hasModifyNickname and nickname must be present and non-empty, or the method does
        // nothing.
        if (resultMap.containsKey("hasModifyNickname") && resultMap.containsKey("nickname")) {
            hasModifyNickname = resultMap.get("hasModifyNickname");
            if (!StringUtils.isEmpty(hasModifyNickname) && ! StringUtils.isEmpty(resultMap.get("nickname"))) {
                Context context = BaseLib.getContext();
                // Only the exact value "1" counts as a changed nickname.
                boolean nicknameHasChange = hasModifyNickname.equals("1");
                nickname = resultMap.get("nickname");
                CommonUtils.logByMode("UploadDeviceNameTask", "- updateDeviceNameIfNeed ---isMain=+nickname=" + nickname + "+nicknameHasChange=" + nicknameHasChange);
                boolean hasChange = AccountPreferencesHelper.getUserBoolean("key_auto_naming_change_device_name", false); //判断是否已自动改名
                boolean userHasChange = AccountPreferencesHelper.getBoolean2(context, "key_user_naming_change_device_name");
                String deviceName = DeviceSettingsHelper.getDeviceName(context);
                String deviceModel = DeviceSettingsHelper.getDeviceModel();
                CommonUtils.logByMode("UploadDeviceNameTask", "autoHasChangeDeviceName-" + hasChange + "-userHasChangeDeviceName-" + userHasChange);
                // When the device name differs from the model and neither flag is set, the user
                // renamed the device by hand. That is recorded and the current name is uploaded,
                // and automatic naming is skipped for good because the user flag now stays true.
                if (!StringUtils.isEmpty(deviceName) && !StringUtils.isEmpty(deviceModel)
                        && !deviceName.equals(deviceModel)
                        && hasChange == false && userHasChange == false) {
                    //表明用户已经修改过设备名称
                    AccountPreferencesHelper.putBoolean(context, "key_user_naming_change_device_name", true);
                    uploadDeviceNameIfNeed(context);/*网络请求*/
                    return;
                }

                // This flag is the one that blocks automatic naming below.
                userHasChange = AccountPreferencesHelper.getBoolean2(context, "key_user_naming_change_device_name");
                CommonUtils.logByMode("UploadDeviceNameTask", "autoNamingDeviceName");
                // Automatic naming needs a supported ROM, a nickname, no manual rename and a
                // nickname marked as changed. Otherwise the current name is only uploaded if it
                // changed.
                if (FunctionUtils.isRom14OrAbove() && !TextUtils.isEmpty(nickname) && !userHasChange && (nicknameHasChange == true)) {
                    CommonUtils.logByMode("UploadDeviceNameTask", "autoNamingDeviceNamechange");
                    // The name is built from a format resource with the nickname and the model.
                    String newDeviceName = String.format(context.getResources().getString(R.string.auto_change_device_name), nickname, DeviceSettingsHelper.getDeviceModel());
                    // The length is counted in UTF-8 bytes, falling back to the default charset
                    // and then to the character count.
                    int byteNum;
                    try {
                        byteNum = newDeviceName.getBytes(StandardCharsets.UTF_8).length;
                    } catch (Exception e) {
                        try {
                            byteNum = newDeviceName.getBytes().length;
                        } catch (Exception e1) {
                            byteNum = newDeviceName.length();
                        }
                    }
                    // A name longer than 32 bytes is silently dropped, with no setting write and
                    // no upload. For example, 12 Chinese characters take 36 bytes in UTF-8 and are
                    // rejected.
                    if (byteNum <= 32) {
                        CommonUtils.logByMode("UploadDeviceNameTask", "autoNamingDeviceNamechangesuccess");
                        // Setting the auto flag and clearing the user flag lets
                        // restoreChangeDeviceName undo this name later.
                        AccountPreferencesHelper.putUserBoolean("key_auto_naming_change_device_name", true);
                        AccountPreferencesHelper.putBoolean(context, "key_user_naming_change_device_name", false);
                        Settings.Global.putString(context.getContentResolver(), "vivo_user_define_device_name", newDeviceName); //设备名
                        String lastme = AccountPreferencesHelper.getUserString("key_current_device_name");
                        // The change is reported and posted only when the name differs from the
                        // last one sent.
                        if (!lastme.equals(newDeviceName)) {
                            reportDeviceNameModify(context, true);
                            renameDeviceModel(newDeviceName);
                        }
                    }
                } else {
                    // This branch falls back to uploading the current device name if it changed
                    // since the last upload.
                    CommonUtils.logByMode("UploadDeviceNameTask", "autoNamingDeviceNameuploadDeviceNameIfNeed");
                    uploadDeviceNameIfNeed(context);
                }
            }
        }
    }

    /**
     * Posts the new model name together with the account's openid and token, with modifyOwn set to
     * "1".
     */
    public static void renameDeviceModel (final String newDeviceName) {
        HashMap<String, String> bodyParams = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("modeName", newDeviceName);
        bodyParams.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
        bodyParams.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
        bodyParams.put("modifyOwn", "1");
        OkHttpManager.getInstance().submitRequest(Method.POST, true, "https://usrsys.example/usrprd/v5s7/deviceManagement/renameModelCode", null, bodyParams, true, new CallBack<DataRsp<String>>() {
            @Override
            public void onFailure(Call call, final Exception e) {
                CommonUtils.logByModeWithThrowable("UploadDeviceNameTask", "onFailure", e);
            }

            @Override
            public void onResponse(Response response, String header, final DataRsp<String> t) {
                // With no parsed reply the name is not recorded, so a later check will try to send
                // it again.
                if(t == null){
                    return ;
                }
                int stat = t.getCode();
                String msg = t.getMsg();
                // Any non-null reply records the name, whatever its code, so a rejected rename
                // still counts as sent.
                AccountPreferencesHelper.putUserString("key_current_device_name", newDeviceName);
                androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(msg, "UploadDeviceNameTask", new StringBuilder("stat=").append(stat).append(" msg="));
            }
        });
    }

    public static void uploadDeviceNameIfNeed(Context context) {
        // Runs only when the device-name setting is available. An empty name, or one equal to the
        // last sent, is not uploaded.
        if (DeviceSettingsHelper.isDeviceNameSettingAvailable(context)) {
            final String lastme = AccountPreferencesHelper.getUserString("key_current_device_name");
            final String newDeviceName = DeviceSettingsHelper.getDeviceName(context);
            if (!TextUtils.isEmpty(newDeviceName) && !newDeviceName.equals(lastme)) {
                reportDeviceNameModify(context, false);
                renameDeviceModel(newDeviceName);
            }
        }
    }

    /**
     * Has no methods, so implementing it adds no behaviour.
     */
    public interface NickNameListener {}
}
