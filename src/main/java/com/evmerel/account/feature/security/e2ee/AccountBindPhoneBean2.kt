package com.evmerel.account.feature.security.e2ee

/**
 * The user status answer of the E2EE landing page: the account status, whether the phone was
 * unbound passively, and the random number that opens the bind page.
 */
data class AccountBindPhoneBean2(
    val status: Int? = null,
    val passiveUnbind: Boolean? = null,
    val randomNum: String? = null
)
