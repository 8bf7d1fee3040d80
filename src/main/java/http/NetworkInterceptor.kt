package http

import java.io.IOException
import java.net.ProtocolException
import http.f_2
import http.g_2
import http.h_2
import okhttp3.Interceptor
import okhttp3.Response
import uk.p_2

class NetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val realInterceptorChain: g_2 = chain as g_2
        val exchange = realInterceptorChain.e!!
        val request = realInterceptorChain.f
        val requestBody = request.e
        // Taken before the request is written and stored as k on each response builder, next to l
        // taken after reading.
        val sentRequestMillis = System.currentTimeMillis()

        val transmitter = exchange.b
        val exchangeCodec = exchange.e
        try {
            exchangeCodec.d(request)
        } catch (e: IOException) {
            // Each IOException is handed to exchange.c before being rethrown, so the exchange
            // records the failure.
            exchange.c(e)
            throw e
        }

        val connection = exchange.a
        var responseBuilder: Response.Builder? = null
        if (f_2.a(request.c) && requestBody != null) {
            // With "Expect: 100-continue" the headers are flushed first and the body is only sent if no response arrives
            if ("100-continue".equals(request.a("Expect"), ignoreCase = true)) {
                try {
                    exchangeCodec.b()
                } catch (e: IOException) {
                    exchange.c(e)
                    throw e
                }
                // A non-null builder here means a response arrived in place of the continue, and
                // the body is never sent.
                responseBuilder = exchange.b(true)
            }
            if (responseBuilder == null) {
                val contentLength = request.e!!.a()
                val sink = exchangeCodec.g(request, contentLength)
                val bufferedRequestBody = p_2.a(exchange.a_2(sink, contentLength))
                requestBody.c(bufferedRequestBody)
                bufferedRequestBody.close()
            } else {
                transmitter.h(exchange, true, false, null)
                if (connection.f == null) {
                    exchangeCodec.h().k()
                }
            }
        } else {
            transmitter.h(exchange, true, false, null)
        }

        try {
            exchangeCodec.a()
        } catch (e: IOException) {
            exchange.c(e)
            throw e
        }

        if (responseBuilder == null) {
            responseBuilder = exchange.b(false)!!
        }
        responseBuilder.a = request
        responseBuilder.e = connection.d
        responseBuilder.k = sentRequestMillis
        responseBuilder.l = System.currentTimeMillis()
        var response = responseBuilder.a()
        var code = response.v
        // A 100 status is read past exactly once; the next response replaces it and its code
        // drives the checks below.
        if (code == 100) {
            val reallyResponseBuilder = exchange.b(false)!!
            reallyResponseBuilder.a = request
            reallyResponseBuilder.e = connection.d
            reallyResponseBuilder.k = sentRequestMillis
            reallyResponseBuilder.l = System.currentTimeMillis()
            response = reallyResponseBuilder.a()
            code = response.v
        }

        val firstResponseBuilder = response.l()
        val responseBody: h_2
        try {
            val contentType = Response.b("Content-Type", response)
            val contentLength = exchangeCodec.e(response)
            val body = exchangeCodec.f(response)
            responseBody = h_2(contentType, contentLength, p_2.b(exchange.b_2(body, contentLength)))
        } catch (acrseb: IOException) {
            exchange.c(acrseb)
            throw acrseb
        }
        firstResponseBuilder.g = responseBody
        response = firstResponseBuilder.a()

        // A close request from either the request or the response triggers this.
        if ("close".equals(response.s.a("Connection"), ignoreCase = true) || "close".equals(Response.b("Connection", response), ignoreCase = true)) {
            exchangeCodec.h().k()
        }

        // 204 and 205 may carry no body: a length of 12 throws, while an unknown length (-1) or no
        // body passes.
        if (code == 204 || code == 205) {
            val body = response.y
            if ((body?.b() ?: -1L) > 0L) {
                throw ProtocolException("HTTP " + code + " had non-zero Content-Length: " + body?.b())
            }
        }
        return response
    }
}
