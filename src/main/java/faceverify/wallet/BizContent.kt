/*
 * Holds the order fields that WalletFaceVerifyImpl parses with Gson from the JSON string in
 * WalletFaceParam.bizContent and then copies into the SDK security property, and compares and
 * hashes all four of them by value.
 */
package faceverify.wallet

import com.google.gson.annotations.SerializedName

class BizContent {
    @SerializedName("orderNo")
    val orderNo: String? = ""

    @SerializedName("source")
    val source: Int? = 0

    @SerializedName("type")
    val type: Int? = 0

    @SerializedName("userId")
    val userId: String? = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BizContent) return false
        if (orderNo != other.orderNo) return false
        if (source != other.source) return false
        if (type != other.type) return false
        if (userId != other.userId) return false
        return true
    }

    /**
     * Combines the four field hashes with multiplier 31 and counts a null as 0, so any two objects
     * that equals treats as equal get the same hash.
     */
    override fun hashCode(): Int {
        var result = orderNo?.hashCode() ?: 0
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BizContent(orderNo=$orderNo, source=$source, type=$type, userId=$userId)"
    }
}
