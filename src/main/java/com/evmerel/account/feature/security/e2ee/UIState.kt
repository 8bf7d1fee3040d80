package com.evmerel.account.feature.security.e2ee

/**
 * State of the E2EE push landing page: loading, whether the login token is still valid, the
 * phone bind status, and a message to show as a toast.
 */
data class UIState(
    val loadingState: Boolean = false,
    val tokenValidateResult: Boolean = true,
    val bindPhoneResult: AccountBindPhoneBean2? = null,
    val toastMsg: String? = null
)
