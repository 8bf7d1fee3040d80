/*
 * Drives a binding screen with two entries, auth app type "15" and net identity type "18". Switch
 * data arrives through refreshViewByLoginSwitchRspBean, which stores authStatus and the two
 * entries and posts view updates to the main handler. Later flows read these fields:
 * checkAppSupport sends authStatus, and the net identity replies rewrite netIdSwitchBean's bind
 * result. Type 15 binding runs checkAppSupport, then bindOAuthAccount, then handleBindResult,
 * while net identity uses NetIdBindCallback, replaceNetIdBind and unbindNetId. Every report method
 * fills the map from the activity's getReportParams and sends it through reporter.
 */
package com.evmerel.account.feature.security.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.abs.IAccountCheckVerifyInterface;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.ThirdPartyLoginSwitchRspBean;
import com.evmerel.account.base.bean.WechatInfoRspBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.task.QueryWechatInfoTask;
import com.evmerel.account.base.task.WechatInfoCallback;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.security.manager.AccountNoVerifyCheckManager;
import com.evmerel.account.feature.security.ui.OauthManagerActivity;
import com.evmerel.account.feature.security.web.OauthManagerVerifyWebActivity;
import com.vivo.ic.VLog;

import app.factory.AccountVerifyDialogFactory;
import app.ui.listeners.BasePresenter;
import app.navigation.AccountVerifyNavigator;
import app.navigation.WechatInfoNavigator;
import account.oauth.OauthManagerFragment;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Presenter for the third-party binding screen. It keeps the switch entries of auth app type "15"
 * and "18" from the last switch response, sends bind, rebind and unbind requests, and reports each
 * step with the report params of the hosting OauthManagerActivity. Every UI call first checks that
 * fragment is non-null and fragment.isAdded() is true, because the network callbacks run after the
 * request returns.
 */
public final class OauthManagerFragmentPresenter extends BasePresenter implements IAccountCheckVerifyInterface.VerifyCallback {
    private static final String TAG = "OauthManagerFragmentPresenter";
    /**
     * Must be assigned before any report method runs; the report paths call it without a null
     * check.
     */
    public ReportHelper reporter;
    /**
     * While this is null or detached, the UI updates and reports are skipped.
     */
    public OauthManagerFragment fragment;
    /**
     * If the list holds several type "15" entries, the last one wins. A later response without
     * that type leaves the earlier entry in place.
     */
    public ThirdPartyLoginSwitchRspBean.ThirdPartyLoginSwitchListBean oauthSwitchBean;
    /**
     * Same rule as oauthSwitchBean, for type "18". The net identity replies set its bind result to
     * "1" or "0" in place.
     */
    public ThirdPartyLoginSwitchRspBean.ThirdPartyLoginSwitchListBean netIdSwitchBean;
    /**
     * Taken from the switch response's auth app random number and sent by checkAppSupport as
     * authAppRandomNum. It stays null until the first non-null switch response.
     */
    public String authStatus;
    public AccountNoVerifyCheckManager noVerifyCheckManager;
    public ThirdPartyLoginCallback thirdPartyLoginListener;
    /**
     * Set by onVerifyFailed and cleared by onVerifyPass. pendingRandomNum is not cleared on pass,
     * so it keeps the last failed value.
     */
    public boolean hasPendingVerify;
    public String pendingRandomNum;

    /**
     * Static, so it takes the presenter as an argument. optType "0" sends the bind result report,
     * optType "1" sends the rebind click event, and any other optType sends nothing. For example,
     * stat 14113 with optType "1" reports issuc "2" and reason "14113".
     */
    public static void handleBindResult(OauthManagerFragmentPresenter presenter, int stat, String optType, String wechatType) {
        boolean isSucc = stat == 0;
        CommonUtils.logByMode(TAG, "code=" + stat + "\tisSucc=" + isSucc + "\toptType=" + optType + "\tauthAppType=" + wechatType + "\tauthAppType=" + wechatType);
        if ("0".equals(optType)) {
            presenter.reportBindResult(String.valueOf(stat), wechatType, isSucc);
        } else if ("1".equals(optType)) {
            String reason = String.valueOf(stat);
            OauthManagerFragment fragment = presenter.fragment;
            // The rebind event needs the hosting activity's report params, so it is skipped when
            // the fragment is detached or has no activity.
            if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
                HashMap<String, String> params = ((OauthManagerActivity) fragment.getActivity()).getReportParams();
                params.put("login_from", wechatType);
                params.put("issuc", isSucc ? "1" : "2");
                if (!TextUtils.isEmpty(reason)) {
                    params.put("reason", reason);
                } else {
                    params.put("reason", "null");
                }
                ReportSingleton.getInstance();
                presenter.reporter.reportTraceEvent(true, ReportConstants.OAUTH_MANAGER_RE_BIND_CLICK, params);
            }
        }
    }

    /**
     * 上报绑定按钮点击
     *
     */
    public final void reportBindButtonClick(String type) {
       if(this.fragment != null && this.fragment.isAdded()){
           if(this.fragment.getActivity() != null){
               HashMap<String, String> params = ((OauthManagerActivity)this.fragment.getActivity()).getReportParams();
               params.put("login_from",type);
               String scenesId=this.fragment.getAppName();
               if (!TextUtils.isEmpty(scenesId)) {
                   params.put("scene_from",scenesId);
               }
               reporter.reportTraceEvent(true, ReportConstants.OAUTH_MANAGER_BIND_BTN_CLICK, params);
           }
       }
    }

    /**
     * 上报绑定结果
     */
    public final void reportBindResult(String reason, String type, boolean result) {
        if(this.fragment != null && this.fragment.isAdded()){
            if(this.fragment.getActivity() != null){
                HashMap<String, String> params = ((OauthManagerActivity)this.fragment.getActivity()).getReportParams();
                params.put("login_from",type);
                params.put("issuc",(result)?"1":"2");
                if (!TextUtils.isEmpty(reason)) {
                    params.put("reason", reason);
                }else{
                    params.put("reason","null");
                }
                String scenesId=this.fragment.getAppName();
               if (!TextUtils.isEmpty(scenesId)) {
                   params.put("scene_from",scenesId);
               }
                // 四方交互绑定结果
                reporter.reportTraceEvent(true, ReportConstants.OAUTH_MANAGER_BIND_RESULT, params);
            }
        }
    }

    /**
     * 上报微信解绑按钮点击
     *
     */
    public final void reportUnbindButtonClick(String type) {
       if(this.fragment != null && this.fragment.isAdded()){
           if(this.fragment.getActivity() != null){
               HashMap<String, String> params = ((OauthManagerActivity)this.fragment.getActivity()).getReportParams();
               params.put("login_from",type);
               reporter.reportTraceEvent(true, ReportConstants.OAUTH_MANAGER_UNBIND_BTN_CLICK, params);
           }
       }
    }

    /**
     * 上报解绑弹框展示
     *
     */
    public final void reportUnbindDialogShow(String type) {
        if(this.fragment != null && this.fragment.isAdded()){
            if(this.fragment.getActivity() != null){
                HashMap<String, String> params = ((OauthManagerActivity)this.fragment.getActivity()).getReportParams();
                params.put("login_from",type);
                reporter.reportTraceEvent(true, ReportConstants.OAUTH_MANAGER_UNBIND_DIALOG_SHOW, params);
            }
        }
    }

    /**
     * 上报取消解绑
     *
     */
    public final void reportUnbindCancelClick(String type) {
        if(this.fragment != null && this.fragment.isAdded()){
            if(this.fragment.getActivity() != null){
                HashMap<String, String> params = ((OauthManagerActivity)this.fragment.getActivity()).getReportParams();
                params.put("login_from",type);
                reporter.reportTraceEvent(true, ReportConstants.OAUTH_MANAGER_UNBIND_CANCEL_BTN_CLICK, params);
            }
        }
    }

    /**
     * 上报提交解绑
     *
     */
    public final void reportUnbindCommitClick(String type) {
        if(this.fragment != null && this.fragment.isAdded()){
            if(this.fragment.getActivity() != null){
                HashMap<String, String> params = ((OauthManagerActivity)this.fragment.getActivity()).getReportParams();
                params.put("login_from",type);
                reporter.reportTraceEvent(true, ReportConstants.OAUTH_MANAGER_UNBIND_COMMIT_BTN_CLICK, params);
            }
        }
    }

    /**
     * Sends only randomNum, with no buildRequest step, unlike unbindNetId. The server message is
     * shown on both success and failure.
     */
    public final void replaceNetIdBind(String randomNum) {
        CommonUtils.logByMode(TAG, "doNetIdReplaceBind() enter");
        if(fragment != null && fragment.getActivity() != null && fragment.isAdded()){
            HashMap<String, String> params = new HashMap<>();
            params.put("randomNum", randomNum);
            String url = "https://accounts.example/usrprd/v5/replaceNetworkIdentityAuth";
            OkHttpManager.getInstance().submitAsync(Method.POST, url, params
                , new CallBack<DataRsp<Object>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (fragment != null && fragment.isAdded()) {
                            fragment.dismissLoading();
                        }
                    }

                    @Override
                    public void onResponse(Response call, String rsp, DataRsp<Object> rspData) {
                        if (fragment != null && fragment.isAdded()) {
                            // A null reply returns without touching the UI, so no message is shown
                            // for it.
                            if (rspData == null) {
                                return;
                            }
                            int stat = rspData.getCode();
                            String msg = rspData.getMsg();
                            VLog.i(TAG, "stat=" + stat + " msg=" + msg);
                            // On success the type-18 entry is marked bound and the view is
                            // refreshed. Any other code is reported as a failure, with the code as
                            // reason.
                            if (stat == 0) {
                                // 子号绑定主号成功 更新UI层
                                netIdSwitchBean.setBindResult("1");
                                fragment.updateNetIdViewByConfig(true, true);
                                reportBindResult("", String.valueOf(18), true);
                            } else {
                               reportBindResult(String.valueOf(stat), String.valueOf(18), false);
                            }
                            fragment.showResultCode(0, msg);
                        }
                    }
                }, false);
        }
    }

    /**
     * Unlike replaceNetIdBind, this lets the fragment fill the common fields first and sends no
     * bind report in either outcome.
     */
    public final void unbindNetId(String randomNum) {
        CommonUtils.logByMode(TAG, "doNetIdReplaceBind() enter");
        if(fragment != null && fragment.getActivity() != null && fragment.isAdded()){
            HashMap<String, String> params = new HashMap<>();
            fragment.buildRequest(params);
            // Put after buildRequest, so randomNum and msminv override any keys of the same name
            // that buildRequest added.
            params.put("randomNum", randomNum);
            params.put("msminv", "25103000");
            String url = "https://accounts.example/usrprd/v5/networkIdentityUnbind";
            OkHttpManager.getInstance().submitAsync(Method.POST, url, params
                    , new CallBack<DataRsp<Object>>() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            if (fragment != null && fragment.isAdded()) {
                                fragment.dismissLoading();
                            }
                        }

                        @Override
                        public void onResponse(Response call, String rsp, DataRsp<Object> rspData) {
                            if (fragment != null && fragment.isAdded()) {
                                if (rspData == null) {
                                    return;
                                }
                                int stat = rspData.getCode();
                                String msg = rspData.getMsg();
                                VLog.i(TAG, "stat=" + stat + " msg=" + msg);
                                // Only code 0 clears the bind result to "0" and redraws the entry
                                // as shown but unbound. Other codes just show the server message.
                                if (stat == 0) {
                                    netIdSwitchBean.setBindResult("0");
                                    fragment.updateNetIdViewByConfig(true, false);
                                }
                                fragment.showResultCode(0, msg);
                            }
                        }
                    }, false);
        }
    }

    @Override
    public final void onVerifyError(String msg) {
        // Unlike the other callbacks, this does not check isAdded; an empty message is ignored.
        if (fragment != null && !TextUtils.isEmpty(msg)) {
            fragment.showResultCode(0, msg);
        }
    }

    @Override
    public final void onVerifyCancel() {
        // A cancelled verification starts the web verification page again through verifyForBind2.
        verifyForBind2();
    }

    @Override
    public final void onVerifyFailed(String randomNum) {
        pendingRandomNum = randomNum;
        hasPendingVerify = true;
    }

    @Override
    public final void onVerifyPass() {
        hasPendingVerify = false;
    }

    /**
     * Picks the first non-empty of phone and e-mail, falling back to the password page with the
     * account name. For example, an empty phone and e-mail "a@b" give the appVerifyEmail page with
     * "a@b".
     */
    public final void verifyForBind2() {
        String phone = BBKAccountManager.getInstance().getPhoneForDisplay();
        String email = BBKAccountManager.getInstance().getEmailForDisplay();
        String accountName = BBKAccountManager.getInstance().getAccountName();
        String verifyUrl;
        String verifyValue;

        // verify by phone first, then e-mail, then password
        if (!TextUtils.isEmpty(phone)) {
            verifyUrl = "https://accounts.example/#/appVerifyPhone";
            verifyValue = phone;
        } else if (!TextUtils.isEmpty(email)) {
            verifyUrl = "https://accounts.example/#/appVerifyEmail";
            verifyValue = email;
        } else {
            verifyUrl = "https://accounts.example/#/appVerifyPwd";
            verifyValue = accountName;
        }

        CommonUtils.logByMode(TAG, "----verifyForBind()," + "----verifyUrl=" + verifyUrl);
        // The page opens only while the fragment is attached; the verify values are read before
        // that check.
        if (fragment != null && fragment.isAdded()) {
            OauthManagerVerifyWebActivity.startVerifyForResult(fragment.getActivity(), verifyUrl,
                    10000, verifyValue, "109", "1","1");
        }
    }

    // Checks support
    public final void checkAppSupport(String oauthType) {
        // Requires an attached fragment with an activity; otherwise no auth is attempted.
        if(fragment != null && fragment.isAdded()){
            if(fragment.getActivity() != null){
                // The Wx API is built from the application context. An auth code (code 0) is sent
                // as a first bind (optType "0") with this randomNum.
                apk.zip.CommonUtils.createWxApiFromContext(fragment.getActivity().getApplicationContext(), info -> {
                    // Any result other than code 0 with a non-empty message is dropped without UI
                    // feedback. oauthType goes in as bindOAuthAccount's randomNum, info.message as
                    // authAppCode, and authStatus as authAppRandomNum.
                    if (info != null && info.code == 0 && !TextUtils.isEmpty(info.message)) {
                        bindOAuthAccount(oauthType, "0", info.message, authStatus);
                    }
                });
            }
        }
    }

    // oauth bind and unbind
    public final void bindOAuthAccount(String randomNum, String optType, String authAppCode, String authAppStatus) {
        VLog.i(TAG, "doOAuthBindManager() enter");
        CommonUtils.logByMode(TAG, "\randomNum=" + randomNum
                + "\toptType=" + optType
                + "\tauthAppCode=" + authAppCode
                + "\tauthAppRandomNum=" + authAppStatus + "\tauthAppType=15");
        // The displayed account name is cleared before the request, whatever the outcome.
        if(fragment != null && fragment.isAdded()){
            fragment.setAccountName("");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("randomNum", randomNum);
        params.put("optType", optType);
        params.put("authAppCode", authAppCode);
        params.put("authAppRandomNum", authAppStatus);
        // Type "15" and clientId "64" are fixed. The activity's buildRequest then adds its own
        // fields to the same map, and does so only while the fragment is attached with an
        // activity.
        params.put("authAppType", "15");
        params.put("clientId", "64");
        if(fragment != null && fragment.isAdded()){
            if(fragment.getActivity() != null){
                ((OauthManagerActivity)fragment.getActivity()).buildRequest(params);
            }
        }
        String url = "https://accounts.example/usrlg/thirdpartAuth/bindManagement";
        // The raw body comes back as a String and is parsed here as JSON, so a malformed body
        // lands in the catch below.
        OkHttpManager.getInstance().submitAsync(Method.POST, url, params, new CallBack<String>() {
            @Override
            public void onResponse(Response call, String rsp, String responseBean) {
                VLog.i(TAG, "bindAccount(), responeBean=" + responseBean);
                // An empty body or a detached fragment is only logged, with no UI change.
                if (!TextUtils.isEmpty(responseBean) && fragment != null && fragment.isAdded()) {
                    fragment.showDialog();
                    try {
                        JSONObject bindOauthAccountRspJSON = new JSONObject(responseBean);
                        int stat = AccountVerifyDialogFactory.getJsonInt("code", bindOauthAccountRspJSON);
                        String msg = AccountVerifyDialogFactory.getJsonString("msg", bindOauthAccountRspJSON);
                        // The report is sent before any UI branch, so every parsed code is
                        // reported according to optType.
                        handleBindResult(OauthManagerFragmentPresenter.this, stat, optType, "15");
                        if (stat == 0) {
                            fragment.refreshViewByConfig2();
                            fragment.showResultCode(0, msg);
                           // When the hosting activity came from "sdk", the result is passed back
                           // through the "wechat_bind" fragment result with code -1. Otherwise the
                           // info query runs only for optType "0" or "1".
                           if ((fragment.getActivity() instanceof OauthManagerActivity)
                               && "sdk".equals(((OauthManagerActivity)fragment.getActivity()).fromType)) {
                               VLog.i(TAG, "from sdk bind wechat");
                               Bundle bundle = new Bundle();
                               bundle.putInt("code", -1);
                               fragment.getParentFragmentManager().setFragmentResult("wechat_bind", bundle);
                           } else if ("0".equals(optType) || "1".equals(optType)) {
                               new QueryWechatInfoTask(new WechatInfoCallback() {
                                   @Override
                                   public void onWechatInfo(WechatInfoRspBean wechatInfoRspBean) {
                                       if (wechatInfoRspBean != null) {
                                           // The confirm screen opens only when the nickname state
                                           // or the avatar state is false; when both are true
                                           // nothing follows.
                                           if (!wechatInfoRspBean.getNicknameState()
                                                   || !wechatInfoRspBean.getAvatarState()) {
                                               WechatInfoNavigator.openWechatInfoConfirm(fragment.getActivity(),
                                                       wechatInfoRspBean.getWechatNickname(),
                                                       wechatInfoRspBean.getWechatAvatar(),
                                                       wechatInfoRspBean.getNicknameState(),
                                                       wechatInfoRspBean.getAvatarState(),
                                                       wechatInfoRspBean.getRandomNum());
                                           }
                                       }
                                   }
                               }).query();
                           }
                        } else if (stat == 20002) { // 需要二次验证
                            if (fragment.getActivity() != null) {
                                OauthManagerActivity activity = (OauthManagerActivity)fragment.getActivity();
                                AccountVerifyNavigator.openAccountVerify(activity, 2);
                            }
                        } else if (stat == 14112) {
                            // Reads randomNum and authAppRandomNum from the data object for the
                            // replace dialog. A missing object or field throws, lands in the catch
                            // below, and shows no dialog.
                            JSONObject jsonObject = AccountVerifyDialogFactory.getJsonObject("data", bindOauthAccountRspJSON);
                            String replaceSign = jsonObject.getString("randomNum");
                            String baseInfo = jsonObject.getString("authAppRandomNum");
                            fragment.showReplaceBindDialog(replaceSign, baseInfo, "15", msg);
                        } else if(stat == 14113){
                            // Code 14113 gets its own failure dialog; every other code just shows
                            // the server message.
                            fragment.showBindFailDialog(msg);
                        } else {
                            fragment.showResultCode(0, msg);
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "doOAuthBindManager()", e);
                    }
                } else {
                    CommonUtils.logByMode(TAG, "nextStep onResponse responeBean is null");
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "nextStep onFailure Exception :", e);
                if (fragment != null && fragment.isAdded()) {
                    fragment.showDialog();
                    fragment.dismissLoading();
                }
            }
        }, false);
    }

    // 基础项 webchat的显示初始化
    public final void refreshViewByLoginSwitchRspBean(ThirdPartyLoginSwitchRspBean bean) {
        VLog.i(TAG, "refreshViewByLoginSwitchRspBean() enter ");
        // A null bean leaves authStatus and both entries unchanged.
        if (bean == null) {
            return;
        }
        authStatus = bean.getAuthAppRandomNum();
        List<ThirdPartyLoginSwitchRspBean.ThirdPartyLoginSwitchListBean> listBean = bean.getThirdPartyLoginSwitchList();
        // With an empty list, authStatus is still updated but no view update is posted.
        if (listBean != null && listBean.size() > 0) {
            for (ThirdPartyLoginSwitchRspBean.ThirdPartyLoginSwitchListBean thirdPartyLoginSwitchListBean : listBean) {
                CommonUtils.logByMode(TAG, "--------bean=" + thirdPartyLoginSwitchListBean);
                if (thirdPartyLoginSwitchListBean != null && "15".equals(thirdPartyLoginSwitchListBean.getAuthAppType())) {
                    oauthSwitchBean = thirdPartyLoginSwitchListBean;
                }
                if (thirdPartyLoginSwitchListBean != null && "18".equals(thirdPartyLoginSwitchListBean.getAuthAppType())) {
                    netIdSwitchBean = thirdPartyLoginSwitchListBean;
                }
            }
            // 更新微信三方绑定UI状态
            if (oauthSwitchBean != null) {
                // Switch "on" means shown and bind result "1" means bound. For example, "on" with
                // "0" is drawn as visible but unbound. The update is posted to the main handler so
                // the views change on the main thread.
                boolean isOnShow = "on".equals(oauthSwitchBean.getSwitch());
                boolean isBinded = "1".equals(oauthSwitchBean.getBindResult());
                String wechatNickname = oauthSwitchBean.getNickName();
                MainHandlerHolder.getMainHandler().post(new WeChatViewUpdater(this, isOnShow, isBinded, wechatNickname));
            }
            // update net identity status
            if (netIdSwitchBean != null) {
                // Same mapping for the net identity entry, without a nickname.
                boolean isOnShow = "on".equals(netIdSwitchBean.getSwitch());
                boolean isBinded = "1".equals(netIdSwitchBean.getBindResult());
                MainHandlerHolder.getMainHandler().post(new NetIdViewUpdateTask(this, isOnShow, isBinded));
            }
        }
    }
}
