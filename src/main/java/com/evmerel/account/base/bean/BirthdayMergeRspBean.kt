/*
 * Gson-mapped body carrying a single birthday string, on which equality and hashing alone depend.
 */
package com.evmerel.account.base.bean

import com.google.gson.annotations.SerializedName

/**
 * 用于同步生日后的网络请求返回的ResponseBody类
 */
class BirthdayMergeRspBean {
    @SerializedName("birthday")
    var birthday: String? = null
        /**
         * Outside code can only read it; Gson fills the field by reflection.
         */
        private set

    override fun toString(): String {
        return "BirthdayMergeRspBean(birthday=$birthday)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BirthdayMergeRspBean) return false

        if (birthday != other.birthday) return false

        return true
    }

    override fun hashCode(): Int {
        // A null birthday hashes to 0, matching equals, which treats two null birthdays as equal.
        return birthday?.hashCode() ?: 0
    }
}
