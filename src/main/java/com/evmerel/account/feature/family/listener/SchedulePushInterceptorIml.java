/*
 * Decides whether an incoming schedule push, given as a URI string plus a business type, should be
 * intercepted. It reads the URL-encoded JSON in the birthdaydata query parameter. For type 2 it
 * compares the push's family-member openids with the comma-separated list saved in user
 * preferences under SCHEDULE_KEY plus the birthday, then asks ScheduleHelper about the stored
 * login record and an existing schedule. It returns true only when every one of those checks
 * passes; empty input, other types and any parse or lookup exception all return false.
 */
package com.evmerel.account.feature.family.listener;

import android.net.Uri;

import calendar.ScheduleHelper;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.abs.SchedulePushInterceptorInterface;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.google.gson.Gson;
import com.vivo.ic.VLog;
import app.switchui.CommonUtils;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered with ARouter under this path so callers can obtain the implementation by route.
 */
@Route(path = "/feature_family/CreateSchedule")
public class SchedulePushInterceptorIml implements SchedulePushInterceptorInterface {
    /**
     * Prefix of the preference key; the birthday string from the payload is appended to form the
     * per-birthday key.
     */
    String SCHEDULE_KEY = "schedule_table_openid_num_";
    @Override
    public final boolean intercept(int i, String s) {
        if (com.evmerel.account.base.utils.CommonUtils.isEmpty(s)) {
            return false;
        } else {
            try {
                Uri uri = Uri.parse(s);
                CommonUtils.logByMode("SchedulePushInterceptorIml", "uri" + uri);
                String encodedJsonString = uri.getQueryParameter("birthdaydata");
                if (com.evmerel.account.base.utils.CommonUtils.isEmpty(encodedJsonString)) {
                    CommonUtils.logByMode("SchedulePushInterceptorIml", "encodedJsonString is empty");
                } else {
                    // The parameter is decoded once more as UTF-8 before JSON parsing; a missing
                    // birthday key throws, lands in the catch and gives false.
                    String decodedJsonString = URLDecoder.decode(encodedJsonString, "UTF-8");
                    JSONObject jsonObject = new JSONObject(decodedJsonString);
                    String birthdayDate = jsonObject.getString("birthday");
                    CommonUtils.logByMode("SchedulePushInterceptorIml", "bizType" + i);
                    // Types other than 2 fall through to the final return false.
                    if(i == 2){
                        String openidNum = AccountPreferencesHelper.getUserString(SCHEDULE_KEY + birthdayDate);
                        if (com.evmerel.account.base.utils.CommonUtils.isEmpty(openidNum)) {
                            CommonUtils.logByMode("SchedulePushInterceptorIml", "notinterceptor saveOpenidList isEmpty");
                            return false;
                        }
                        // The saved value is split on commas, so "a,b" becomes [a, b].
                        List<String> alertOpenidList = Arrays.asList(openidNum.split(","));
                        String familyMemberOpenidList = jsonObject.getString("birthdayFamilyMemberOpenids");
                        Type listType = new StringListTypeToken().getType();
                        List<String> pushOpenidList = new Gson().fromJson(familyMemberOpenidList, listType);
                        // Only read: a missing "type" still fails the whole check
                        jsonObject.getString("type");
                        if (ScheduleHelper.containsAny(pushOpenidList, alertOpenidList)
                                && (ScheduleHelper.containsPrefValue("record_login_user_create_schedule",birthdayDate))){
                            if(ScheduleHelper.hasCreatedSchedule(birthdayDate, pushOpenidList)){
                                CommonUtils.logByMode("SchedulePushInterceptorIml", "interceptor has same schedule");
                                return true;
                            }
                        }
                        return false;
                    }
                }
            } catch (Exception e) {
                VLog.e("SchedulePushInterceptorIml", "", e);
            }
        }
        return false;
    }
}
