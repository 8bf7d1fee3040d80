/*
 * Models a JSON result with two nullable strings, randomNum and realName, and gives it
 * hand-written value equality, hashing and toString.
 */
package com.evmerel.account.function.faceverify.bean

import com.google.gson.annotations.SerializedName

class FaceInitResult {

    @SerializedName("randomNum")
    val randomNum: String? = ""

    @SerializedName("realName")
    val realName: String? = ""

    /**
     * Two results are equal only when both fields match. A null field counts as equal only to
     * another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaceInitResult) return false

        if (randomNum != other.randomNum) return false
        if (realName != other.realName) return false

        return true
    }

    /**
     * Folds the fields as 31 * hash(randomNum) + hash(realName), with null counting as 0, so equal
     * objects hash alike.
     */
    override fun hashCode(): Int {
        var result = randomNum?.hashCode() ?: 0
        result = 31 * result + (realName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FaceInitResult(randomNum=$randomNum, realName=$realName)"
    }

}
