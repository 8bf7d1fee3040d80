/*
 * Drives the web-based education-verification screen: it fetches the page configuration and
 * handles the reply to a submission. queryConfig posts an asynchronous request and copies the
 * returned URLs and supported auth types onto webActivity. The class is also the ResultCallback
 * for a submission tracked in connection: onSuccess deletes the cache directory and routes the
 * user by result code, and onFailure2 shows a retry message. initViewIfPresent clears webActivity
 * and cancels both pending requests, and every callback checks webActivity for null before
 * touching it.
 */
package com.evmerel.account.feature.info.presenter;

import android.content.Intent;

import app.switchui.CommonUtils;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.StudentAuthConfigBean;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.ResultCallback;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.feature.info.bean.StudentInfoBean;
import com.evmerel.account.feature.info.ui.AmendEduInfoActivity;
import com.evmerel.account.feature.info.ui.ConfirmEduInfoActivity;
import com.evmerel.account.feature.info.ui.EduInfoIdentifyingActivity;
import com.evmerel.account.feature.info.web.LoadCHSIActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.VLog;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

import app.account.view.AccountView;

/**
 * 加载chsi网络爬取认证页面
 **/
public final class LoadCHSIPresenter extends AccountVerifyBasePresenter
        implements ResultCallback<DataRsp<StudentInfoBean>> {

    /**
     * In-flight submission call; it is set to null when either result arrives and cancelled on
     * detach while still set.
     */
    public okhttp3.Call connection;

    /**
     * Target screen for all results; null once detached.
     */
    public LoadCHSIActivity webActivity;

    /**
     * Pending configuration request; both callbacks reset it to null, so it is non-null only while
     * queryConfig is running.
     */
    public Future<Call> configFuture;

    /**
     * 上报、获取参数辅助类
     */
    public ReportHelper reportHelper;
    /**
     * Directory deleted after every successful reply, whatever its code.
     */
    public String cachePath;
    public File cacheFile;

    @Override
    public final void onFailure2(int responseCode, String responseStr) {
        // Clearing the call first keeps detach from cancelling a call that has already finished.
        connection = null;
        if (webActivity != null) {
            webActivity.resetSubmitButton();
            // The same fixed retry message is shown whatever responseCode was returned.
            webActivity.showResultCode(0, "校验失败，请重试");
        }
    }

    @Override
    public final void onProgress(long current, long total) {}

    @Override
    public final void onSuccess(Response response, String url, DataRsp<StudentInfoBean> responseBean) {
        // The typed bean is handled through the raw DataRsp type and assigned back to the typed
        // form in the code-0 branch.
        DataRsp responseInfo = (DataRsp) responseBean;
        connection = null;
        androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("responseBean: ", responseInfo, "LoadCHSIPresenter");
        if (webActivity != null) {
            webActivity.resetSubmitButton();
        }
        //销毁此次网络爬取的缓存文件
        FileUtils.deleteDirectory(cachePath);
        // The cache has already been removed and the submit button reset at this point, so a null
        // body ends here with no navigation.
        if (responseInfo == null) {
            return;
        }
        switch (responseInfo.getCode()) {
            case 0:
                DataRsp<StudentInfoBean> responseStudentBean = responseInfo;
                if (responseStudentBean.mData != null) {
                    StudentInfoBean data = responseStudentBean.mData;
                    // Navigation happens only while the screen has pendingReset set; otherwise the
                    // returned data is dropped.
                    if (webActivity != null && webActivity.pendingReset) {
                        // Complete OCR data opens the confirm screen with request code 1,
                        // incomplete data opens the amend screen with code 2, and both receive the
                        // bean as "studentInfo".
                        if (data.getOcrComplete()) {
                            Intent intent = new Intent(webActivity, ConfirmEduInfoActivity.class);
                            intent.putExtra("studentInfo", data);
                            webActivity.startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent(webActivity, AmendEduInfoActivity.class);
                            intent.putExtra("studentInfo", data);
                            webActivity.startActivityForResult(intent, 2);
                        }
                    }
                }
                break;
            case 20002: // 实名不足
                if (webActivity != null) {
                    // Code 20002 sends the user to account verification with request code 3.
                    AccountVerifyNavigator.openAccountVerify(webActivity, 3);
                }
                break;
            case 13010:
                if (webActivity != null) {
                    // Code 13010 opens the identifying screen with request code 4 and passes it no
                    // extras.
                    Intent intent = new Intent(webActivity, EduInfoIdentifyingActivity.class);
                    webActivity.startActivityForResult(intent, 4);
                }
                break;
            default:
                if (webActivity != null) {
                    webActivity.showResultCode(0, responseInfo.getMsg());
                }
                break;
        }
    }

    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        webActivity = null;
        // webActivity is cleared first, so any callback that still arrives after the cancellations
        // finds no screen to update.
        app.ui.listeners.BasePresenter.cancelFuture(configFuture);
        if (null != connection) {
            connection.cancel();
        }
    }

    /**
     * 获取教育信息认证配置列表和提示列表
     */
    public final void queryConfig() {
        HashMap<String, String> params = androidx.appcompat.widget.RequestParamTextHelpers.logAndNewParams("LoadCHSIPresenter", " queryConfigRequest() ");
        // The future is kept so that detach can cancel the request.
        configFuture = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/userplatform/apk/studentAuth/queryConfig",
                params, new CallBack<DataRsp<StudentAuthConfigBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e("LoadCHSIPresenter", "onFailure() ,e=", e);
                        configFuture = null;
                    }

                    @Override
                    public void onResponse(Response response, String responseStr, DataRsp<StudentAuthConfigBean> responeBean) {
                        CommonUtils.logByMode("LoadCHSIPresenter", "onResponse() ,responeBean=");
                        // Reset before the screen check, so a late reply still marks the request
                        // as finished.
                        configFuture = null;
                        if (webActivity == null) {
                            return;
                        }
                        if (responeBean == null) {
                            return;
                        }
                        StudentAuthConfigBean bean = responeBean.mData;
                        // Only code 0 stores the configuration; a null bean is stored as is, and
                        // the URL fields then keep their earlier values.
                        if (responeBean.getCode() == 0) {
                            webActivity.studentAuthConfig = bean;
                            if (bean != null) {
                                webActivity.loginUrl = bean.getLoginUrl();
                                webActivity.stepOneUrl = webActivity.studentAuthConfig.getStepOneUrl();
                                webActivity.stepTwoUrl = webActivity.studentAuthConfig.getStepTwoUrl();
                                webActivity.stepThreeUrl = webActivity.studentAuthConfig.getStepThreeUrl();
                                webActivity.supportAuthTypes = webActivity.studentAuthConfig.getSupportAuthTypes();
                                webActivity.realLoginUrl = webActivity.studentAuthConfig.getRealLoginUrl();
                            }
                        }
                    }
                }, false);
    }
}
