package interceptor;

/**
 * One rule of the deep-link interceptor service.
 */
public interface DeepLinkInterceptor {

    /** Whether the link is taken over instead of being opened. */
    boolean intercept(String url);
}
