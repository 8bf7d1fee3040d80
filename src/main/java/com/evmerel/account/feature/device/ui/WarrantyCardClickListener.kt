/*
 * Reports the click when the warranty card is tapped, then opens the warranty deep link. It passes
 * the care info's device uid and verify code, together with the fragment's device type and the
 * model and name texts shown on screen.
 */
package com.evmerel.account.feature.device.ui

import android.view.View
import com.evmerel.account.base.bean.DeviceManagerNormalDeviceInfoRspBean
import com.evmerel.account.base.helper.VivoSpaceHelper

internal class WarrantyCardClickListener(
    val fragment: GlassesDeviceInfoFragment,
    val deviceCareInfo: DeviceManagerNormalDeviceInfoRspBean.DeviceCareInfo?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val self = fragment
        val presenter = self.presenter
        if (presenter != null) {
            presenter.reportWarrantyCardClick()
        }
        val hostActivity = self.activity
        // Throws if the listener was built with null; showWarrantyCard returns early for null, so
        // its listeners always get a value.
        val deviceCareInfo = deviceCareInfo!!
        val supportOpenWarrantyTitle = deviceCareInfo.getDeviceUid()
        val deviceType = self.deviceType
        val summaryView = self.deviceModelTag?.getSummaryView()
        // When the model row or its summary view is missing, Kotlin's toString on null yields the
        // text "null".
        val deviceModel = summaryView?.text.toString()
        VivoSpaceHelper.openWarrantyDeeplink(
            hostActivity,
            false,
            supportOpenWarrantyTitle,
            deviceType,
            deviceModel,
            deviceCareInfo.getVerifyCode(),
            self.deviceNameView?.text.toString()
        )
    }
}
