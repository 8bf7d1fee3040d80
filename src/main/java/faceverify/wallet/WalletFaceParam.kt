/*
 * Holds the signed request fields that Gson reads from the order's faceParam JSON.
 * WalletFaceVerifyImpl passes them straight into the SDK security property, and it parses
 * bizContent, which is itself a JSON string, a second time into BizContent. Equality and hashing
 * cover all seven fields by value.
 */
package faceverify.wallet

import com.google.gson.annotations.SerializedName

class WalletFaceParam {
    /**
     * Gson builds this object through its no-argument constructor, so a key missing from the JSON
     * keeps the empty-string default, while an explicit JSON null sets the field to null.
     */
    @SerializedName("method")
    val method: String? = ""

    @SerializedName("appId")
    val appId: String? = ""

    @SerializedName("sign")
    val sign: String? = ""

    @SerializedName("signType")
    val signType: String? = ""

    @SerializedName("version")
    val version: String? = ""

    @SerializedName("timestamp")
    val timestamp: String? = ""

    @SerializedName("bizContent")
    val bizContent: String? = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WalletFaceParam) return false
        if (method != other.method) return false
        if (appId != other.appId) return false
        if (sign != other.sign) return false
        if (signType != other.signType) return false
        if (version != other.version) return false
        if (timestamp != other.timestamp) return false
        if (bizContent != other.bizContent) return false
        return true
    }

    override fun hashCode(): Int {
        var result = method?.hashCode() ?: 0
        result = 31 * result + (appId?.hashCode() ?: 0)
        result = 31 * result + (sign?.hashCode() ?: 0)
        result = 31 * result + (signType?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (bizContent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text label reads timeStamp, while the field and its JSON key are timestamp.
        return "WalletFaceParam(method=$method, appId=$appId, sign=$sign, signType=$signType, version=$version, timeStamp=$timestamp, bizContent=$bizContent)"
    }
}
