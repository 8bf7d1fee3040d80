/*
 * Base type holding the shared WeChat configuration for auth state objects.
 */
package auth.wrapper;

public abstract class AuthHolder {
    public WeChatAuthHelper.AuthConfig config;
}
