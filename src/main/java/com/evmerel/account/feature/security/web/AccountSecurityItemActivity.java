/*
 * Shows one account-security web page (password, phone, email, security questions or one of two
 * other password pages), chosen by an integer page type carried in the launch intent.
 * createStartIntent and startPage pack the page type, source page, safety level, random number and
 * title as extras. onActivityCreate copies those extras into public fields, which initTitle and
 * buildPageUrl then read. buildPageUrl picks a target page and an operateType from cached user
 * preferences and account data, then adds shared query parameters. When the web page reports
 * through onFirstResult or onSecondResult, checkCompleteInfo3 may close the activity with a result
 * code.
 */
package com.evmerel.account.feature.security.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import androidx.fragment.app.BuilderParamLogHelpers;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;

import org.json.JSONObject;

@Route(path = "/feature_security/AccountSecurityItemActivity")
public class AccountSecurityItemActivity extends AccountInfoActivity {
    /**
     * Selects the page: 1 password, 2 phone, 3 email, 4 security questions, 5 and 6 other password
     * pages. Any other value, including the 0 used when the extra is missing, gets the default
     * page and no type-based title.
     */
    public int pageType;
    /**
     * Read from the intent and sent in the URL only when pageType is 5.
     */
    public String randomNum;
    public String customTitle;
    public String safetyLevel;
    /**
     * The "10" default only lasts until onActivityCreate, which overwrites it with the extra, or
     * with null when the extra is absent.
     */
    public String fromAppPage = "10";

    /**
     * pageType and fromAppPage are always put; randomNum, title and safetyLevel are added only
     * when non-empty, so the receiver reads null for the others.
     */
    public static Intent createStartIntent(int pageType, Activity context, String fromAppPage, String safetyLevel, String randomNum, String title) {
        Intent intent = new Intent(context, AccountSecurityItemActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("fromAppPage", fromAppPage);
        if (!TextUtils.isEmpty(randomNum)) {
            intent.putExtra("randomNum", randomNum);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("customTitle", title);
        }
        if (!TextUtils.isEmpty(safetyLevel)) {
            intent.putExtra("safetyLevel", safetyLevel);
        }
        return intent;
    }

    public static void startPage(Activity activity, int pageType, String fromAppPage, String safetyLevel, String title) {
        // startPage always passes a null randomNum, so a type-5 page opened this way sends no
        // randomNum parameter. Any exception from starting the activity is logged and dropped.
        try {
            activity.startActivity(createStartIntent(pageType, activity, fromAppPage, safetyLevel, null, title));
        } catch (Exception e) {
            VLog.i("AccountSecurityItemActivity", "startActivity()", e);
        }
    }

    @Override
    public final void onFirstResult(String resultCode, String resultMsg) {
        super.onFirstResult(resultCode, resultMsg);
        // Runs after the base handling so the completion check sees the same result string.
        checkCompleteInfo3(resultCode);
    }

    @Override
    public final void onSecondResult(String resultCode, String resultMsg) {
        super.onSecondResult(resultCode, resultMsg);
        checkCompleteInfo3(resultCode);
    }

    @Override
    public String buildPageUrl() {
        // These defaults stay in force for types 2 to 4 when no cached forward URL applies and no
        // branch replaces operateType.
        String targetUrl = "https://usercenter.example/#/personalDescription";
        String operateType = "1";
        HashMap<String, String> params = new HashMap<>();
        switch (pageType) {
            case 1: // pwd
                String pwdForwardPage = AccountPreferencesHelper.getUserString("optionUrlOfPwd");
                String phone = BBKAccountManager.getInstance().getPhoneForDisplay();
                String email = BBKAccountManager.getInstance().getEmailForDisplay();
                if (!TextUtils.isEmpty(phone)) {
                    params.put("phone", phone);
                }
                if (!TextUtils.isEmpty(email)) {
                    params.put("email", email);
                }
                // Precedence is cached forward page, then phone verify, then email verify, then
                // modify password. For example, with no cached page, an empty phone and the email
                // "a@b", the email-verify page is used and only the email parameter is added.
                if (!TextUtils.isEmpty(pwdForwardPage)) {
                    targetUrl = pwdForwardPage;
                } else if (!TextUtils.isEmpty(phone)) {
                    targetUrl = "https://usercenter.example/#/personalModifyPhoneVerify";
                } else if (!TextUtils.isEmpty(email)) {
                    targetUrl = "https://usercenter.example/#/personalModifyEmailVerify";
                } else {
                    targetUrl = "https://usercenter.example/#/personalModifyPwd";
                }
                operateType = "";
                break;
            case 2: // phone
                String phoneForwardUrl = AccountPreferencesHelper.getUserString("optionUrlOfMiddelPage");
                String phoneOperateType = AccountPreferencesHelper.getUserString("optionTypeOfPhone");
                // The cached URL is used only when both it and its operate type are non-empty;
                // otherwise a bound phone gives "2" and an unbound one keeps "1".
                if (!TextUtils.isEmpty(phoneForwardUrl) && !TextUtils.isEmpty(phoneOperateType)) {
                    targetUrl = phoneForwardUrl;
                    operateType = phoneOperateType;
                } else if (!AccountDialogUtils.isAccountValueEmpty("phonenum")) {
                    operateType = "2";
                }
                break;
            case 3: // email
                String emailForwardUrl = AccountPreferencesHelper.getUserString("optionUrlOfMiddelPage");
                String emailOperateType = AccountPreferencesHelper.getUserString("optionTypeOfEmail");
                if (!TextUtils.isEmpty(emailForwardUrl) && !TextUtils.isEmpty(emailOperateType)) {
                    targetUrl = emailForwardUrl;
                    operateType = emailOperateType;
                } else if (AccountDialogUtils.isAccountValueEmpty("email")) {
                    operateType = "3";
                } else {
                    operateType = "4";
                }
                break;
            case 4: // safeQue
                String safeQueForwardUrl = AccountPreferencesHelper.getUserString("optionUrlOfMiddelPage");
                String safeQueOperateType = AccountPreferencesHelper.getUserString("optionTypeOfProtectQeustions");
                if (!TextUtils.isEmpty(safeQueForwardUrl) && !TextUtils.isEmpty(safeQueOperateType)) {
                    targetUrl = safeQueForwardUrl;
                    operateType = safeQueOperateType;
                } else if ("1".equals(BBKAccountManager.getInstance().getUserData("hasPwdPro"))) {
                    operateType = "6";
                } else {
                    operateType = "5";
                }
                break;
            case 5:
                targetUrl = "https://usercenter.example/#/personalModifyResetPwd";
                operateType = "";
                break;
            case 6:
                // phone and email were declared in case 1 and share the switch block's scope, so
                // they must be assigned here before they are read.
                phone = BBKAccountManager.getInstance().getPhoneForDisplay();
                email = BBKAccountManager.getInstance().getEmailForDisplay();
                if (!TextUtils.isEmpty(phone)) {
                    params.put("phone", phone);
                }
                if (!TextUtils.isEmpty(email)) {
                    params.put("email", email);
                }
                params.put("needAnimation", "1");
                targetUrl = "https://usercenter.example/#/modifyPwdVerifyWay";
                operateType = "";
                break;
            default:
                targetUrl = "https://usercenter.example/#/personalCenter";
                operateType = "";
                break;
        }
        // Only type 5 forwards the random number taken from the intent.
        if (pageType == 5) {
            if (randomNum != null) {
                params.put("randomNum", randomNum);
            }
        }
        // The helper receives the map with the country and device-type pairs, and its return value
        // is stored under lang.
        params.put("lang", RhythmAnimationHelper.putRegionParams(params, "country", "CN", "deviceType", "app"));
        params.put("verCode", DeviceInfo.romVersion);
        params.put("from", "com.evmerel.account");
        params.put("fromAppPage", fromAppPage);
        params.put("isNeedClose", String.valueOf(1));
        // operateType is empty for types 1, 5, 6 and the default, so those URLs carry no
        // operateType parameter.
        if (!TextUtils.isEmpty(operateType)) {
            params.put("operateType", String.valueOf(operateType));
        }
        if (!TextUtils.isEmpty(safetyLevel)){
            params.put("safetyLevel", safetyLevel);
        }

        String url = UrlHelpers.buildUrl(targetUrl, params);
        AuthInfoTextHelpers.logValue("url=", url, "AccountSecurityItemActivity");
        return url;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing pageType becomes 0, which falls to the default page.
                pageType = intent.getIntExtra("pageType", 0);
                fromAppPage = intent.getStringExtra("fromAppPage");
                if (pageType == 5) {
                    randomNum = intent.getStringExtra("randomNum");
                }
                customTitle = intent.getStringExtra("customTitle");
                safetyLevel = intent.getStringExtra("safetyLevel");
            }
        } catch (Exception e) {
            // If reading extras throws, the fields keep the values they had before.
            VLog.e("AccountSecurityItemActivity", "onActivityCreate()", e);
        }
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // A custom title from the intent takes priority over every type-based title.
        if (!TextUtils.isEmpty(customTitle)) {
            setTitleText(customTitle);
            return;
        }
        switch (pageType) {
            case 1: // pwd
            case 5:
            case 6:
                setTitleResId(R.string.account_security_password);
                break;
            case 2: // phone
                setTitleResId(R.string.phone_tips);
                break;
            case 3: // email
                setTitleResId(R.string.email);
                break;
            case 4: // safeQue
                setTitleResId(R.string.account_security_question);
                break;
            default:
                break;
        }
    }

    @Override
    public final void handleSuccess(String resultCode) {
        super.handleSuccess(resultCode);
        // The base success handling runs first, then RESULT_OK is set, without finishing here.
        setResult(RESULT_OK);
    }

    /**
     * Acts only for fromAppPage "1001" or "1002"; for other callers it returns and leaves the
     * activity open. An empty result closes with RESULT_OK. Otherwise the flags are read only when
     * the JSON code is 0 and data2 exists. The code 10000 is returned only when hasEmail,
     * hasPwdPro and hasEmergencyContact all read 1. For example, with code 0 and data2
     * {hasEmail:1, hasPwdPro:1, hasEmergencyContact:0}, the result is RESULT_OK.
     */
    public final void checkCompleteInfo3(String resultCode) {
        StringBuilder builder = new StringBuilder("checkCompleteInfo(), mFromAppPage=");
        BuilderParamLogHelpers.appendAndLog(fromAppPage, "AccountSecurityItemActivity", builder);
        if (!("1001".equals(fromAppPage) || "1002".equals(fromAppPage))) {
            return;
        }
        if (TextUtils.isEmpty(resultCode)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // -1 marks a flag that was not read, so a parse failure can never give the 10000 result.
        int code = -1;
        int hasEmail = -1;
        int hasPasswordProtect = -1;
        int hasEmergency = -1;
        try {
            JSONObject jsonObject = new JSONObject(resultCode);
            code = AccountVerifyDialogFactory.getJsonInt("code", jsonObject);
            CommonUtils.logByMode("AccountSecurityItemActivity", "code:" + code);
            if (code == 0) {
                JSONObject data2 = AccountVerifyDialogFactory.getJsonObject("data2", jsonObject);
                if (data2 != null) {
                    hasEmergency = AccountVerifyDialogFactory.getJsonInt("hasEmergencyContact", data2);
                    hasEmail = AccountVerifyDialogFactory.getJsonInt("hasEmail", data2);
                    hasPasswordProtect = AccountVerifyDialogFactory.getJsonInt("hasPwdPro", data2);
                }
            }
        } catch (Exception e) {
            // unreadable result: flags not read stay -1
        }

        if (hasEmail == 1 && hasPasswordProtect == 1 && hasEmergency == 1) {
            setResult(10000);
        } else {
            setResult(RESULT_OK);
        }
        // Both branches close the activity once the result is set.
        finish();
    }
}
