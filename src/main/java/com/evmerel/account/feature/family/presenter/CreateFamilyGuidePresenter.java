/*
 * Asks the server for the user's family-group state and passes the result to the create-family
 * guide activity. A success hands over the group data, an expired-token code opens account
 * verification, and a failure or other code hands over null. Detaching cancels the pending request
 * and clears the activity, so later callbacks see a null activity and do nothing.
 */
package com.evmerel.account.feature.family.presenter;

import androidx.appcompat.widget.RequestParamTextHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.family.ui.CreateFamilyGuideActivity;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import app.ui.listeners.BasePresenter;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.account.view.AccountView;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查询家庭信息并交给创建家庭向导页面
 */
public final class CreateFamilyGuidePresenter extends BasePresenter {

    private static final String TAG = "CreateFamilyGuidePresenter";
    public CreateFamilyGuideActivity activity; //视图的代理对象， 置空后不在使用视图对象
    public Future<Call> hasFamilyGroupRequest; // 检查家庭信息请求
    public ReportHelper reporter;

    /**
     * The Future is kept so initViewIfPresent can cancel this request.
     */
    public final void requestFamilyGroup4() {
        final HashMap<String, String> params = RequestParamTextHelpers.logAndNewParams(TAG, " requestFamilyGroup() ");
        hasFamilyGroupRequest = OkHttpManager.getInstance().request(Method.POST,
                "https://accounts.example/usrprd/v5/family/hasFamilyGroup", params,
                new CallBack<DataRsp<HasFamilyGroup>>() {
            @Override
            public void onFailure(final Call call, final Exception e) {
                VLog.e(TAG, "onFailure() ,e=", e);
                if (activity != null) {
                    // On a network failure the activity is given null, the same value used for
                    // server error codes.
                    activity.updateFamilyGroup(null);
                }
            }

            @Override
            public void onResponse(final Response originResponse,
                                   final String originString,
                                   final DataRsp<HasFamilyGroup> data) {
                TextMapLogHelpers.logValue("onResponse() ,responeBean=", data, TAG);
                // A null parsed body is ignored, so the activity gets no update in that case.
                if (data == null) {
                    return;
                }
                if (activity == null) {
                    return;
                }
                final int st = data.getCode();
                if (st == 0) {
                    // Only code 0 passes real group data. Code 20002 opens verification and gives
                    // no update.
                    activity.updateFamilyGroup(data.mData);
                } else if (st == 20002) {
                    //token失效
                    AccountVerifyNavigator.openAccountVerify(activity, 1);
                } else {
                    CommonUtils.logByMode(TAG, "error code is " + data.getCode());
                    activity.updateFamilyGroup(null);
                }
            }


        }, false);
    }

    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        // The pending query is cancelled first. Then the activity is cleared, so any callback that
        // still arrives returns at its null check.
        app.ui.listeners.BasePresenter.cancelFuture(hasFamilyGroupRequest);
        CommonUtils.logByMode("BasePresenter", "------------detachFuture------------");
        activity = null;
    }
}
