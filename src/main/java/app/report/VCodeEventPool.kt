/*
 * Holds the in-memory cache of verification-code events collected during setup, restores saved
 * events from JSON, and replays cached events into the report queue. ReportHelper.reportVCodeEvent
 * fills eventIdSet and eventList. parseEventList turns the JSON array saved under
 * pendingVCodeEvent back into VCodeEvent objects, and reportCachedEvent queues each event with a
 * new start time. The collections are created on first access and have no synchronization of their
 * own.
 */
package app.report

import androidx.activity.result.TextLogHelpers
import app.switchui.CommonUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.util.ArrayList
import java.util.HashMap

object VCodeEventPool {
    @JvmField
    val eventIdSet: Lazy<MutableSet<String>> = lazy { HashSet<String>() }
    @JvmField
    val eventList: Lazy<MutableList<VCodeEvent>> = lazy { ArrayList<VCodeEvent>() }
    @JvmField
    val reportHelper: Lazy<ReportHelper?> = lazy { ReportHelper.getInstance() }

    @JvmStatic
    fun reportCachedEvent(event: VCodeEvent) {
        // Makes sure the report helper has been created
        reportHelper.value
        val eventId = event.eventId
        val externalParam = event.externalParam
        // The start time marks the replay, not the moment the event was originally cached.
        val startTime = System.currentTimeMillis()
        CommonUtils.logByMode(
            "ReportUtil",
            TextLogHelpers.builderOf3("VCodeTraceEvent report cacheEvent eventID:【", eventId, "】externalParam:【")
                .append(ReportHelper.stripCommonParams(externalParam)).append("】").toString()
        )
        ReportVCodeQueue.QueueHolder.instance.enqueue(CachedVCodeEventTask(eventId, startTime, externalParam))
    }

    @JvmStatic
    fun parseEventList(pendingVCodeEvent: String?): ArrayList<VCodeEvent?> {
        // Input that is not a JSON array throws here; only the per-element parsing below is
        // guarded.
        val jsonEventList = JsonParser().parse(pendingVCodeEvent).asJsonArray

        // An element that fails to parse becomes a null entry, so the result keeps one slot per
        // array element.
        return jsonEventList.map {
            val eachEvent = it.toString()
            runCatching {
                val event = org.json.JSONObject(eachEvent)
                val eventId = event.optString("eventId")
                // optString returns the nested value's JSON text whether externalParam was saved
                // as an object, as Gson writes it, or as a string, as toString writes it.
                val strTemp = event.optString("externalParam")
                VCodeEvent(
                    eventId,
                    Gson().fromJson<HashMap<String, String>>(strTemp, MapTypeToken().type)
                )
            }.onFailure {
                CommonUtils.logByModeWithThrowable("VCodeEvent", "VCodeEvent create fail ", it)
            }.getOrNull()
        }.toCollection(ArrayList(jsonEventList.size()))
    }
}
