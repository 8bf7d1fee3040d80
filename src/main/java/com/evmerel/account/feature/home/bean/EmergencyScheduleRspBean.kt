/*
 * Gson-mapped schedule entry whose JSON keys differ from its property names; for example,
 * eventHintTitle becomes title and skipType becomes jumpType. Every setter is private, so other
 * code can only read the values. Fields missing from the JSON stay null, or 0 for the two
 * integers. toString, equals and hashCode all cover the same eight fields, so two parsed entries
 * with identical content compare equal.
 */
package com.evmerel.account.feature.home.bean

import com.google.gson.annotations.SerializedName

class EmergencyScheduleRspBean {

    @SerializedName("eventHintTitle")
    var title: String? = null
        private set

    @SerializedName("eventHintMsg")
    var subTitle: String? = null
        private set

    @SerializedName("buttonText")
    var buttonText: String? = null
        private set

    @SerializedName("skipUrl")
    var skipUrl: String? = null
        private set

    @SerializedName("deepLinkPackageName")
    var targetPackageName: String? = null
        private set

    @SerializedName("deepLinkSupportVersion")
    var targetPackageVersion: String? = null
        private set

    @SerializedName("skipType")
    var jumpType: Int = 0
        private set

    @SerializedName("eventType")
    var eventType: Int = 0
        private set

    /**
     * Prints all eight fields under the property names, not the JSON keys.
     */
    override fun toString(): String {
        return "EmergencyScheduleRspBean(" +
                "title=$title, " +
                "subTitle=$subTitle, " +
                "eventType=$eventType, " +
                "skipUrl=$skipUrl, " +
                "jumpType=$jumpType, " +
                "targetPackageName=$targetPackageName, " +
                "targetPackageVersion=$targetPackageVersion, " +
                "buttonText=$buttonText" +
                ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // This uses an is-check, unlike the card item's exact-class test, so an instance of a
        // subclass can compare equal.
        if (other !is EmergencyScheduleRspBean) {
            return false
        }

        if (title != other.title) {
            return false
        }
        if (subTitle != other.subTitle) {
            return false
        }
        if (eventType != other.eventType) {
            return false
        }
        if (skipUrl != other.skipUrl) {
            return false
        }
        if (jumpType != other.jumpType) {
            return false
        }
        if (targetPackageName != other.targetPackageName) {
            return false
        }
        if (targetPackageVersion != other.targetPackageVersion) {
            return false
        }
        if (buttonText != other.buttonText) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null strings hash to 0 and the Int fields add their own hash. The values are combined
        // left to right with the multiplier 31.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + eventType.hashCode()
        result = 31 * result + (skipUrl?.hashCode() ?: 0)
        result = 31 * result + jumpType.hashCode()
        result = 31 * result + (targetPackageName?.hashCode() ?: 0)
        result = 31 * result + (targetPackageVersion?.hashCode() ?: 0)
        result = 31 * result + (buttonText?.hashCode() ?: 0)
        return result
    }

}
