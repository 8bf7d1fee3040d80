/*
 * Hosts one web page for an account security item, choosing it from the integer pageType in the
 * launching intent. The static start helpers put pageType, fromAppPage and an optional randomNum
 * into the intent. initContent reads them back, and applyNavigationIcon and getStartUrl then use
 * them for the toolbar title and the page URL. getStartUrl builds that URL from stored
 * preferences, account data and common query parameters. When a bind callback returns and
 * fromAppPage is "1001" or "1002", checkCompleteInfo2 reads flags from the response, sets the
 * result and finishes.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.security.face.FaceSupportManager;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.JsonUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AccountSecurityItemActivity extends AccountInfoActivity {

    /**
     * Set from the intent in initContent and read later by the title switch and getStartUrl; a
     * missing extra gives 0, which falls to the default URL and keeps the parent's title.
     */
    private int pageType;
    /**
     * The "10" default only holds until initContent runs, because getStringExtra replaces it with
     * null when the extra is absent.
     */
    private String fromAppPage = "10";
    /**
     * Only filled for page type 5 and only sent as a URL parameter in that case.
     */
    private String randomNum;

    public static void start(Activity activity, int pageType, String fromAppPage) {
        startWithRandomNum(activity, pageType, fromAppPage, null);
    }

    /**
     * An empty or null randomNum is left out of the intent, so initContent reads null for it. Any
     * exception from startActivity is logged and swallowed, so the caller gets no signal that the
     * launch failed.
     */
    public static void startWithRandomNum(Activity activity, int pageType, String fromAppPage, String randomNum) {
        try {
            Intent intent = new Intent(activity, AccountSecurityItemActivity.class);
            intent.putExtra("pageType", pageType);
            intent.putExtra("fromAppPage", fromAppPage);
            if (!TextUtils.isEmpty(randomNum)) {
                intent.putExtra("randomNum", randomNum);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            VLog.i(AccountSecurityItemActivity.class.getSimpleName(), "startActivity()", e);
        }
    }

    /**
     * Same intent as startWithRandomNum, but started for a result so the caller can see RESULT_OK
     * or 10000 from the callbacks below.
     */
    public static void startForResult(Activity activity, int pageType, String fromAppPage, String randomNum, int requestCode) {
        try {
            Intent intent = new Intent(activity, AccountSecurityItemActivity.class);
            intent.putExtra("pageType", pageType);
            intent.putExtra("fromAppPage", fromAppPage);
            if (!TextUtils.isEmpty(randomNum)) {
                intent.putExtra("randomNum", randomNum);
            }
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            VLog.i(AccountSecurityItemActivity.class.getSimpleName(), "startActivityForResult()", e);
        }
    }

    @Override
    protected void onUpdatePasswordSuccess(String requestUrl) {
        super.onUpdatePasswordSuccess(requestUrl);
        // Runs after the parent's handling, so a caller that used startForResult sees RESULT_OK
        // once the password change succeeds.
        setResult(RESULT_OK);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                pageType = intent.getIntExtra("pageType", 0);
                fromAppPage = intent.getStringExtra("fromAppPage");
                // randomNum is ignored for every other page type even when the intent carries it.
                if (pageType == 5) {
                    randomNum = intent.getStringExtra("randomNum");
                }
            }
        } catch (Exception e) {
            VLog.e(AccountSecurityItemActivity.class.getSimpleName(), "onActivityCreate()", e);
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // Type 0 and unknown values match no case and keep whatever title the parent set.
        switch (pageType) {
            case 1: // modify password
            case 5: // reset password
                setToolbarTitleRes(R.string.account_password);
                break;
            case 3: // email
                setToolbarTitleRes(R.string.change_email_address);
                break;
            case 2: // phone
                setToolbarTitleRes(R.string.account_remove_phone);
                break;
            case 4: // protect questions
                setToolbarTitleRes(com.evmerel.account.base.R.string.title_question_list_activity);
                break;
        }
    }

    @Override
    protected void doBindEmailOrPhone2(String requestUrl, String responseData) {
        super.doBindEmailOrPhone2(requestUrl, responseData);
        checkCompleteInfo2(responseData);
    }

    @Override
    protected void doBindQuestions2(String requestUrl, String responseData) {
        super.doBindQuestions2(requestUrl, responseData);
        checkCompleteInfo2(responseData);
    }

    /**
     * Does nothing unless fromAppPage is "1001" or "1002"; for any other value, including null,
     * the activity stays open after a bind.
     */
    private void checkCompleteInfo2(String responseData) {
        VLog.d("AccountSecurityItemActivity", "checkCompleteInfo(), " + "mFromAppPage=" + fromAppPage);
        if ("1001".equals(fromAppPage) || "1002".equals(fromAppPage)) {
            // An empty response cannot be checked, so it is treated as plain success.
            if (TextUtils.isEmpty(responseData)) {
                setResult(RESULT_OK);
                finish();
                return;
            }

            // The -1 values stay unchanged when parsing throws, when code is non-zero or when
            // "data2" is missing, and each of these cases ends in RESULT_OK.
            int hasEmail = -1;
            int hasPwdPro = -1;
            int hasEmergencyContact = -1;
            try {
                JSONObject responseObject = new JSONObject(responseData);
                int code = JsonUtils.getInt(responseObject, "code");
                VLog.d("AccountSecurityItemActivity", "code:" + code);
                if (code == 0) {
                    JSONObject resultObject = JsonUtils.getJSONObject(responseObject, "data2");
                    if (resultObject != null) {
                        hasEmergencyContact = JsonUtils.getInt(resultObject, "hasEmergencyContact");
                        hasEmail = JsonUtils.getInt(resultObject, "hasEmail");
                        hasPwdPro = JsonUtils.getInt(resultObject, "hasPwdPro");
                    }
                }
            } catch (Exception e) {
                // values not read stay -1
            }

            // Only all three flags equal to 1 gives result 10000. For example, hasEmail=1,
            // hasPwdPro=0 and hasEmergencyContact=1 gives RESULT_OK.
            if (hasEmail == 1 && hasPwdPro == 1 && hasEmergencyContact == 1) {
                setResult(10000);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public String getStartUrl() {
        // Each case picks a base URL and operatetype, then shared parameters are added and
        // everything is joined by UrlHelpers.buildUrl.
        HashMap<String, String> paramsMap = new HashMap<>();
        String operatetype = "1";
        // Cases 2, 3 and 4 keep this URL unless both stored middle-page preferences are present.
        String url = "https://account.example/#/personalDescription";
        switch (pageType) {
            case 1: {
                // A stored URL wins. Without one, a non-empty phone selects the phone-verify page,
                // then an email selects the email-verify page, otherwise the plain modify-password
                // page.
                url = PreferenceUtils.getString("optionUrlOfPwd");
                String phone = AccountManager2.getInstance().getPhone(true);
                String email = AccountManager2.getInstance().getEmail(true);
                if (!TextUtils.isEmpty(phone)) {
                    paramsMap.put("phone", phone);
                }
                if (!TextUtils.isEmpty(email)) {
                    paramsMap.put("email", email);
                }
                if (TextUtils.isEmpty(url)) {
                    if (!TextUtils.isEmpty(phone)) {
                        url = "https://account.example/#/personalModifyPhoneVerify";
                    } else if (!TextUtils.isEmpty(email)) {
                        url = "https://account.example/#/personalModifyEmailVerify";
                    } else {
                        url = "https://account.example/#/personalModifyPwd";
                    }
                }
                // An empty operatetype keeps the operateType parameter out of the URL, because of
                // the check before buildUrl.
                operatetype = "";
                break;
            }
            case 2: {
                String middlePageUrl = PreferenceUtils.getString("optionUrlOfMiddelPage");
                String optionType = PreferenceUtils.getString("optionTypeOfPhone");
                // Both preferences must be non-empty to be used. Otherwise operatetype stays "1"
                // with no phone on record, or becomes "2" when getPhone(false) returns a value.
                if (TextUtils.isEmpty(middlePageUrl) || TextUtils.isEmpty(optionType)) {
                    String allPhoneInfo = AccountManager2.getInstance().getPhone(false);
                    if (!TextUtils.isEmpty(allPhoneInfo)) {
                        operatetype = "2";
                    }
                } else {
                    url = middlePageUrl;
                    operatetype = optionType;
                }
                break;
            }
            case 3: {
                String middlePageUrl = PreferenceUtils.getString("optionUrlOfMiddelPage");
                // operatetype is taken from the preference first and then replaced by "3" (no
                // email) or "4" (email present) whenever either preference is empty.
                operatetype = PreferenceUtils.getString("optionTypeOfEmail");
                if (!TextUtils.isEmpty(middlePageUrl) && !TextUtils.isEmpty(operatetype)) {
                    url = middlePageUrl;
                } else {
                    String allEmailInfo = AccountManager2.getInstance().getEmail(false);
                    if (TextUtils.isEmpty(allEmailInfo)) {
                        operatetype = "3";
                    } else {
                        operatetype = "4";
                    }
                }
                break;
            }
            case 4: {
                String middlePageUrl = PreferenceUtils.getString("optionUrlOfMiddelPage");
                String optionType = PreferenceUtils.getString("optionTypeOfProtectQeustions");
                if (TextUtils.isEmpty(middlePageUrl) || TextUtils.isEmpty(optionType)) {
                    // Only the exact string "1" for hasPwdPro counts as having protection
                    // questions (gives "6"); null or any other value gives "5".
                    boolean hasProtectQuestions = "1".equals(AccountManager2.getInstance().getAccountInfo("hasPwdPro"));
                    if (hasProtectQuestions) {
                        operatetype = "6";
                    } else {
                        operatetype = "5";
                    }
                } else {
                    url = middlePageUrl;
                    operatetype = optionType;
                }
                break;
            }
            case 5:
                url = "https://account.example/#/personalModifyResetPwd";
                operatetype = "";
                break;
            default:
                url = "https://account.example/#/personalCenter";
                operatetype = "";
                break;
        }
        // randomNum is added only for type 5 and only when not null. supportFace is added only for
        // type 2.
        if (pageType == 5 && null != randomNum) {
            paramsMap.put("randomNum", randomNum);
        } else if (pageType == 2) {
            paramsMap.put("supportFace", FaceSupportManager.getInstance().getSupportFace());
        }
        paramsMap.put("country", CountryHelper.getInstance().getCountryCode());
        paramsMap.put("deviceType", "app");
        // Locale.toString gives values like "en_US", and it can include a variant suffix.
        paramsMap.put("lang", Locale.getDefault().toString());
        paramsMap.put("verCode", "6.9.7.10");
        paramsMap.put("from", "com.evmerel.account");
        paramsMap.put("fromAppPage", fromAppPage);
        paramsMap.put("isNeedClose", String.valueOf(1));
        if (!TextUtils.isEmpty(operatetype)) {
            paramsMap.put("operateType", String.valueOf(operatetype));
        }
        String newUrl = UrlHelpers.buildUrl(url, paramsMap);
        VLog.d("AccountSecurityItemActivity", "url=" + newUrl);
        return newUrl;
    }

    /**
     * Only delegates to the parent.
     */
    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
    }
}
