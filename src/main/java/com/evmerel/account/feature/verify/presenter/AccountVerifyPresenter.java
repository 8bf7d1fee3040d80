/*
 * Drives account verification for one verify type: the constructor picks a scene for the type and
 * links scene, presenter and view, and requestVerifyMethods asks the server, after a short delay,
 * which verification ways are offered. The offered ways in verifyMethods feed the limit checks,
 * the next-way search and onVerifyStateChanged, which opens a dialog for the chosen way.
 * currentVerifyMethod marks the way in use so a fallback search starts after it. setVerifyState
 * handles the final code, leaving the success step to the scene and error codes to
 * onCommonAbnormalResult, then posts an IdentifyEvent. initViewIfPresent cancels the pending
 * request and detaches the view.
 */
package com.evmerel.account.feature.verify.presenter;

import app.ui.listeners.BasePresenter;
import collection.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import app.factory.AccountVerifyDialogFactory;
import fingerprint.FingerprintAccountManager;
import account.identify.IdentifyEvent;
import logging.LogUtils;
import app.report.ReportHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import app.account.glue.SetupFinishTask;
import app.verify.view.AbstractVerifyView;
import app.verify.view.AccountVerifyComposedView;
import app.account.view.AccountView;

import android.accounts.AccountAuthenticatorResponse;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.widget.SearchItemTextHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.abs.IEarStateManagerInterface;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.helper.FingerprintHelper;
import com.evmerel.account.base.helper.LockScreenCheckHelper;
import com.evmerel.account.base.helper.iccid.IccidRegisterTask;
import com.evmerel.account.base.libwrapper.attest.LockScreenAuthKeyManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.feature.verify.bean.VerifyMethodsBean;
import com.evmerel.account.feature.verify.mvp.AccountVerifyContract;
import com.evmerel.account.feature.verify.mvp.VerifyConfigListener;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;
import com.evmerel.account.feature.verify.presenter.scene.ClearDataVerifyScene;
import com.evmerel.account.feature.verify.presenter.scene.DeviceRemoveVerifyScene;
import com.evmerel.account.feature.verify.presenter.scene.ExitVerifyScene;
import com.evmerel.account.feature.verify.presenter.scene.FamilyExitVerifyScene;
import com.evmerel.account.feature.verify.presenter.scene.LogoutVerifyScene;
import com.evmerel.account.feature.verify.presenter.scene.NotLoginVerifyScene;
import com.evmerel.account.feature.verify.presenter.scene.SuccessMsgVerifyScene;
import com.evmerel.account.feature.verify.presenter.scene.UuidVerifyScene;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Future;

public final class AccountVerifyPresenter extends AccountVerifyContract.Presenter {

    /**
     * Way id last opened through onVerifyStateChanged's unlimited branch; 0 until then and again
     * after requestVerifyMethods resets it. getNextAvailableVerifyMethod2 begins its search after
     * this id.
     */
    public Integer currentVerifyMethod = 0;
    /**
     * Result code passed to setResult; it is set to Activity.RESULT_OK only when the scene's
     * verify step reports success, and otherwise stays 0, which is RESULT_CANCELED.
     */
    public int callbackState = 0;
    /**
     * Pending verify-ways call, kept so initViewIfPresent can cancel it; null until the delayed
     * request has been submitted.
     */
    public Future<okhttp3.Call> verifyMethodsRequest = null;
    /**
     * Offered ways keyed by way id, read by isMethodLimited, isAllMethodLimited,
     * isMethodLimitedInSet and the way list; while it is empty nothing counts as limited and the
     * fallback search returns 4.
     */
    public final HashMap<Integer, VerifyMethodsBean.VerifyMethod> verifyMethods = new HashMap<>();
    public int retryCount = 0;
    /**
     * Sent back to the caller with a successful result only for scenes that dismiss on finish, and
     * only when not empty.
     */
    public String randomNum = "";
    public final ReportHelper stateHelper = new ReportHelper();
    /**
     * Its notRooted flag gates every local support check, and isSupportSystemPwd gates lock screen
     * support.
     */
    public final LockScreenCheckHelper screenLockChecker = new LockScreenCheckHelper();
    /**
     * Fixed for the presenter's life, chosen in the constructor from the verify type and read by
     * each BaseVerifyPresenter built on this presenter.
     */
    public final BaseVerifyScene scene;

    public AccountVerifyPresenter(AbstractVerifyView view, int verifyType) {
        AccountConfig.getInstance().requestConfigInfo2("login.token.verify.switch", new VerifyConfigListener(this));

        BaseVerifyScene verifyScene;
        // Types 8 and 13 share the logout scene and 11 and 12 the success-message scene; any type
        // without a case, such as 0, 2, 5, 6 or 7, gets UuidVerifyScene.
        switch (verifyType) {
            case 1:
                verifyScene = new NotLoginVerifyScene(verifyType);
                break;
            case 3:
                verifyScene = new ExitVerifyScene(verifyType);
                break;
            case 4:
                verifyScene = new DeviceRemoveVerifyScene(verifyType);
                break;
            case 8:
            case 13:
                verifyScene = new LogoutVerifyScene(verifyType);
                break;
            case 9:
                verifyScene = new FamilyExitVerifyScene(verifyType);
                break;
            case 10:
                verifyScene = new ClearDataVerifyScene(verifyType);
                break;
            case 11:
            case 12:
                verifyScene = new SuccessMsgVerifyScene(verifyType);
                break;
            default:
                verifyScene = new UuidVerifyScene(verifyType);
                break;
        }
        scene = verifyScene;
        // Scene, view and presenter now point at each other; initViewIfPresent clears this.view
        // and scene.host to break these links.
        scene.host = view;
        this.view = view;
        view.presenter = this;
        view.dismissDialog();
    }

    public final void requestVerifyMethods() {
        if (this.view == null) {
            VLog.e("AccountVerifyPresenter", "requestVerifyMethods, check view null. skip.");
            return;
        }
        // Reset so a fallback search after the reply starts from the lowest offered way rather
        // than from a way used earlier.
        currentVerifyMethod = 0;
        if (view instanceof AccountVerifyComposedView) {
            ((AccountVerifyComposedView) view).setInputEnabled(true);
            view.setAvatarUrl(((Context) target).getString(R.string.verify_loading_msg));
            // The request runs 500 ms later on the main handler; the view may be detached in
            // between, hence the second null check inside.
            MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    if (view == null) {
                        VLog.e("AccountVerifyPresenter", "sendVerifyMethodRequest check view null. skip");
                        return;
                    }
                    HashMap<String, String> params = new HashMap<>();
                    // The view adds its own fields first, so any key put after it with the same
                    // name overwrites the view's value, and the source extras merged last
                    // overwrite those.
                    view.buildRequest(params);
                    params.put("hasRoot", FunctionUtils.isPhoneRoot() ? "1" : "0");
                    params.put("simCard", FunctionUtils.getPhoneNumbersJson(BaseLib.getContext()));
                    params.put("bizCode", scene.getBizCode());
                    params.put("supportRebind", "1");
                    // Both support flags come from local checks, so a device failing the notRooted
                    // check reports 0 for fingerprint and for screen lock.
                    params.put("supportFingerprint", checkSupportMethodLocally(1) ? "1" : "0");
                    params.put("supportScreenLock", checkSupportMethodLocally(2) ? "1" : "0");
                    params.put("msminv", "25110100");

                    HashMap<String, String> uploadParams = new HashMap<>();
                    //上传来源参数
                    if (null != view && null != view.activity) {
                        SecureIntent secureIntent = new SecureIntent(view.activity.getIntent());
                        String useTrustDeviceVerify = secureIntent.getStringExtra("useTrustDeviceVerify");
                        if (!TextUtils.isEmpty(useTrustDeviceVerify)) {
                            uploadParams.put("useTrustDeviceVerify", useTrustDeviceVerify);
                        }
                        String clientId = secureIntent.getStringExtra("clientId");
                        if (!TextUtils.isEmpty(clientId)) {
                            uploadParams.put("clientId", clientId);
                        }
                    }
                    params.putAll(uploadParams);
                    // The future is stored so initViewIfPresent can cancel it; the reply goes to
                    // VerifyMethodsCallBack with this presenter.
                    verifyMethodsRequest = OkHttpManager.getInstance().submitAsync(Method.POST, "https://accounts.example/usrprd/v5/security/common/tryGetVerifyWays", params, new VerifyMethodsCallBack(AccountVerifyPresenter.this), false);

                    // SetupFinishTask is queued 5 s after the request is submitted, whether or not
                    // the reply has arrived by then.
                    MainHandlerHolder.getMainHandler().postDelayed(new SetupFinishTask(1, AccountVerifyPresenter.this), 5000L);
                }
            }, 500L);
        } else {
            // A view that is not the composed view skips the server and goes straight to way 4;
            // with an empty map both limit checks return false, so dialog 1000 opens for way 4.
            onVerifyStateChanged(4);
        }
    }

    @Override
    public final void initViewIfPresent(AccountView view) {
        // Cancelling first keeps the verify-ways reply from reaching a presenter whose view is
        // being removed.
        BasePresenter.cancelFuture(verifyMethodsRequest);
        if (this.view != null) {
            // The old view finishes its verification before being dropped; then the base class
            // receives the new view and the scene loses its host.
            this.view.finishVerify();
            this.view = null;
        }
        super.initViewIfPresent(view);
        scene.host = null;
    }

    @Override
    public final HashMap<String, String> createParams() {
        // Example: caller package com.example with type 3 gives fromdetail built by concat2 from
        // com.example and _exitaccount, package com.example and type 3.
        HashMap<String, String> commonParams = new HashMap<>();
        String pkg = scene.getCallerPackage();
        String suffix;
        // Any type without its own case here, 0 and 8 among them, uses the _pwdverify suffix.
        switch (scene.verifyType) {
            case 1:
                suffix = "_tokeninvalid";
                break;
            case 7:
                suffix = "_jump_to_app_store";
                break;
            case 13:
                suffix = "_set_reset_phone";
                break;
            case 3:
                suffix = "_exitaccount";
                break;
            case 4:
                suffix = "_device_manager_delete_device";
                break;
            case 5:
                suffix = "_device_manager_bind_phone";
                break;
            case 9:
                suffix = "_organizer_exit_group";
                break;
            case 10:
                suffix = "_set_clear_data";
                break;
            default:
                suffix = "_pwdverify";
                break;
        }
        commonParams.put("fromdetail", SearchItemTextHelpers.concat2(pkg, suffix));
        commonParams.put("package", scene.getCallerPackage());
        // page_type is sent only for scenes that dismiss on finish; it stays 1 when there is no
        // host, activity or intent, or when reading the extra throws.
        if (scene.shouldDismissOnFinish()) {
            int pageType = 1;
            if (null != scene.host && null != scene.host.activity && null != scene.host.activity.getIntent()) {
                try {
                    pageType = scene.host.activity.getIntent().getIntExtra("pageType", 1);
                } catch (Exception e) {
                    VLog.e("BaseScene", "", e);
                }
            }
            commonParams.put("page_type", String.valueOf(pageType));
        }
        // Type 0 is reported as 2; every other type is sent unchanged.
        if (scene.verifyType == 0) {
            commonParams.put("type", String.valueOf(2));
        } else {
            commonParams.put("type", String.valueOf(scene.verifyType));
        }
        return commonParams;
    }

    @Override
    public final ArrayList getVerifyMethodList() {
        // Ids come out in the fixed order 1 to 5 whatever the map's order; keys outside 1 to 5 are
        // left out, and an empty map gives an empty list.
        ArrayList<Integer> verifyMethodList = new ArrayList<>();
        Set<Integer> methodKeys = verifyMethods.keySet();
        if (methodKeys.contains(1)) {
            verifyMethodList.add(1);
        }
        if (methodKeys.contains(2)) {
            verifyMethodList.add(2);
        }
        if (methodKeys.contains(3)) {
            verifyMethodList.add(3);
        }
        if (methodKeys.contains(4)) {
            verifyMethodList.add(4);
        }
        if (methodKeys.contains(5)) {
            verifyMethodList.add(5);
        }
        return verifyMethodList;
    }

    @Override
    public final void onVerifyStateChanged(int verifyMethodId) {
        // Three outcomes follow: every offered way limited opens dialog 4020; the requested way
        // limited falls back for fingerprint or opens dialog 3000 for others; otherwise the way
        // becomes current and dialog 1000 opens.
        if (view == null) {
            VLog.e("AccountVerifyPresenter", "onVerifyMethodChange check view null. skip");
            return;
        }
        // Both checks return false on an empty map or an id not in it, so those cases take the
        // last branch.
        boolean isAllMethodLimited = isAllMethodLimited();
        boolean isVerifyMethodLimited = isMethodLimited(verifyMethodId);
        VLog.i("AccountVerifyPresenter", "isAllMethodLimited：" + isAllMethodLimited + "isVerifyMethodLimited:" + isVerifyMethodLimited + "verifyMethodId:" + verifyMethodId);
        if (isAllMethodLimited) {
            VLog.i("AccountVerifyPresenter", "onVerifyMethodChange check all verify method reach limit.");
            Intent data = new Intent();
            data.putExtra("supportBioOrLockScreen", hasBioOrLockScreenMethod());
            view.startVerifyForResult(data, 4020);
        } else if (isVerifyMethodLimited) {
            DeviceCodeLogUtils.logInfo(verifyMethodId, "onVerifyMethodChange check dest verify method reach limit. id: ", "AccountVerifyPresenter");
            // Example: ways {1,3,4} with fingerprint unavailable and way 3 not limited; the search
            // from 0 skips 1 as limited and 2 as absent and returns 3, which re-enters this method
            // and opens dialog 1000. A search result of 0 opens 4020 instead.
            if (verifyMethodId == 1) {
                // 指纹被禁用
                if (view != null) {
                    int methodId = getNextAvailableVerifyMethod2();
                    LogUtils.logByMode("AccountVerifyPresenter", "methodId=" + methodId);
                    handleVerifyMethodsResult(this, methodId);
                    view.setLayoutMode(R.string.finger_logout_freeze, Toast.LENGTH_SHORT);
                }
            } else {
                Intent data = new Intent();
                data.putExtra("verifyMethod", verifyMethodId);
                view.startVerifyForResult(data, 3000);
            }
        } else {
            // Only this branch records the way, so a limited way never becomes the start of the
            // next fallback search.
            currentVerifyMethod = verifyMethodId;
            //PC Mode 指纹直接提示并且不支持
            if (view.activity != null && FunctionUtils.isInPcMode(view.activity)) {
                if (verifyMethodId == 1) {
                    Toast.makeText(view.activity, BaseLib.getContext().getString(R.string.security_tips), Toast.LENGTH_SHORT).show();
                    if (view.activity != null) {
                        view.activity.finish();
                    }
                    return;
                }
            }
            Intent data = new Intent();
            data.putExtra("dialogId", 1000);
            data.putExtra("verifyMethod", verifyMethodId);
            data.putExtra("verifyType", scene.verifyType);
            view.startVerifyForResult(data, 1000);
        }
    }

    // Whether fingerprint or lock screen verification was offered
    public final boolean hasBioOrLockScreenMethod() {
        if (CollectionUtils.isEmpty(verifyMethods)) {
            return false;
        }
        return verifyMethods.containsKey(1) ||
                verifyMethods.containsKey(2);
    }

    /**
     * True only when every non-null entry is limited; an empty map gives false, and a map holding
     * only null values gives true because the flag starts true.
     */
    public final boolean isAllMethodLimited() {
        if (CollectionUtils.isEmpty(verifyMethods)) {
            return false;
        }
        Collection<VerifyMethodsBean.VerifyMethod> allVerifyMethod = verifyMethods.values();
        boolean flag = true;
        for (VerifyMethodsBean.VerifyMethod verifyMethod : allVerifyMethod) {
            if (verifyMethod == null) {
                continue;
            }
            boolean isLimited = isMethodLimited(verifyMethod.getVerifyWay());
            if (!isLimited) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public final boolean isMethodLimited(int verifyMethodId) {
        // The lookup is by id but the decision is by the entry's own verify way. Way 1 asks the
        // device whether fingerprint can be used and ignores the server's limited flag, way 2 is
        // never limited here, and other ways follow getLimited() == 1. An id not in the map counts
        // as not limited.
        VerifyMethodsBean.VerifyMethod verifyMethodContent = verifyMethods.get(verifyMethodId);
        if (verifyMethodContent == null) {
            return false;
        }
        switch (verifyMethodContent.getVerifyWay()) {
            case 1:
                return isFingerprintUnavailable();
            case 2:
                return false;
            default:
                return verifyMethodContent.getLimited() == 1;
        }
    }

    public static boolean isFingerprintUnavailable() {
        // A new manager is made on each call, so the answer reflects the fingerprint state at that
        // moment; the value is logged before being inverted.
        FingerprintAccountManager fingerprintAccountManager = new FingerprintAccountManager();
        boolean fingerPrintCanUser = fingerprintAccountManager.canUseFingerprint();
        androidx.fragment.app.BuilderParamLogHelpers.logValue("fingerPrintCanUser =", "AccountVerifyPresenter", fingerPrintCanUser);
        return !fingerPrintCanUser;
    }

    public final boolean isMethodLimitedInSet(Set<Integer> methodIds, int methodId) {
        // Returns true only when the id is in the given set, has an entry, and that entry's
        // limited flag is not 1; the set need not match the map's keys.
        boolean flag = methodIds.contains(methodId);
        if (flag) {
            VerifyMethodsBean.VerifyMethod methodContent = verifyMethods.get(methodId);
            if (methodContent != null) {
                boolean isLimit = methodContent.getLimited() == 1;
                return !isLimit;
            }
        }
        return false;
    }

    public final boolean checkSupportMethodLocally(int methodId) {
        // A device failing the notRooted check supports no way, whatever the id.
        if (!screenLockChecker.notRooted) {
            VLog.w("AccountVerifyPresenter", "checkSupportMethodLocally, check device not safe. return false. methodId: " + methodId);
            return false;
        }
        switch (methodId) {
            case 1:
                // 指纹
                if ("1".equals(FingerprintHelper.checkFingerLoginStatus())) {
                    return true;
                } else {
                    LogUtils.logByMode("AccountVerifyPresenter", "checkSupportMethodLocally: not support finger.");
                    return false;
                }
            case 2:
                return checkSupportLockScreen();
            // Ids other than 1 and 2 need no local check.
            default:
                return true;

        }
    }

    public final boolean checkSupportLockScreen() {
        // 未开屏幕密码
        if (!screenLockChecker.isSupportSystemPwd()) {
            VLog.i("AccountVerifyPresenter", "checkSupportMethodLocally: not support lockscreen, not pwd set");
            return false;
        }
        // Scenes that skip the result dialog need only the system password; others also need a
        // generated auth key and the lockscreen_remote_registered flag, which
        // onCommonAbnormalResult clears on codes 10115 and 15203.
        if (scene.shouldSkipResultDialog()) {
            VLog.i("AccountVerifyPresenter", "checkSupportLockScreen: native verify scene, check pass.");
        } else {
            // authkey未生成
            if (!LockScreenAuthKeyManager.getInstance().isAuthKeyExist()) {
                VLog.i("AccountVerifyPresenter", "checkSupportMethodLocally: not support lockscreen, no auth key generated");
                return false;
            }
            // authkey未注册
            if (!AccountPreferencesHelper.getUserBoolean("lockscreen_remote_registered", false)) {
                VLog.i("AccountVerifyPresenter", "checkSupportMethodLocally: not support lockscreen, not registered");
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the way to fall back to by walking ids upward from the start to 5. It returns 4 when
     * the map is empty or the walk throws, 0 when the walk passes the largest offered id or
     * reaches a limited way 4, and otherwise the first offered way that is not limited; way 2
     * needs local lock screen support as well.
     */
    public final Integer getNextAvailableVerifyMethod2() {
        Integer nextVerifyMethod = 4;
        if (CollectionUtils.isEmpty(verifyMethods)) {
            VLog.w("AccountVerifyPresenter", "getDefaultVerifyMethod check VerifyMethods empty, use password verify as default.");
            return 4;
        }
        // The start is the lower of currentVerifyMethod and the first key in the set's order, so
        // the walk never begins above that first key.
        int startMethodId = currentVerifyMethod;
        try {
            LogUtils.logByMode("AccountVerifyPresenter", "before currentVerifyMethod=" + currentVerifyMethod);
            Set<Integer> methodIds = verifyMethods.keySet();
            Object[] methodIdObjects = methodIds.toArray();
            if (methodIdObjects == null) {
                return 4;
            }
            // Index 0 exists because the empty case returned above; firstId and maxMethodId are
            // the first and last keys in the set's iteration order.
            int firstId = (int) methodIdObjects[0];
            int maxMethodId = (int) methodIdObjects[methodIds.size() - 1];
            LogUtils.logByMode("AccountVerifyPresenter", "firstId=" + firstId + ",maxMethodId=" + maxMethodId + ",methodIds.size()=" + methodIds.size());

            if (firstId < startMethodId) {
                startMethodId = firstId;
            }

            LogUtils.logByMode("AccountVerifyPresenter", "after currentVerifyMethod=" + startMethodId);

            // Example: keys {1,2,4}, start 1, lock screen unsupported and type not 3: 2 fails the
            // lock screen test and is skipped, 3 is absent, and 4 is returned if not limited, else
            // 0.
            int nextMethodId = startMethodId + 1;
            int maxMethod = 5;
            boolean bIsValid = false;
            for (; nextMethodId <= maxMethod; nextMethodId++) {
                LogUtils.logByMode("AccountVerifyPresenter", ",nextVerifyMethod=" + nextMethodId + ",maxMethodId=" + maxMethodId);
                // Past maxMethodId the walk stops with 0, meaning no later way is offered; ids
                // missing below it are skipped.
                if (nextMethodId <= maxMethodId) {
                    boolean isContains = methodIds.contains(nextMethodId);
                    if (!isContains) {
                        LogUtils.logByMode("AccountVerifyPresenter", " methodIds not contains and continue for cycle!!!");
                        continue;
                    }
                } else {
                    LogUtils.logByMode("AccountVerifyPresenter", "more methodIds size !!!");
                    bIsValid = true;
                    nextVerifyMethod = 0;
                    break;
                }

                VerifyMethodsBean.VerifyMethod nextMethod = verifyMethods.get(nextMethodId);
                // A present key with a null entry ends the walk with the default 4.
                if (nextMethod == null) {
                    LogUtils.logByMode("AccountVerifyPresenter", " nextMethod is null!!!");
                    bIsValid = true;
                    break;
                }
                LogUtils.logByMode("AccountVerifyPresenter", "getLimited=" + nextMethod.getLimited() + ",getVerifyWay=" + nextMethod.getVerifyWay());
                // In verify type 3, lock screen is picked right after fingerprint without the
                // local support or limit check.
                if (nextMethodId == 2 && (scene.verifyType == 3 && startMethodId == 1
                        || checkSupportLockScreen() && !isMethodLimited(nextMethod.getVerifyWay()))) {
                    nextVerifyMethod = 2;
                    bIsValid = true;
                    break;
                }
                if (nextMethodId == 2) {
                    LogUtils.logByMode("AccountVerifyPresenter", " lockscreen not supported and continue for cycle!!!");
                    continue;
                }
                // The value returned is the entry's verify way rather than the loop counter.
                boolean isMethodLimitedBool = isMethodLimited(nextMethod.getVerifyWay());
                if (!isMethodLimitedBool) {
                    nextVerifyMethod = nextMethod.getVerifyWay();
                    bIsValid = true;
                    break;
                } else if (nextMethodId == 4) {
                    boolean isMethodLimitedBool1 = isMethodLimited(nextMethod.getVerifyWay());
                    if (isMethodLimitedBool1) {
                        bIsValid = true;
                        nextVerifyMethod = 0;
                        break;
                    }
                }
            }
            if (!bIsValid) {
                nextVerifyMethod = nextMethodId;
            }
        } catch (Exception e) {
            VLog.e("AccountVerifyPresenter", "getNextAvailableVerifyMethod()", e);
        }
        LogUtils.logByMode("AccountVerifyPresenter", "nextVerifyMethod=" + nextVerifyMethod);
        return nextVerifyMethod;
    }

    public final String getVerifyMethodNames() {
        // Names follow getVerifyMethodList's order 1 to 5 and are joined with commas; an empty map
        // gives an empty string.
        ArrayList<String> verifyNames = new ArrayList<>();
        for (Integer it : (ArrayList<Integer>) getVerifyMethodList()) {
            if (it != null) {
                String verifyMethodName = AccountVerifyDialogFactory.getVerifyMethodName(it.intValue());
                verifyNames.add(verifyMethodName);
            }
        }
        // convert to ","输出
        return TextUtils.join(",", verifyNames);
    }

    /**
     * Changes the entry in place, and an absent id is ignored. For ways 1 and 2 this has no effect
     * on isMethodLimited, which does not read the flag for them.
     */
    public final void markMethodLimited(int verifyMethodId) {
        VerifyMethodsBean.VerifyMethod verifyMethodContent = verifyMethods.get(verifyMethodId);
        if (verifyMethodContent != null) {
            LogUtils.logByMode("AccountVerifyPresenter", "update verify method " + verifyMethodId + " status as limited");
            verifyMethodContent.markLimited();
        }
    }


    /**
     * Maps an error code to a follow-up: 10115 and 15203 clear the lock screen registered flag
     * before showing way dialogs 4041 and 4040, with 15203 also restoring the device name. 10120
     * shows way 0, 15309 closes the activity, and the remaining listed codes open a dialog by id.
     * Other codes do nothing.
     */
    public final void onCommonAbnormalResult(Intent data, int code) {
        AbstractVerifyView verifyView = this.view;
        if (null == verifyView) {
            VLog.e("AccountVerifyPresenter", "onCommonAbnormalResult check view null. skip");
            return;
        }
        switch (code) {
            case 10115:
                LockScreenAuthKeyManager.getInstance();
                // With this flag cleared, checkSupportLockScreen fails for scenes that do not skip
                // the result dialog until the flag is set again.
                AccountPreferencesHelper.putUserBoolean("lockscreen_remote_registered", false);
                verifyView.showVerifyWay(4041);
                break;
            case 10120:
                verifyView.showVerifyWay(0);
                break;
            case 15203:
                LockScreenAuthKeyManager.getInstance();
                AccountPreferencesHelper.putUserBoolean("lockscreen_remote_registered", false);
                verifyView.showVerifyWay(4040);
                AccountVerifyActivity verifyActivity = verifyView.activity;
                if (verifyActivity != null) {
                    UploadDeviceNameTask.restoreChangeDeviceName(verifyActivity);
                }
                break;
            case 15309:
                if (verifyView.activity != null) {
                    verifyView.activity.finish();
                }
                break;
            case 10125:
            case 15206:
            case 15207:
            case 15208:
            case 15209:
            case 15210:
                // Example: 15207 opens 4031 while 10125 keeps the default 4010. setVerifyState
                // calls with null data and does not forward 15209, 15210 or 15309.
                int dialogId = 4010;
                if (code == 15206) {
                    dialogId = 4030;
                } else if (code == 15207) {
                    dialogId = 4031;
                } else if (code == 15208) {
                    dialogId = 4000;
                } else if (code == 15209) {
                    dialogId = 4042;
                } else if (code == 15210) {
                    dialogId = 4043;
                }
                verifyView.startAccountActivityForResult(data, dialogId);
                break;
            default:
                break;
        }
    }

    /**
     * Passes code and message to the account authenticator response held by the activity; nothing
     * is sent when the view is gone or the activity holds no response.
     */
    public final void sendResponseCallback(int code, String msg) {
        LogUtils.logByMode("AccountVerifyPresenter", "onResponseCallback");
        if (this.view != null) {
            AccountAuthenticatorResponse accountAuthenticatorResponse = this.view.activity.authenticatorResponse;
            if (accountAuthenticatorResponse != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("code", code);
                bundle.putString("msg", msg);
                accountAuthenticatorResponse.onResult(bundle);
            }
        }
    }

    @Override
    public final void setVerifyState(int result) {
        if (this.view == null) {
            VLog.e("AccountVerifyPresenter", "onVerifyResult check view null. skip");
            return;
        }
        ByteArrayUtilsKt.logPrefixedInt(result, "showVerifyResult code = ", "AccountVerifyPresenter");
        // The code is stored on the scene before branching, so the scene holds it during its
        // verify step.
        scene.resultCode = result;
        switch (result) {
            case 0:
                // Scenes that dismiss on finish skip the lock screen key registration and nickname
                // fetch; ICCID registration runs on every success.
                if (!scene.shouldDismissOnFinish()) {
                    LockScreenAuthKeyManager.getInstance().tryRegister();
                    UploadDeviceNameTask.fetchUserNickName(null);
                }
                IccidRegisterTask.getInstance().startRegister();
                // The scene's own last step decides the outcome. On success the activity returns
                // RESULT_OK with verifyresult, plus randomNum when the scene dismisses on finish
                // and the value is set; on failure the activity finishes with no result set.
                scene.verify(success -> {
                    if (success) {
                        callbackState = Activity.RESULT_OK;
                        if (view != null) {
                            // The view is rechecked because initViewIfPresent can clear it, and
                            // the scene is read through view.presenter, which is this presenter
                            // while the view stays attached.
                            String resultMessage = view.presenter.scene.resultMessage;
                            if (view.presenter.scene.shouldShowSuccessMsg()) {
                                view.showResultCode(0, resultMessage);
                            }
                            Intent returnact = new Intent();
                            returnact.putExtra("verifyresult", resultMessage);

                            if (view.presenter.scene.shouldDismissOnFinish() && CommonUtils.isNotEmpty(view.presenter.randomNum)) {
                                returnact.putExtra("randomNum", view.presenter.randomNum);
                            }

                            if (view.activity != null) {
                                view.activity.setResult(callbackState, returnact);
                                view.activity.finish();
                            }
                        }
                    } else if (view != null) {
                        AccountVerifyActivity verifyActivity = view.activity;
                        if (verifyActivity != null) {
                            verifyActivity.finish();
                        }
                    }
                });
                // Type 1 (verify of a signed-out account) also lets the ear service rebind the
                // authorized earphones, as after a login.
                if (scene.verifyType == 1) {
                    ARouter instance = ARouter.getInstance();
                    IEarStateManagerInterface service = instance.navigation(IEarStateManagerInterface.class);
                    if (service != null) {
                        service.doBindFromAuthorizedEarIfNeeded();
                    }
                }
                break;
            // These codes go to onCommonAbnormalResult without data, so its dialog branch receives
            // a null intent.
            case 10115:
            case 10120:
            case 10125:
            case 15203:
            case 15206:
            case 15207:
            case 15208:
                onCommonAbnormalResult(null, result);
                break;
            // For 20002 a device-remove scene also closes the activity; any scene then shows the
            // server's error message if one is present.
            case 20002: {
                AbstractVerifyView verifyView = this.view;
                if (verifyView.presenter.scene instanceof DeviceRemoveVerifyScene) {
                    if (verifyView.activity != null) {
                        verifyView.activity.finish();
                    }
                }
                String serverMessage = verifyView.presenter.scene.errorMessage;
                if (!TextUtils.isEmpty(serverMessage)) {
                    verifyView.showResultCode(0, serverMessage);
                }
                break;
            }
            default:
                // The way's dialog comes back with the server's message.
                this.view.showErrorMessage(scene.errorMessage);
                break;
        }

        // Posted for every code that got past the view check; mIssuc is true only for 0.
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus dispatcher = EventBus.getDefault();
                IdentifyEvent event = new IdentifyEvent();
                event.mIssuc = result == 0;
                event.mCode = result;
                event.mVerifyType = scene.verifyType;
                dispatcher.post(event);
            }
        });
    }

    /**
     * Dispatches a next-way search result: 0 means no usable way and opens dialog 4020 with
     * whether fingerprint or lock screen was offered; any other id goes through
     * onVerifyStateChanged, which repeats the limit checks.
     */
    public static void handleVerifyMethodsResult(AccountVerifyPresenter presenter, int verifyMethodId) {
        if (null == presenter.view) {
            VLog.e("AccountVerifyPresenter", "onVerifyMethodsResult check view null. skip");
        } else if (verifyMethodId == 0) {
            VLog.i("AccountVerifyPresenter", "all verify method reach limit.");
            Intent data = new Intent();
            boolean canBioOrPwdUse = presenter.hasBioOrLockScreenMethod();
            data.putExtra("supportBioOrLockScreen", canBioOrPwdUse);
            presenter.view.startVerifyForResult(data, 4020);
        } else {
            presenter.onVerifyStateChanged(verifyMethodId);
        }
    }

    /**
     * Told by a scene whether its own last step (after the server accepted the verification) let
     * the verification finish.
     */
    public interface VerifyCallback {
        void onResult(boolean success);
    }
}
