/*
 * Gson wrapper for the schedule entries under "backlogInfoList"; null when absent.
 */
package com.evmerel.account.feature.home.bean

import com.google.gson.annotations.SerializedName

data class EmergencyScheduleListRspBean (
        @SerializedName("backlogInfoList")
        val scheduleList : List<EmergencyScheduleRspBean>? = null
)
