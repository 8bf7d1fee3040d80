/*
 * Performs the final network step of an OkHttp call, using internal OkHttp types that the Suppress
 * annotation makes reachable. It writes the request headers, then the body when the method allows
 * one and Expect: 100-continue does not cut it short. It then reads the response headers, skipping
 * an interim 100 response, stamps each builder with the request, handshake and timing, and opens
 * the body. Finally it bars connection reuse when either side sends Connection: close, and rejects
 * a 204 or 205 that declares a body.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package http

import java.net.ProtocolException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.HttpMethod
import okhttp3.internal.http.RealInterceptorChain
import okio.buffer

class NetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // The chain must be a RealInterceptorChain with its exchange already set; otherwise the
        // cast or the !! throws.
        val realInterceptorChain: RealInterceptorChain = chain as RealInterceptorChain
        val exchange = realInterceptorChain.exchange!!
        val request = realInterceptorChain.request
        val requestBody = request.body
        // Taken before the request is written and stored as sentRequestAtMillis on each response
        // builder, next to receivedResponseAtMillis taken after reading.
        val sentRequestMillis = System.currentTimeMillis()

        // Each exchange call records an IOException as the exchange's failure before rethrowing it.
        exchange.writeRequestHeaders(request)

        val connection = exchange.connection
        var responseBuilder: Response.Builder? = null
        // Methods that permit no body, and calls without one, skip straight to noRequestBody.
        if (HttpMethod.permitsRequestBody(request.method) && requestBody != null) {
            // With "Expect: 100-continue" the headers are flushed first and the body is only sent if no response arrives
            if ("100-continue".equals(request.header("Expect"), ignoreCase = true)) {
                exchange.flushRequest()
                // When the server answers 100 Continue, this returns null, and the body is then
                // written below.
                responseBuilder = exchange.readResponseHeaders(true)
            }
            if (responseBuilder == null) {
                val bufferedRequestBody = exchange.createRequestBody(request, false).buffer()
                requestBody.writeTo(bufferedRequestBody)
                bufferedRequestBody.close()
            } else {
                // The server answered before the body was sent. On a non-multiplexed connection
                // the unsent body would leave the stream out of step, so no further exchanges may
                // use it.
                exchange.noRequestBody()
                if (!connection.isMultiplexed) {
                    exchange.noNewExchangesOnConnection()
                }
            }
        } else {
            exchange.noRequestBody()
        }

        exchange.finishRequest()

        if (responseBuilder == null) {
            // Non-null when not expecting a continue.
            responseBuilder = exchange.readResponseHeaders(false)!!
        }
        responseBuilder.request = request
        responseBuilder.handshake = connection.handshake()
        responseBuilder.sentRequestAtMillis = sentRequestMillis
        responseBuilder.receivedResponseAtMillis = System.currentTimeMillis()
        var response = responseBuilder.build()
        var code = response.code
        // A server may send an interim 100 even without Expect. The real headers are read next,
        // and code is updated so the 204/205 check uses the final status.
        if (code == 100) {
            val reallyResponseBuilder = exchange.readResponseHeaders(false)!!
            reallyResponseBuilder.request = request
            reallyResponseBuilder.handshake = connection.handshake()
            reallyResponseBuilder.sentRequestAtMillis = sentRequestMillis
            reallyResponseBuilder.receivedResponseAtMillis = System.currentTimeMillis()
            response = reallyResponseBuilder.build()
            code = response.code
        }

        val firstResponseBuilder = response.newBuilder()
        // The body is read as the response's Content-Type and length announce it.
        val responseBody: ResponseBody = exchange.openResponseBody(response)
        firstResponseBuilder.body = responseBody
        response = firstResponseBuilder.build()

        if ("close".equals(response.request.header("Connection"), ignoreCase = true) || "close".equals(response.header("Connection"), ignoreCase = true)) {
            exchange.noNewExchangesOnConnection()
        }

        if (code == 204 || code == 205) {
            val body = response.body
            // An unknown length (-1) passes. A 204 with Content-Length 5 throws.
            if ((body?.contentLength() ?: -1L) > 0L) {
                throw ProtocolException("HTTP " + code + " had non-zero Content-Length: " + body?.contentLength())
            }
        }
        return response
    }
}
