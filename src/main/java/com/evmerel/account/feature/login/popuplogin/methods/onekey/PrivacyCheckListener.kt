/*
 * Reacts to a check box change for one of two screens, chosen by kind. Kind 0 mirrors the checked
 * state into the one-key fragment's view model. Any other kind enables or disables the face verify
 * submit button and reports the click.
 */
package com.evmerel.account.feature.login.popuplogin.methods.onekey

import android.widget.CompoundButton
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.function.faceverify.ui.FaceVerifyEntranceActivity
import app.report.ReportHelper

class PrivacyCheckListener(private val kind: Int, private val target: Any) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val target = target
        when (kind) {
            0 -> {
                val viewModel = (target as PopupLoginOneKeyFragment).viewModel
                if (viewModel != null) {
                    // isLoading simply follows isChecked; without a view model nothing changes.
                    viewModel.isLoading = isChecked
                }
            }
            else -> {
                val target = target as FaceVerifyEntranceActivity
                target.submitButton.setEnabled(isChecked)
                val p = target.presenter
                val externalBusinessCode = target.businessCode
                val externalBusinessScenarioCode = target.businessScenario
                val view = p.view
                if (view != null) {
                    val params = view.getCommonParams()
                    if (params != null) {
                        // The button is updated before reporting. The event goes out with isCheck
                        // 1 or 2 and both business codes, but only when the presenter's view and
                        // its params exist.
                        params.put("isCheck", if (isChecked) "1" else "2")
                        params.put("external_business_code", externalBusinessCode)
                        params.put("external_business_scenario_code", externalBusinessScenarioCode)
                        val report = ReportConstants.FACE_VERIFY_ENTRANCE_PRIVACY_BTN_CLICK
                        ReportHelper.reportTraceEvent(true, report, params)
                    }
                }
            }
        }
    }
}
