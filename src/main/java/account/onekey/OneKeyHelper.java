/*
 * Static helpers for SIM-based one-key login. findIccIdRegisterBean checks SIM slot 0 and then
 * slot 1, building a bean for each through buildIccIdRegisterBean. isSupportOneKeyVerify feeds
 * that bean's slot and iccid into two independent checks, checkSupport and checkSupportMnoVerify,
 * and either one passing is enough. signParams adds a signature, certificate chain, timestamp and
 * iccid to a request map. tryGenerateIccidAuthKeySync starts key generation on a pool thread and
 * waits a bounded time for it. The other methods convert between Bundle and map and post work to
 * the main thread.
 */
package account.onekey;

import app.switchui.CommonUtils;

import collection.CollectionUtils;

import android.os.Build;
import android.os.Bundle;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evmerel.account.base.bean.IccIdRegisterBean;
import com.evmerel.account.base.bean.SimStateBean;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.iccid.IccIdLoginAuthKeyManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class OneKeyHelper {

    /**
     * 执行签名
     */
    public static void signParams(String iccId, String uuid, HashMap params) {
        // One timestamp value is taken and used both inside the signed string and as the timeStamp
        // parameter, so the two always match.
        final String timeStamp = String.valueOf(System.currentTimeMillis());
        // The signed text is iccId, Ufsid, timestamp and uuid joined by "_", in that order.
        // Changing the order or the separator changes the signature.
        String signSourceData = TextUtils.join("_",
                new String[]{iccId, SystemUtils.getUfsid(), timeStamp, uuid});
        String signature = IccIdLoginAuthKeyManager.getInstance().signIccid(signSourceData, iccId);
        params.put("sign", signature);
        params.put("iccid", iccId);
        String certs = IccIdLoginAuthKeyManager.getInstance().getCertificateChains(iccId);
        params.put("certs", certs);
        params.put("timeStamp", timeStamp);
        // The sign, iccid, certs and timeStamp entries overwrite existing keys. A uuid entry that
        // is already present is kept, and an empty uuid is never added.
        if (!params.containsKey("uuid") && !TextUtils.isEmpty(uuid)) {
            params.put("uuid", uuid);
        }
    }

    /**
     * A null bundle yields an empty map. Only entries whose value is a non-null String are copied.
     */
    public static HashMap bundleToMap(Bundle extras) {
        HashMap map = new HashMap();
        if (extras == null) {
            return map;
        }
        Set<String> keyset = extras.keySet();
        for (String key : keyset) {
            Object value = extras.get(key);
            if (value == null) {
                continue;
            }
            if (!String.class.isInstance(value)) {
                continue;
            }
            try {
                map.put(key, value);
            } catch (Exception e) {
                // ignore entries that cannot be copied
            }
        }
        return map;
    }

    /**
     * 验证是否支持一键登录
     */
    public static boolean checkSupport(int slotId, String iccId) {
        // Android 9 及以上才能用 iccid 登录
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            CommonUtils.logByMode("OneKeyHelper", "checkSupport, ard version not support.");
            return false;
        }

        // Each check returns false at the first failure, in order: platform level, slot, iccid,
        // stored credentials, then network state.
        if (slotId == SubscriptionManager.INVALID_SIM_SLOT_INDEX) {
            return false;
        }

        if (StringUtils.isEmpty(iccId)) {
            return false;
        }
        IccIdLoginAuthKeyManager.getInstance();
        // The stored value is looked up under the iccid itself as the key. If it is missing or
        // empty, one-key login is refused.
        String certsStr = AccountPreferencesHelper.getString2(BaseLib.getContext(), iccId);
        if (StringUtils.isEmpty(certsStr)) {
            CommonUtils.logByMode("OneKeyHelper", "checkSupport, no credentials. false.");
            return false;
        }

        SimStateBean simState = SimInfoHelper.getInstance().getSimState(slotId);
        try {
            if (simState == null) {
                CommonUtils.logByMode("OneKeyHelper", "checkSupport, simState null.");
                return false;
            }
            int serviceState = simState.mServiceStateCode;
            int networkType = simState.mNetworkType;
            int signal = simState.mSignalStrengthValue;
            VLog.i("OneKeyHelper", "serviceState:" + serviceState);
            // All three conditions must hold. For example, in service on LTE with signal -105
            // passes, while -115 fails even when in service.
            if (serviceState == ServiceState.STATE_IN_SERVICE
                    && (networkType == TelephonyManager.NETWORK_TYPE_LTE || networkType == TelephonyManager.NETWORK_TYPE_NR)
                    && signal >= -110) {
                CommonUtils.logByMode("OneKeyHelper", "checkSupport, support iccid login.");
                return true;
            }
            CommonUtils.logByMode("OneKeyHelper", "checkSupport, set upsms login.");
            return false;
        } catch (Exception e) {
            VLog.e("OneKeyHelper", "checkSupport, exception. set upsms login", e);
        }
        return false;
    }

    /*
     * 验证是否支持 mno 一键登录
     */
    public static boolean checkSupportMnoVerify(int slotId) {
        // SIMs of operator type 4 are rejected before the number is read.
        if (4 == SimInfoHelper.getInstance().getOperatorType(slotId)) {
            CommonUtils.logByMode("OneKeyHelper", "checkSupportMnoVerify false. not support operator");
            return false;
        }

        String number = SimInfoHelper.getInstance().getSimNumber(slotId, false);
        // The number has its area code removed and must then pass the "+86" phone format check. An
        // empty result is rejected.
        number = FunctionUtils.removeAreaCode(number);
        if (TextUtils.isEmpty(number)) {
            CommonUtils.logByMode("OneKeyHelper", "checkSupportMnoVerify false. no number.");
            return false;
        } else {
            if (!apk.zip.CommonUtils.isValidPhoneFormat(number, "+86")) {
                CommonUtils.logByMode("OneKeyHelper", "checkSupportMnoVerify false. illegal number.");
                return false;
            }
        }

        // 蜂窝移动网络是否打开 (不要求一定是正常蜂窝网络)
        if (!SimInfoHelper.getInstance().isMobileDataEnabled()) {
            CommonUtils.logByMode("OneKeyHelper", "checkSupportMnoVerify false. cellular network close.");
            return false;
        }

        // On a dual-SIM domestic device, the slot being checked must also be the mobile data slot.
        if (SimInfoHelper.getInstance().isDualSimDomestic()) {
            // 当前登录卡非当前上网卡
            int dataSlot = SimInfoHelper.getInstance().getDataSimSlot();
            if (dataSlot != slotId) {
                CommonUtils.logByMode("OneKeyHelper", "checkSupportMnoVerify false. login sim not same as cellular sim.");
                return false;
            }
        }

        CommonUtils.logByMode("OneKeyHelper", "checkSupportMnoVerify true");
        return true;
    }

    /**
     * 获取匹配一键登录的IccIdRegisterBean, 未找到返回null
     *
     * @param iccid 一键登录iccid
     * @return IccIdRegisterBean
     */
    public static IccIdRegisterBean findIccIdRegisterBean(String iccid) {
        // Slot 0 is tried before slot 1, so if both match, the bean for slot 0 is returned. A bean
        // whose getImsPhoneNum value is empty never matches.
        IccIdRegisterBean iccIdRegisterBean = buildIccIdRegisterBean(0);
        if (iccIdRegisterBean != null) {
            String oneKeyIccId = iccIdRegisterBean.getImsPhoneNum();
            if (!TextUtils.isEmpty(oneKeyIccId) && TextUtils.equals(oneKeyIccId, iccid)) {
                return iccIdRegisterBean;
            }
        }
        iccIdRegisterBean = OneKeyHelper.buildIccIdRegisterBean(1);
        if (iccIdRegisterBean != null) {
            String oneKeyIccId = iccIdRegisterBean.getImsPhoneNum();
            if (!TextUtils.isEmpty(oneKeyIccId) && TextUtils.equals(oneKeyIccId, iccid)) {
                return iccIdRegisterBean;
            }
        }
        return null;
    }

    /**
     * 构建IccidRegBean
     */
    public static IccIdRegisterBean buildIccIdRegisterBean(int simIndex) {
        SimInfoHelper simHelper = SimInfoHelper.getInstance();
        // With no active subscription in the slot, null is returned and no number is read.
        SubscriptionInfo subscriptionInfo = simHelper.getActiveSubscriptionInfo(simIndex);
        IccIdRegisterBean iccIdRegisterBean = null;
        if (subscriptionInfo != null) {
            String number = simHelper.getSimNumber(simIndex, false);
            number = FunctionUtils.removeAreaCode(number);
            String iccIdStr = subscriptionInfo.getIccId();
            iccIdRegisterBean = new IccIdRegisterBean(number, simIndex, iccIdStr);
        }
        return iccIdRegisterBean;
    }

    /**
     * Always holds keys "0" and "1", even on a single-SIM device. The value for a slot is whatever
     * getIccId returns for it.
     */
    public static HashMap getSimInfoMap() {
        HashMap simInfoMap = new HashMap();
        // 一卡和 双卡的 卡槽号都是 从 0 开始
        simInfoMap.put(String.valueOf(0), SimInfoHelper.getInstance().getIccId(0));
        simInfoMap.put(String.valueOf(1), SimInfoHelper.getInstance().getIccId(1));
        return simInfoMap;
    }

    public static boolean isSupportOneKeyVerify(String iccId) {
        IccIdRegisterBean iccIdRegisterBean = OneKeyHelper.findIccIdRegisterBean(iccId);
        if (iccIdRegisterBean == null) {
            VLog.i("OneKeyHelper", "isSupportOneKeyVerify, iccIdRegisterBean is null. skip.");
            return false;
        }
        // Both checks run before the result is combined, so checkSupportMnoVerify runs, and logs,
        // even when checkSupport has already passed.
        boolean isIccidSup = OneKeyHelper.checkSupport(iccIdRegisterBean.getSimId(), iccIdRegisterBean.getIccId());
        boolean isMnoSup = OneKeyHelper.checkSupportMnoVerify(iccIdRegisterBean.getSimId());
        if (isIccidSup || isMnoSup) {
            return true;
        }
        return false;
    }

    /**
     * A null or empty map yields an empty bundle. Values are stored as strings under the same
     * keys.
     */
    public static Bundle mapToBundle(Map<String, String> paramsMap) {
        Bundle bundle = new Bundle();
        if (CollectionUtils.isNotEmpty(paramsMap)) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    public static void runOnMainThread(SafeRunnable r) {
        // On the main thread the runnable runs at once. On any other thread it is posted and runs
        // later, after this method has returned.
        if (Thread.currentThread() != MainHandlerHolder.getMainHandler().getLooper().getThread()) {
            MainHandlerHolder.getMainHandler().post(r);
        } else {
            r.run();
        }
    }

    public static void tryGenerateIccidAuthKeySync(final String iccId) {
        CommonUtils.logByMode("OneKeyHelper", "tryGenerateIccidAuthKeySync, called.");
        if (TextUtils.isEmpty(iccId)) {
            CommonUtils.logByMode("OneKeyHelper", "tryGenerateIccidAuthKeySync, check null. skip.");
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        ThreadPools.getCachedExecutor().execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                // countDown is reached only if genIccIdAuthKey returns normally. If it throws, the
                // wait below ends only through its timeout.
                boolean isGenIccAuthKeySuc = IccIdLoginAuthKeyManager.getInstance().genIccIdAuthKey(iccId);
                AccountDialogUtils.logInfoWithFlag("isGenIccIdAuthKeySuccess:", "OneKeyHelper", isGenIccAuthKeySuc);
                latch.countDown();
            }
        });
        final int OPERATE_TIME_OUT = 500;
        try {
            // The caller is blocked for at most 500 ms. On timeout, key generation keeps running
            // in the background and the method returns without a result. An interruption is logged
            // and the method also returns.
            boolean isTimeout = !latch.await(OPERATE_TIME_OUT, TimeUnit.MILLISECONDS);
            VLog.i("OneKeyHelper", "genkey await isTimeout: " + isTimeout);
        } catch (InterruptedException e) {
            VLog.e("OneKeyHelper", "countDownLatch: ", e);
        }
    }
}
