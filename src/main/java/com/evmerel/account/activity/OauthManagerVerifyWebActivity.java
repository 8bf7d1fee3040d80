/*
 * Shows a web page for account verification and passes its outcome back to the caller that started
 * it with startVerifyWeb. initContent reads the load URL and then either bizCode and randomNum or
 * businessCode, bindType and operateType, depending on the CountryHelper mode. getStartUrl checks
 * the same mode, so only the values that were read are sent as query parameters. A verify result
 * from the page is returned at once with RESULT_OK. A password-retrieval callback instead opens a
 * follow-up screen with request code 100, 101 or 102, and an OK result from it closes this screen
 * with RESULT_OK too.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class OauthManagerVerifyWebActivity extends BaseWebActivity {

    private String loadUrl;
    private String verifyAccountName;
    private String businessCode;
    private String bindType;
    private String operateType;

    private String bizCode;
    private String randomNum;

    public static void startVerifyWeb(Activity ctx, String loadUrl, int requestCode, String accountName,
                                      String businessCode, String bindType, String operateType) {
        // Start failures, such as no matching activity, are only logged; in that case the caller
        // never receives onActivityResult for requestCode.
        try {
            Intent intent = new Intent(ctx, OauthManagerVerifyWebActivity.class);
            intent.putExtra("load_url", loadUrl);
            intent.putExtra("verifyAccountName", accountName);
            intent.putExtra("businessCode", businessCode);
            intent.putExtra("bindType", bindType);
            intent.putExtra("operateType", operateType);
            ctx.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            VLog.e("OauthManagerVerifyWebActivity", "startActivityForResult()", e);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loadUrl = intent.getStringExtra("load_url");
                verifyAccountName = intent.getStringExtra("verifyAccountName");
                if (CountryHelper.getInstance().isAdapterYearmiVivoInlandMode()) {
                    bizCode = intent.getStringExtra("bizCode");
                    randomNum = intent.getStringExtra("randomNum");
                } else {
                    businessCode = intent.getStringExtra("businessCode");
                    bindType = intent.getStringExtra("bindType");
                    operateType = intent.getStringExtra("operateType");
                }
            }
        } catch (Exception e) {
            VLog.e("OauthManagerVerifyWebActivity", "", e);
        }
        VLog.d("OauthManagerVerifyWebActivity", "mLoadUrl=" + loadUrl + " \tmVerifyAccountName=" + verifyAccountName);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        showCloseNavigation();
        setToolbarTitleRes(R.string.authentication);
    }

    @Override
    protected void doAccountVerifyResult2(String result) {
        // The page result string travels back in the result extra with RESULT_OK, and the screen
        // closes right away.
        super.doAccountVerifyResult2(result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void retrievePasswordCall(String json) {
        VLog.i("OauthManagerVerifyWebActivity", "doRetrievePwdCall(), json=" + json);
        // Null or empty JSON is ignored, and so is any code other than 0.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final int code = JsonUtils.getInt(jsonObject, "code");
            final String msg = JsonUtils.getString(jsonObject, "msg");
            final JSONObject dataJson = JsonUtils.getJSONObject(jsonObject, "data");

            if (code == 0) {
                // With no data object, or in limited mode, the generic success screen opens with
                // false and an empty random number, and completeItem is never read.
                if (dataJson == null || FunctionUtils.isLimitedMode()) {
                    FindPassWordSuccessActivity.start(this, false, "",
                            100);
                    return;
                }
                // getInt and getString throw if completeItem or completeRandomNum is absent; the
                // catch below logs it and no screen opens.
                int completeItem = dataJson.getInt("completeItem");
                String completeRandomNum = dataJson.getString("completeRandomNum");
                // For example, completeItem 3 with msg set shows the toast and then opens
                // BindEmailActivity with completeRandomNum and request code 102. Values other than
                // 1, 2 and 3 fall back to the success screen with false.
                switch (completeItem) {
                    case 1:
                        FindPassWordSuccessActivity.start(this, true, completeRandomNum,
                                100);
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg, 0);
                        }
                        AddEmgContactActivity.start(this, completeRandomNum, 101, true);
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg, 0);
                        }
                        BindEmailActivity.launch(this, completeRandomNum, 102);
                        break;
                    default:
                        FindPassWordSuccessActivity.start(this, false, completeRandomNum,
                                100);
                        break;
                }
            }

        } catch (Exception e) {
            VLog.e("OauthManagerVerifyWebActivity", "", e);
        }
    }

    @Override
    public String getStartUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", CountryHelper.getInstance().getCountry());
        params.put("deviceType", "app");
        // Locale.toString gives forms such as en_US.
        params.put("lang", Locale.getDefault().toString());
        params.put("verCode", "6.9.7.10");
        params.put("from", "com.evmerel.account");
        params.put("accountName", verifyAccountName);
        if (CountryHelper.getInstance().isAdapterYearmiVivoInlandMode()) {
            params.put("bizCode", bizCode);
            params.put("randomNum", randomNum);
        } else {
            params.put("businessCode", businessCode);
            params.put("bindType", bindType);
            params.put("operateType", operateType);
        }
        String url = UrlHelpers.buildUrl(loadUrl, params);
        VLog.d("OauthManagerVerifyWebActivity", "url=" + url);
        return url;
    }

    @Override
    protected void onNavigateBack() {
        // Back closes the page without setting a result here, unlike the verify and follow-up
        // paths.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the three follow-up screens are forwarded, and without data, unlike
        // doAccountVerifyResult2, which includes the result extra.
        switch (requestCode) {
            case 100:
            case 101:
            case 102:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
