/*
 * Requests an SMS code for the SMS verify dialog. It reads the ticket and constID that
 * TokenVerifyDialogPresenter stores in the scene's extra1 and extra2. It logs them with the source
 * tag and adds them, with the biz code, send type 1 and slider version 2, to the request map. The
 * map goes through the view's buildRequest when a view exists and is posted asynchronously, with
 * GetMsgCodeCallback handling the reply.
 */
package com.evmerel.account.feature.verify.presenter;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchItemTextHelpers;

import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;

import app.verify.view.AbstractVerifyView;

import java.util.HashMap;

public final class SmsGetCodeTask extends SafeRunnable {
    public final SmsVerifyDialogPresenter presenter;

    public SmsGetCodeTask(SmsVerifyDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void safeRun() {
        SmsVerifyDialogPresenter presenter = this.presenter;
        HashMap<String, String> hashMapSendMsg = new HashMap<>();
        BaseVerifyScene scene = presenter.scene;
        hashMapSendMsg.put("bizCode", scene.getBizCode());
        hashMapSendMsg.put("sendType", "1");
        String token = scene.extra1;
        String constID = scene.extra2;
        String randomNum = scene.sourceTag;
        // Both extras are cleared right after being read, so a later call sends no ticket unless a
        // new one has been stored.
        scene.extra2 = "";
        scene.extra1 = "";
        androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(constID, "SmsVerifyDialogPresenter",
                SearchItemTextHelpers.builderOf5("randomNum=", randomNum, ",ticket=", token, ",constId="));
        UrlHelpers.putParamIfAbsent("randomNum", randomNum, hashMapSendMsg);
        UrlHelpers.putParamIfAbsent("constID", constID, hashMapSendMsg);
        UrlHelpers.putParamIfAbsent("ticket", token, hashMapSendMsg);
        hashMapSendMsg.put("sliderVersionType", "2");
        // presenter.randomNum is offered under the same randomNum key after the source tag, and
        // only when it is not empty.
        if (!TextUtils.isEmpty(presenter.randomNum)) {
            UrlHelpers.putParamIfAbsent("randomNum", presenter.randomNum, hashMapSendMsg);
        }
        AbstractVerifyView verifyView = presenter.view;
        if (verifyView != null) {
            verifyView.buildRequest(hashMapSendMsg);
        }
        final GetMsgCodeCallback callbackGetMsgCode = new GetMsgCodeCallback(presenter);
        final String getCodeNotLoginForSafeUrl = "https://usrsys.example/usrprd/v5/common/getCodeNotLoginForSafe";
        final boolean needPostUserEventListener = false;
        OkHttpManager.getInstance().submitAsync(Method.POST, getCodeNotLoginForSafeUrl,
                hashMapSendMsg, callbackGetMsgCode, needPostUserEventListener);
    }
}
