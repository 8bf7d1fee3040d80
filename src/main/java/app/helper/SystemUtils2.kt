package app.helper

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.d0_2
import app.store.Logger2
import app.switchui.CommonUtils
import app.core.SdkComponents
import com.evmerel.account.application.App
import com.evmerel.account.base.utils.DeviceInfo
import kotlinx.coroutines.b0_2
import kotlinx.coroutines.n0_2
import kotlinx.coroutines.s1_2
import kotlinx.coroutines.internal.p_2
import push.PushManager
import push.command.InterceptReport
import securitykey.ClientInfo
import tips.TipsLogger
import vivo.util.VLog
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.coroutines.CoroutineContext

class SystemUtils2 {
    fun setFingerprintRect(rect: Rect, isFingerUnlockOnScreen: Boolean) {
        DeviceInfo.isFoldable = true
        DeviceInfo.upScreenFingerprint = isFingerUnlockOnScreen
        DeviceInfo.safeInsetRect = rect
        com.vivo.ic.VLog.i("DeviceInfo", "sIsUpFingerprint=" + DeviceInfo.upScreenFingerprint + ",rect=" + rect)
    }

    companion object {
        @JvmStatic
        var sysPropsClass: Class<*>? = null
        var app: App? = null

        // Prefix written before every message logged through the tag-based log helpers
        var command: String = "Unknown"

        fun getFontSizeLevelProperty(): String? {
            try {
                val sysGet = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String::class.java)
                sysGet.isAccessible = true
                return sysGet.invoke(null, "persist.vivo.font_size_level") as String?
            } catch (e: Exception) {
                TipsLogger.logTipsError("FontSizeUtils", "getSystemProperties exception, e = ${e.message}")
                return null
            }
        }

        var fontSizeLevels: FloatArray? = null

        fun reportMessage(msgId: Long, reportType: Long) {
            Logger2.log("ClientReportUtil", "report message: $msgId, reportType: $reportType")
            val command = InterceptReport(reportType)
            val params = HashMap<String, String>()
            params["messageID"] = msgId.toString() + ""
            val remoteAppId = SdkComponents.instance.config.remoteAppId
            if (!TextUtils.isEmpty(remoteAppId)) {
                params["remoteAppId"] = remoteAppId
            }
            command.params = params
            PushManager.getInstance().sendCommand(command)
        }

        fun reportCommand(reportType: Long, params: HashMap<String, String>) {
            val command = InterceptReport(reportType)
            command.params = params
            val msgId = command.params["messageID"]
            val msgIdFrom = if (msgId.isNullOrEmpty()) {
                command.params["message_id"]
            } else {
                msgId
            }
            Logger2.log(
                "ReporterCommand",
                "report message reportType:${command.reportType},msgId:${msgIdFrom}"
            )
            PushManager.getInstance().sendCommand(command)
        }

        fun logDebug(tag: String, message: String) {
            VLog.d(tag, "$command: $message")
        }

        fun logSecurityDebug(command: ClientInfo, message: String) {
            VLog.d("SecurityKey", "${command.keySignature}: $message")
        }

        fun logSecurityErrorWithException(command: ClientInfo, message: String, exception: Exception) {
            VLog.e("SecurityKey", "${command.keySignature}${""}$message", exception)
        }

        fun getFontSizeLevels(): FloatArray {
            if (fontSizeLevels != null) {
                return fontSizeLevels!!
            }
            try {
                val sysLevel: String? = getFontSizeLevelProperty()
                TipsLogger.logTipsDebug("FontSizeUtils", "getSysLevel: $sysLevel")
                if (sysLevel != null) {
                    val levelStr = sysLevel.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    fontSizeLevels = FloatArray(levelStr.size)
                    for (i in levelStr.indices) {
                        fontSizeLevels!![i] = levelStr[i].toFloat()
                    }
                    return fontSizeLevels!!
                }
            } catch (e: Exception) {
                TipsLogger.logTipsError("FontSizeUtils", "getSysLevel error=${e.message}")
            }
            fontSizeLevels = floatArrayOf(0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f)
            return fontSizeLevels!!
        }

        fun logInfo(tag: String, message: String) {
            VLog.i(tag, "$command: $message")
        }

        fun logSecurityInfo(command: ClientInfo, message: String) {
            VLog.i("SecurityKey", "${command.keySignature}: $message")
        }

        fun logWarning(message: String) {
            VLog.w("SecurityKey", "$command: $message")
        }

        fun logSecurityWarning(command: ClientInfo, message: String) {
            VLog.w("SecurityKey", "${command.keySignature}: $message")
        }

        fun logError(tag: String, message: String) {
            VLog.e(tag, "$command: $message")
        }

        fun logSecurityError(command: ClientInfo, message: String) {
            VLog.e("SecurityKey", "${command.keySignature}: $message")
        }

        val d0_2.viewModelScope: b0_2
            get() {
                val tags = this.a
                val existing: Any? = if (tags == null) {
                    null
                } else {
                    synchronized(tags) {
                        this.a.get("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY")
                    }
                }
                val scope = existing as b0_2?
                if (scope != null) {
                    return scope
                }
                val job = s1_2(null)
                val defaultDispatcher = n0_2.a
                val context: CoroutineContext = job + p_2.a.immediate
                return this.b(
                    androidx.lifecycle.c_2(context),
                    "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"
                ) as b0_2
            }

        fun isActionMenuView(view: View): Boolean {
            if (view is ViewGroup) {
                return "androidx.appcompat.widget.ActionMenuViewInternal" == view.javaClass.name
            } else {
                return false
            }
        }

        fun isActionMenuItemButton(view: View): Boolean {
            if (view is ImageButton) {
                return "androidx.appcompat.widget.n" == view.javaClass.name
            } else {
                return false
            }
        }

        fun isBbkTitleView(view: View): Boolean {
            return if (view is ViewGroup) {
                val className1 = view.javaClass.name
                val className2: String? = view.javaClass.superclass?.name
                "com.vivo.common.BbkTitleView" == className1 ||
                        "com.vivo.vivotitleview.BbkTitleView" == className1 ||
                        "com.vivo.common.BbkTitleView" == className2 ||
                        "com.vivo.vivotitleview.BbkTitleView" == className2
            } else {
                false
            }
        }

        fun isHealthCareSupported(context: Context?): Boolean {
            var healthCareSupport = false
            if (context == null) {
                return false
            }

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

            androidx.fragment.app.a_2.g("healthCareSupport=", "VivoFamilyHealthHelper", healthCareSupport)
            return healthCareSupport
        }

        fun isTorviRiaToolbar(view: View): Boolean {
            return if (view is ViewGroup) {
                "com.torviria.widget.sidenavigation.widget.VToolbar" == view.javaClass.name
            } else {
                false
            }
        }

        fun isAppCompatToolbarInternal(contentView: ViewGroup?): Boolean {
            return contentView?.javaClass?.name?.let { "androidx.appcompat.widget.VToolbarInternal" == it } ?: false
        }

        fun isVivoToolbar(view: View): Boolean {

            return if (view is ViewGroup) {
                ListViewDelegate.logDebug("name = " + view.javaClass.name)
                "com.vivo.widget.title.widget.VivoToolbar" == view.javaClass.name
            } else {
                false
            }
        }

        fun isBodyAllowedMethod(method: String): Boolean {
            return method != "GET" && method != "HEAD"
        }

        fun sha256Hex(message: String): String? {
            val lessThanShortInteger = message.toByteArray()
            try {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update(lessThanShortInteger)
                val bytes = digest.digest()
                var hash = ""
                for (aByte in bytes) {
                    val hex = Integer.toHexString(0xff and aByte.toInt())
                    if (hex.length == 1) {
                        hash += "0"
                    }
                    hash += hex
                }
                return hash
            } catch (e: NoSuchAlgorithmException) {
                return null
            }

        }

        fun formatString(value: String): String {
            return "${""}$value"
        }
    }
}
