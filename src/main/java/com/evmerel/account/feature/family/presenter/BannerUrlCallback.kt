package com.evmerel.account.feature.family.presenter

import com.evmerel.account.function.web.BannerWebActivity
import com.evmerel.account.base.listener.LinkClickListener
import java.util.concurrent.TimeUnit

/**
 * Opens a link in BannerWebActivity, using the activity taken from target.
 */
class BannerUrlCallback : LinkClickListener {
    val target: Any

    constructor(target: Any) {
        this.target = target
    }

    // Kind 3 wraps an okhttp connection component timed in minutes; other kinds hold an empty map.
    constructor(kind: Int) {
        target = when (kind) {
            // 5 idle connections kept 5 minutes, OkHttp's default pool.
            3 -> okhttp3.internal.connection.RealConnectionPool(okhttp3.internal.concurrent.TaskRunner.INSTANCE, 5, 5L, TimeUnit.MINUTES)
            else -> {
                val map = HashMap<Any, Any>()
                HashMap<Any, Any>()
                map
            }
        }
    }

    /**
     * target must be a BannerData here, otherwise the cast throws ClassCastException.
     */
    override fun onLinkClick(url: String?) {
        val data = target as BannerData
        BannerWebActivity.startWithUrl(data.activity, url)
    }
}
