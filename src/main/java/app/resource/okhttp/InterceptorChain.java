/*
 * Runs a list of interceptors in order. Each proceed call advances index and hands the chain to
 * the next interceptor, which may answer itself or call proceed again.
 */
package app.resource.okhttp;

import com.vivo.avatar.core.AvatarConfiguration;

import android.webkit.WebResourceRequest;


import java.util.ArrayList;

public final class InterceptorChain {

    public final ArrayList<Interceptor> interceptors;
    public int index = -1;
    public WebResourceRequest request;

    public InterceptorChain(ArrayList<Interceptor> list) {
        interceptors = list;
    }

    public final AvatarConfiguration.WebResponse proceed(WebResourceRequest webResourceRequest) {
        int i = index + 1;
        index = i;
        // index starts at -1, so the first call reaches element 0. Past the last interceptor the
        // result is null. index is not reset here, so reusing the chain continues from where it
        // stopped.
        if (i >= interceptors.size()) {
            return null;
        }
        request = webResourceRequest;
        return (interceptors.get(index)).intercept(this);
    }
}
