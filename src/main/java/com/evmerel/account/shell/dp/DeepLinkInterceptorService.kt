/*
 * Registered as an ARouter service at the route below, this delegate decides whether a deep-link
 * URL should be intercepted before normal dispatch. The registries to parse against arrive through
 * handleDeepLinks and are kept in deepLinkHandlers, and shouldIntercept answers false until that
 * call has happened. When a registry resolves the URL to E2eePushLandingActivity, the interceptor
 * list decides the result. init does nothing.
 */
package com.evmerel.account.shell.dp

import android.content.Context
import com.airbnb.deeplinkdispatch.BaseRegistry
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.base.abs.IDeepLinkInterceptorDelegate
import com.evmerel.account.feature.security.e2ee.E2eePushLandingActivity
import e2ee.E2eeDeepLinkInterceptor
import interceptor.DeepLinkInterceptor

@Route(path = "/app/DeepLinkInterceptorService")
class DeepLinkInterceptorService : IDeepLinkInterceptorDelegate {
    private val interceptors: List<DeepLinkInterceptor> = listOf(E2eeDeepLinkInterceptor())
    private var deepLinkHandlers: List<BaseRegistry>? = null

    override fun shouldIntercept(url: String): Boolean {
        // No registries yet means nothing is intercepted.
        val h = deepLinkHandlers ?: return false
        for (handler in h) {
            // Registries are tried in list order, and a registry that matches a different activity
            // class lets the loop go on to the next one.
            val deepLinkMatch = handler.parseUri(url)
            if (deepLinkMatch != null) {
                val clazz = deepLinkMatch.activityClass
                if (clazz != null) {
                    interceptors.forEach {
                        if (clazz == E2eePushLandingActivity::class.java) {
                            // The class check does not depend on the element, so the first
                            // interceptor in the list returns the answer and the rest are never
                            // asked.
                            return it.intercept(url)
                        }
                    }
                }
            }
        }

        return false
    }

    override fun handleDeepLinks(deepLinks: List<BaseRegistry>) {
        deepLinkHandlers = deepLinks
    }

    override fun init(context: Context?) {

    }
}
