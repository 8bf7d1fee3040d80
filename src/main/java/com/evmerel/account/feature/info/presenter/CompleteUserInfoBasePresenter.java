/*
 * Sends a single profile field update for a fragment that implements CompleteInfoCallback and
 * shows the server's message to it as a toast. updateUserInfo2 builds the parameter map through a
 * helper and adds type as a key with userInfoStr as its value when both are non-empty. It posts
 * the map through OkHttpManager.submitRequest. Failures are ignored, and a null response does
 * nothing.
 */
package com.evmerel.account.feature.info.presenter;

import android.text.TextUtils;

import app.ui.listeners.BasePresenter;
import account.info.view.CompleteInfoCallback;
import app.base.fragment.BaseFragment;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class CompleteUserInfoBasePresenter extends BasePresenter {

    /**
     * The same object as the callback passed in, held as a BaseFragment; the constructor's cast
     * throws ClassCastException if the callback is not a BaseFragment.
     */
    public final BaseFragment view;

    public CompleteUserInfoBasePresenter(CompleteInfoCallback view) {
        this.view = (BaseFragment) view;
    }

    public final void updateUserInfo2(String type, String userInfoStr) {
        HashMap<String, String> params = androidx.appcompat.widget.RequestParamTextHelpers.logAndNewParams("CompleteUserInfoBasePresenter",
                "updateUserInfo() enter");
        // Example: type "nickname" with "abc" adds nickname=abc; if either is empty, the map goes
        // out with only what the helper put in it.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(userInfoStr)) {
            params.put(type, userInfoStr);
        }
        OkHttpManager.getInstance().submitRequest(Method.POST, true,
                "https://accountinfo.example/userplatform/apk/update/userinfo", null, params,
                true, new CallBack<DataRsp<PersonalInfoVO>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Response response, String requestString,
                            DataRsp<PersonalInfoVO> responseBean) {
                        if (responseBean == null) {
                            return;
                        }
                        String msg = responseBean.getMsg();
                        // The toast goes back through the callback interface, so the message
                        // reaches the same fragment.
                        if (view != null) {
                            CompleteInfoCallback completeInfoCallback = (CompleteInfoCallback) view;
                            completeInfoCallback.showToast(msg);
                        }
                    }
                });
    }
}
