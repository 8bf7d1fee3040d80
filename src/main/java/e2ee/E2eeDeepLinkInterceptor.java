package e2ee;

import com.evmerel.account.base.data.BBKAccountManager;

import interceptor.DeepLinkInterceptor;

/**
 * Rule for links to the E2EE push landing page: the page belongs to the signed-in account, so the
 * link is intercepted while no account is signed in.
 */
public final class E2eeDeepLinkInterceptor implements DeepLinkInterceptor {

    @Override
    public boolean intercept(String url) {
        return !BBKAccountManager.getInstance().isLogin();
    }
}
