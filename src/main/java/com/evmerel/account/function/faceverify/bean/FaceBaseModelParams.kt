/*
 * Carries eight nullable string parameters. Each one is tied to a JSON key through Gson's
 * SerializedName and defaults to an empty string.
 */
package com.evmerel.account.function.faceverify.bean

import com.google.gson.annotations.SerializedName

/**
 * Only randomNum is a var, so only it can be reassigned after construction. callBack and loadFace
 * map to the keys "callback" and "loadface", whose casing differs from the property names.
 */
data class FaceBaseModelParams(
    @SerializedName("randomNum")
    var randomNum: String? = "",
    @SerializedName("isStrange")
    val isStrange: String? = "",
    @SerializedName("correctScene")
    val correctScene: String? = "",
    @SerializedName("bizScene")
    val bizScene: String? = "",
    @SerializedName("callback")
    val callBack: String? = "",

    @SerializedName("upgradeDialogMsgText")
    val upgradeDialogMsgText: String? = "",
    @SerializedName("loadface")
    val loadFace: String? = "",
    @SerializedName("clientId")
    val clientId: String? = ""
)
