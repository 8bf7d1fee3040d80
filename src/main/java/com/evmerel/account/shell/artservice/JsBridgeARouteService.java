/*
 * Registers this app's JavaScript bridge handlers on a BaseActivity through an ARouter service.
 * attachHost binds a fixed set of handlers under their action names. invokeWithCallback adds a
 * single callback under its own label.
 */
package com.evmerel.account.shell.artservice;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.web.IJsBridgeServiceInterface;
import com.google.gson.Gson;

import app.jsbridge2.SecurityEventAuthJsBridge;
import sms.SmsRevImproveBridge;
import app.jsbridge.OneKeyVerifyJsBridge;
import jsbridge.ShowTitleDividerJsBridge;
import callback.ActivityCallBack;
import securityguide.SecurityGuideHandler;
import securityguide.DoBindSecurityGuideHandler;
import com.evmerel.account.function.faceverify.router.FaceVerifyJsBridge;

@Route(path = "/app/JsBridgeARouteService")
public final class JsBridgeARouteService implements IJsBridgeServiceInterface {
    @Override
    public final void attachHost(BaseActivity baseActivity) {
        baseActivity.addHandler("onSecurityEventAuth", new SecurityEventAuthJsBridge(baseActivity));
        baseActivity.addHandler("bindSecurityGuide", new SecurityGuideHandler(baseActivity));
        DoBindSecurityGuideHandler doBindSecurityGuideHandler = new DoBindSecurityGuideHandler(baseActivity);
        // The public gson field is set before the handler is registered, so the handler has it
        // from the first call.
        doBindSecurityGuideHandler.gson = new Gson();
        baseActivity.addHandler("doBindSecurityGuide", doBindSecurityGuideHandler);
        baseActivity.addHandler("onSendDownMsg", new SmsRevImproveBridge(baseActivity));
        FaceVerifyJsBridge faceVerifyJsBridge = new FaceVerifyJsBridge(baseActivity);
        // This action name comes from the bridge's own action field rather than from a literal.
        baseActivity.addHandler(faceVerifyJsBridge.action, faceVerifyJsBridge);
        baseActivity.addHandler("showTitleDivider", new ShowTitleDividerJsBridge(baseActivity));
        baseActivity.addHandler("isSupportOneKeyVerify", new OneKeyVerifyJsBridge(baseActivity));
    }

    @Override
    public final void invokeWithCallback(BaseActivity baseActivity, ActivityCallBack activityCallBack) {
        // The handler key is whatever getLabel returns, so two callbacks with the same label share
        // one key.
        baseActivity.addHandler(activityCallBack.getLabel(), activityCallBack);
    }
}
