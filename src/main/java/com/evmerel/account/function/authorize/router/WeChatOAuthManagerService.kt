/*
 * Registers a routable WeChat OAuth service. createOAuthManager builds a session from the
 * application context and binds it to an OAuthResultHandler wrapping this service and the caller's
 * listener. It returns this so calls can be chained. As written, startOAuth only unregisters the
 * app from the session state's api, and only when both exist.
 */
package com.evmerel.account.function.authorize.router

import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.base.abs.IWeChatOAuthManagerInterface
import com.evmerel.account.base.activity.OAuthCallback
import com.vivo.ic.BaseLib
import oauth.OAuthResultHandler
import auth.wrapper.WeChatAuthHelper
import apk.zip.CommonUtils

@Route(path = "/function_authorize/WeChatOAuthManagerService")
class WeChatOAuthManagerService : IWeChatOAuthManagerInterface {

    var wxSession: WeChatAuthHelper? = null

    override fun startOAuth() {
        wxSession?.state?.let {
            if (null != it.api) {
                (it.api).unregisterApp()
            }
        }
    }

    /**
     * Until this has run, wxSession is null and startOAuth does nothing.
     */
    override fun createOAuthManager(listener: OAuthCallback): WeChatOAuthManagerService {
        wxSession = CommonUtils.createWxApiFromContext(
            BaseLib.getContext().applicationContext,
            OAuthResultHandler(this, listener))
        return this
    }
}
