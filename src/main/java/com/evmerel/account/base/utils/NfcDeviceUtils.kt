/*
 * Works out once per process whether the device has an embedded secure element (eSE) or low-cost
 * NFC support, and derives a status code from the two. Each check is a lazy value, so it runs once
 * and is then cached. Touching the object for the first time runs the init block, which logs all
 * three values and so forces both checks and the status at once. The status is "1" when eSE is
 * present, otherwise "3" when low-cost is present, otherwise "0".
 */
package com.evmerel.account.base.utils

import com.airbnb.lottie.DebugLogHelpers
import logging.LogUtils
import datamatrix.DataMatrixEncoder

object NfcDeviceUtils {
    private val TAG = "NfcDeviceUtils"
    private const val NFC_STATUS_0 = "0"//0:高成本和低成本都不支持
    private const val NFC_STATUS_1 = "1"//1:支持高成本
    private const val NFC_STATUS_3 = "3"//3:不支持高成本，支持低成本

    private val mNfcStatus by lazy {
        if (isSupportEse) {
            NFC_STATUS_1
        } else if (isSupportLowCost) {
            NFC_STATUS_3
        } else {
            NFC_STATUS_0
        }
    }

    private val mSupportEse by lazy {
        var isSupport = false
        try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getDeclaredMethod("get", String::class.java, String::class.java)
            // Calls the hidden static SystemProperties.get by reflection with "false" as the
            // default. Only a value equal to "true", ignoring case, counts as support.
            isSupport = java.lang.Boolean.parseBoolean(get.invoke(null, "persist.vivo.support.ese", "false") as String)
            DebugLogHelpers.logDebug("PropertyUtil", "checkESESystemProperties: isSupportESE $isSupport")
            // The vendor key is read only when the first key did not report support. Any exception
            // leaves the flag false.
            if (!isSupport) {
                isSupport = java.lang.Boolean.parseBoolean(get.invoke(systemProperties, "persist.vendor.vivo.support.ese", "false") as String)
                DebugLogHelpers.logDebug("PropertyUtil", "checkESESystemProperties: isSupport $isSupport")
            }
        } catch (e: Exception) {
            LogUtils.error("error reflect to get system property ", e, "PropertyUtil")
        }
        isSupport
    }


    private val mSupportLowCost by lazy {
        var isSupportLowcost = false
        try {
            // A failure to read the value is logged and leaves the flag false.
            isSupportLowcost = java.lang.Boolean.parseBoolean(DataMatrixEncoder.getMiniCardSupport())
            DebugLogHelpers.logDebug("PropertyUtil", "checkLowcostSystemProperties: isSupportLowcost $isSupportLowcost")
        } catch (e: Exception) {
            android.support.v4.media.ErrorLogHelper.appendAndLogError(e, StringBuilder("checkLowcostSystemProperties: Exception = "), "PropertyUtil")
        }
        isSupportLowcost
    }

    /**
     * The lazy delegates above are created first, in declaration order, so reading them here runs
     * the reflection checks at once.
     */
    init {
        DebugLogHelpers.logDebug(TAG, "supportEse: $isSupportEse, supportLow: $isSupportLowCost, nfcStatus: $mNfcStatus")
    }

    val isSupportEse: Boolean
        get() = mSupportEse

    val isSupportLowCost: Boolean
        get() = mSupportLowCost

    /**
     * This is computed eagerly after the init block and stays fixed for the life of the process.
     */
    val isNfcSupported = isSupportEse || isSupportLowCost
}
