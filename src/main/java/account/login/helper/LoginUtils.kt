/*
 * Gathers unrelated static helpers and several interface implementations behind one class: queries
 * and deep links into a security app, SIM and login-history checks that decide whether one key
 * login may be offered, event reporting, badge, color and card styling, and level-gated tip
 * logging. The companion's static flags logEnabled, stackTraceEnabled and logLevel are the shared
 * state of the logging paths; showLog and showStackTrace on an instance write the first two, and
 * the static methods read them. checkOneKeyLoginSupport runs a chain of gates, ends in
 * getDefaultSimIdWithCheck, and that in turn asks hasLoginHistory about each SIM number. The
 * payment side fills the PayManager singleton in init; payWithActivity posts through the handler
 * init creates, so init must run first.
 */
package account.login.helper



import android.content.pm.PackageManager
import com.evmerel.account.base.data.config.ConfigLogUtils
import com.evmerel.account.base.data.DataLog
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Path
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.fragment.app.ResponseParserBase
import androidx.recyclerview.widget.TextBuildersStartListener

import authdialog.PurchaseCheckCallback

import collection.CollectionUtils

import com.alibaba.android.arouter.facade.template.ILogger
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountHistoryBean
import com.evmerel.account.base.bean.AccountHistoryData
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.MapLogHelpers
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.data.config.LoginHistoryManager
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.DeviceProperties
import com.evmerel.account.base.utils.SimInfoHelper
import com.evmerel.account.feature.home.ui.PayResultListener
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper
import com.evmerel.account.feature.login.setup.LoginMsgSetupActivity
import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity
import com.evmerel.account.feature.login.setup.LoginSetupActivity
import com.evmerel.account.feature.login.setup.SubuserSetupActivity
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity
import com.evmerel.account.feature.login.ui.LoginOneKeyCommonActivity
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils
import com.torviria.core.utils.VDeviceUtils
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.listitem.VListContent
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import com.vivo.tipssdk.TipsSdk
import com.vivo.unionsdk.open.OrderResultInfo
import com.vivo.unionsdk.ui.UnionActivity
import com.vivo.unionsdk.utils.UnionLog

import app.pay2.ConnectDegradeManager
import degrade.DegradeStrategy

import account.history.OnekeyFingerHistoryManager

import logging.LogUtils
import net.NetAsyncTask
import app.net.ResponseListener

import okhttp3.Dns

import app.order.OrderInfo
import app.order.PayOrder
import app.order.PayState

import app.pay.PayHandler

import app.report.ReportHelper
import app.report.ReportSingleton

import selftest.SelfTestTask

import trace.TraceReporter

import app.dorrelor.PlayTimeTracker
import app.dorrelor.RunnableTask

import app.pay2.OrderTask
import union.PayActivityCallbacks
import union.PayComponentCallbacks
import union.PayHelper
import app.pay2.PayManager
import app.pay2.StatusHolder
import union.UnionSettings

import java.io.File
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Arrays

/**
 * Centralized utility functions for different services
 *
 */
class LoginUtils : ILogger, PayHandler, Dns,
    TraceReporter {

    constructor() {
        Path()
    }

    constructor(flag: Int)

    companion object {
        private const val TAG = "Utils"

        // Master switch for the router-logger overrides (error, warning, info, debug); showLog
        // sets it, and with it false those methods write nothing.
        @JvmField
        var logEnabled = false

        // When true, buildLogLocation appends thread and caller details to each router log line;
        // showStackTrace sets it.
        @JvmField
        var stackTraceEnabled = false

        // Threshold for the logTips* family, where a higher value lets more through: verbose needs
        // at least 1, debug 2, info 3 and both error forms 5. With the default 0 none of them log.
        @JvmField
        var logLevel = 0

        // Returns the provider's "switch" value, or 0 when there is no cursor, no row, or any
        // exception. The authority depends on FunctionUtils.isVivoSafeCenter().
        @JvmStatic
        fun queryIsOpenSecurePay(activity: Activity): Int {
            LogUtils.d("VivoISecureHelper", "queryIsOpenSecurePay()")
            var isOpen = 0
            try {
                // The provider authority is chosen per call, so the same method serves both
                // security-app variants that FunctionUtils.isVivoSafeCenter tells apart.
                val uri = if (FunctionUtils.isVivoSafeCenter())
                    Uri.parse("content://com.vivo.safecenter.provider.anti_fraud_provider/anti_fraud_switch")
                else
                    Uri.parse("content://com.iqoo.secure.provider.anti_fraud_provider/anti_fraud_switch")
                // Only the "switch" column is asked for, so getInt(0) below reads exactly that
                // column.
                val cursor = activity.contentResolver.query(uri, arrayOf("switch"), null, null, null)
                // use closes the cursor even if getInt throws; that exception is then caught below
                // and isOpen stays at whatever it held, 0 unless it was already set.
                cursor?.use {
                    if (it.moveToFirst()) {
                        isOpen = it.getInt(0)
                    }
                }
                LogUtils.d("VivoISecureHelper", "isOpenSecurePay=$isOpen")
            } catch (ex: Exception) {
                VLog.e("VivoISecureHelper", "queryIsOpenSecurePay()", ex)
            }
            return isOpen
        }

        // Returns 1 or 0. When isVivoSafeCenter is true it returns 1 with no further check;
        // otherwise the answer comes from a boolean meta-data flag of the security app's package.
        // A missing package, missing meta-data or any other exception is logged and gives 0.
        @JvmStatic
        fun queryIsSupportSecurePay(activity: Activity): Int {
            LogUtils.d("VivoISecureHelper", "queryIsSupportSecurePay()")
            var isSupport = 0
            try {
                if (!FunctionUtils.isVivoSafeCenter()) {
                    // getApplicationInfo throws NameNotFoundException when the package is absent;
                    // that lands in the catch and the method returns 0.
                    return if (activity.packageManager.getApplicationInfo("com.iqoo.secure", PackageManager.GET_META_DATA).metaData
                            .getBoolean("kmirror_trusted.family_anti_fraud_enable")) 1 else 0
                }
                // Reached only on the isVivoSafeCenter branch, because the other branch has
                // already returned.
                isSupport = 1
                LogUtils.d("VivoISecureHelper", "isSupport=1")
            } catch (ex: Exception) {
                VLog.e("VivoISecureHelper", "queryIsSupportSecurePay()", ex)
            }
            return isSupport
        }

        // Asks the security app's management provider through ContentResolver.call and treats
        // privacy_level 1 or higher as agreement. A null bundle fails the !! and, like any other
        // exception, leaves the result false.
        @JvmStatic
        fun queryPrivacyStatement(activity: Activity): Boolean {
            var agreePrivacy = false
            try {
                val bundle = activity.contentResolver.call(
                    Uri.parse("content://com.iqoo.secure.provider.management"),
                    "method_privacy_statement_query", null, null
                )
                val privacyLevel = bundle!!.getInt("privacy_level", 0)
                LogUtils.d("VivoISecureHelper", "queryPrivacyStatement(), privacyLevel=$privacyLevel")
                // privacy_level defaults to 0 when the key is absent, so a bundle without it
                // counts as not agreed.
                if (privacyLevel >= 1) {
                    agreePrivacy = true
                }
            } catch (ex: Exception) {
                VLog.e("VivoISecureHelper", "queryPprivacyStatement()", ex)
            }
            // Logged after the try, so the final result is recorded on both the success and the
            // failure path.
            androidx.fragment.app.BuilderParamLogHelpers.logValue("queryPrivacyStatement(), agreePrivacy=", "VivoISecureHelper", agreePrivacy)
            return agreePrivacy
        }

        // Sends an immediate report that one key login was stopped, with the caller's package,
        // fromDetail, ROM version and the signed-in openid. checkOneKeyLoginSupport calls it when
        // the daily upstream SMS limit is hit.
        @JvmStatic
        fun reportOneKeyLoginBreak(packageName: String?, fromDetail: String?) {
            // mapOfTwo seeds the map with the two caller values; the two put calls below add to
            // that same map before it is reported.
            val params = MapLogHelpers.mapOfTwo("package", packageName, "fromdetail", fromDetail)
            params.put("romVersion", DeviceProperties.getInstance().getRomVersion())
            params.put("openid", BBKAccountManager.getInstance().getUserData("openid"))
            ReportHelper.getInstance()
            ReportSingleton.getInstance()
            val event = ReportConstants.ONE_KEY_LOGIN_BREAK
            val time = System.currentTimeMillis().toString()
            // The event time is the current epoch milliseconds as a string. The meaning of "0" and
            // true is set by ReportHelper.
            ReportHelper.reportImmediateEvent(event, time, "0", params, true)
        }

        // Reports the outcome of the SIM service check. Slot indexes are sent 1-based, so slot 0
        // becomes "1", and when exposeSim is -1 (no usable SIM) the value sent is "0". Booleans
        // are encoded as "1" for true and "2" for false.
        @JvmStatic
        fun reportSimServiceCheck(
            packageName: String?,
            exposeSim: Int,
            showOneKey: Boolean,
            isOAuthLogin: Boolean,
            fromDetail: String?
        ) {
            val params = MapLogHelpers.mapOfTwo("package", packageName, "fromdetail", fromDetail)
            // getDefaultMsgSlot is zero-based, hence the +1; a default slot of 1 is reported as
            // "2".
            params.put("default_sms_sim", (SimInfoHelper.getInstance().getDefaultMsgSlot() + 1).toString())
            params.put("expose_sim", (exposeSim + 1).toString())
            params.put("showOnekey", if (showOneKey) "1" else "2")
            // A slot with no SIM reports the literal string "null" rather than a service state, so
            // the receiver can tell an empty slot from a real state value.
            if (SimInfoHelper.getInstance().isSimInserted2(0)) {
                params.put("serviceState1", SimInfoHelper.getInstance().getServiceState2(0).toString())
            } else {
                params.put("serviceState1", "null")
            }
            if (SimInfoHelper.getInstance().isSimInserted2(1)) {
                params.put("serviceState2", SimInfoHelper.getInstance().getServiceState2(1).toString())
            } else {
                params.put("serviceState2", "null")
            }
            params.put("isOAuthLogin", if (isOAuthLogin) "1" else "2")
            ReportHelper.getInstance()
            ReportSingleton.getInstance()
            val event = ReportConstants.ONE_KEY_LOGIN_SIM_SERVICE_CHECK_RESULT
            val time = System.currentTimeMillis().toString()
            ReportHelper.reportImmediateEvent(event, time, "0", params, true)
        }

        // Returns a two-element array of fill color then text color for known badge drawable
        // types, or null for any type this method does not list. The normal type gets the blue
        // fill; the default, important and two icon-number types, and also 0, share the red fill.
        @JvmStatic
        fun getBadgeColors(context: Context, romVersion: Float, drawableType: Int): IntArray? {
            val colors: IntArray?
            if (drawableType == R.xml.torviria_vbadage_drawable_type_normal_rom13_5) {
                colors = IntArray(2)
                // isOS4_0 picks between the rom13_5 and rom15_0 fill resources; the text color at
                // index 1 is the same resource on both branches.
                if (VRomVersionUtils.isOS4_0(romVersion)) {
                    colors[0] = VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_blue_rom13_5)
                } else {
                    colors[0] = VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_blue_rom15_0)
                }
                colors[1] = VResUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5)
            } else if (drawableType != R.xml.torviria_vbadage_drawable_default_rom13_5
                && drawableType != R.xml.torviria_vbadage_drawable_type_important_rom13_5
                && drawableType != R.xml.torviria_vbadage_drawable_type_icon_num_16dp_rom13_5
                && drawableType != R.xml.torviria_vbadage_drawable_type_icon_num_18dp_rom13_5 && drawableType != 0
            ) {
                // An unlisted drawableType returns null, and callers must handle that.
                colors = null
            } else {
                // drawableType 0 falls through to here as well, so an unset type gets the red
                // badge colors.
                colors = IntArray(2)
                if (VRomVersionUtils.isOS4_0(romVersion)) {
                    colors[0] = VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5)
                } else {
                    colors[0] = VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom15_0)
                }
                colors[1] = VResUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5)
            }
            return colors
        }

        // On ROMs where isAarOverSeasMergeRom is true, every state but the first uses the 30%
        // alpha color. Otherwise it defers to buildTextColorStateList, which keeps the full color
        // in all states but the second.
        @JvmStatic
        fun getColorStateList(romVersion: Float, color: Int): ColorStateList? {
            return if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
                // The alpha is scaled and truncated: a color with alpha 255 gives (255 * 0.3) =
                // 76.5, stored as 76, while red, green and blue stay the same.
                val colorStateList2 =
                    Color.argb((Color.alpha(color) * 0.3f).toInt(), Color.red(color), Color.green(color),
                        Color.blue(color))
                VViewUtils.generateStateListColors(color, colorStateList2, colorStateList2, colorStateList2,
                        colorStateList2)
            } else buildTextColorStateList(color)
        }

        /**
         * Builds a color state list whose second color is [color] at 30% alpha.
         */
        @JvmStatic
        fun buildTextColorStateList(color: Int): ColorStateList {
            val disableColor =
                Color.argb((Color.alpha(color) * 0.3f).toInt(), Color.red(color), Color.green(color),
                    Color.blue(color))
            // The state order is decided by VViewUtils.generateStateListColors; only the second
            // slot receives the faded color.
            return VViewUtils.generateStateListColors(
                color,
                disableColor,
                color,
                color,
                color
            )
        }

        // Casts every element to VListContent, so a list holding any other type throws
        // ClassCastException. An empty list, or one whose items are all hidden, returns without
        // changing any style.
        @JvmStatic
        fun applyVisibleCardStyles(list: ArrayList<*>) {
            if (CollectionUtils.isEmpty(list)) {
                return
            }

            val cardViews = ArrayList<VListContent>()
            for (item in list) {
                // Visibility is read at call time; a view hidden later keeps the style it was
                // given now.
                val cardView = item as VListContent
                if (cardView.visibility == View.VISIBLE) {
                    cardViews.add(cardView)
                }
            }
            // Avoids calling setCardStyles with an empty list, which would do nothing there
            // anyway, since both the size check and the loop would be skipped.
            if (CollectionUtils.isEmpty(cardViews)) {
                return
            }
            setCardStyles(cardViews)
        }

        // Gives each card a position style by index: a lone card gets 1; otherwise the first gets
        // 2, the last 3 and every card between them 4. For three cards the styles are 2, 4, 3; for
        // two cards they are 2, 3.
        @JvmStatic
        fun setCardStyles(list: ArrayList<VListContent>) {
            // The single-card case is handled first because in the loop index 0 would be both
            // first and last and would get 2.
            if (list.size == 1) {
                list[0].setCardStyle(1)
                return
            }
            for (i in list.indices) {
                if (i == 0) {
                    list[i].setCardStyle(2)
                } else if (i != list.size - 1) {
                    list[i].setCardStyle(4)
                } else {
                    list[i].setCardStyle(3)
                }
            }
        }

        @JvmStatic
        fun logRpcWarning(msg: String) {
            Log.w("RpcLogger", msg)
        }

        // Builds a SelfTestTask with an empty result list and the application context, then starts
        // it with AsyncTask's serial execute.
        @JvmStatic
        fun startSelfTest(context: Context) {
            PayManager.getInstance()
            UnionLog.info("SelfTestManager", "SelfTestTask start")
            val task = SelfTestTask()
            task.results = ArrayList()
            // Storing the application context instead of the caller's context keeps the task from
            // holding an Activity past its life.
            task.context = context.applicationContext
            task.execute(null)
        }

        // Fills a NetAsyncTask with the request fields and runs it on the shared thread pool
        // rather than the serial executor, so it can run alongside other AsyncTasks. Null values
        // are passed on as they are.
        @JvmStatic
        fun executeAsyncTask(url: String?, params: HashMap<*, *>?, callback: ResponseListener?, owner: ResponseParserBase?) {
            val task = NetAsyncTask()
            task.params = params
            task.url = url
            task.callback = callback
            task.owner = owner
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        // Reports whether the given SIM number, once removeAreaCode has been applied, matches an
        // account in any login history list (types 3, 0, 2 and 1) or in the one-key finger
        // history. An empty number returns false before any history is read.
        @JvmStatic
        fun hasLoginHistory(simNumber: String?): Boolean {
            // Stored histories are compared with the stripped number, so a number given with and
            // without an area code matches the same entries.
            val phone = FunctionUtils.removeAreaCode(simNumber)
            if (TextUtils.isEmpty(phone)) {
                return false
            }
            val manager = LoginHistoryManager.getInstance()
            // The types are merged in this order, but the result is a yes or no, so the order only
            // changes how soon a match is found.
            val types = Arrays.asList(3, 0, 2, 1)
            val histories = ArrayList<AccountHistoryBean>()
            for (type in types) {
                val historyList = manager.getHistoryByType(type)
                if (CollectionUtils.isNotEmpty(historyList)) {
                    histories.addAll(historyList)
                }
            }
            // Null entries are skipped, and the first exact TextUtils.equals match returns true.
            for (bean in histories) {
                if (bean == null || !TextUtils.equals(bean.getAccountHistory(), phone)) {
                    continue
                }
                return true
            }
            // The cast assumes getAllHistory returns a list of AccountHistoryData; a null element
            // is skipped, while a list of another element type would fail at the getPhoneNum call.
            for (data in OnekeyFingerHistoryManager.getInstance().getAllHistory() as List<AccountHistoryData?>) {
                if (data == null || !TextUtils.equals(data.getPhoneNum(), phone)) {
                    continue
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun logRpcError(msg: String) {
            Log.e("RpcLogger", msg)
        }

        // Picks a slot for one key login from login history and service state, returning 0, 1 or
        // -1 when no SIM is usable. Throughout, a service state of 0 counts as in service and -1
        // as the query having failed. Example: dual SIM, default SMS slot 1, only slot 0 has
        // history, slot 0 state 2 and slot 1 state 0; the slots are swapped, slot 0 is found out
        // of service, slot 1 is accepted, and the method returns 1.
        @JvmStatic
        fun getDefaultSimIdWithCheck(): Int {
            var simId: Int
            val isDualSimDomestic = SimInfoHelper.getInstance().isDualSimDomestic()
            var defaultSmsSim: Int = SimInfoHelper.getInstance().getDefaultMsgSlot()
            if (isDualSimDomestic) {
                val simNumber = SimInfoHelper.getInstance().getSimNumber(defaultSmsSim, false)
                val hasHistory: Boolean = hasLoginHistory(simNumber)
                // On dual SIM devices simId is always the other slot, the one not set as the
                // default SMS slot.
                simId = if (defaultSmsSim == 0) 1 else 0
                val simNumber2 = SimInfoHelper.getInstance().getSimNumber(simId, false)
                val hasHistory2: Boolean = hasLoginHistory(simNumber2)
                // Neither SIM is preferred by history here, so the default SMS slot is tried first
                // and the other slot serves as fallback.
                if (hasHistory && hasHistory2 || !hasHistory && !hasHistory2) {
                    VLog.i(TAG, "check both sim have login history or neither have.")
                    val errorCode: Int = SimInfoHelper.getInstance().getServiceState2(defaultSmsSim)
                    // Default slot state known: 0 keeps it; any other value moves to the other
                    // slot only if that one is 0 or -1, or else yields -1.
                    if (errorCode != -1) {
                        if (errorCode == 0) {
                            DeviceCodeLogUtils.logInfo(
                                    errorCode,
                                    "check default sms sim in service. use default sms sim. code: ", TAG)
                        } else {
                            VLog.i(TAG, "check default sms sim no service. code: $errorCode")
                            val errorCode2: Int = SimInfoHelper.getInstance().getServiceState2(simId)
                            // An unknown state (-1) on the other slot still counts as usable here.
                            if (errorCode2 == -1 || errorCode2 == 0) {
                                DeviceCodeLogUtils.logInfo(
                                        errorCode2,
                                        "check another sim no service or failed. use another sim. code: ", TAG)
                                defaultSmsSim = simId
                            } else {
                                DeviceCodeLogUtils.logInfo(
                                        errorCode2,
                                        "check another sim no service. no recommended sim. code: ", TAG)
                                defaultSmsSim = -1
                            }
                        }
                    } else {
                        VLog.i(TAG, "check default sms sim get service state failed. code: $errorCode")
                        val errorCode3: Int = SimInfoHelper.getInstance().getServiceState2(simId)
                        // The default slot's state query failed. The other slot is taken only if
                        // it is clearly in service (0); otherwise the default slot is kept despite
                        // its unknown state.
                        if (errorCode3 != 0) {
                            DeviceCodeLogUtils.logInfo(
                                    errorCode3,
                                    "check another sim no service or failed. use default sms sim. code: ", TAG)
                        } else {
                            DeviceCodeLogUtils.logInfo(
                                    errorCode3,
                                    "check another sim in service, use another sim. code: ", TAG)
                            defaultSmsSim = simId
                        }
                    }
                } else {
                    // Swap so that defaultSmsSim always names the slot that has history and simId
                    // names the one without.
                    if (!hasHistory) {
                        val temp = simId
                        simId = defaultSmsSim
                        defaultSmsSim = temp
                    }
                    VLog.i(TAG, "check single sim has history. has history sim: $defaultSmsSim")
                    val errorCode4: Int = SimInfoHelper.getInstance().getServiceState2(defaultSmsSim)
                    // The slot with history is kept if it is in service or its state is unknown;
                    // only a definite other state leads to checking the slot without history.
                    if (errorCode4 == -1 || errorCode4 == 0) {
                        VLog.i(TAG, "check has history sim in service or failed. use has history sim. code: "
                                + errorCode4 + "; sim: " + hasHistory)
                    } else {
                        VLog.i(TAG, "check has history sim no service. code: $errorCode4; sim: $hasHistory")
                        val errorCode5: Int = SimInfoHelper.getInstance().getServiceState2(simId)
                        // The slot without history is used when it is 0 or -1; otherwise no slot
                        // is recommended.
                        if (errorCode5 == -1 || errorCode5 == 0) {
                            androidx.appcompat.widget.RequestParamTextHelpers.logTwoValues(
                                    errorCode5,
                                    simId,
                                    "check no history sim in service or failed. code: ",
                                    "; sim: ", TAG)
                            defaultSmsSim = simId
                        } else {
                            androidx.appcompat.widget.RequestParamTextHelpers.logTwoValues(
                                    errorCode5,
                                    simId,
                                    "check no history sim no service. no recommended sim .code: ",
                                    "; sim: ", TAG)
                            defaultSmsSim = -1
                        }
                    }
                }
            } else {
                // On devices that are not dual SIM, only the default SMS slot is checked: 0 or -1
                // keeps it, and any other state gives -1.
                val errorCode6: Int = SimInfoHelper.getInstance().getServiceState2(defaultSmsSim)
                if (errorCode6 == -1 || errorCode6 == 0) {
                    DeviceCodeLogUtils.logInfo(
                            errorCode6,
                            "check single sim in service or failed. use single sim. code: ", TAG)
                } else {
                    DeviceCodeLogUtils.logInfo(
                            errorCode6,
                            "check single sim no service. no recommended sim. code: ", TAG)
                    defaultSmsSim = -1
                }
            }
            ConfigLogUtils.logInt(defaultSmsSim.toLong(), "getDefaultSimIdWithHistoryAndServiceCheck: ", TAG)
            // The result of -1 is what checkOneKeyLoginSupport treats as having no usable SIM.
            return defaultSmsSim
        }

        // Returns an empty string unless stackTraceEnabled is true; then it returns a bracketed
        // block with the current thread's id and name and the file, class, method and line from
        // the given stack element.
        @JvmStatic
        fun buildLogLocation(stackTraceElement: StackTraceElement): String {
            val suffix = StringBuilder()

            // Checking the flag here means the router-logger methods can always append the result
            // without testing the flag themselves.
            if (stackTraceEnabled) {
                suffix.append("[")

                suffix.append("ThreadId=").append(Thread.currentThread().id)
                    .append(" & ThreadName=").append(Thread.currentThread().name)
                    .append(" & FileName=").append(stackTraceElement.fileName)
                    .append(" & ClassName=").append(stackTraceElement.className)
                    .append(" & MethodName=").append(stackTraceElement.methodName)
                    .append(" & LineNumber=").append(stackTraceElement.lineNumber)
                    .append(" ")
                suffix.append("] ")
            }
            return suffix.toString()
        }

        // Picks the login screen: in the setup wizard, the message setup screen if
        // isSupportNoLogin is true, otherwise the plain setup screen; outside the wizard, the
        // common message screen or LoginActivityNewVersion by the same test.
        @JvmStatic
        fun getLoginActivityClass(packageName: String?): Class<*> {
            if (FunctionUtils.isInSetupWizard(packageName)) {
                if (FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
                    return LoginMsgSetupActivity::class.java
                }
                return LoginSetupActivity::class.java
            }
            if (FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
                return LoginMsgCommonActivity::class.java
            }
            return LoginActivityNewVersion::class.java
        }

        // LoginOneKeySetupActivity is returned only for the main user inside the setup wizard.
        // Otherwise, a secondary user whose setup is not complete gets SubuserSetupActivity, and
        // everyone else gets LoginOneKeyCommonActivity.
        @JvmStatic
        fun getOneKeyActivityClass(packageName: String?): Class<*> {
            return if (!FunctionUtils.isMainUser() || !FunctionUtils.isInSetupWizard(packageName)) {
                if (!FunctionUtils.isMainUser() && FunctionUtils.isUserSetupNotComplete(BaseLib.getContext())) {
                    SubuserSetupActivity::class.java
                } else {
                    LoginOneKeyCommonActivity::class.java
                }
            } else {
                    LoginOneKeySetupActivity::class.java
            }
        }

        // Builds report fields for both SIM slots. For each inserted SIM, its record is "1" when
        // the number has login history and "2" when it has not; its service is 1 for state 0, 3
        // for state -1 and 2 for any other state. An empty slot reports "null" for both fields.
        @JvmStatic
        fun getSimEventParams(): HashMap<String, String> {
            val currentTimeMillis = System.currentTimeMillis()
            val params = HashMap<String, String>()
            val sim1Inserted = SimInfoHelper.getInstance().isSimInserted2(0)
            val sim2Inserted = SimInfoHelper.getInstance().isSimInserted2(1)
            var simCount: Int
            if (sim1Inserted) {
                val hasHistory = hasLoginHistory(SimInfoHelper.getInstance().getSimNumber(0, false))
                val serviceState = SimInfoHelper.getInstance().getServiceState2(0)
                // Example: state 0 gives 1, state -1 gives 3, and a state of 1 gives 2.
                val service = if (serviceState != -1) (if (serviceState != 0) 2 else 1) else 3
                params["sim1_record"] = if (hasHistory) "1" else "2"
                params["sim1_service"] = service.toString()
                simCount = 1
            } else {
                params["sim1_record"] = "null"
                params["sim1_service"] = "null"
                simCount = 0
            }
            if (sim2Inserted) {
                // simCount counts inserted slots, so it ends as 0, 1 or 2.
                simCount++
                val hasHistory = hasLoginHistory(SimInfoHelper.getInstance().getSimNumber(1, false))
                val serviceState = SimInfoHelper.getInstance().getServiceState2(1)
                val service = if (serviceState != -1) (if (serviceState != 0) 2 else 1) else 3
                params["sim2_record"] = if (hasHistory) "1" else "2"
                params["sim2_service"] = service.toString()
            } else {
                params["sim2_record"] = "null"
                params["sim2_service"] = "null"
            }
            params["simCount"] = simCount.toString()
            // default_sms_sim is 1-based as in reportSimServiceCheck, and it is only filled in
            // when at least one SIM is inserted.
            if (simCount > 0) {
                params["default_sms_sim"] = (SimInfoHelper.getInstance().getDefaultMsgSlot() + 1).toString()
            } else {
                params["default_sms_sim"] = "null"
            }
            LogUtils.d(TAG, "getSimEventParams: " + params + "; cost: " + (System.currentTimeMillis() - currentTimeMillis))
            return params
        }

        @JvmStatic
        fun logRpcInfo(msg: String) {
            Log.i("RpcLogger", msg)
        }

        // Opens the security app through its deep link. If the start fails, for example because no
        // activity handles the link, the exception is caught and the user sees the app_not_exists
        // toast.
        @JvmStatic
        fun installIManager(activity: Activity) {
            LogUtils.d("VivoISecureHelper", "installIManager()")
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse("iqoo://com.iqoo.secure/secure_main?from_deeplink=1&deeplink_page_from=45")
                activity.startActivity(intent)
            } catch (ex: Exception) {
                VLog.e("VivoISecureHelper", "", ex)
                Toast.makeText(activity, activity.resources.getString(R.string.app_not_exists), Toast.LENGTH_SHORT).show()
            }
        }

        // Chooses the anti-fraud deep link by isVivoSafeCenter. The first form puts the caller's
        // package name into the link. A failed start is only logged, with no toast, unlike
        // installIManager and jumpToSecureSetting.
        @JvmStatic
        fun jumpToSecurePayPage(activity: Activity) {
            LogUtils.d("VivoISecureHelper", "jumpToSecurePayPage()")
            val intent = Intent("android.intent.action.VIEW")
            try {
                if (FunctionUtils.isVivoSafeCenter()) {
                    intent.data = Uri.parse("iqoo://com.vivo.safecenter/anti_fraud?deeplink_page_from={"
                            + activity.packageName + "}&scene=1")
                } else {
                    intent.data = Uri.parse("iqoo://com.iqoo.secure/anti_fraud?from_deeplink=1&deeplink_page_from=22")
                }
                activity.startActivity(intent)
            } catch (ex: Exception) {
                VLog.e("VivoISecureHelper", "jumpToSecurePayPage()", ex)
            }
        }

        // Opens the security app's privacy page through an explicit action limited to its package.
        // The extras set the page's entry values. A failed start is only logged.
        @JvmStatic
        fun jumpToSecurePrivacyPage(activity: Activity) {
            LogUtils.d("VivoISecureHelper", "JumpToSecurePrivacyPage()")
            try {
                val intent = Intent("com.iqoo.secure.action.FUNC_PRIVACY")
                intent.setPackage("com.iqoo.secure")
                intent.putExtra("from_launcher", false)
                intent.putExtra("privacy_statement_level", 1)
                intent.putExtra("jump_type_activity", 2)
                activity.startActivity(intent)
            } catch (ex: Exception) {
                VLog.e("VivoISecureHelper", "", ex)
            }
        }

        // Starts the security app's settings activity by explicit class name; if it is missing the
        // start throws, which is logged and shown to the user as the app_not_exists toast.
        @JvmStatic
        fun jumpToSecureSetting(activity: Activity) {
            LogUtils.d("VivoISecureHelper", "jumpToSecureSetting()")
            try {
                val intent = Intent()
                intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainSettings")
                intent.putExtra("intent_from", 45)
                intent.setPackage("com.iqoo.secure")
                activity.startActivity(intent)
            } catch (ex: Exception) {
                VLog.e("VivoISecureHelper", "", ex)
                Toast.makeText(activity, activity.resources.getString(R.string.app_not_exists), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Returns 0 when one key login can be used, otherwise a code telling why not.
         */
        @JvmStatic
        fun checkOneKeyLoginSupport(
            packageName: String?,
            fromDetail: String?,
            flag: String?,
            reportResult: Boolean
        ): Int {
            val supportNoLogin = FunctionUtils.isSupportNoLogin(BaseLib.getContext())
            DataLog.logBoolean("isSupportNoLogin, result=", TAG, supportNoLogin)
            // When no-login is not supported, the code from getNoLoginSupportState is returned as
            // it is, so this method's result can include values beyond the fixed codes below.
            if (!supportNoLogin) {
                val supportCode = FunctionUtils.getNoLoginSupportState(BaseLib.getContext())
                DeviceCodeLogUtils.logInfo(supportCode, "isSupportNoLogin, support=", TAG)
                return supportCode
            }
            // Fixed codes by gate: 3 SIM missing or disabled, 5 the named caller blocked when
            // fromDetail contains "Ewarranty" and flag is "1", 7 hasChinaMcc rejects the MCC list,
            // 23 daily upstream SMS limit reached, 31 no slot chosen by getDefaultSimIdWithCheck.
            if (!FunctionUtils.hasSimAndEnable(BaseLib.getContext())) {
                VLog.i(TAG, "sim disabled .... ")
                return 3
            }
            // The !! is reached only after the isEmpty check, so fromDetail is not null there.
            if ("com.vivo.space" == packageName && !TextUtils.isEmpty(fromDetail)
                    && fromDetail!!.contains("Ewarranty") && "1" == flag) {
                VLog.i(TAG, "one key login not support---Ewarranty")
                return 5
            }
            DeviceProperties.getInstance()
            SimInfoHelper.getInstance()
            val mccList = SimInfoHelper.getMccList() as ArrayList<Int>
            LogUtils.d(TAG, " mccList: $mccList")
            // The MCC list is cast to ArrayList<Int>; a different list type from getMccList would
            // throw here.
            if (!SimInfoHelper.getInstance().hasChinaMcc(mccList)) {
                LogUtils.d(TAG, "mcc is not 4.0 , not support one key login!!!")
                return 7
            }
            val upSmsLimit = AccountPreferencesHelper.getInt2(BaseLib.getContext(), "upSMSLimit")
            var haveUpSmsTimes = AccountPreferencesHelper.getInt2(BaseLib.getContext(), "haveUpSmsTimes")
            val lastUpSmsDate = AccountPreferencesHelper.getString2(BaseLib.getContext(), "lastUpSmsDate")
            LogUtils.d(TAG, TextBuildersStartListener.builderOf5(upSmsLimit, haveUpSmsTimes, "upSmsLimit=", ",haveUpSmsTimes=", ",lastRecordDate=")
                    .append(lastUpSmsDate).toString())
            // The counter is reset once per calendar day: when the stored date is missing or
            // differs from getCurrentDate, haveUpSmsTimes is written back as 0 before the limit is
            // compared. This method does not update lastUpSmsDate.
            if (TextUtils.isEmpty(lastUpSmsDate) || lastUpSmsDate != FunctionUtils.getCurrentDate()) {
                AccountPreferencesHelper.putInt(BaseLib.getContext(), 0, "haveUpSmsTimes")
                haveUpSmsTimes = 0
            }
            // An upSmsLimit of 0 turns the limit off. Example: limit 3 and 3 uses today gives 23
            // and a break report, while 2 uses lets the check go on.
            if (upSmsLimit != 0 && haveUpSmsTimes >= upSmsLimit) {
                reportOneKeyLoginBreak(packageName, fromDetail)
                return 23
            }
            // The SIM choice runs last because it reads login history and service state for each
            // slot, the most work of any gate.
            val simId = getDefaultSimIdWithCheck()
            val hasUsableSim: Boolean = simId != -1
            // The report is sent before the usable-SIM test, so a check that ends in 31 is still
            // reported when reportResult is true.
            if (reportResult) {
                reportSimServiceCheck(packageName, simId, hasUsableSim, false, fromDetail)
            }
            if (!hasUsableSim) {
                LogUtils.d(TAG, "check sim service state: no service. not support oneKey login")
                return 31
            }
            return 0
        }

        // The logTips family tags each line "_V_lib_tips_" plus the given name and prints only
        // when logLevel reaches the level for that call; see the logLevel field for the
        // thresholds.
        @SuppressLint("all")
        @JvmStatic
        fun logTipsVerbose(str: String, msg: String) {
            if (logLevel >= 1) {
                Log.v("_V_lib_tips_$str", msg)
            }
        }

        @SuppressLint("all")
        @JvmStatic
        fun logTipsInfo(str: String, msg: String) {
            if (logLevel >= 3) {
                Log.i("_V_lib_tips_$str", msg)
            }
        }

        @SuppressLint("all")
        @JvmStatic
        fun logTipsError(str: String, msg: String) {
            if (logLevel >= 5) {
                Log.e("_V_lib_tips_$str", msg)
            }
        }

        @SuppressLint("all")
        @JvmStatic
        fun logTipsDebug(str: String, msg: String) {
            if (logLevel >= 2) {
                Log.d("_V_lib_tips_$str", msg)
            }
        }

        @SuppressLint("all")
        @JvmStatic
        fun logTipsErrorWithThrowable(str: String, th: Throwable) {
            if (logLevel >= 5) {
                Log.e("_V_lib_tips_$str", th.message, th)
            }
        }

        @SuppressLint("all")
        @JvmStatic
        fun logTipsException(str: String, str2: String, th: Exception) {
            if (logLevel >= 5) {
                Log.e("_V_lib_tips_$str", str2, th)
            }
        }
    }

    /**
     * Sets up the tracker through reflection so no compile-time dependency on it is needed. It
     * sets an identifier, builds a ModuleInfo and calls initByComponent with the tips app's
     * Application context. If the classes are missing, or any reflective step or cast fails, the
     * exception is caught and logged at info level, so tracking is simply left off.
     */
    override fun initVCode() {
        logTipsInfo("VCodeNetType", "VCodeNetType initVCode:1331  1.3.3.1  com.vivo.tipssdk  ")
        try {
            // Class.forName throws ClassNotFoundException when the tracker library is absent; that
            // exception is caught below.
            val clz = Class.forName("com.vivo.vcode.TrackerConfig")
            val setIdentifier = clz.getDeclaredMethod(
                "setIdentifier", *arrayOf<Class<*>>(
                    String::class.java,
                    Int::class.javaPrimitiveType!!
                )
            )
            // setAccessible lets the call go through even if setIdentifier is not public.
            setIdentifier.isAccessible = true
            setIdentifier.invoke(null, "S714", com.airbnb.lottie.TipsSdkStatics.identifierFlags())
            // 初始化
            val moduleClz = Class.forName("com.vivo.vcode.bean.ModuleInfo")
            val moduleConstructor = moduleClz.getConstructor(
                *arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType!!
                )
            )
            // The argument types must match the constructor found just above, in order: four
            // strings and then a primitive int.
            val obj = moduleConstructor.newInstance(
                "S714",
                1331.toString(),
                "1.3.3.1",
                "com.vivo.tipssdk",
                1
            )

            // The parameter list mixes the boxed Boolean class and the loaded ModuleInfo class; a
            // signature that does not match makes getDeclaredMethod throw, which is caught.
            val initByComponent = clz.getDeclaredMethod(
                "initByComponent", *arrayOf<Class<*>>(
                    Application::class.java, Boolean::class.java,
                    moduleClz
                )
            )
            initByComponent.isAccessible = true
            val objPara: Array<Any?> = arrayOf(
                TipsSdk.getInstance().getAppContext() as Application,
                false,
                obj
            )
            initByComponent.invoke(null, *objPara)
        } catch (t: Exception) {
            // Failures are logged through logTipsInfo, so they are visible only when logLevel is 3
            // or higher.
            logTipsInfo("VCodeNetType", "initVCode:$t")
        }
    }

    /**
     * Builds a TraceEvent of the given type with the trace map and passes it to the tracker's
     * static onTraceEvent, all through reflection. Any failure, such as the tracker library being
     * absent, is caught and logged at info level, and the event is dropped.
     */
    override fun reportTraceEvent(type: String, trace: HashMap<String, String>) {
        logTipsInfo("VCodeNetType", "reportTraceEvent")
        try {
            val clz = Class.forName("com.vivo.vcode.bean.TraceEvent")
            val constructor = clz.getConstructor(
                String::class.java,
                String::class.java,
                Map::class.java
            )
            // 创建TraceEvent对象
            val traceEvent =
                constructor.newInstance("S714", type, trace)
            // TraceEvent上报
            val clz2 = Class.forName("com.vivo.vcode.Tracker")
            // onTraceEvent is looked up with the loaded TraceEvent class as its parameter type, so
            // it only matches that exact signature.
            val method = clz2.getDeclaredMethod(
                "onTraceEvent", *arrayOf<Class<*>>(
                    clz
                )
            )
            method.isAccessible = true
            // The receiver is null because onTraceEvent is called as a static method.
            method.invoke(null, *arrayOf<Any>(traceEvent))
        } catch (t: Exception) {
            logTipsInfo("VCodeNetType", "reportTraceEvent:$t")
        }
    }

    /**
     * OkHttp's Dns contract expects UnknownHostException on failure. InetAddress.getAllByName can
     * throw a NullPointerException on some systems, so that case is rethrown as
     * UnknownHostException with the original exception kept as its cause; other exceptions pass
     * through unchanged.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            return InetAddress.getAllByName(hostname).toList()
        } catch (npe: NullPointerException) {
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                initCause(npe)
            }
        }
    }

    /**
     * The Throwable form logs at error level only when logEnabled is true, and falls back to
     * getDefaultTag for a null or empty tag. Unlike the other error overload, it adds no caller
     * location.
     */
    override fun error(tag: String?, message: String?, error: Throwable?) {
        if (logEnabled) Log.e(if (TextUtils.isEmpty(tag)) getDefaultTag() else tag, message, error)
    }

    /**
     * Tag used by every router-logger method when the caller passes a null or empty tag.
     */
    override fun getDefaultTag(): String {
        return "ARouter::"
    }

    /**
     * Sets up the PayManager singleton once. A second call only logs a warning and leaves all
     * fields unchanged. On the first call it stores the application context and the caller's
     * options and mode, creates a main-thread handler, registers the receivers and callbacks, and
     * starts the degrade manager last.
     */
    override fun init(context: Context, callback: PayState) {
        val manager: PayManager = PayManager.getInstance()
        // A non-null context marks that setup has already run, so receivers and callbacks are not
        // registered a second time.
        if (manager.context != null) {
            UnionLog.warn(
                    "UnionManager",
                    "vivo sdk has initailed!"
            )
        } else {
            // The application context is stored rather than the caller's, so the singleton does
            // not hold an Activity.
            manager.context = context.applicationContext
            val settings = UnionSettings.Holder.INSTANCE
            settings.context = context.applicationContext
            settings.initParams = callback
            manager.options = callback.options
            manager.mode = callback.mode
            // The package name is read from the context just stored, so this line depends on the
            // assignment above it.
            manager.packageName = manager.context.packageName
            UnionLog.info("UnionManager", "CP invoke init, pkg = " + manager.packageName)
            val mainLooper = manager.context.mainLooper
            // payWithActivity posts its OrderTask on this handler, so payments run on the main
            // thread, and only after init has run.
            manager.handler = Handler(mainLooper)
            val trackerContext = manager.context
            val trackerMode = manager.mode
            val tracker = PlayTimeTracker()
            tracker.mIsFinish = true
            tracker.mStopCount = false
            tracker.mStartTime = 0L
            tracker.mContext = trackerContext
            tracker.playType = trackerMode
            // The tracker starts finished, with a start time of 0 and counting not stopped;
            // RunnableTask is given the tracker it drives.
            tracker.mCountTimeRunnable = RunnableTask(0, tracker)
            manager.playTimeTracker = tracker
            val filter = IntentFilter()
            filter.addAction("android.intent.action.PACKAGE_ADDED")
            filter.addAction("android.intent.action.PACKAGE_REMOVED")
            filter.addDataScheme("package")
            // The filter matches package added and removed broadcasts, and
            // addDataScheme("package") is needed for those broadcasts to match at all.
            manager.context.registerReceiver(manager.packageReceiver, filter)
            (manager.context as Application).registerActivityLifecycleCallbacks(PayActivityCallbacks(manager))
            val callbacksContext = manager.context
            if (callbacksContext != null) {
                callbacksContext.registerComponentCallbacks(PayComponentCallbacks(manager))
            }
            // The degrade manager is built from the same context and mode as the tracker, and
            // starts not degraded with a retry count of 1.
            manager.payHelper = PayHelper(manager.context)
            val degradeContext = manager.context
            val degradeMode = manager.mode
            val degradeManager = ConnectDegradeManager()
            degradeManager.degraded = false
            degradeManager.retryCount = 1
            degradeManager.context = degradeContext.applicationContext
            degradeManager.mode = degradeMode
            val strategy = DegradeStrategy()
            val applicationContext = degradeContext.applicationContext
            val strategyLooper = applicationContext.mainLooper
            Handler(strategyLooper)
            applicationContext.filesDir.absolutePath
            val separator = File.separator
            degradeManager.strategy = strategy
            manager.degradeManager = degradeManager
            val statusHolder = StatusHolder.Holder.INSTANCE
            // start is called only after the strategy is attached and the manager is stored in
            // PayManager, so the running manager is fully set up.
            degradeManager.start()
        }
    }

    /**
     * Logs at warn level when logEnabled is true. It takes the element at index 3 of the current
     * thread's stack trace and hands it to buildLogLocation, which appends it only if
     * stackTraceEnabled is true. info, debug and the two-argument error below work the same way at
     * their own levels.
     */
    override fun warning(tag: String?, message: String?) {
        if (logEnabled) {
            // The fixed index 3 assumes a set call depth between this method and the caller;
            // calling through a different path shifts which frame is reported.
            val stackTraceElement = Thread.currentThread().stackTrace[3]
            Log.w(if (TextUtils.isEmpty(tag)) getDefaultTag() else tag,
                PwdInputHelper.builderOf(message).append(buildLogLocation(stackTraceElement)).toString())
        }
    }

    override fun info(tag: String?, message: String?) {
        if (logEnabled) {
            val stackTraceElement = Thread.currentThread().stackTrace[3]
            Log.i(if (TextUtils.isEmpty(tag)) getDefaultTag() else tag,
                PwdInputHelper.builderOf(message).append(buildLogLocation(stackTraceElement)).toString())
        }
    }

    override fun debug(tag: String?, message: String?) {
        if (logEnabled) {
            val stackTraceElement = Thread.currentThread().stackTrace[3]
            Log.d(if (TextUtils.isEmpty(tag)) getDefaultTag() else tag,
                PwdInputHelper.builderOf(message).append(buildLogLocation(stackTraceElement)).toString())
        }
    }

    /**
     * Always false, so monitor mode never applies; monitor below accordingly does nothing.
     */
    override fun isMonitorMode(): Boolean {
        return false
    }

    override fun monitor(message: String?) {
    }

    /**
     * Writes the shared static flag, so turning logging on or off through any instance affects
     * every router-logger call.
     */
    override fun showLog(showLog: Boolean) {
        logEnabled = showLog
    }

    override fun error(tag: String?, message: String?) {
        if (logEnabled) {
            val stackTraceElement = Thread.currentThread().stackTrace[3]
            Log.e(if (TextUtils.isEmpty(tag)) getDefaultTag() else tag,
                PwdInputHelper.builderOf(message).append(buildLogLocation(stackTraceElement)).toString())
        }
    }

    /**
     * Also static, so it applies to every caller of buildLogLocation, not just this instance.
     */
    override fun showStackTrace(showStackTrace: Boolean) {
        stackTraceEnabled = showStackTrace
    }

    /**
     * Queues an OrderTask on PayManager's handler. With a null activity, or a null handler because
     * init has not run, nothing is queued and the listener is never called.
     */
    override fun payWithActivity(
        activity: Activity?,
        orderInfo: OrderInfo,
        listener: PayResultListener
    ) {
        val manager: PayManager = PayManager.getInstance()
        // The activity is checked before the task is built, so OrderTask always receives a
        // non-null activity.
        if (activity != null) {
            val pay: Runnable = OrderTask(manager, orderInfo, listener, activity)
            val handler: Handler? = manager.handler
            if (handler != null) {
                handler.post(pay)
            }
        }
    }

    /**
     * With a non-empty token the order is marked as token-attached and handed to startUnionPay.
     * With a null or empty token the payment is not started, and the callback gets result -1 with
     * result info built from the order.
     */
    override fun payWithUnionActivity(
        activity: UnionActivity,
        order: PayOrder,
        callback: PurchaseCheckCallback
    ) {
        val manager: PayManager = PayManager.getInstance()
        if (!TextUtils.isEmpty(order.token)) {
            order.tokenAttached = true
            manager.startUnionPay(activity, order, callback)
        } else {
            // The failure goes through notifyResult, so the callback is still told of the outcome
            // rather than left waiting.
            manager.notifyResult(
                    -1,
                    OrderResultInfo.fromOrder(order),
                    callback
            )
        }
    }


}
