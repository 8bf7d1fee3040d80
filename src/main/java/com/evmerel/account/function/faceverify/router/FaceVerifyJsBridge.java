package com.evmerel.account.function.faceverify.router;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.constraintlayout.motion.widget.c_2;

import app.switchui.CommonUtils;

import callback.ActivityCallBack;

import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.function.faceverify.bean.FaceBaseModelParams;
import com.google.gson.Gson;

import kotlinx.coroutines.Job;

/**
 * 处理 loadFaceCertification 的 JS 桥
 */
public final class FaceVerifyJsBridge extends ActivityCallBack {
    /**
     * action is the JS method name that getLabel returns for this bridge.
     */
    public final String tag;
    public final String action;
    public Job loadJob;

    public FaceVerifyJsBridge(BaseActivity activity) {
        super(activity);
        this.tag = "FaceVerifyJsBridge";
        this.action = "loadFaceCertification";
    }

    @Override
    public final String getLabel() {
        return action;
    }

    /**
     * Handles a loadFaceCertification call from the page. str is the JSON parameter string, and
     * str2 is never read.
     */
    @Override
    public final void onCallBack(String str, String str2) {
        BaseActivity baseActivity = getActivity();
        if (baseActivity == null) {
            return;
        }
        FaceBaseModelParams fromJson = null;
        // Bad JSON makes the page stop its button loading through closeButtonLoading. A null
        // result, such as null input, returns without that call.
        try {
            fromJson = new Gson().fromJson(str, FaceBaseModelParams.class);
        } catch (Exception e) {
            BaseActivity baseActivity2 = getActivity();
            if (baseActivity2 != null) {
                baseActivity2.callJs("closeButtonLoading", "");
            }
        }
        if (fromJson == null) {
            return;
        }
        CommonUtils.logByMode(tag, c_2.a("loadFaceCertification start in ", Thread.currentThread().getName()));
        // The earlier job is passed to b(null) before loadJob is replaced, so loadJob only ever
        // holds the newest one.
        Job previousJob = loadJob;
        if (previousJob != null) {
            previousJob.cancel((java.util.concurrent.CancellationException) null);
        }
        // The work runs in FaceVerifyJsBridge$loadFaceCertification$1 with this bridge, the
        // activity and the parsed params.
        loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(
                baseActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FaceVerifyJsBridge$loadFaceCertification$1(this, baseActivity, fromJson, null));
    }
}
