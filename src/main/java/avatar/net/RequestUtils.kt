/*
 * Builds and runs blocking OkHttp requests and converts between header maps and OkHttp types.
 * getSync fills a GET request through addHeaders, which merges fixed, referer-derived, cookie and
 * caller headers into one map before copying it onto the builder; a false return aborts the
 * request. The executed call and its response travel back together in SyncResponse.
 */
package avatar.net

import android.net.Uri
import android.text.TextUtils
import datamatrix.VerifyHelper
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall

object RequestUtils {
    fun getSync(
        address: String, cookies: String?,
        extraParams: HashMap<String?, String?>?, headers: Map<String?, String?>?
    ): SyncResponse? {
        val builder: Request.Builder = Request.Builder()
        builder.url(address)
        builder.method("GET", null)
        // An empty referer is passed, so GET requests never get Referer or Origin headers here.
        if (!addHeaders(builder, "", cookies, extraParams, headers)) {
            VerifyHelper.logError(TAG, "getForResposeSync cancel")
            return null
        }
        val request = builder.build()
        // The call is kept as a RealCall for SyncResponse; execute blocks the current thread, and
        // its exceptions propagate to the caller.
        val call = (AvatarHttpClient.factory.get().httpClient.newCall(request) as RealCall)
        val response = call.execute()
        val syncResponse = SyncResponse()
        syncResponse.response = response
        syncResponse.call = call
        return syncResponse
    }

    fun addHeaders(
        requestBuilder: Request.Builder, referer: String, cookies: String?,
        extraParams: HashMap<String?, String?>?, headers: Map<String?, String?>?
    ): Boolean {
        try {
            // Later puts overwrite earlier ones, so caller headers merged last replace default
            // values stored under the same key.
            val hs = HashMap<String?, String?>()
            hs["okhttp"] = "true"
            if (!TextUtils.isEmpty(referer)) {
                hs["Referer"] = referer
                val uri = Uri.parse(referer)
                val protocol = uri.scheme
                val host = uri.host
                if (!TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(host)) {
                    hs["Origin"] = "$protocol://$host"
                }
            }
            if (!TextUtils.isEmpty(cookies)) {
                hs["User-Agent"] = cookies
            }
            if (extraParams != null && !extraParams.isEmpty()) {
                // extraParams become one Cookie header, so {a=1, b=null} gives "a=1; b=" in
                // HashMap iteration order, with empty keys skipped.
                val cookieBuilder = StringBuilder()
                val it = extraParams.entries.iterator()
                while (it.hasNext()) {
                    val entry = it.next()
                    val key = entry.key
                    var `val` = entry.value
                    if (TextUtils.isEmpty(key)) {
                        continue
                    }
                    if (`val` == null) {
                        `val` = ""
                    }
                    if (cookieBuilder.length <= 0) {
                        cookieBuilder.append(key).append("=").append(`val`)
                    } else {
                        cookieBuilder.append(";").append(" ").append(key).append("=").append(`val`)
                    }
                }
                hs["Cookie"] = cookieBuilder.toString()
            }
            if (headers != null && !headers.isEmpty()) {
                hs.putAll(headers)
            }

            // Entries with empty names or values are dropped, so a caller can suppress a default
            // header by mapping its name to an empty string or null.
            for ((key, value) in hs) {
                if (TextUtils.isEmpty(key) ||
                    TextUtils.isEmpty(value)
                ) {
                    continue
                }

                requestBuilder.addHeader(key!!, value!!)
            }
            return true
        } catch (t: Exception) {
            VerifyHelper.logThrowable(TAG, t)
            VerifyHelper.logError(TAG, "add header error")
        }
        return false
    }

    /**
     * Produces a form-encoded body from the map's non-empty pairs, in HashMap iteration order.
     */
    fun buildHeaders(headers: HashMap<String?, String?>): FormBody {
        val builder: FormBody.Builder = FormBody.Builder()
        for ((key, value) in headers) {
            if (TextUtils.isEmpty(key) ||
                TextUtils.isEmpty(value)
            ) {
                continue
            }
            builder.add(key!!, value!!)
        }
        return builder.build()
    }

    /**
     * Repeated header names collapse to the last value seen, and empty names or values are left
     * out.
     */
    fun headersToMap(headers: Headers): HashMap<String?, String?> {
        val map = HashMap<String?, String?>()
        for (index in 0 until headers.size) {
            val key = headers.name(index)
            val value = headers.value(index)
            if (TextUtils.isEmpty(key) ||
                TextUtils.isEmpty(value)
            ) {
                continue
            }
            map[key] = value
        }
        return map
    }

    // Holds an executed call together with its response.
    class SyncResponse {
        var response: Response? = null
        var call: RealCall? = null
    }

    private const val TAG = "RequestUtils"
}
