package com.vivo.wallet.service.h5.utils

import android.content.Context

/**
 * Keeps the application context and the security token that FaceManager.initSdk hands over, for
 * the face verification requests.
 */
object BaseLibParamUtils {
    private var appContext: Context? = null
    private var token: String? = null

    /** Stores the application context and the token. */
    fun init(context: Context, securityToken: String) {
        appContext = context.applicationContext
        token = securityToken
    }

    /** Returns the stored application context, or null before init. */
    fun getContext(): Context? = appContext

    /** Returns the stored token, or null before init. */
    fun getToken(): String? = token
}
