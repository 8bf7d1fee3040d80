/*
 * Gson-mapped pair of family recommendation switch flags, each defaulting to 1.
 */
package com.evmerel.account.feature.family.bean

import com.google.gson.annotations.SerializedName

data class FamilyRecommendSettingBean(
    @SerializedName("receiveRecommend")
    val receiveRecommend:Int = 1,
    @SerializedName("recommend")
    val recommend:Int = 1
)
