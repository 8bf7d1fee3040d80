package com.evmerel.account.feature.login.popuplogin

/**
 * Keeps what was typed on the popup SMS login page (phone number and region code) while the
 * page is rebuilt.
 */
class PopupLoginInputCache private constructor() {
    var primary: String? = null
    var secondary: String? = null

    companion object {
        @JvmStatic
        val instance = PopupLoginInputCache()
    }
}
