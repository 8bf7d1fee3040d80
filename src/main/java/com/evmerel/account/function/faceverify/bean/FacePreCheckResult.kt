/*
 * Wraps a single nullable randomNum string read from JSON, with equality, hashing and toString
 * based only on it.
 */
package com.evmerel.account.function.faceverify.bean

import com.google.gson.annotations.SerializedName

class FacePreCheckResult {

    @SerializedName("randomNum")
    val randomNum: String? = ""


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FacePreCheckResult) return false

        if (randomNum != other.randomNum) return false

        return true
    }

    /**
     * A null randomNum hashes to 0, which fits equals treating two nulls as equal.
     */
    override fun hashCode(): Int {
        return randomNum?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "FacePreCheckResult(randomNum=$randomNum)"
    }
}
