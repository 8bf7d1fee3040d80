/*
 * Base presenter for the cooling-off step of login. It reports which cooling-off button was
 * tapped, picks the endpoint for a login type, and resends the login with a handleCoolingOffType
 * flag. loginWithCoolingOff sends flag 1 and finishes in LoginWithCoolingOffCallback. loginByType
 * sends flag 2 and hands the result to the subclass's onLoginResult through LoginByTypeCallback.
 * addCoolingOffParams puts flag 0 into a caller's map. Every step reads the shared view field,
 * which initViewIfPresent clears, and then skips its view work.
 */
package com.evmerel.account.feature.login.mvp;

import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.account.view.AccountView;

public abstract class LoginPresenterBase extends BasePresenter {
    /**
     * Shared with both callbacks, which read it when a response arrives rather than when the
     * request is sent. Null means there is no view, and every user here checks it first.
     */
    public LoginCallbacks view;

    public LoginPresenterBase(LoginCallbacks loginCallbacks) {
        this.view = loginCallbacks;
    }

    /** Maps a login type to the code reported in the "from" field. */
    public static String toLoginTypeCode(String str) {
        // The result comes in two steps: the switch maps each name to an index, then the if-chain
        // maps the index to a code, with 65535 meaning no match. For example, "upSms" gives index
        // 2 and returns "1", and "authBindMv" gives 1 and returns "5". An unknown name keeps 65535
        // and falls through to "-1". A null name throws NullPointerException, as any string switch
        // does.
        char c = 65535;
        switch (str) {
            case "netIdBind":
                c = 0;
                break;
            case "authBindIccId":
            case "authBindUpSms":
            case "authBindMv":
                c = 1;
                break;
            case "mno":
            case "iccId":
            case "upSms":
                c = 2;
                break;
            case "message":
                c = 3;
                break;
            case "authBound":
                c = 4;
                break;
            case "password":
                c = 5;
                break;
            case "authBindMsg":
                c = 6;
                break;
            case "authBindPwd":
                c = 7;
                break;
        }
        if (c == 0) {
            return "8";
        }
        if (c == 1) {
            return "5";
        }
        if (c == 2) {
            return "1";
        }
        if (c == 3) {
            return "2";
        }
        if (c == 4) {
            return "4";
        }
        if (c == 5) {
            return "3";
        }
        if (c == 6) {
            return "6";
        }
        if (c != 7) {
            return "-1";
        }
        return "7";
    }

    /**
     * Sends the cooling-off dialog click event with the view's common parameters. button_name is
     * "2" when called from loginByType and "1" from loginWithCoolingOff, and "from" is
     * toLoginTypeCode(loginType). With no view nothing is reported.
     */
    public final void reportCoolingOffClick(String loginType, boolean fromLoginByType) {
        AccountView accountView = this.view;
        if (accountView == null) {
            return;
        }
        HashMap<String, String> params = accountView.getCommonParams();
        params.put("button_name", fromLoginByType ? "2" : "1");
        params.put("from", toLoginTypeCode(loginType));
        ReportHelper.getInstance().reportTraceEvent(true, ReportConstants.LOGIN_COOLING_OFF_DIALOG_CLICK, params);
    }

    @Override
    public void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        // After the base call the view field is cleared. From then on the report, login and
        // parameter methods here, and both callbacks, skip their view steps.
        this.view = null;
    }

    /**
     * Resends a login of the given type with handleCoolingOffType 1. The response goes to
     * LoginWithCoolingOffCallback, which shows the result itself instead of calling onLoginResult.
     * loginType must not be null, because both it and toLoginTypeCode switch on it.
     */
    public final void loginWithCoolingOff(String str, String loginType, HashMap hashMap) {
        reportCoolingOffClick(loginType, false);
        HashMap params = new HashMap();
        AccountView view = this.view;
        AccountView accountView = view;
        if (view != null) {
            accountView.setAvatarUrl("");
        }
        // randomNum is put before the caller's map is merged, so a randomNum key in hashMap
        // overrides str here. loginByType uses the opposite order.
        if (!TextUtils.isEmpty(str)) {
            params.put("randomNum", str);
        }
        if (hashMap != null) {
            params.putAll(hashMap);
        }
        // Put after the merge, so any handleCoolingOffType in hashMap is replaced by "1".
        params.put("handleCoolingOffType", "1");
        String url;
        char c = 65535;
        // The endpoint comes from the same two-step mapping as toLoginTypeCode, name to index and
        // then index to endpoint. Pairs sharing an endpoint are authBindPwd and password,
        // authBindIccId and iccId, authBindUpSms and upSms, and mno and authBindMv. authBindMsg,
        // netIdBind and message share one endpoint, and authBound has its own. For example, "mno"
        // gives index 4 and the same endpoint as "authBindMv" at 11.
        switch (loginType) {
            case "authBindMsg":
                c = 0;
                break;
            case "authBindPwd":
                c = 1;
                break;
            case "authBindIccId":
                c = 2;
                break;
            case "authBindUpSms":
                c = 3;
                break;
            case "mno":
                c = 4;
                break;
            case "iccId":
                c = 5;
                break;
            case "upSms":
                c = 6;
                break;
            case "netIdBind":
                c = 7;
                break;
            case "message":
                c = 8;
                break;
            case "password":
                c = 9;
                break;
            case "authBound":
                c = 10;
                break;
            case "authBindMv":
                c = 11;
                break;
        }
        switch (c) {
            case 0:
            case 7:
            case 8:
                url = "https://accounts.example/usrprd/v5/smsLogin/p2";
                break;
            case 1:
            case 9:
                url = "https://accounts.example/usrlg/v5/login/manual";
                break;
            case 2:
            case 5:
                url = "https://accounts.example/usrprd/v5/mobileAuthentication";
                break;
            case 3:
            case 6:
                url = "https://accounts.example/usrprd/v5/getUpSmsRegisterResultByPolling";
                break;
            case 4:
            case 11:
                url = "https://accounts.example/usrprd/v5/mobile/verify";
                break;
            case 10:
                url = "https://accounts.example/usrlg/thirdpartAuth/getUserInfoByCode";
                break;
            default:
                url = "";
                break;
        }
        // An unknown login type leaves url empty, so the method logs and returns without a
        // request. By then the click has already been reported and the avatar cleared.
        if (TextUtils.isEmpty(url)) {
            VLog.e("IBaseLoginPresenter", "login url is empty");
            return;
        }
        // The callback keeps the presenter and reads its view field when the response arrives, not
        // now.
        OkHttpManager.getInstance().submitAsync(Method.POST, url, params, new LoginWithCoolingOffCallback(this), false);
    }

    /**
     * Builds the same request as loginWithCoolingOff, but with handleCoolingOffType 2. The result
     * goes to LoginByTypeCallback, which passes it with loginType to onLoginResult.
     */
    public final void loginByType(String str, String loginType, HashMap hashMap) {
        reportCoolingOffClick(loginType, true);
        HashMap params = new HashMap();
        AccountView view = this.view;
        AccountView accountView = view;
        if (view != null) {
            accountView.setAvatarUrl("");
        }
        // Here the caller's map is merged first and randomNum put after. A non-empty str therefore
        // overrides any randomNum in hashMap, while an empty or null str keeps hashMap's value.
        if (hashMap != null) {
            params.putAll(hashMap);
        }
        if (!TextUtils.isEmpty(str)) {
            params.put("randomNum", str);
        }
        // Replaces any handleCoolingOffType that came in through hashMap.
        params.put("handleCoolingOffType", "2");
        String url;
        char c = 65535;
        switch (loginType) {
            case "authBindMsg":
                c = 0;
                break;
            case "authBindPwd":
                c = 1;
                break;
            case "authBindIccId":
                c = 2;
                break;
            case "authBindUpSms":
                c = 3;
                break;
            case "mno":
                c = 4;
                break;
            case "iccId":
                c = 5;
                break;
            case "upSms":
                c = 6;
                break;
            case "netIdBind":
                c = 7;
                break;
            case "message":
                c = 8;
                break;
            case "password":
                c = 9;
                break;
            case "authBound":
                c = 10;
                break;
            case "authBindMv":
                c = 11;
                break;
        }
        switch (c) {
            case 0:
            case 7:
            case 8:
                url = "https://accounts.example/usrprd/v5/smsLogin/p2";
                break;
            case 1:
            case 9:
                url = "https://accounts.example/usrlg/v5/login/manual";
                break;
            case 2:
            case 5:
                url = "https://accounts.example/usrprd/v5/mobileAuthentication";
                break;
            case 3:
            case 6:
                url = "https://accounts.example/usrprd/v5/getUpSmsRegisterResultByPolling";
                break;
            case 4:
            case 11:
                url = "https://accounts.example/usrprd/v5/mobile/verify";
                break;
            case 10:
                url = "https://accounts.example/usrlg/thirdpartAuth/getUserInfoByCode";
                break;
            default:
                url = "";
                break;
        }
        // An unknown type is logged along with its name and no request is sent, so onLoginResult
        // is never called for it.
        if (TextUtils.isEmpty(url)) {
            VLog.e("IBaseLoginPresenter", "url is invalid, loginType is " + loginType);
            return;
        }
        Method post = Method.POST;
        OkHttpManager.getInstance().submitAsync(post, url, params, new LoginByTypeCallback(this, loginType), false);
    }

    /**
     * Called by LoginByTypeCallback: with false and null data on network failure, and with true
     * and the response otherwise. A null response produces no call at all.
     */
    public abstract void onLoginResult(boolean z, DataRsp<AccountInfoEx> dataRsp, String str);

    /**
     * Marks a caller's request map in place with handleCoolingOffType "0". The map is left
     * untouched when there is no view, when the map is null, when the view's nickname equals a
     * fixed package name, or when popupLogin is "1". For example, a map with popupLogin "0" or
     * with no popupLogin gets the flag.
     */
    public final void addCoolingOffParams(HashMap<String, String> hashMap) {
        AccountView accountView = this.view;
        if (accountView == null) {
            return;
        }
        if (hashMap != null) {
            if ("com.vivo.setupwizard".equals(accountView.getNickname())) {
                return;
            }
            if (!"1".equals(hashMap.get("popupLogin"))) {
                hashMap.put("handleCoolingOffType", "0");
            }
        }
    }
}
