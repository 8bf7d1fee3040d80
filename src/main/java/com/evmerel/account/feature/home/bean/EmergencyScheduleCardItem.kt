/*
 * Adapts one server schedule entry into a list row for the emergency schedule card layout. The
 * secondary constructor copies the display and jump fields from an EmergencyScheduleRspBean,
 * renaming skipUrl to jumpUrl and buttonText to btnText. The single-event flag starts false and
 * can only be switched on afterwards through setSingleEvent. Equality and hashing cover all nine
 * properties, so two rows built from equal beans still differ when only one of them has been
 * marked single.
 */
package com.evmerel.account.feature.home.bean

import com.evmerel.account.R

import listitem.ListItem

class EmergencyScheduleCardItem() : ListItem() {
    var title: String? = ""

    var subTitle: String? = ""

    var btnText: String? = ""

    var jumpUrl: String? = ""

    var targetPackageVersion: String? = ""

    var targetPackageName: String? = ""

    /**
     * Only setSingleEvent changes this, and only from false to true; the flag takes part in equals
     * and hashCode.
     */
    var isSingleEvent: Boolean = false
        private set

    var jumpType: Int = 0
        private set

    var eventType: Int = 0
        private set

    constructor(emergencyScheduleRspBean : EmergencyScheduleRspBean) : this() {
        this.title = emergencyScheduleRspBean.title
        this.subTitle = emergencyScheduleRspBean.subTitle
        this.jumpUrl = emergencyScheduleRspBean.skipUrl
        this.jumpType = emergencyScheduleRspBean.jumpType
        this.eventType = emergencyScheduleRspBean.eventType
        this.targetPackageName = emergencyScheduleRspBean.targetPackageName
        this.targetPackageVersion = emergencyScheduleRspBean.targetPackageVersion
        this.btnText = emergencyScheduleRspBean.buttonText
    }

    override fun getItemType(): String {
        // The type key varies with the event type, so rows of different events get distinct keys
        // while sharing one layout; for example, eventType 3 gives "EmergencyScheduleCardItem3".
        return "EmergencyScheduleCardItem" + eventType
    }

    override fun type(): Int {
        return R.layout.emergency_schedule_card
    }

    fun setSingleEvent() {
        this.isSingleEvent = true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // This is an exact class match rather than an is-check, so an instance of a subclass never
        // equals an instance of this class.
        if (javaClass != other?.javaClass) {
            return false
        }

        val that = other as EmergencyScheduleCardItem

        if (jumpType != that.jumpType) {
            return false
        }
        if (eventType != that.eventType) {
            return false
        }
        if (isSingleEvent != that.isSingleEvent) {
            return false
        }
        if (title != that.title) {
            return false
        }
        if (subTitle != that.subTitle) {
            return false
        }
        if (btnText != that.btnText) {
            return false
        }
        if (jumpUrl != that.jumpUrl) {
            return false
        }
        if (targetPackageVersion != that.targetPackageVersion) {
            return false
        }
        if (targetPackageName != that.targetPackageName) {
            return false
        }

        return true
    }

    /**
     * Folds the same nine fields as equals, in declaration order, using the multiplier 31; null
     * strings count as 0.
     */
    override fun hashCode(): Int {
        var result = jumpType
        result = 31 * result + eventType
        result = 31 * result + isSingleEvent.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (btnText?.hashCode() ?: 0)
        result = 31 * result + (jumpUrl?.hashCode() ?: 0)
        result = 31 * result + (targetPackageVersion?.hashCode() ?: 0)
        result = 31 * result + (targetPackageName?.hashCode() ?: 0)
        return result
    }
}
