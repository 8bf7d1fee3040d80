/*
 * One link of an InterceptorChain: it returns a response for the chain's request or passes it
 * onward.
 */
package app.resource.okhttp;

import com.vivo.avatar.core.AvatarConfiguration;


public interface Interceptor {
    AvatarConfiguration.WebResponse intercept(InterceptorChain interceptorChain);
}
