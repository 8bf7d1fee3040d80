/*
 * Collects static helpers for push reporting, prefixed logging, font-size levels, view type
 * detection and hashing, plus one instance method that writes fingerprint state into DeviceInfo.
 * Report calls build an InterceptReport, attach string params and submit it through the
 * PushManager singleton. Font-size levels come from a reflective system property lookup, are
 * parsed once and cached in a private field, and fall back to a fixed seven-step list. View checks
 * compare runtime class names as strings, so subclasses match only where a superclass is checked
 * explicitly.
 */
package app.helper

import kotlinx.coroutines.CoroutineScope

import androidx.lifecycle.viewModelScope as lifecycleViewModelScope

import androidx.lifecycle.ViewModel

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.store.PushLogger
import app.core.SdkComponents
import push.PushManager
import push.command.InterceptReport
import app.switchui.CommonUtils
import com.evmerel.account.application.App
import com.evmerel.account.base.utils.DeviceInfo
import securitykey.ClientInfo
import tips.TipsLogger
import com.vivo.ic.VLog
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.coroutines.CoroutineContext

class SystemUtils2 {
    fun setFingerprintRect(rect: Rect?, isFingerUnlockOnScreen: Boolean) {
        // Marks the device foldable on every call, whatever is passed, then stores the flag and
        // rect; a null rect is stored as given.
        DeviceInfo.isFoldable = true
        DeviceInfo.upScreenFingerprint = isFingerUnlockOnScreen
        DeviceInfo.safeInsetRect = rect
        com.vivo.ic.VLog.i("DeviceInfo", "sIsUpFingerprint=" + DeviceInfo.upScreenFingerprint + ",rect=" + rect)
    }

    companion object {
        @JvmField
        var sysPropsClass: Class<*>? = null

        /** Reports to the push service what happened to the message (reportType is the code). */
        @JvmStatic
        fun reportMessage(msgId: Long, reportType: Long) {
            PushLogger.log("ClientReportUtil", "report message: $msgId, reportType: $reportType")
            // reportType is narrowed with toInt, which keeps only the low 32 bits of the Long.
            val command = InterceptReport(reportType.toInt())
            val params = HashMap<String, String>()
            params["messageID"] = msgId.toString() + ""
            val remoteAppId = SdkComponents.SingletonHolder.instance.config?.remoteAppId
            // A null config or an empty id leaves the key out, so the map may hold only messageID.
            if (!TextUtils.isEmpty(remoteAppId)) {
                params["remoteAppId"] = remoteAppId!!
            }
            command.params = params
            PushManager.getInstance().submit(command)
        }

        /** Reports a command with its params to the push service (reportType is the code). */
        @JvmStatic
        fun reportCommand(reportType: Long, params: HashMap<String, String>) {
            val command = InterceptReport(reportType.toInt())
            command.params = params
            // The id is used only for the log line: messageID is preferred, and message_id is the
            // fallback when it is null or empty.
            val msgId = command.params["messageID"] as String?
            val msgIdFrom = if (msgId.isNullOrEmpty()) {
                command.params["message_id"]
            } else {
                msgId
            }
            PushLogger.log(
                "ReporterCommand",
                "report message reportType:${command.code},msgId:${msgIdFrom}"
            )
            PushManager.getInstance().submit(command)
        }
        @JvmField
        var app: App? = null

        // Prefix written before every message logged through the tag-based log helpers
        @JvmField
        var command: String = "Unknown"

        @JvmStatic
        fun getFontSizeLevelProperty(): String? {
            try {
                // SystemProperties is reached by reflection because it is not public API. Its get
                // is static, hence the null receiver; any failure, including a missing method, is
                // logged and gives null.
                val sysGet = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String::class.java)
                sysGet.isAccessible = true
                return sysGet.invoke(null, "persist.vivo.font_size_level") as String?
            } catch (e: Exception) {
                TipsLogger.logTipsError("FontSizeUtils", "getSystemProperties exception, e = ${e.message}")
                return null
            }
        }

        /**
         * Filled on the first getFontSizeLevels call, from the property or the defaults, and never
         * recomputed afterwards.
         */
        private var fontSizeLevels: FloatArray? = null

        @JvmStatic
        fun logDebug(tag: String, message: String) {
            // Prefixes with the companion's command field, so every tag-based line carries
            // whatever value was last assigned there.
            VLog.d(tag, "$command: $message")
        }

        @JvmStatic
        fun logSecurityDebug(command: ClientInfo, message: String) {
            // Here command is the ClientInfo parameter, which shadows the companion field, so the
            // prefix is its keySignature instead.
            VLog.d("SecurityKey", "${command.keySignature}: $message")
        }

        @JvmStatic
        fun logSecurityErrorWithException(command: ClientInfo, message: String, exception: Exception) {
            // Unlike the other security helpers, this one hands the exception itself to VLog.e
            // along with the message.
            VLog.e("SecurityKey", "${command.keySignature}${""}$message", exception)
        }

        @JvmStatic
        fun getFontSizeLevels(): FloatArray {
            if (fontSizeLevels != null) {
                return fontSizeLevels!!
            }
            try {
                val sysLevel: String? = getFontSizeLevelProperty()
                TipsLogger.logTipsDebug("FontSizeUtils", "getSysLevel: $sysLevel")
                if (!sysLevel.isNullOrEmpty()) {
                    // Splits on ';' and drops trailing empty pieces, so "0.9;1.0;1.2;" yields
                    // three levels [0.9, 1.0, 1.2].
                    val levelStr = sysLevel.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    fontSizeLevels = FloatArray(levelStr.size)
                    for (i in levelStr.indices) {
                        // A piece that is not a number throws NumberFormatException; the catch
                        // logs it, and the defaults below replace the partly filled array.
                        fontSizeLevels!![i] = levelStr[i].toFloat()
                    }
                    return fontSizeLevels!!
                }
            } catch (e: Exception) {
                TipsLogger.logTipsError("FontSizeUtils", "getSysLevel error=${e.message}")
            }
            // Used when the property is null, empty or unparsable: seven levels with 1.0 as the
            // third.
            fontSizeLevels = floatArrayOf(0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f)
            return fontSizeLevels!!
        }

        @JvmStatic
        fun logInfo(tag: String, message: String) {
            VLog.i(tag, "$command: $message")
        }

        @JvmStatic
        fun logSecurityInfo(command: ClientInfo, message: String) {
            VLog.i("SecurityKey", "${command.keySignature}: $message")
        }

        @JvmStatic
        fun logWarning(message: String) {
            // Takes no tag and always logs under SecurityKey with the companion prefix.
            VLog.w("SecurityKey", "$command: $message")
        }

        @JvmStatic
        fun logSecurityWarning(command: ClientInfo, message: String) {
            VLog.w("SecurityKey", "${command.keySignature}: $message")
        }

        @JvmStatic
        fun logError(tag: String, message: String) {
            VLog.e(tag, "$command: $message")
        }

        @JvmStatic
        fun logSecurityError(command: ClientInfo, message: String) {
            VLog.e("SecurityKey", "${command.keySignature}: $message")
        }

        /** The coroutine scope of this view model: the library's scope, cancelled when it is cleared. */
        val ViewModel.viewModelScope: CoroutineScope
            get() = this.lifecycleViewModelScope

        @JvmStatic
        fun isActionMenuView(view: View): Boolean {
            if (view is ViewGroup) {
                // Exact runtime class name match, so a subclass never matches.
                return "androidx.appcompat.widget.ActionMenuViewInternal" == view.javaClass.name
            } else {
                return false
            }
        }

        @JvmStatic
        fun isActionMenuItemButton(view: View): Boolean {
            if (view is ImageButton) {
                return "androidx.appcompat.widget.n" == view.javaClass.name
            } else {
                return false
            }
        }

        @JvmStatic
        fun isBbkTitleView(view: View): Boolean {
            return if (view is ViewGroup) {
                val className1 = view.javaClass.name
                // Checks the view's class and its direct superclass only, so a view two levels
                // below either title class is not recognised.
                val className2: String? = view.javaClass.superclass?.name
                "com.vivo.common.BbkTitleView" == className1 ||
                        "com.vivo.vivotitleview.BbkTitleView" == className1 ||
                        "com.vivo.common.BbkTitleView" == className2 ||
                        "com.vivo.vivotitleview.BbkTitleView" == className2
            } else {
                false
            }
        }

        @JvmStatic
        fun isHealthCareSupported(context: Context?): Boolean {
            var healthCareSupport = false
            if (context == null) {
                return false
            }

            // Same meta-data pattern as isRemoteAssistantFamilySupported: a value above 0 means
            // support, and a missing package or meta-data bundle is logged and returns false.
            try {
                val appInfo = context.packageManager.getApplicationInfo(
                    "com.vivo.health",
                    PackageManager.GET_META_DATA
                )
                val healthCareVCode = appInfo.metaData.getInt("support_health_care", 0)
                if (healthCareVCode > 0) {
                    healthCareSupport = true
                }
                CommonUtils.logByMode("VivoFamilyHealthHelper", "healthCareVCode=$healthCareVCode")
            } catch (e: Exception) {
                com.vivo.ic.VLog.e("VivoFamilyHealthHelper", "isHealthCareSupport error", e)
            }

            androidx.fragment.app.BuilderParamLogHelpers.logValue("healthCareSupport=", "VivoFamilyHealthHelper", healthCareSupport)
            return healthCareSupport
        }

        @JvmStatic
        fun isTorviRiaToolbar(view: View): Boolean {
            return if (view is ViewGroup) {
                "com.torviria.widget.sidenavigation.widget.VToolbar" == view.javaClass.name
            } else {
                false
            }
        }

        @JvmStatic
        fun isAppCompatToolbarInternal(contentView: ViewGroup?): Boolean {
            // A null view, or any class name other than the exact one, gives false.
            return contentView?.javaClass?.name?.let { "androidx.appcompat.widget.VToolbarInternal" == it } ?: false
        }

        @JvmStatic
        fun isVivoToolbar(view: View): Boolean {

            return if (view is ViewGroup) {
                // Logs the class name of every ViewGroup checked, whether it matches or not.
                HoverLog.logInfo("name = " + view.javaClass.name)
                "com.vivo.widget.title.widget.VivoToolbar" == view.javaClass.name
            } else {
                false
            }
        }

        @JvmStatic
        fun isBodyAllowedMethod(method: String): Boolean {
            // Case-sensitive: "get" in lower case is not excluded and returns true, as does any
            // other method name.
            return method != "GET" && method != "HEAD"
        }

        @JvmStatic
        fun sha256Hex(message: String): String? {
            // Kotlin's toByteArray encodes as UTF-8 by default.
            val lessThanShortInteger = message.toByteArray()
            try {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update(lessThanShortInteger)
                val bytes = digest.digest()
                var hash = ""
                for (aByte in bytes) {
                    // Masking with 0xff maps a negative byte into 0–255, and one-digit results get
                    // a leading zero. Each byte therefore gives two lowercase hex digits and the
                    // hash is 64 characters; byte -1 gives "ff" and 10 gives "0a".
                    val hex = Integer.toHexString(0xff and aByte.toInt())
                    if (hex.length == 1) {
                        hash += "0"
                    }
                    hash += hex
                }
                return hash
            } catch (e: NoSuchAlgorithmException) {
                // Returned only when no SHA-256 implementation is available.
                return null
            }

        }

        /** Notification channels exist from Android 8.0 (API 26). */
        @JvmStatic
        fun isNotificationChannelSupported(): Boolean {
            return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
        }

        /** The system side of the upgrade dialog's cancelable check; no system limit is known. */
        @JvmStatic
        fun supportsCancelableUpdate(): Boolean {
            return true
        }

        @JvmStatic
        fun formatString(value: String): String {
            return "${""}$value"
        }
    }
}
