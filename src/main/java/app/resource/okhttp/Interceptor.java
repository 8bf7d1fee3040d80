package app.resource.okhttp;

import androidx.fragment.app.p_2;

/**
 * One step of an InterceptorChain. It returns a result or hands off by calling proceed on the
 * chain.
 */
public interface Interceptor {
    p_2 intercept(InterceptorChain interceptorChain);
}
