/*
 * Lets each request through unchanged; when it fails with an unverified peer, a socket timeout, a
 * stream reset or a refused connection, it asks HttpDns for the host's addresses, reports the one
 * judged to have failed to OkHttpDns and rethrows the original exception.
 */
package com.evmerel.account.base.net;

import com.vivo.httpdns.HttpDnsService;
import com.vivo.ic.VLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

public final class RetryInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        try {
            Request request = chain.request();
            response = chain.proceed(request);
        } catch (SSLPeerUnverifiedException | SocketTimeoutException | StreamResetException | ConnectException ex) {
            String host = chain.request().url().host();
            // Synchronous lookup; a null or empty result skips the reporting and goes straight to
            // the rethrow.
            String[] ips = HttpDnsService.getIpsByHostSync(host);
            VLog.d("RetryInterceptor", "request exception found. host: " + host + "; ips: " + Arrays.toString(ips));
            if (ips != null && ips.length > 0) {
                if (ex instanceof SocketTimeoutException) {
                    // 超时异常直接匹配
                    String msg = ex.toString();
                    // Only addresses whose text appears in the exception's string are reported:
                    // with ips [a, b] and a message containing b, only b is marked, and none if
                    // neither appears.
                    for (String ip : ips) {
                        if (msg.contains(ip)) {
                            OkHttpDns.InstanceHolder.INSTANCE.putFailedHostIps(host, ip);
                        }
                    }
                } else {
                    // 其他异常
                    OkHttpDns.InstanceHolder.INSTANCE.putFailedHostIps(host, ips[0]);
                }
            }
            throw ex;
        }
        return response;
    }
}
