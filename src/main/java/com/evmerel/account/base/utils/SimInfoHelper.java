/*
 * Reads SIM, subscription and radio facts for the device's SIM slots through TelephonyManager,
 * SubscriptionManager and reflective calls to their non-public methods. It turns these into slot
 * counts, domestic/overseas checks, operator codes and names, phone numbers, ICCIDs and a
 * SimStateBean. One lazily created instance holds the context and a TelephonyManager that most
 * instance methods share, while the static helpers go to SubscriptionManager directly. Composite
 * answers build on smaller ones: getInsertedSimCount and isSlotUsable rest on isSimInserted2 and
 * isSimOversea, and getDefaultMsgSlot adds a settings value on top. Nearly every lookup checks
 * READ_PHONE_STATE and catches errors, then falls back to a default such as -1, 0, "" or null, so
 * callers must read those defaults as "unknown".
 */
package com.evmerel.account.base.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import collection.CollectionUtils;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.SimStateBean;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import logging.LogUtils;
import util.AppLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SimInfoHelper {
    private static final String TAG = "SimInfoHelper";
    /**
     * Written once under the class lock in getInstance; volatile lets the unlocked first check see
     * a fully built helper.
     */
    public static volatile SimInfoHelper instance;
    /**
     * Shared by most instance methods and may be null if the service lookup fails. Methods that
     * check it return their default, getServiceState2 re-fetches it, and the rest rely on their
     * catch blocks.
     */
    public TelephonyManager telephonyManager;
    public final Context context;

    /**
     * MCC+MNC strings matched against getSimOperatorNumeric's result. No code appears in more than
     * one of the four sets, so getOperatorType and getOperatorName agree whatever order they test
     * the sets in.
     */
    public static final HashSet<String> chinaMobileCodes = new HashSet<>(
            Arrays.asList("46000", "46002", "46004", "46007", "46008", "46013"));
    public static final HashSet<String> chinaTelecomCodes = new HashSet<>(
            Arrays.asList("46003", "46011", "46012", "46099"));
    public static final HashSet<String> chinaUnicomCodes = new HashSet<>(
            Arrays.asList("46001", "46009", "46006"));
    public static final HashSet<String> chinaBroadcastCodes = new HashSet<>(
            Arrays.asList("46015"));

    /**
     * Returned by getServiceState2 whenever no service state could be read.
     */
    private static final int NETWORK_TYPE_UNAVAILABLE = -1;

    public SimInfoHelper() {
        context = BaseLib.getContext();
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Double-checked locking: the fast path skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from each building one.
     */
    public static SimInfoHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SimInfoHelper.class) {
            if (instance == null) {
                instance = new SimInfoHelper();
            }
            return instance;
        }
    }

    /**
     * 是否是国内双卡
     *
     * @return true 是,false否
     */
    public boolean isDualSimDomestic() {
        // Both conditions must hold: exactly two inserted cards, and neither slot counted as
        // overseas. An unreadable MCC also counts as overseas.
        if (getInsertedSimCount() != 2) {
            return false;

        }
        if (isSimOversea(0) || isSimOversea(1)) {
            return false;

        }
        return true;
    }

    /**
     * 卡槽对应的卡是否是海外卡
     *
     * @return true 是,false否
     */
    public boolean isSimOversea(int simId) {
        // ensures the shared instance exists
        getInstance();
        boolean isOversea;
        // mcc stays 0 when simId is not 0 or 1, when permission is missing, when the slot has no
        // active subscription, or when the lookup throws. 0 is not in chinaMccList, so all these
        // cases report overseas. Example: simId 2 → mcc 0 → true.
        int mccForSimId = 0;
        if (simId == 0 || simId == 1) {
            try {
                if (BaseLib.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    SubscriptionInfo subscriptionInfo = SubscriptionManager.from(
                            BaseLib.getContext())
                            .getActiveSubscriptionInfoForSimSlotIndex(simId);
                    if (subscriptionInfo != null) {
                        mccForSimId = subscriptionInfo.getMcc();
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, "getMccForSimId error.", e);
            }
        }
        // The int is autoboxed to Integer, so contains compares by value: 460 gives false
        // (domestic) and any other MCC gives true.
        isOversea = !chinaMccList.contains(mccForSimId);
        CommonUtils.logWithIndex(mccForSimId, TAG,
                new StringBuilder("isSIMOversea sim: ").append(simId).append("; result: ")
                        .append(isOversea).append("; mcc: "));
        return isOversea;
    }

    /**
     * 中国的mcc码
     */
    public final List<Integer> chinaMccList = Collections.singletonList(460);

    /**
     * 列表中是否有中国的mcc
     *
     * @return true包含中国的mcc，false不包含
     */
    public boolean hasChinaMcc(ArrayList<Integer> mccList) {
        // A null or empty list gives false. Null entries are skipped, and the loop returns true on
        // the first entry found in chinaMccList.
        if (CollectionUtils.isEmpty(mccList)) {
            return false;

        }
        for (Integer target : mccList) {
            if (target == null) {
                continue;
            }
            if (chinaMccList.contains(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 卡槽sim卡是否能使用
     *
     * @param simId 卡槽
     * @return true 可用,false不可用
     */
    public boolean isSlotUsable(int simId) {
        // Short-circuits, so an empty slot returns false without the MCC lookup.
        return isSimInserted2(simId) && !isSimOversea(simId);
    }

    /**
     * 插入卡数量
     *
     * @return 插入卡的张数 0 或者1 或者2。无效返回0
     */
    public int getInsertedSimCount() {
        if (telephonyManager == null) {
            return 0;

        }
        // Without multi-SIM support only slot 0 is probed, so the count is at most 1.
        if (isMultiSimSupported()) {
            boolean slot_1_inserted = isSimInserted2(0);
            boolean slot_2_inserted = isSimInserted2(1);
            LogUtils.logByMode(TAG, "slot_1_inserted=" + slot_1_inserted + ",slot_2_inserted="
                    + slot_2_inserted);
            if (slot_1_inserted && slot_2_inserted) {
                return 2;
            }
            // Reached only when at most one slot is inserted, so this is simply "exactly one
            // inserted".
            if ((slot_1_inserted && !slot_2_inserted) || (!slot_1_inserted && slot_2_inserted)) {
                return 1;
            }
            return 0;
        } else {
            return isSimInserted2(0) ? 1 : 0;
        }
    }

    /**
     * 判断传入SIM卡槽位的位置是否插入SIM卡
     *
     * @param slot slotId
     * @return true 插入卡，false不是插入卡
     */
    public boolean isSimInserted2(int slot) {
        DeviceCodeLogUtils.logInfo(slot, "isSimInserted(),slotId=", TAG);
        // Only slots 0 and 1 are probed; any other index counts as not inserted.
        if (slot < 0 || slot > 1) {
            return false;
        }
        try {
            if (telephonyManager == null) {
                return false;
            }
            // hasIccCard(int) must be declared on telephonyManager's runtime class. If it is
            // absent, throws or returns a non-boolean, the catch below turns that into false.
            Method method = telephonyManager.getClass().getDeclaredMethod("hasIccCard",
                            int.class);
            method.setAccessible(true);
            Object objectA = method.invoke(telephonyManager, slot);
            boolean res = (boolean) objectA;
            return res;
        } catch (Exception e) {
            VLog.e(TAG, "isSimInserted()", e);
        }
        return false;
    }

    public boolean isMobileDataEnabled() {
        boolean ret = false;
        try {
            // Public getDataEnabled() is called by reflection. A null telephonyManager or any
            // reflection failure is caught and leaves false.
            final Method getDataEnabled = telephonyManager.getClass().getMethod("getDataEnabled");
            getDataEnabled.setAccessible(true);
            Object boolRet = getDataEnabled.invoke(telephonyManager);
            ret = (boolean) boolRet;
        } catch (Exception e) {
            VLog.e(TAG, "isMobileDataEnabled: ", e);
        }
        return ret;
    }

    /**
     * 返回双卡是否打开
     */
    public boolean isMultiSimSupported() {
        if (telephonyManager == null) {
            return false;

        }
        boolean res = false;
        try {
            Method method = null;
            // Above API 28 the probed method returns an int, and only 0 counts as supported. At or
            // below API 28 it returns a boolean that is used directly. A null method or a null
            // result leaves false.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                method = AppLog.getTelephonyMethod("isMultiSimSupported");
            } else {
                method = AppLog.getTelephonyMethod("isMultiSimEnabled");
            }
            if (method != null) {
                Object objectA = method.invoke(telephonyManager);
                if (objectA != null) {
                    LogUtils.logByMode(TAG, "objectA=" + objectA);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        if ((int) objectA == 0) {
                            res = true;
                        }
                    } else {
                        res = (boolean) objectA;
                    }
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "isSupportMultiSim()", e);
        }
        return res;
    }

    /**
     * Calls SubscriptionManager.getSubId(slot) by reflection, which yields an int array, and takes
     * its first entry. A null or empty array, or any failure, gives -1.
     */
    public int getSubId(int slot) {
        int subId = -1;
        try {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(
                    Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            Class clazz = Class.forName("android.telephony.SubscriptionManager");
            Method method = clazz.getMethod("getSubId", int.class);
            method.setAccessible(true);
            int[] ret = (int[]) method.invoke(subscriptionManager, slot);
            if (ret != null && ret.length > 0) {
                subId = ret[0];
            }
        } catch (Exception e) {
            VLog.e(TAG, "getSimId", e);
        }
        return subId;
    }

    public int getServiceState2(int slotId) {
        long startTime = System.currentTimeMillis();
        // Without permission it returns -1 at once; the same -1 is returned for no subscription,
        // API below 26, or a failure.
        if (BaseLib.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            VLog.w(TAG, "getServiceState skip, check no permission.");
            return NETWORK_TYPE_UNAVAILABLE;
        }
        int serviceStateCode = NETWORK_TYPE_UNAVAILABLE;
        // Negative slots fall back to slot 0. Slots above 1 pass unchanged to the subscription
        // lookup, which yields null for them.
        if (slotId < 0) {
            slotId = 0;
        }
        try {
            if (telephonyManager == null) {
                // The re-fetched manager stays in the field for later calls by every method.
                telephonyManager = (TelephonyManager) BaseLib.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            }
            // createForSubscriptionId needs API 26, so on older releases the result stays -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && telephonyManager != null) {
                SubscriptionInfo simInfoA = getActiveSubscriptionInfo(slotId);
                if (simInfoA != null) {
                    int subId = simInfoA.getSubscriptionId();
                    TelephonyManager forSubscription = telephonyManager.createForSubscriptionId(subId);
                    // A null ServiceState throws here; the catch then leaves -1.
                    serviceStateCode = forSubscription.getServiceState().getState();
                    LogUtils.logByMode(TAG, "getServiceState for simId: " + slotId + "; code: " + serviceStateCode + "; cost: " + (System.currentTimeMillis() - startTime));
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return serviceStateCode;
    }

    /**
     * 获取默认收发短信卡槽
     *
     * @return simSlot默认收发短信卡 卡槽 0 or 1,-1无默认卡
     */
    public int getDefaultMsgSlot() {
        int simSlot = 0;
        // Domestic dual-SIM: use the settings default if that slot is usable; otherwise try slot
        // 0, then slot 1, then give -1.
        if (isDualSimDomestic()) {
            int simSlotNum = getDefaultMsgNum();
            // An out-of-range setting such as 5 fails isSlotUsable, because isSimInserted2 rejects
            // it. It therefore becomes -1 like an unusable slot.
            if (!isSlotUsable(simSlotNum)) {
                simSlotNum = -1;
            }
            if (simSlotNum == 0 || simSlotNum == 1) {
                return simSlotNum;
            }
            if (isSlotUsable(0)) {
                return 0;

            }
            if (isSlotUsable(1)) {
                return 1;
            }
            return simSlotNum;
        } else {
            // In any other case 1 is chosen only when slot 0 is unusable and slot 1 is usable.
            // Otherwise the result is 0, even when no slot is usable. Example: one domestic card
            // in slot 1 only → 1.
            if (!isSlotUsable(0) && isSlotUsable(1)) {
                return 1;
            }
        }
        return simSlot;
    }

    /**
     * 获取默认收发短信卡槽
     *
     * @return 返回 -1 0 1
     * @see -1 为没有默认短信卡
     * @see 0 取的是 卡槽0对应的短信卡
     * @see 1 取的是 卡槽1对应的短信卡
     */
    public int getDefaultMsgNum() {
        int defMessage = -1;
        try {
            // A missing setting gives the default -1, and a failed read also leaves -1.
            defMessage = Settings.Global.getInt(context.getContentResolver(),
                    SIM_SMS_DEFAULT, -1);
        } catch (Exception e) {
            VLog.e(TAG, "getDefaultMsgNum: ", e);
        }
        return defMessage;
    }

    private static final String SIM_SMS_DEFAULT = "vivo_multi_sim_sms";

    /**
     * 获取多卡下的运营商类型
     */
    public int getOperatorType(int simId) {
        // The code maps to 1 to 4 in the order tested. Anything else gives 0, including "" from a
        // failed read or null, since HashSet.contains(null) is false here.
        String operatorNumeric = getSimOperatorNumeric(simId);

        if (chinaMobileCodes.contains(operatorNumeric)) {
            return 1;
        }
        if (chinaUnicomCodes.contains(operatorNumeric)) {
            return 2;
        }
        if (chinaTelecomCodes.contains(operatorNumeric)) {
            return 3;
        }
        if (chinaBroadcastCodes.contains(operatorNumeric)) {
            return 4;
        }
        return 0;
    }

    /**
     * Same lookup as getOperatorType, but it returns a localized string resource and gives "" for
     * unknown codes.
     */
    public String getOperatorName(int simId) {
        String operatorNumeric = getSimOperatorNumeric(simId);
        if (chinaMobileCodes.contains(operatorNumeric)) {
            return context.getResources().getString(R.string.china_mobile);
        } else if (chinaTelecomCodes.contains(operatorNumeric)) {
            return context.getResources().getString(R.string.china_telecom);
        } else if (chinaUnicomCodes.contains(operatorNumeric)) {
            return context.getResources().getString(R.string.china_unicom);
        } else if (chinaBroadcastCodes.contains(operatorNumeric)) {
            return context.getResources().getString(R.string.china_broadcast);
        } else {
            return "";
        }
    }

    public String getSimOperatorNumeric(int simId) {
        String simOperatorNumericFor = "";
        if (telephonyManager == null) {
            return simOperatorNumericFor;
        }
        try {
            // getSimOperatorNumericForPhone(int) is called reflectively with simId as its
            // argument. "" is kept only when the call fails; whatever the method returns, null
            // included, is passed through.
            Method getSimOperatorNumericFor = telephonyManager.getClass()
                    .getMethod("getSimOperatorNumericForPhone", int.class);
            getSimOperatorNumericFor.setAccessible(true);
            simOperatorNumericFor = (String) getSimOperatorNumericFor.invoke(telephonyManager,
                    simId);
        } catch (Exception e) {
            VLog.e(TAG, "getSimOperatorNumericFor: ", e);
        }
        return simOperatorNumericFor;
    }

    public String getPhoneNumber(int subId) {
        String number = "";
        try {
            SubscriptionManager subscriptionManager = context.getSystemService(
                    SubscriptionManager.class);
            // The declared getPhoneNumber(int, int) is called with subId and the fixed second
            // argument 3. Any failure leaves "".
            Method getPhoneNumberMethod = SubscriptionManager.class.getDeclaredMethod(
                    "getPhoneNumber",
                    int.class, int.class);
            getPhoneNumberMethod.setAccessible(true);
            number = (String) getPhoneNumberMethod.invoke(subscriptionManager, subId, 3);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return number;
    }

    /**
     * Static so it works without the instance. Returns null when permission is missing, when the
     * slot has no active subscription, or when the call throws.
     */
    public static SubscriptionInfo getActiveSubscriptionInfo(int simId) {
        if (BaseLib.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            SubscriptionManager subscriptionManager =
                    SubscriptionManager.from(BaseLib.getContext());
            return subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simId);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
            return null;
        }
    }

    /**
     * Returns "" rather than null when the slot has no active subscription or the lookup failed.
     */
    public static String getIccId(int simId) {
        SubscriptionInfo subscriptionInfo = SimInfoHelper.getInstance()
                .getActiveSubscriptionInfo(simId);
        if (subscriptionInfo != null) {
            return subscriptionInfo.getIccId();
        }
        return "";
    }

    public String getSimNumber(int simId, boolean bypassPrivacy) {
        VLog.i(TAG, "-----------getSimeNum------------");
        String simNumberCompat = "";
        // Unless bypassPrivacy is set, nothing is read before PrivacyUtils reports agreement.
        // Tablets always get "".
        if (!bypassPrivacy && !PrivacyUtils.isPrivacyAgreed()) {
            return "";
        }
        if (FunctionUtils.isTablet()) {
            return "";
        }
        // From API 33 the slot's subscription number is tried first. An empty result, or any
        // earlier API level, falls back to getUiccPhoneNumber.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            simNumberCompat = getPhoneNumberForSlot(simId);
        }
        return TextUtils.isEmpty(simNumberCompat) ? getUiccPhoneNumber(simId) : simNumberCompat;
    }

    /**
     * Unlike getSimNumber there is no privacy or tablet gate and no fallback. API 33 and above
     * uses only getPhoneNumberForSlot; older releases use only getUiccPhoneNumber.
     */
    public String getSimNumberCompat(int simId) {
        VLog.i(TAG, "-----------getSimeNum------------");
        String number;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            number = getPhoneNumberForSlot(simId);

        } else {
            number = getUiccPhoneNumber(simId);
        }
        return number;
    }

    @SuppressLint("MissingPermission")
    public int getDataSimSlot() {
        // Makes two passes over the active subscriptions. The first returns the first one whose
        // data state reads DATA_CONNECTED; the second matches the default data subscription id.
        // Example: two cards, neither connected, default id equal to the second card's → the
        // second card's slot index.
        if (BaseLib.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        int slotId = -1;
        try {
            List<SubscriptionInfo> subList =
                    SubscriptionManager.from(BaseLib.getContext()).getActiveSubscriptionInfoList();
            if (CollectionUtils.isNotEmpty(subList)) {
                for (int i = 0; i < subList.size(); i++) {
                    SubscriptionInfo subscriptionInfo = subList.get(i);
                    if (subscriptionInfo == null) {
                        continue;
                    }
                    int dataState = -1;
                    // A failed per-subscription read, including a null telephonyManager, leaves
                    // dataState at -1, so that subscription is skipped in the first pass only.
                    try {
                        TelephonyManager forSubscriptionId =
                                telephonyManager.createForSubscriptionId(
                                        subscriptionInfo.getSubscriptionId());
                        Method method = forSubscriptionId.getClass().getMethod("getDataState");
                        method.setAccessible(true);
                        Object objectA = method.invoke(forSubscriptionId);
                        dataState = (int) objectA;
                    } catch (Exception e) {
                        VLog.e(TAG, "", e);
                    }
                    if (dataState == TelephonyManager.DATA_CONNECTED) {
                        return subscriptionInfo.getSimSlotIndex();
                    }
                }
            }

            // Second pass, reached only when no subscription reported a connection. It keeps -1
            // when no subscription matches the default data id.
            int defaultDataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
            if (CollectionUtils.isNotEmpty(subList)) {
                for (int i = 0; i < subList.size(); i++) {
                    SubscriptionInfo subscriptionInfo = subList.get(i);
                    if (subscriptionInfo == null) {
                        continue;
                    }
                    if (defaultDataSubId == subscriptionInfo.getSubscriptionId()) {
                        slotId = subscriptionInfo.getSimSlotIndex();
                        break;
                    }
                }
            }

        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return slotId;

    }

    @SuppressLint("MissingPermission")
    public String getPhoneNumberForSlot(int slot) {
        if (BaseLib.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String address = "";

        try {
            // Catching Throwable means errors beyond Exception also end as "".
            SubscriptionInfo subscriptionInfo = getActiveSubscriptionInfo(slot);
            if (subscriptionInfo != null) {
                address = getPhoneNumber(subscriptionInfo.getSubscriptionId());
            }
        } catch (Throwable t) {
            VLog.e(TAG, "getPhoneNumber failed.", t);
        }
        return address;
    }

    @SuppressLint("MissingPermission")
    public String getFirstPhoneNumber() {
        if (BaseLib.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String address = "";

        try {
            List<SubscriptionInfo> subscriptionInfoList = SubscriptionManager.
                    from(BaseLib.getContext()).getActiveSubscriptionInfoList();
            if (CollectionUtils.isNotEmpty(subscriptionInfoList)) {
                // Returns the number of the first non-null subscription in list order, even if
                // that number is empty; later subscriptions are not tried.
                for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                    if (subscriptionInfo != null) {
                        return getPhoneNumber(subscriptionInfo.getSubscriptionId());
                    }
                }
            }

        } catch (Throwable t) {
            VLog.e(TAG, "getPhoneNumber failed.", t);
        }
        return address;
    }

    /**
     * 获取卡槽对应的手机号码
     *
     * @param slotId sim卡槽id，0或者1
     * @return 卡槽对应的手机号码
     */
    public String getUiccPhoneNumber(int slotId) {
        VLog.i(TAG, "-----------getUICCPhoneNumber------------");
        String phoneNum = "";
        try {
            // subId is -1 when getSubId fails, and it is still passed to the reflective calls
            // below.
            int subId = getSubId(slotId);
            try {
                // Up to API 31, the reflective getLine1Number(int) is used; above API 31,
                // SubscriptionManager.getPhoneNumber(int) is used. A reflection failure is caught
                // here so the fallback below still runs.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                    Class<?> clz = telephonyManager.getClass();
                    Method getLine1Number = clz.getMethod("getLine1Number", int.class);
                    getLine1Number.setAccessible(true);
                    phoneNum = (String) getLine1Number.invoke(telephonyManager, subId);
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                    SubscriptionManager sm = (SubscriptionManager) context.getSystemService(
                            Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    Class<?> clz = Class.forName("android.telephony.SubscriptionManager");
                    Method method = clz.getMethod("getPhoneNumber", int.class);
                    method.setAccessible(true);
                    phoneNum = (String) method.invoke(sm, subId);
                }
            } catch (Exception ex) {
                VLog.e(TAG, "getUiccPhoneNumber reflect", ex);
            }
            // Fallback to SubscriptionInfo.getNumber for the slot. Without permission "" is
            // returned at once; a slot without a subscription also gives "".
            if (TextUtils.isEmpty(phoneNum)) {
                if (BaseLib.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                SubscriptionInfo subscriptionInfo = getActiveSubscriptionInfo(slotId);
                phoneNum = subscriptionInfo != null ? subscriptionInfo.getNumber() : "";
            }

        } catch (Exception e) {
            VLog.e(TAG, "getSimeNum", e);
        }
        return phoneNum;
    }

    /**
     * 异步获取卡状态的结果回调
     */
    public interface SimStateCallback {
        void onSimStateReady(SimStateBean simStateBean);
    }

    @SuppressLint("MissingPermission")
    public static HashMap getIccIdMap() {
        Context mAppContextS = BaseLib.getContext();
        HashMap map = new HashMap();
        // Returns null without permission, but an empty map when there are no subscriptions or the
        // read fails, so callers must handle both.
        if (BaseLib.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            List<SubscriptionInfo> subList =
                    SubscriptionManager.from(mAppContextS).getActiveSubscriptionInfoList();
            if (subList != null && subList.size() > 0) {
                for (int i = 0; i < subList.size(); i++) {
                    SubscriptionInfo subscriptionInfo = subList.get(i);
                    if (subscriptionInfo == null) {
                        continue;
                    }
                    // Keys are Integer slot indexes and values are ICCIDs. If a slot index
                    // repeats, the last entry wins.
                    map.put(subscriptionInfo.getSimSlotIndex(), subscriptionInfo.getIccId());
                }
            }

        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return map;
    }

    /**
     * Returns an empty list, not null, when permission is missing or the read fails. Entries are
     * Integer MCCs in subscription order, the element type hasChinaMcc expects.
     */
    public static ArrayList getMccList() {
        ArrayList result = new ArrayList();
        try {
            if (BaseLib.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return result;
            }
            SubscriptionManager subscriptionManager =
                    SubscriptionManager.from(BaseLib.getContext());
            List<SubscriptionInfo> subList = subscriptionManager.getActiveSubscriptionInfoList();
            if (CollectionUtils.isNotEmpty(subList)) {
                for (SubscriptionInfo subscriptionInfo : subList) {
                    if (subscriptionInfo != null) {
                        result.add(subscriptionInfo.getMcc());
                    }
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "getMccList error.", e);
        }
        return result;
    }

    public static int getSignalDbm(SignalStrength signalStrength, TelephonyManager telephonyManager) {
        int signalStrengthvalue = 0;
        try {
            // getDbm is searched only among methods declared on the runtime class. A null
            // signalStrength, a missing method or a null result all end in the catch.
            Class classC = Class.forName(signalStrength.getClass().getName());
            Method getDbm = classC.getDeclaredMethod("getDbm");
            getDbm.setAccessible(true);
            final Object invoke = getDbm.invoke(signalStrength);
            signalStrengthvalue = (int) Objects.requireNonNull(invoke);
        } catch (Exception e) {
            VLog.e(TAG, "Failed to invoke getDbm()", e);
            // The fallback runs only with ACCESS_FINE_LOCATION. It takes the dBm of the first GSM,
            // CDMA, LTE or WCDMA entry and skips other cell types; otherwise 0 stays.
            if (BaseLib.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Uses the parameter, which shadows the field; buildSimState passes the
                    // per-subscription manager here.
                    List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                    if (cellInfoList != null) {
                        for (CellInfo cellInfo : cellInfoList) {
                            VLog.i(TAG, "name:" + cellInfo.getClass().getName());
                            if (cellInfo instanceof CellInfoGsm) {
                                CellSignalStrengthGsm cellSignalStrengthGsm = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                                signalStrengthvalue = cellSignalStrengthGsm.getDbm();
                                break;
                            } else if (cellInfo instanceof CellInfoCdma) {
                                CellSignalStrengthCdma cellSignalStrengthCdma = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                                signalStrengthvalue = cellSignalStrengthCdma.getDbm();
                                break;
                            } else if (cellInfo instanceof CellInfoLte) {
                                CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                                signalStrengthvalue = cellSignalStrengthLte.getDbm();
                                break;
                            } else if (cellInfo instanceof CellInfoWcdma) {
                                CellSignalStrengthWcdma cellSignalStrengthWcdma = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                                signalStrengthvalue = cellSignalStrengthWcdma.getDbm();
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    VLog.e(TAG, "", ex);
                }
            }
        }
        return signalStrengthvalue;
    }

    @SuppressLint({"MissingPermission", "WrongConstant"})
    public SimStateBean buildSimState(int simId) {
        long start = System.currentTimeMillis();
        // Returns null only when permission is missing. Otherwise a bean is always built, holding
        // -1, -1 and 0 when the slot has no subscription or telephonyManager is null.
        if (BaseLib.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        int networkType = -1, serviceState = -1, signalStrengthvalue = 0;
        try {
            SubscriptionInfo simInfo = getActiveSubscriptionInfo(simId);
            if (simInfo != null) {
                TelephonyManager forSubscription = telephonyManager.createForSubscriptionId(simInfo.getSubscriptionId());
                networkType = forSubscription.getNetworkType();
                ServiceState state = forSubscription.getServiceState();
                if (state != null) {
                    serviceState = state.getState();
                }
                signalStrengthvalue = getSignalDbm(forSubscription.getSignalStrength(), forSubscription);
            }
        } catch (Exception e) {
            // A failure partway through keeps the values already read, so the bean can mix real
            // and default fields.
            VLog.e(TAG, "", e);
        }
        LogUtils.logByMode(TAG, "networkType:" + networkType + "  ServiceState:" + serviceState + "  signalStrengthvalue:" + signalStrengthvalue + "; cost: " + (System.currentTimeMillis() - start));
        SimStateBean simStateBean = new SimStateBean();
        simStateBean.mNetworkType = networkType;
        simStateBean.mServiceStateCode = serviceState;
        simStateBean.mSignalStrengthValue = signalStrengthvalue;
        return simStateBean;
    }

    /**
     * 在子线程获取卡信息，最多等待500ms
     *
     * @param simId 卡槽id
     * @return SimStateBean 卡槽中卡信息封装的实体类，超时或异常返回null
     */
    public static SimStateBean getSimState(int simId) {
        // Hands the slot to SimStateTask on a cached executor, then blocks the caller for up to
        // 500 ms on the latch.
        int readTimeout = 500;
        CountDownLatch downLatch = new CountDownLatch(1);
        AtomicReference<SimStateBean> reference = new AtomicReference<>();
        SimInfoHelper simInfoHelper = getInstance();
        SimStateListener listener = new SimStateListener(reference, downLatch);
        ThreadPools.getCachedExecutor().execute(new SimStateTask(simInfoHelper, simId, listener));
        try {
            // await returns true when the latch reached zero in time, so false means the wait
            // expired and null is returned. The submitted task is not cancelled and may still
            // finish later.
            boolean timeout = downLatch.await(readTimeout, TimeUnit.MILLISECONDS);
            VLog.i(TAG, "isTimeout:" + !timeout);
            if (!timeout) {
                return null;
            }
            return reference.get();
        } catch (Exception e) {
            // An interrupted wait also gives null.
            return null;
        }
    }
}
