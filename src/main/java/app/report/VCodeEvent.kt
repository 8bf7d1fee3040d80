/*
 * Holds one cached verification-code event: its id and its parameters, with Gson names matching
 * the JSON saved under pendingVCodeEvent. Equality and hashing cover both fields, so two events
 * are equal only when their ids and parameter maps both match.
 */
package app.report

import com.google.gson.annotations.SerializedName

class VCodeEvent(
    @SerializedName("eventId") val eventId: String,
    @SerializedName("externalParam") val externalParam: Map<String, String>
) {
    /**
     * A no-argument constructor, with an empty id and map, that Gson can use when creating
     * instances.
     */
    constructor() : this("", HashMap())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VCodeEvent) return false

        if (eventId != other.eventId) return false
        if (externalParam != other.externalParam) return false

        return true
    }

    override fun hashCode(): Int {
       return eventId.hashCode() * 31 + externalParam.hashCode()
    }

    /**
     * Nests the parameters as a JSON string rather than an object, e.g.
     * {"eventId":"x","externalParam":"{\"k\":\"v\"}"}. On any failure it falls back to "{}".
     */
    override fun toString(): String {
        return runCatching {
            val strTmp = org.json.JSONObject(externalParam).toString()
            org.json.JSONObject(
                mapOf(
                    "eventId" to eventId,
                    "externalParam" to strTmp
                )
            ).toString()
        }.getOrDefault(org.json.JSONObject().toString())
    }
}
