/*
 * Handles the reply to a lock-screen verification request. A failure and a null body both go
 * through handleVerifyFailure with false, reporting -88888 or -99999. A parsed body reports its
 * code and then branches. Code 0 resets retryCount and stores the result and account info. Codes
 * 10115, 10125, 15203 and 15206 to 15209 store msg as the error, set the state and send the
 * callback. Any other code goes through handleVerifyFailure with true and sends the callback.
 * Loading is never dismissed here.
 */
package com.evmerel.account.feature.verify.presenter;

import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.StringUtils;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

// 继承CallBack类,表示这是 OkHttp 请求的回调类
class LockScreenVerifyDialogCallback extends CallBack<DataRsp<AccountInfoEx>> {
    /**
     * Its view, scene, retryCount and parent presenter are read and written by both callbacks.
     */
    public final LockScreenVerifyDialogPresenter presenter;
    // 构造函数：接受一个LockScreenVerifyDialogPresenter实例作为参数
    public LockScreenVerifyDialogCallback(LockScreenVerifyDialogPresenter presenter) {
        this.presenter = presenter;
    }
    // 定义请求失败时的处理行为：当请求由于某种原因失败时，这个方法就会被调用
    @Override
    public void onFailure(Call call, Exception e) {
        // An exception here is only logged; if handleVerifyFailure throws, the -88888 report after
        // it is skipped.
        try {
            // 记录错误日志，标记验证失败
            VLog.e("LockScreenVerifyDialogPresenter", "lockscreen verify. call onFailure. counter: " + presenter.retryCount);
            // 如果有有效的界面对象
            if (presenter.view != null) {
                // 则调用该对象的 showDialog 方法
                presenter.view.showDialog();
            }
            // 处理验证失败的逻辑
            LockScreenVerifyDialogPresenter.handleVerifyFailure(presenter, false);
            // 上报验证结果
            presenter.reportVerifyResult(-88888, false);
        } catch (Exception ex) {
            // 如果处理异常时出错，记录错误日志
            VLog.e("LockScreenVerifyDialogPresenter", "lockscreen verify. call onFailure: ", ex);
        }
    }
    // 定义请求成功时的处理行为：当请求成功后，这个方法会被调用
    @Override
    public void onResponse(Response response, String originbody, DataRsp<AccountInfoEx> responseBean) {
        // This stays false unless the code is 0, so only a success is reported as successful.
        boolean isVerifySuccess = false;
        // 如果有有效的界面对象
        if (presenter.view != null) {
            // 则调用该对象的 showDialog 方法
            presenter.view.showDialog();
        }
        // 如果返回的数据为空
        if (responseBean == null) {
            // 则记录错误日志，标记验证失败，并上报验证结果
            VLog.e("LockScreenVerifyDialogPresenter", "lockscreen verify response check null. failed.");
            presenter.reportVerifyResult(-99999, false);
            // Reported before handleVerifyFailure, the reverse of the order in onFailure; false
            // matches onFailure, and only the default branch passes true.
            LockScreenVerifyDialogPresenter.handleVerifyFailure(presenter, false);
            return;
        }
        // 获取返回数据的状态码和消息
        int code = responseBean.getCode();
        String msg = responseBean.getMsg();
        // 如果状态码为0, 则将验证成功标志设置为true
        if (code == 0) {
            isVerifySuccess = true;
        }
        // 上报验证结果
        presenter.reportVerifyResult(code, isVerifySuccess);
        // 记录验证结果的状态码
        CommonUtils.logByMode("LockScreenVerifyDialogPresenter", "lockscreen verify response: " + code);

        switch (code) {
            case 0:
                // 验证成功，记录日志，并更新各种结果和状态
                VLog.i("LockScreenVerifyDialogPresenter", "lockscreen verify success.");
                // Only a success resets the counter that onFailure logs.
                presenter.retryCount = 0;
                presenter.scene.resultMessage = msg;
                String extraData = null;
                try {
                    JSONObject json = new JSONObject(originbody);
                    // The data field is re-read from originbody as a string; a parse error leaves
                    // extraData null.
                    extraData = AccountVerifyDialogFactory.getJsonString("data", json);
                } catch (Exception e) {}
                presenter.scene.extraData = extraData;
                if (responseBean.mData != null) {
                    String randomNum = responseBean.mData.getRandomNum();
                    // The parent's randomNum changes only when the scene dismisses on finish and
                    // the new value is non-empty.
                    if (presenter.scene.shouldDismissOnFinish() && StringUtils.isNotEmpty(randomNum)) {
                        presenter.presenter.randomNum = randomNum;
                    }
                    presenter.presenter.updateAccountInfo(responseBean.mData);
                } else {
                    // 如果返回的数据或信息为空，记录日志，并更新验证状态和发送响应回调
                    CommonUtils.logByMode("LockScreenVerifyDialogPresenter", "tryUpdateAccountInfo skip. check data or info null.");
                }
                // Only this branch updates account info; every branch except the default sets the
                // state before sending the callback.
                presenter.presenter.setVerifyState(code);
                presenter.presenter.sendResponseCallback(code, msg);
                break;

            // 10125 has its own case but runs the same steps as the group below.
            case 10125:
                VLog.e("LockScreenVerifyDialogPresenter", "lockscreen verify failed within common code.");
                presenter.scene.errorMessage = msg;
                presenter.presenter.setVerifyState(code);
                presenter.presenter.sendResponseCallback(code, msg);
                break;

            // These codes, like 10125, skip handleVerifyFailure entirely.
            case 10115:
            case 15203:
            case 15206:
            case 15207:
            case 15208:
            case 15209:
                VLog.e("LockScreenVerifyDialogPresenter", "lockscreen verify failed within common code.");
                presenter.scene.errorMessage = msg;
                presenter.presenter.setVerifyState(code);
                presenter.presenter.sendResponseCallback(code, msg);
                break;

            default:
                VLog.e("LockScreenVerifyDialogPresenter", "lockscreen verify failed. code: " + code);
                // Unlisted codes, e.g. 10114, pass true and send the callback without calling
                // setVerifyState here.
                LockScreenVerifyDialogPresenter.handleVerifyFailure(presenter, true);
                presenter.presenter.sendResponseCallback(code, msg);
                break;
        }
    }
}
