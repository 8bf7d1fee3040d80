/*
 * Holds a quick-login reply as Gson parses it, with each JSON key mapped through SerializedName;
 * apkSign, code and appType are declared non-null, and the other fields may be null.
 */
package com.evmerel.account.feature.server.command.bean

import com.google.gson.annotations.SerializedName

data class QuickLoginResponseBean(
    @SerializedName("openid")
    val openID: String?,
    @SerializedName("unionid")
    val unionID: String?,
    @SerializedName("maskPhone")
    val maskPhone: String?,
    @SerializedName("idToken")
    val idToken: String?,
    @SerializedName("apkSign")
    val apkSign: List<String>,
    @SerializedName("apkPackage")
    val apkPackage: String?,
    @SerializedName("code")
    val code: String,
    @SerializedName("appType")
    val appType: Int
)
