/*
 * Resumes SMS login once a permission request answers: it calls doLogin on the phone fragment,
 * then sets up the privacy agreement.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms

import com.evmerel.account.base.helper.PermissionsHelper.ResultCallback
import com.evmerel.account.base.utils.PrivacyUtils
import com.vivo.ic.BaseLib
import kotlin.jvm.internal.Ref

class PopupLoginSmsPhoneCallback(
    private val phoneFragment: PopupLoginSmsPhoneFragment,
    private val countryCodeRef: Ref.ObjectRef<String?>,
    private val phoneNumber: CharSequence
) : ResultCallback {

    /**
     * allGrant is not read, so doLogin runs whatever the grant outcome.
     */
    override fun onResult3(allGrant: Boolean) {
        // countryCodeRef.element is read when the result arrives, so a change made to the Ref
        // after construction is seen.
        phoneFragment.doLogin(countryCodeRef.element, phoneNumber.toString())
        PrivacyUtils.initPrivacyAgreement(BaseLib.getContext())
    }
}
