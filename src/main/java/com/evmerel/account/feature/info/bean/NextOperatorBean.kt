/*
 * Holds a Gson-mapped integer code and string value, keyed by their JSON names.
 */
package com.evmerel.account.feature.info.bean

import com.google.gson.annotations.SerializedName

data class NextOperatorBean(
    @SerializedName("nextCode")
    val nextCode: Int = 0,
    @SerializedName("value")
    val value: String = ""
)
