/*
 * Keeps one nullable key/value string pair in a single shared instance, reached through instance,
 * which creates it on first read via the lazy holder.
 */
package com.evmerel.account.feature.login.popuplogin

/**
 * 登录弹窗跳转缓存，全局单例
 */
class PopupLoginNavigateSwipeCacheManager {
    /**
     * Both fields start as null, and callers set each one on its own.
     */
    var cachedKey: String? = null
    var cachedValue: String? = null

    companion object {
        val instanceLazy: Lazy<PopupLoginNavigateSwipeCacheManager> = lazy {
            SingletonHolder.instance
        }

        val instance: PopupLoginNavigateSwipeCacheManager
            get() = instanceLazy.value
    }

    object SingletonHolder {
        val instance = PopupLoginNavigateSwipeCacheManager()
    }
}
