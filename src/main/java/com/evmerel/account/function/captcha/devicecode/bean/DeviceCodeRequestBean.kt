/*
 * Gson fills these nullable fields from the JSON keys secret, deviceCodeTimeStep and systemTime.
 */
package com.evmerel.account.function.captcha.devicecode.bean

import com.google.gson.annotations.SerializedName

data class DeviceCodeRequestBean (
    @SerializedName("secret")
    val secretKey: String? = "",

    @SerializedName("deviceCodeTimeStep")
    val deviceCodeTimeStep: Int? = 0,

    @SerializedName("systemTime")
    val systemTime: Long? = 0
)
