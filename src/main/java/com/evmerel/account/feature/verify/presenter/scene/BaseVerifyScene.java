/*
 * Base class for one verification scene. It holds per-flow result fields and supplies default
 * hooks that the verify presenter and activity consult: the pre-check, request URL, business code,
 * request parameters and dialog behaviour. Subclasses override only the hooks they need, and
 * getVerifyUrl is the one they must supply. The three final readers (from-context, caller package
 * and find-phone timeout) read the launching intent through host. Each returns its default while
 * host, its activity or the intent is null, and logs and swallows any exception thrown while
 * reading.
 */
package com.evmerel.account.feature.verify.presenter.scene;

import android.text.TextUtils;

import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter.VerifyCallback;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.verify.view.AbstractVerifyView;

import java.util.HashMap;

/** 校验场景基类 */
public abstract class BaseVerifyScene {

    /** 当前业务 View 实例对象 */
    public AbstractVerifyView host;

    /** 校验业务场景 */
    public final int verifyType;

    /** 验证结果消息，默认为空字符串 */
    public String resultMessage = "";

    public String errorMessage = "";

    public int resultCode = 0;

    public String extra1;

    public String extra2;

    /**
     * AccountVerifyActivity sends this value as phone in the IdentifyRequest it posts for verify
     * type 12.
     */
    public String extraData;

    public String sourceTag;

    public boolean findPhoneTimeout;

    public String packageName;

    public String callerPackage;

    public BaseVerifyScene(int verifyType) {
        // Set once here and never changed. Subclasses branch on it, for example
        // SuccessMsgVerifyScene picks its business code by it.
        this.verifyType = verifyType;
    }

    /**
     * 执行场景的前置校验
     *
     * @param callback 策略回调
     */
    public void verify(VerifyCallback callback) {
        // The default pre-check passes at once and synchronously, so the flow goes straight on
        // with no extra step.
        callback.onResult(true);
    }

    /** 业务码 */
    public String getBizCode() {
        // An empty code makes buildParams leave bizCode out of the request.
        return "";
    }

    /** 从 Intent 获取 fromcontext */
    public final String getFromContext() {
        String fromContext = "";
        // Every link is checked because the view or its activity may be absent; in that case the
        // empty string is returned.
        if (host != null && host.activity != null && host.activity.getIntent() != null) {
            try {
                fromContext = host.activity.getIntent().getStringExtra("fromcontext");
            } catch (Exception e) {
                VLog.e("BaseScene", "", e);
            }
        }
        return fromContext;
    }

    /** Loading 文案 */
    public String getLoadingText() {
        return "";
    }

    /** 从 AccountVerifyActivity 获取调用者包名，取不到时使用本应用包名 */
    public final String getCallerPackage() {
        String callerPackage = "";
        if (host != null && host.activity != null && host.activity.getIntent() != null) {
            try {
                AccountVerifyActivity activity = host.activity;
                if (null != activity) {
                    callerPackage = activity.getPkgName();
                }
            } catch (Exception e) {
                VLog.e("BaseScene", "", e);
            }
            // The fallback runs only inside the host check. With no host, the result stays empty
            // instead of being this app's package name.
            if (TextUtils.isEmpty(callerPackage)) {
                callerPackage = BaseLib.getContext().getPackageName();
            }
        }
        return callerPackage;
    }

    /**
     * 请求参数
     * 基类提供默认实现，某些场景需要扩展/修改参数时可重写
     */
    public HashMap buildParams(HashMap map) {
        // A fresh map is returned and the incoming map is not copied into it. Subclasses that need
        // caller values read them from map themselves, as DeviceRemoveVerifyScene does with
        // deviceId.
        HashMap params = new HashMap<>();
        if (!TextUtils.isEmpty(getBizCode())) {
            params.put("bizCode", getBizCode());
        }
        return params;
    }

    public boolean shouldDismissOnFinish() {
        return false;
    }

    public boolean shouldSkipResultDialog() {
        return false;
    }

    /** 是否为查找手机处理超时 */
    public final boolean isFindPhoneTimeout() {
        boolean isTimeout = false;
        if (host != null && host.activity != null && host.activity.getIntent() != null) {
            try {
                // A missing extra yields false.
                isTimeout = host.activity.getIntent().getBooleanExtra("logoutRequestFindPhoneTimeout", false);
            } catch (Exception e) {
                VLog.e("BaseScene", "", e);
            }
        }
        return isTimeout;
    }

    /** 是否展示成功提示，默认返回 true */
    public boolean shouldShowSuccessMsg() {
        return true;
    }

    /** 退出账号的特殊处理 */
    public boolean handleLogout() {
        return false;
    }

    /** 校验请求地址 */
    public abstract String getVerifyUrl();
}
