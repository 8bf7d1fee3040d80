/*
 * Gson-mapped pair of birthday switch flags, each defaulting to 1.
 */
package com.evmerel.account.feature.family.bean

import com.google.gson.annotations.SerializedName

data class BirthdaySwitchInfoBean(
    @SerializedName("shareBirthday")
    val shareBirthday: Int = 1,
    @SerializedName("receiveBirthdayRemind")
    val receiveBirthdayRemind: Int = 1
)
