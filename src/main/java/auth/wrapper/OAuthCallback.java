package auth.wrapper;

/**
 * Receives the outcome of a WeChat sign-in request.
 */
public interface OAuthCallback {
    void onResult(AuthInfo result);
}
