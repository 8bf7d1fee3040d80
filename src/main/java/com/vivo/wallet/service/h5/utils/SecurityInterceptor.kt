/*
 * An OkHttp interceptor that encrypts form-encoded request bodies with the security key SDK and
 * decrypts the server's reply. A request that carries ENCRYPTION_HEADER is sent in plain form with
 * that header removed. Otherwise intercept hands off to tryDecrypt, which returns either the
 * finished response or null along with the raw reply text. On null, intercept tries to parse that
 * raw text as a NetworkResult. If parsing works, it returns the text with status 200; if not, it
 * builds an error result.
 */
package com.vivo.wallet.service.h5.utils

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.vivo.seckeysdk.SecurityKeyCipher
import com.vivo.seckeysdk.utils.SecurityKeyException
import com.vivo.wallet.service.h5.bean.NetworkResult
import java.io.IOException
import java.util.HashMap
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

open class SecurityInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var requestUrl = ""
        try {
            requestUrl = request.url.toString()

            // 是否不加密request
            if (!TextUtils.isEmpty(request.header(ENCRYPTION_HEADER))) {
                // Any non-empty header value opts out of encryption; the header is stripped so
                // that it never reaches the server.
                val newRequest = request.newBuilder().removeHeader(ENCRYPTION_HEADER)
                    .build()
                return chain.proceed(newRequest)
            }
        } catch (e: Exception) {
            Log.d(TAG, "chain.proceed error , requestUrl : $requestUrl", e)
            // Any failure here, including one from chain.proceed, is rethrown as an IOException,
            // which is how OkHttp interceptors report call failures.
            throw  IOException(e)
        }
        var responseResult: NetworkResult? = null
        // A non-null response means the request passed through unchanged or was decrypted, and is
        // returned as it is. Otherwise serverResStr holds the raw, undecrypted reply text, or is
        // empty if nothing was read.
        val (response, serverResStr) = tryDecrypt(chain, request, requestUrl)
        response?.let {
            return it
        }
        if (!TextUtils.isEmpty(serverResStr)) {
            try {
                responseResult = Gson().fromJson(serverResStr, NetworkResult::class.java)
            } catch (e: Exception) {
                Log.e(TAG, "parse NetworkResult error:$serverResStr and requestUrl : $requestUrl", e)
            }
        }

        // The raw server text is returned as a 200 JSON body when it parses as a NetworkResult,
        // even though decryption did not produce it.
        if (responseResult != null) {
            Log.e(TAG, "responseResult not null mRequestUrl : $requestUrl")
            return okhttp3.Response.Builder()
                //将原始的请求传入
                .request(request)
                .code(200)
                .protocol(Protocol.HTTP_1_1)
                .message("vivo wallet interceptor")
                .body(
                    serverResStr.toResponseBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()
                    )
                )
                .build()
        }
        Log.e(TAG, "responseResult is null mRequestUrl : $requestUrl")
        // Used whenever the reply could not be read or parsed, so callers always get a
        // NetworkResult-shaped JSON body with SECURITY_PARSE_ERROR_CODE.
        val errorResult = NetworkResult().apply {
            setMessage("网络请求出错，请稍后重试。")
            setCode(SECURITY_PARSE_ERROR_CODE)
        }
        return okhttp3.Response.Builder()
            //将原始的请求传入
            .request(request)
            .code(200)
            .protocol(Protocol.HTTP_1_1)
            .message("vivo wallet interceptor")
            .body(Gson().toJson(errorResult).toResponseBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            .build()
    }

    private fun encryptRequest(request: Request, requestBody: FormBody): Request? {
        val params = HashMap<String, String>()
        // Names and values are copied in their encoded form, and a repeated field name keeps only
        // its last value in the map.
        for (index in 0..<requestBody.size) {
            params[requestBody.encodedName(index)] = requestBody.encodedValue(index)
        }
        return try {
            val securityParams = SecurityKeyCipher.getInstance(
                BaseLibParamUtils.getContext(), BaseLibParamUtils.getToken()
            ).toSecurityMap(params, ENCRYPT_AES_TYPE)
            val builder = FormBody.Builder()
            for (index in securityParams.keys) {
                builder.add(index, securityParams[index]!!)
            }
            // The encrypted form replaces the body, while the original method, URL and headers are
            // kept.
            request.newBuilder().method(request.method, builder.build()).build()
        } catch (e: SecurityKeyException) {
            Log.e(TAG, "encrypt request body error:${e.message} ${e.errorCode}", e)
            // Only SDK key errors become null here; any other exception reaches the outer catch in
            // tryDecrypt.
            null
        }
    }

    private fun tryDecrypt(
        chain: Interceptor.Chain, request: Request, requestUrl: String
    ): Pair<Response?, String> {
        var serverResStr = ""
        try {
            // A request without a body, or with a body that is not a form, is sent unencrypted,
            // and its response is returned as it is.
            val requestBody = request.body ?: return chain.proceed(request) to serverResStr
            if (requestBody !is FormBody) {
                return chain.proceed(request) to serverResStr
            }
            val encryptedRequest = encryptRequest(request, requestBody) ?: return null to serverResStr
            val response = chain.proceed(encryptedRequest)
            val body = response.body!!
            // The body can be read only once, so its bytes are kept both for decryption and for
            // the raw text that is returned on failure.
            val res = body.bytes()
            serverResStr = String(res)
            try {
                val cipher = SecurityKeyCipher.getInstance(
                    BaseLibParamUtils.getContext(), BaseLibParamUtils.getToken()
                )
                val decryptResponse = cipher.decryptResponse(String(res))
                val okBuilder = response.newBuilder()
                // The decrypted text replaces the body, keeping the original content type, status
                // and headers.
                okBuilder.body(decryptResponse.toResponseBody(body.contentType()))
                val newBuilder = okBuilder.build()
                return newBuilder to serverResStr
            } catch (e: SecurityKeyException) {
                Log.e(TAG, "The Server Response:$serverResStr, mRequestUrl : $requestUrl")
                Log.e(TAG, "decrypt response body error:${e.message} ${e.errorCode}", e)
                return null to serverResStr
            }
        } catch (e: Exception) {
            Log.e(TAG, "The Server Response:$serverResStr, mRequestUrl : $requestUrl")
            Log.e(TAG, "SecurityInterceptor error", e)
            // Network and other errors, including a missing body, end here with a null response,
            // so intercept falls back to parsing the raw text or building the error result.
            return null to serverResStr
        }
    }

    companion object {
        private const val TAG = "SecurityInterceptor"
        /**
         * Checked by name on each request to decide whether encryption is skipped.
         */
        const val ENCRYPTION_HEADER = "encryption_header"
        const val ENCRYPT_AES_TYPE: Int = 1

        /**
         * 秘钥生成SDK的token
         * */
        @JvmField
        var SECKEY_CLIENT_TOKEN: String = "YOUR_SECKEY_CLIENT_TOKEN"

        const val SECURITY_PARSE_ERROR_CODE: String = "99999999"
    }
}
