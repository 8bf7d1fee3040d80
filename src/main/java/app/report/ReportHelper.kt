/*
 * Sends analytics events through VivoTracker, merging shared account and device parameters with
 * the caller's parameters. The events go out immediately, as delayed events, or as trace events.
 * Every sending path calls initTracker first, which configures the tracker once and only after
 * privacy consent or login. reportSingleEvent instead keeps events per domain in encrypted
 * preferences until the tracker can start, then sends the whole stored list. Verification-code
 * events are queued, or during the setup wizard are cached in VCodeEventPool and saved as JSON
 * under pendingVCodeEvent. stripCommonParams removes the shared keys so that log lines show only
 * the caller's data.
 */
package app.report

import android.os.Build
import android.text.TextUtils
import account.fbe.FbeSpUtils
import androidx.activity.result.TextLogHelpers
import androidx.fragment.app.BuilderParamLogHelpers
import app.switchui.CommonUtils
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.constant.ReportVCodeConstants
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.utils.DeviceProperties
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.PrivacyUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.analytics.VivoTracker
import com.vivo.analytics.config.AppIdConfig
import com.vivo.analytics.config.GlobalConfig
import com.vivo.analytics.single.SingleEvent
import com.vivo.analytics.trace.TraceEvent
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

class ReportHelper {

    companion object {

        /**
         * Volatile so that the unsynchronized first check in getInstance sees a fully published
         * instance.
         */
        @Volatile
        @JvmField
        var instance: ReportHelper? = null
        /**
         * Evaluated once, when the companion object is initialized, and reused by every later
         * commonParams call.
         */
        @JvmField
        val isHostUser = FunctionUtils.isMainUser()

        /**
         * Builds a new map on each call with six keys. Missing openid or ROM version values are
         * written as the string "null", and deviceType and isHostUser are encoded as "1" or "0".
         */
        @JvmStatic
        fun commonParams() = HashMap<String , String>( ).apply {
            val openid = BBKAccountManager.getInstance().getUserData("openid")
            if (!TextUtils.isEmpty(openid)) {
                put("openid", openid!!)
            } else {
                put("openid", "null")
            }
            val romVersion = DeviceProperties.getInstance().romVersion
            if (!TextUtils.isEmpty(romVersion)) {
                put("romVersion", romVersion)
            } else {
                put("romVersion", "null")
            }
            // No skip value is ever set, so "null" is always reported
            val skipValue: String? = null
            if (TextUtils.isEmpty(skipValue)) {
                put("setup_skip", "null")
            } else {
                put("setup_skip", "2")
            }
            put("brand", Build.BRAND)
            put("deviceType", if (FunctionUtils.isTablet()) "1" else "0")
            put("isHostUser", if (isHostUser) "1" else "0")
        }

        /**
         * Returns a copy, so the caller's map is unchanged; null input gives an empty map. Besides
         * the six keys from commonParams it also drops fromcontext and fromdetail.
         */
        @JvmStatic
        fun stripCommonParams(data: Map<String, String>?): HashMap<String, String> {
            if (data == null) {
                return HashMap()
            }
            val params = HashMap(data)
            params.remove("openid")
            params.remove("romVersion")
            params.remove("setup_skip")
            params.remove("brand")
            params.remove("deviceType")
            params.remove("isHostUser")
            params.remove("fromcontext")
            params.remove("fromdetail")
            return params
        }

        /**
         * Double-checked locking: the lock is taken only while no instance exists, and the null
         * check is repeated inside it so that concurrent callers create just one helper.
         */
        @JvmStatic
        fun getInstance(): ReportHelper? {
            if (instance != null) {
                return instance
            }
            synchronized(ReportHelper::class.java) {
                if (instance == null) {
                    instance = ReportHelper()
                }
            }
            return instance
        }

        /**
         * Set after the tracker has been configured, so later initTracker calls skip
         * configuration.
         */
        @JvmField
        var initialized = false

        /**
         * Returns true whenever reporting is allowed, whether or not the tracker was already
         * configured. Returns false, without touching the tracker, when the user has neither
         * agreed to privacy nor logged in.
         */
        @JvmStatic
        fun initTracker(): Boolean {
            if (PrivacyUtils.isPrivacyAgreed() || BBKAccountManager.getInstance().isLogin) {
                if (!initialized) {
                    VLog.i("ReportUtil", "ReportHelper initOnce start")
                    VivoTracker.init(BaseLib.getContext())
                    VivoTracker.setGlobalConfig(GlobalConfig.Builder().setReportEnable(true).build())
                    VivoTracker.setAppIdConfig(AppIdConfig.Builder().setIdentifiers(59).build())
                    initialized = true
                    VLog.i("ReportUtil", "initOnce end")
                }
                return true
            } else {
                CommonUtils.logByMode("ReportUtil", "have not agreed privacy and not Login")
                return false
            }
        }

        /**
         * Rewrites empty values in place, for example {"a": ""} becomes {"a": "null"}. Assigning
         * to an existing key does not change a HashMap's structure, so this iteration does not
         * throw ConcurrentModificationException.
         */
        @JvmStatic
        fun replaceEmptyValues(data: HashMap<String, String>) {
            val iterator = data.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (TextUtils.isEmpty(entry.value)) {
                    data[entry.key] = "null"
                }
            }
        }

        /**
         * Has three outcomes. Outside the setup wizard with TalkBack off, the event is queued.
         * Inside the setup wizard, it is cached only if its constants allow setup reporting. In
         * every other case, such as TalkBack on outside setup, the event is dropped. constants
         * must be non-null on the first two paths.
         */
        @JvmStatic
        fun reportVCodeEvent(constants: ReportVCodeConstants?, packageName: String?, externalParam: Map<String, String>?) {
            if (!FunctionUtils.isInSetupWizard(packageName) && !FunctionUtils.sMIsTalkbackEnable) {
                val eventData = HashMap<String, String>(2)
                eventData["uuid"] = UUID.randomUUID().toString()
                if (!TextUtils.isEmpty(packageName)) {
                    eventData["package"] = packageName!!
                }
                // External parameters are added last, so a caller value such as "brand" replaces
                // the common one.
                eventData.putAll(commonParams())
                if (externalParam != null) {
                    eventData.putAll(externalParam)
                }
                // The start time is taken here, before queuing, so it records when the event was
                // raised rather than when it is sent.
                val startTime = System.currentTimeMillis()
                BuilderParamLogHelpers.appendAndLog(
                    "】",
                    "ReportUtil",
                    StringBuilder("VCodeTraceEvent noSetup  eventDesc:【").append(constants!!.desc)
                        .append("】 eventID:【").append(constants.id).append("】externalParam:【")
                        .append(stripCommonParams(externalParam))
                )
                ReportVCodeQueue.QueueHolder.instance.enqueue(VCodeEventTask(constants, startTime, eventData))
            } else if (FunctionUtils.isInSetupWizard(packageName) && constants!!.isSetupShouldReport) {
                CommonUtils.logByMode(
                    "ReportUtil",
                    "VCodeTraceEvent saveVCode  eventDesc:【" + constants.desc + "】 eventID:【" + constants.id + "】externalParam:【" + stripCommonParams(externalParam) + "】"
                )
                val eventData = HashMap<String, String>(3)
                eventData["uuid"] = UUID.randomUUID().toString()
                // Setup-time events always use this fixed package name, whatever packageName was
                // passed in.
                eventData["package"] = "com.vivo.setupwizard"
                eventData["event_time"] = System.currentTimeMillis().toString()
                eventData.putAll(commonParams())
                if (externalParam != null) {
                    eventData.putAll(externalParam)
                }
                // Events raised during setup are cached and persisted until they can be reported
                val eventId = constants.id
                // Each event id is cached at most once; a second event with the same id is
                // dropped, with only an error log.
                val eventIdSet = VCodeEventPool.eventIdSet
                if (eventIdSet.value.contains(eventId)) {
                    VLog.e("VCodeEventPool", "duplicate eventId, $eventId")
                } else {
                    eventIdSet.value.add(eventId)
                    val eventList = VCodeEventPool.eventList
                    eventList.value.add(VCodeEvent(eventId, eventData))
                    CommonUtils.logByMode("VCodeEventPool", "saveEvent eventId, $eventId")
                    // An event beyond six stays in the in-memory list but is not persisted. For
                    // example, the seventh event leaves the saved JSON holding the first six.
                    if (eventList.value.size > 6) {
                        VLog.e("VCodeEventPool", "cached event size > 6")
                    } else {
                        try {
                            // The whole list is serialized each time and overwrites the previously
                            // saved value.
                            val asJsonArray = Gson().toJsonTree(eventList.value).asJsonArray
                            if (asJsonArray != null) {
                                CommonUtils.logByMode("VCodeEventPool", "save vCode event: $asJsonArray")
                                AccountPreferencesHelper.putString(
                                    BaseLib.getContext(),
                                    "pendingVCodeEvent",
                                    asJsonArray.toString()
                                )
                            }
                        } catch (e: Throwable) {
                            VLog.e("VCodeEventPool", "save event to sp fail", e)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun reportSingleEvent(
            domain: String?,
            startTime: String?,
            duration: String?,
            data: HashMap<String, String>?
        ) {
            // A null domain drops the event; data must be non-null, because the !! below throws
            // otherwise.
            if (domain == null) {
                return
            }
            val totalParams = commonParams()
            totalParams.putAll(data!!)
            replaceEmptyValues(totalParams)
            val event = SingleEvent(domain, startTime, duration, totalParams)
            FbeSpUtils.getInstance()
            var list: ArrayList<SingleEvent>? = null
            // Earlier events that could not be sent yet are stored as a JSON list under the
            // domain's key.
            val res = FbeSpUtils.getDecryptedString("sp_sdk_single_data", domain, null)
            if (!TextUtils.isEmpty(res)) {
                val gson = Gson()
                var objList: ArrayList<SingleEvent>? = null
                try {
                    val type = object : TypeToken<ArrayList<SingleEvent>>() {}.type
                    // If parsing fails, the error is logged and a new list is started, so the
                    // stored events are replaced the next time the list is saved.
                    objList = gson.fromJson(res, type)
                } catch (e: Exception) {
                    VLog.e("ReportUtil", "", e)
                }
                list = objList
            }
            if (list == null) {
                list = ArrayList()
            }
            list.add(event)
            // While reporting is not allowed, the list including this event is saved back and
            // nothing is sent.
            if (!initTracker()) {
                FbeSpUtils.getInstance()
                val gson = Gson()
                val json = gson.toJson(list)
                FbeSpUtils.putEncryptedString("sp_sdk_single_data", domain, json)
                return
            }
            // The stored events and the new one are sent together, and the stored value is then
            // cleared to "" so that the next call starts a new list.
            VivoTracker.onDelayEvent(list)
            FbeSpUtils.getInstance()
            FbeSpUtils.putEncryptedString("sp_sdk_single_data", domain, "")
            val builder = StringBuilder("SingleEvent  eventDesc:【accountSdk Reporter】 eventID:【")
            TextLogHelpers.appendFour(builder, domain, "】 startTime:【", startTime, "】 duration:【")
            CommonUtils.logByMode(
                "ReportUtil",
                builder.append(duration).append("】 singleParams:【")
                    .append(stripCommonParams(totalParams)).append("】").toString()
            )
        }

        /**
         * Events are dropped, not stored, when constants is null or reporting is not allowed.
         * isPre decides whether the common parameters are included.
         */
        @JvmStatic
        fun reportImmediateEvent(
            constants: ReportConstants?,
            startTime: String?,
            duration: String?,
            externalParam: Map<String, String>?,
            isPre: Boolean
        ) {
            if (constants == null) {
                return
            }
            if (!initTracker()) {
                return
            }
            val totalParams: HashMap<String, String> = HashMap()
            if (isPre) {
                totalParams.putAll(commonParams())
            }
            if (externalParam != null) {
                totalParams.putAll(externalParam)
            }
            replaceEmptyValues(totalParams)
            val singleEvent = SingleEvent(constants.id, startTime, duration, totalParams)
            VivoTracker.onImmediateEvent(singleEvent)
            BuilderParamLogHelpers.appendAndLog(
                "】",
                "ReportUtil",
                StringBuilder("SingleEvent  eventDesc:【").append(constants.desc)
                    .append("】 eventID:【").append(constants.id).append("】 startTime:【").append(startTime)
                    .append("】 duration:【").append(duration).append("】 singleParams:【")
                    .append(stripCommonParams(totalParams))
            )
        }

        /**
         * Reports at the current time with duration "0", always including the common parameters.
         */
        @JvmStatic
        fun reportImmediateNow(
            constants: ReportConstants?,
            externalParam: HashMap<String, String>?
        ) {
            val steTime = System.currentTimeMillis().toString()
            reportImmediateEvent(constants, steTime, "0", externalParam, true)
        }

        /**
         * Same gating as reportImmediateEvent, but the event carries no duration and is handed to
         * the tracker as a delayed event with the common parameters included.
         */
        @JvmStatic
        fun reportDelayedEvent(
            constants: ReportConstants?,
            externalParam: HashMap<String, String>
        ) {
            if (constants == null) {
                return
            }
            if (!initTracker()) {
                return
            }
            val totalParams = commonParams()
            totalParams.putAll(externalParam)
            replaceEmptyValues(totalParams)
            val startTime = System.currentTimeMillis().toString()
            val event = SingleEvent(constants.id, startTime, null, totalParams)
            VivoTracker.onDelayEvent(event)
            CommonUtils.logByMode(
                "ReportUtil",
                "SingleEvent  eventDesc:【" + constants.desc + "】 " +
                        "eventID:【" + constants.id + "】 " +
                        "startTime:【" + startTime + "】 " +
                        "duration:【 null 】 " +
                        "singleParams:【" + stripCommonParams(totalParams) + "】"
            )
        }

        @JvmStatic
        fun reportTraceEvent(
            isTrace: Boolean, constants: ReportConstants?,
            externalParam: HashMap<String, String>?
        ) {
            if (constants == null) return
            if (!initTracker()) {
                return
            }
            // These flags are only written to the log line below and are always false.
            val isJump = false
            val isLand = false
            // Nothing is ever added to this map, so the pierce parameters and the copy merged into
            // totalParams stay empty.
            val params = HashMap<String, String>()
            val totalParams = commonParams()
            totalParams.putAll(params)
            if (externalParam != null) {
                totalParams.putAll(externalParam)
            }
            replaceEmptyValues(totalParams)
            replaceEmptyValues(params)
            val event: TraceEvent = TraceEvent(constants.id, 1, totalParams)
            event.setPierceParams(params)
            event.setInterceptPierce(false)
            CommonUtils.logByMode(
                "ReportUtil",
                "TraceEvent  eventDesc:【" + constants.desc + "】 " +
                        "eventID:【" + constants.id + "】 " +
                        "jump:【" + isJump + "】 " +
                        "land:【" + isLand + "】 " +
                        "nonPierceParams:【" + stripCommonParams(totalParams) + "】 " +
                        "pierceParams:【" + stripCommonParams(params) + "】"
            )
            // isTrace picks between sending the event immediately and handing it over as a delayed
            // event.
            if (isTrace) {
                VivoTracker.onImmediateEvent(event)
            } else {
                VivoTracker.onDelayEvent(event)
            }
        }
    }

}
