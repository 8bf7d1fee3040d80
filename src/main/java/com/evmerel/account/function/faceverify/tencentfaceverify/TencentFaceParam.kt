package com.evmerel.account.function.faceverify.tencentfaceverify

import com.google.gson.annotations.SerializedName

/**
 * 通过此类传递腾讯认证所需参数
 */
data class TencentFaceParam(
    @SerializedName("faceId") val faceId: String? = "",
    /**
     * 协议单号/订单ID
     */
    @SerializedName("agreementNo") val agreementNo: String? = "",
    @SerializedName("openApiAppId") val openApiAppId: String? = "",
    @SerializedName("openApiUserId") val openApiUserId: String? = "",
    @SerializedName("openApiNonce") val openApiNonce: String? = "",
    @SerializedName("openApiTicket") val openApiTicket: String? = ""
)
