/*
 * Turns a JSON array of event records into VCodeEvent objects and sends single events to the
 * shared report queue after logging them. parseEvents reads each element's eventId and its
 * externalParam, a JSON string of string pairs. It keeps a null slot for each element that fails.
 * reportEvent stamps the current time on the event and enqueues a CachedVCodeEventTask on
 * ReportVCodeQueue.QueueHolder.instance.
 */
package com.evmerel.account.base.report

import com.airbnb.lottie.DebugLogHelpers
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import app.report.CachedVCodeEventTask
import app.report.ReportHelper
import app.report.ReportVCodeQueue
import app.report.VCodeEvent
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * 功能介绍：缓存事件实体逻辑
 */
object VCodeEventPool {
    private val keyMap by lazy {
        HashSet<String>()
    }

    private val eventList: MutableList<VCodeEvent?> by lazy {
        ArrayList<VCodeEvent?>()
    }

    private val reportHelper by lazy {
        ReportHelper()
    }


    /**
     * The result keeps one entry per array element, in order, and a failed element becomes null
     * instead of being dropped, so index i always matches element i. Example:
     * [{"eventId":"a","externalParam":"{\"k\":\"v\"}"}, 5] gives [VCodeEvent("a", {k=v}), null],
     * because 5 is not a JSON object.
     */
    fun parseEvents(content: String?): ArrayList<VCodeEvent?> {
        // Content that parses to something other than an array throws here, outside the
        // per-element catch, so the exception reaches the caller.
        val eventArray: JsonArray = JsonParser().parse(content).asJsonArray
        val events: ArrayList<VCodeEvent?> = ArrayList(eventArray.size())
        for (json in eventArray) {
            var vCodeEvent: VCodeEvent? = null
            val jsonStr = json.toString()
            try {
                val jsonObject = JSONObject(jsonStr)
                val eventID = jsonObject.optString("eventId")
                // externalParam must itself be a string holding a JSON object of string values;
                // optString yields an empty string when the key is absent.
                val paramStr = jsonObject.optString("externalParam")
                val paramType: Type = object : TypeToken<HashMap<String, String>>() {}.type
                val params = Gson().fromJson<HashMap<String, String>>(paramStr, paramType)
                vCodeEvent = VCodeEvent(eventID, params)
            } catch (e: Throwable) {
                DebugLogHelpers.logError("VCodeEvent", "VCodeEvent create fail ", e)
            }
            events.add(vCodeEvent)
        }
        return events
    }

    /**
     * 打印事件日志并提交缓存上报任务
     */
    fun reportEvent(event: VCodeEvent) {
        reportHelper.run {
            val eventId = event.eventId
            val externalParam = event.externalParam
            // The time is taken when reportEvent is called and is stored in the task with the
            // event.
            val time = System.currentTimeMillis()
            DebugLogHelpers.logDebug("ReportUtil", "VCodeTraceEvent report cacheEvent eventID:【$eventId】externalParam:【${ReportHelper.stripCommonParams(externalParam)}】")
            ReportVCodeQueue.QueueHolder.instance.enqueue(CachedVCodeEventTask(eventId, time, externalParam))
        }
    }
}
