/*
 * Fetches a remote feature configuration for the avatar subsystem and passes it to a fixed set of
 * handlers. FetchConfigTask.run collects device, app, network and identifier parameters into a
 * map, posts them as a blocking request to a fixed host, and parses the JSON reply into a
 * RemoteConfig, leaving it null on any failure. It then hands a Runnable to TaskRunner.post that
 * persists the log flag, lets each handler apply the config, and uses the stored IS_USE_AVATAR
 * preference to call either onReferenceChanged or onReset on every handler. The companion's lazy
 * factory supplies the shared AvatarManager.
 */
package app.avatar

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.URLUtil
import app.ui.util.DeviceMemInfo
import app.ui.util.LazySingleton
import app.ui.util.NetworkTypeUtils
import app.ui.util.PlatformInfo
import avatar.concurrent.TaskRunner
import config.RemoteConfig
import handler.AvatarHandler
import avatar.json.JsonParserUtil
import datamatrix.VerifyHelper.logDebug
import datamatrix.VerifyHelper.logInfo
import datamatrix.VerifyHelper.logThrowable
import avatar.net.AvatarHttpClient
import avatar.net.RequestUtils
import prefs.AvatarPrefs
import config.PerfConfig
import avatar.preload.ResPreloadEngine
import avatar.result.HttpResult
import com.vivo.avatar.core.AvatarConfiguration
import com.vivo.avatar.core.template.AvatarTemplateEngineImpl
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

/**
 * Owns the handlers that receive remote configuration and lifecycle callbacks; FetchConfigTask,
 * being inner, reaches them through this instance.
 */
class AvatarManager {
    /**
     * Array order is the order in which applyConfig, onReferenceChanged and onReset are delivered.
     * The preload engine's pendingCount is set to 0 as it is constructed.
     */
    val handlers: Array<AvatarHandler> = arrayOf(
        AvatarEngineImpl(),
        AvatarTemplateEngineImpl(),
        ResPreloadEngine().apply { pendingCount = 0 }
    )

    /**
     * run performs network I/O on whatever thread calls it, then defers handler work to
     * TaskRunner. showOnStart and activity are read inside the posted Runnable when it executes,
     * not when run starts, so they must be set before that Runnable runs.
     */
    inner class FetchConfigTask : Runnable {
        var showOnStart: Boolean = false
        // Passed unchanged, possibly null, to every handler's onReferenceChanged; this task never
        // dereferences it.
        var activity: WeakReference<Activity>? = null
        override fun run() {
            val builder = hashMapOf<String?, String?>()
            val context = AvatarConfiguration.Holder.INSTANCE.context
            // Whatever device name is chosen below is written back onto this returned object, not
            // only into the request map.
            var phoneModel = PlatformInfo.FACTORY.get()
            // Fallback chain for the model name: first system property, then the second one, then
            // Build.MODEL. Either property value is prefixed with "acme " unless it already
            // contains "acme" ignoring case, so "X90" becomes "acme X90" while "ACME X90" stays as
            // is.
            if (TextUtils.isEmpty(phoneModel.device)) {
                var productName =
                    PlatformInfo.getSystemProperty("ro.vivo.internet.name", "unknown")
                if (TextUtils.isEmpty(productName) || "unknown".equals(productName)) {
                    productName = PlatformInfo.getSystemProperty("ro.vivo.market.name", "unknown")
                    if ("unknown".equals(productName) || TextUtils.isEmpty(productName)) {
                        // Build.MODEL is used exactly as reported, with no prefix added.
                        productName = Build.MODEL
                    } else {
                        if (!TextUtils.isEmpty(productName) && !productName.lowercase(Locale.getDefault()).contains("acme")) {
                            productName = "acme $productName"
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(productName) && !productName.lowercase(Locale.getDefault())
                            .contains("acme")
                    ) {
                        productName = "acme $productName"
                    }
                }
                phoneModel.device = productName
            }
            // Guarantees the "model" parameter is a non-null string even when every fallback
            // produced nothing.
            if (TextUtils.isEmpty(phoneModel.device)) {
                phoneModel.device = ""
            }
            builder.put("model", phoneModel.device);
            builder.put("androidVersion", "${Build.VERSION.SDK_INT}")
            // Stays 0 if the package lookup throws, so the request still carries an appVersion
            // value.
            var appVersion: Int = 0
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                appVersion = packageInfo.versionCode
            } catch (e: Exception) {
                logThrowable("AppUtils", e)
            }
            builder["appVersion"] = "$appVersion"
            // Sent as a fixed string on every request.
            builder["sdkVersion"] = "1084"
            // Wall-clock milliseconds at the moment the parameters are assembled.
            builder["timestamp"] = System.currentTimeMillis().toString();
            builder["nt"] = NetworkTypeUtils.getNetworkType(context).toString()
            builder["mem"] = DeviceMemInfo.FACTORY.get().getMemoryGb().toString()
            builder["platform"] = phoneModel.getPlatform();
            builder["webv"] = phoneModel.getWebViewVersion();
            // Reports the switch value persisted before this fetch's result is handled, as "1" or
            // "0".
            builder["previousUseAvatar"] =
                if (AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_AVATAR", false)) "1" else "0"
            // Each identifier is read in its own try block so that a Throwable from one getter
            // drops only that key; a null result is sent as "" so the key is still present.
            try {
                var openId = AvatarConfiguration.Holder.INSTANCE.identifierWrapper.getOpenId()
                if (openId == null) {
                    openId = ""
                }
                builder["openid"] = openId
            } catch (e: Throwable) {
                logThrowable("CommonParams", e)
            }
            try {
                var imei = AvatarConfiguration.Holder.INSTANCE.identifierWrapper.getImei()
                if (imei == null) {
                    imei = ""
                }
                builder["imei"] = imei
            } catch (e: Throwable) {
                logThrowable("CommonParams", e)
            }
            try {
                var vaid = AvatarConfiguration.Holder.INSTANCE.identifierWrapper.getVaid()
                if (vaid == null) {
                    vaid = ""
                }
                builder["vaid"] = vaid
            } catch (e: Throwable) {
                logThrowable("CommonParams", e)
            }
            try {
                var idfi = AvatarConfiguration.Holder.INSTANCE.identifierWrapper.getIdfi()
                if (idfi == null) {
                    idfi = ""
                }
                builder["idfi"] = idfi
            } catch (e: Throwable) {
                logThrowable("CommonParams", e)
            }
            // The URL is empty only if the host constant is empty; with the constant as defined it
            // is always the https config endpoint.
            val url =
                if (TextUtils.isEmpty(ACCOUNTINFO_HOST)) "" else "https://$ACCOUNTINFO_HOST/userplatform/h5/virtual/sdk/config"
            // The full parameter dump, identifiers included, is printed only while the
            // show-all-log setting is on.
            if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                logDebug(TAG, "--------------------请求远程配置 start------------------")
                logDebug(TAG, "url = $url")
                for ((key, value) in builder.entries) {
                    logDebug(TAG, "请求参数：$key = $value")
                }
                logDebug(TAG, "--------------------end------------------")
            }
            // Synchronous form POST of the common parameters
            var result: HttpResult
            try {
                // The map built by RequestUtils.buildHeaders is used as the POST body of the
                // request.
                val body = RequestUtils.buildHeaders(builder)
                val requestBuilder = Request.Builder()
                requestBuilder.url(url)
                requestBuilder.post(body)
                // When addHeaders returns false the call is abandoned without touching the network
                // and an empty HttpResult is used, which leads to the no-config path below.
                if (!RequestUtils.addHeaders(requestBuilder, "", null, null, null)) {
                    logInfo("RequestUtils", "postForStringSync cancel")
                    result = HttpResult()
                } else {
                    val request = requestBuilder.build()
                    // execute blocks the current thread until the response arrives or an
                    // IOException is thrown.
                    val response = AvatarHttpClient.factory.get().httpClient.newCall(request).execute()
                    val responseBody = response.body
                    // Only status 200 with a body yields a payload; any other response is closed
                    // and replaced by an empty HttpResult.
                    if (response.code == 200 && responseBody != null) {
                        val text = responseBody.string()
                        val headers = RequestUtils.headersToMap(response.headers)
                        val priorResponse = response.priorResponse
                        // Redirected is true only when the previous hop answered 301 or 302; a 307
                        // or 308 hop, or no prior response, gives false.
                        val redirected = if (priorResponse != null) {
                            val code = priorResponse.code
                            code == 301 || code == 302
                        } else {
                            false
                        }
                        result = HttpResult(text, headers, redirected)
                    } else {
                        response.close()
                        result = HttpResult()
                    }
                }
            } catch (e: IOException) {
                logThrowable("RequestUtils", e)
                result = HttpResult()
            }
            // An empty or null payload skips parsing and leaves remoteConfig null.
            val payload = result.payload as String?
            var remoteConfig: RemoteConfig? = null
            if (TextUtils.isEmpty(payload)) {
                if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                    logDebug(TAG, "请求远程配置 error")
                }
            } else {
                if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                    logDebug(TAG, "result = $payload")
                }
                // The labeled block lets return@parse abandon parsing without assigning
                // remoteConfig; any exception caught at its end also leaves remoteConfig null.
                run parse@{
                    try {
                        if (!TextUtils.isEmpty(payload)) {
                            val json = JSONObject(payload)
                            // Only a "code" of 0 is accepted; a missing code reads as -1 and is
                            // rejected, as is any other value.
                            if (JsonParserUtil.getInt("code", json, -1) == 0) {
                                // "data" must be a JSON object; null, absence or a non-object
                                // value gives null, and no config is produced.
                                val data: JSONObject? = if (!TextUtils.isEmpty("data") && !json.isNull("data")) {
                                    try {
                                        json.getJSONObject("data")
                                    } catch (e: JSONException) {
                                        null
                                    }
                                } else {
                                    null
                                }
                                if (data != null) {
                                    val config = RemoteConfig()
                                    // "config" holds a JSON document encoded as a string and is
                                    // parsed a second time. If it is missing or empty, the flag
                                    // fields keep RemoteConfig's own values, the URL check is
                                    // skipped, and the config is still accepted.
                                    val configText = JsonParserUtil.getString("config", data)
                                    if (!TextUtils.isEmpty(configText)) {
                                        val configJson = JSONObject(configText)
                                        config.allLog = JsonParserUtil.getBoolean("allLog", configJson, false)
                                        config.useAvatar = JsonParserUtil.getBoolean("useAvatar", configJson, false)
                                        config.useTemplate = JsonParserUtil.getBoolean("useTemplate", configJson, false)
                                        config.useResPreload = JsonParserUtil.getBoolean("useResPreload", configJson, false)
                                        config.resPreloadInDataTraffic =
                                            JsonParserUtil.getBoolean("resPreloadInDataTraffic", configJson, false)
                                        // Unlike the other flags, useOkhttp defaults to true when
                                        // the key is absent.
                                        config.useOkhttp = JsonParserUtil.getBoolean("useOkhttp", configJson, true)
                                        config.templateCacheSize = JsonParserUtil.getInt("templateCacheSize", configJson, 0)
                                        config.templateMemLimit = JsonParserUtil.getInt("templateMemLimit", configJson, 0)
                                        config.templateSysLimit = JsonParserUtil.getInt("templateSysLimit", configJson, 0)
                                        config.useAvatarMemLimit = JsonParserUtil.getInt("useAvatarMemLimit", configJson, 0)
                                        config.useAvatarSysLimit = JsonParserUtil.getInt("useAvatarSysLimit", configJson, 0)
                                        // The check below runs only when a config string was
                                        // present, so an avatar URL is enforced only in that case.
                                        config.avatarUrl = JsonParserUtil.getString("avatarUrl", configJson)
                                        // An invalid avatar url discards the whole config
                                        if (TextUtils.isEmpty(config.avatarUrl)
                                            || !config.avatarUrl.startsWith("http://") && !config.avatarUrl.startsWith("https://")
                                            || !URLUtil.isValidUrl(config.avatarUrl)
                                        ) {
                                            return@parse
                                        }
                                    }
                                    // The resource list is stored as the raw string from "data",
                                    // with no parsing here.
                                    config.resList = JsonParserUtil.getString("reslist", data)
                                    // A missing or null "okhttpBlacklist" gives an empty set; if
                                    // reading fails partway, entries added before the failure are
                                    // kept and the config is still used.
                                    val blacklist = HashSet<String>()
                                    if (!TextUtils.isEmpty("okhttpBlacklist") && !data.isNull("okhttpBlacklist")) {
                                        try {
                                            val array = data.getJSONArray("okhttpBlacklist")
                                            for (i in 0 until array.length()) {
                                                blacklist.add(array.getString(i))
                                            }
                                        } catch (e: Exception) {
                                            logThrowable("JsonParserUtil", e)
                                        }
                                    }
                                    config.okhttpBlacklist = blacklist
                                    // "perOpt" is optional; when absent or not an object,
                                    // performance and highRate keep RemoteConfig's values.
                                    val perOpt: JSONObject? = if (!TextUtils.isEmpty("perOpt") && !data.isNull("perOpt")) {
                                        try {
                                            data.getJSONObject("perOpt")
                                        } catch (e: JSONException) {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                    if (perOpt != null) {
                                        config.performance = JsonParserUtil.getString("performance", perOpt)
                                        config.highRate = JsonParserUtil.getBoolean("highRate", perOpt, false)
                                    }
                                    if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                                        logDebug("AvatarRemoteConfigParser", config.toString())
                                    }
                                    // Reached only when every check above passed; this is the only
                                    // place remoteConfig becomes non-null.
                                    remoteConfig = config
                                }
                            }
                        }
                    } catch (e: Exception) {
                        logThrowable("AvatarRemoteConfigParser", e)
                    }
                }
            }
            // Copied into a val so the posted lambda captures a fixed value that smart-casts after
            // the null check.
            val rc = remoteConfig
            // Handler callbacks are delivered through TaskRunner.post instead of directly inside
            // run.
            TaskRunner.post(Runnable {
                val instance = AvatarPrefs.Holder.INSTANCE
                if (rc != null) {
                    logDebug(TAG, "save config")
                    val allLog = rc.allLog
                    // The log flag is persisted before any handler sees the config.
                    instance.putBoolean("IS_SHOW_ALL_LOG", allLog);
                    // Every handler gets the same RemoteConfig in array order; when parsing failed
                    // this step is skipped and settings stored earlier stay untouched.
                    handlers.forEach {
                        it.applyConfig(rc)
                    }
                    // The dump reads values back from preferences and clamps them for display
                    // only: system limits below 28 print as 28 and memory limits below 6 print as
                    // 6, so a stored 24 logs as 28. Nothing stored is changed.
                    if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                        logDebug(TAG_CONFIG_STORE, "avatar配置数据打印-----------start--------->")
                        logDebug(
                            TAG_CONFIG_STORE,
                            "avater开关  = ${instance.getBoolean("IS_USE_AVATAR", false)}"
                        )
                        logDebug(
                            TAG_CONFIG_STORE,
                            "avater系统限制  = ${
                                instance.getInt(
                                    "USE_AVATAR_SYSTEM_LIMIT", 28
                                ).let { if (it < 28) 28 else it }
                            }"
                        )
                        logDebug(
                            TAG_CONFIG_STORE,
                            "avater内存限制  = ${
                                instance.getInt(
                                    "USE_AVATAR_MEM_LIMIT", 6
                                ).let { if (it < 6) 6 else it }
                            }"
                        )
                        logDebug(
                            TAG_CONFIG_STORE,
                            "avater链接  = ${instance.getString("AVATAR_URL")}"
                        )
                        // The template link is the stored avatar URL with isTemplate=1 appended,
                        // and is built here only for logging.
                        val uri1 = Uri.parse(instance.getString("AVATAR_URL"))
                        val uri = uri1.buildUpon().apply {
                            appendQueryParameter("isTemplate", "1")
                        }.build()
                        logDebug(TAG_CONFIG_STORE, "avater模板链接  = ${uri.toString()}")
                        // The preload switch is logged as false unless IS_USE_AVATAR is also true,
                        // whatever IS_USE_RESPRELOAD holds.
                        logDebug(
                            TAG_CONFIG_STORE,
                            "预下载资源开关  = ${
                                if (instance.getBoolean(
                                        "IS_USE_AVATAR", false
                                    )
                                ) instance.getBoolean(
                                    "IS_USE_RESPRELOAD", false
                                ) else false
                            }"
                        )
                        logDebug(
                            TAG_CONFIG_STORE,
                            "移动网络预下载资源开关  = ${
                                instance.getBoolean(
                                    "IS_USE_DATATRAFFIC_PRELOAD", false
                                )
                            }"
                        )
                        logDebug(
                            TAG_CONFIG_STORE,
                            "是否使用 okhttp  = ${
                                instance.getBoolean(
                                    "IS_USE_OKHTTP", true
                                )
                            }"
                        )
                        logDebug(
                            TAG_CONFIG_STORE,
                            "是否使用 开启屏幕高刷  = ${
                                instance.getBoolean(
                                    "USE_HIGH_RATE", false
                                )
                            }"
                        )
                        logDebug(
                            TAG_CONFIG_STORE,
                            "显示性能配置参数  = ${PerfConfig.getBoostValues().contentToString()}"
                        )
                        // Like the preload line, the template switch is shown as false whenever
                        // IS_USE_AVATAR is false.
                        logDebug(
                            TAG_CONFIG_STORE,
                            "离屏渲染开关  = ${
                                if (instance.getBoolean(
                                        "IS_USE_AVATAR", false
                                    )
                                ) instance.getBoolean(
                                    "IS_USE_TEMPLATE", false
                                ) else false
                            }"
                        )
                        // The first clamp raises values below 1 to 1 and the second lowers values
                        // above 1 to 1, so this line always logs 1; for example, a stored 5
                        // becomes 1.
                        logDebug(
                            TAG_CONFIG_STORE,
                            "离屏渲染缓存限制  = ${
                                instance.getInt(
                                    "TEMPLATE_CACHE_SIZE_LIMIT", 1
                                ).let { if (it < 1) 1 else it }.let { if (it <= 1) it else 1 }
                            }"
                        )
                        logDebug(
                            TAG_CONFIG_STORE,
                            "离屏渲染系统限制  = ${
                                instance.getInt(
                                    "TEMPLATE_SYSTEM_LIMIT",
                                    28
                                ).let {
                                    if (it < 28) 28 else it
                                }
                            }"
                        )
                        logDebug(
                            TAG_CONFIG_STORE,
                            "离屏渲染内存限制  = ${
                                instance.getInt(
                                    "TEMPLATE_MEM_LIMIT", 6
                                ).let { if (it < 6) 6 else it }
                            }"
                        )
                        logDebug(TAG_CONFIG_STORE, "avatar配置数据打印------------end----------->")
                    }
                } else {
                    // Whether the config was parsed or not, execution continues to the switch
                    // decision below.
                    if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                        logDebug(TAG, "请求远程配置 error")
                    }
                }
                //设置配置
                val activity = this@FetchConfigTask.activity
                val showOnStart = this@FetchConfigTask.showOnStart
                // The decision reads the persisted switch, not rc directly, so it also runs after
                // a failed fetch using the last stored value. A failed fetch with an earlier
                // stored true still calls onReferenceChanged, and a switch never stored defaults
                // to false.
                val current = instance.getBoolean("IS_USE_AVATAR", false)
                if (current) {
                    logDebug(TAG, "avatar switch open")
                    handlers.forEach {
                        // Each handler receives the same possibly null WeakReference and the
                        // showOnStart flag read when this Runnable runs.
                        it.onReferenceChanged(activity, showOnStart)
                    }
                } else {
                    logDebug(TAG, "avatar switch close")
                    // Every handler is reset when the switch is off or was never stored.
                    handlers.forEach { it.onReset() }
                }
            })
        }
    }

    companion object {
        private const val TAG = "AvatarRemoteConfigManager"
        private const val TAG_CONFIG_STORE = "AvatarConfigStore"
        /**
         * Host used to build the config URL in run; the URL becomes empty only if this is empty.
         */
        private const val ACCOUNTINFO_HOST = "accountinfo.example"

        /**
         * JvmField exposes the factory as a plain static field for Java callers; create builds a
         * new AvatarManager, which constructs its three handlers.
         */
        @JvmField
        val factory = object : LazySingleton<AvatarManager>() {
            override fun create(): AvatarManager {
                return AvatarManager()
            }
        }
    }
}
