/*
 * Models a JSON payload of seven nullable strings read through Gson key mappings. Its hand-written
 * equals, hashCode and toString all cover the same seven fields. idCard is private, so outside
 * code cannot read it, but it still takes part in comparisons and in the string form.
 */
package com.evmerel.account.function.faceverify.bean

import com.google.gson.annotations.SerializedName

class FacePlaceOrderData {

    @SerializedName("supplier")
    val supplier: String? = ""

    /**
     * The JSON key is the plural "faceParams" while the property is faceParam.
     */
    @SerializedName("faceParams")
    val faceParam: String? = ""

    @SerializedName("userName")
    val userName: String? = ""

    @SerializedName("idNo")
    val idNo: String? = ""

    @SerializedName("encryptType")
    val encryptType: String? = ""

    @SerializedName("realName")
    val realName: String? = ""

    @SerializedName("idCard")
    private val idCard: String? = ""


    /**
     * Compares every field, the private idCard included. A field added to the class must also be
     * added here and in hashCode, or equal objects could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FacePlaceOrderData) return false

        if (supplier != other.supplier) return false
        if (faceParam != other.faceParam) return false
        if (userName != other.userName) return false
        if (idNo != other.idNo) return false
        if (encryptType != other.encryptType) return false
        if (realName != other.realName) return false
        if (idCard != other.idCard) return false

        return true
    }

    /**
     * Folds the fields in declaration order as result = 31 * result + field hash, with null
     * counting as 0. For example, if every field is null the result stays 0.
     */
    override fun hashCode(): Int {
        var result = supplier?.hashCode() ?: 0
        result = 31 * result + (faceParam?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (idNo?.hashCode() ?: 0)
        result = 31 * result + (encryptType?.hashCode() ?: 0)
        result = 31 * result + (realName?.hashCode() ?: 0)
        result = 31 * result + (idCard?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FacePlaceOrderData(supplier=$supplier, faceParam=$faceParam, userName=$userName, idNo=$idNo, encryptType=$encryptType, realName=$realName, idCard=$idCard)"
    }

}
