/*
 * Builds and sends the account module's HTTP requests through OkHttp: a default client created at
 * construction and, once Android grants a cellular network, a second client bound to it. Callers
 * go through getInstance and the submit or request methods, which hand a RequestCallable to a
 * cached thread pool; doRequest picks a client and enqueues a call with a ResponseCallback. The
 * companion builds parameters, cookies and GET or POST requests, adding device parameters, an s
 * signature from Wave and, when SecurityWrapHelpers is ready, an encrypted form. networkCallback
 * sets and clears cellularClient, which doRequest and isCellularReady read; both clients share one
 * Dispatcher.
 */
package com.evmerel.account.base.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.text.TextUtils
import androidx.appcompat.widget.SecurityWrapHelpers
import com.evmerel.account.base.data.AccountDialogUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.ThreadPools
import com.google.gson.Gson
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import com.vivo.md5.Wave
import java.io.File
import java.net.Proxy
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import logging.LogUtils
import okhttp3.Call
import okhttp3.Dispatcher
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * 封装okhttp请求
 */
class OkHttpManager {
    /**
     * Null until the system reports a cellular network, and set back to null when that network is
     * lost or unavailable.
     */
    @JvmField
    var cellularClient: OkHttpClient? = null
    val client: OkHttpClient
    /**
     * Shared by the default and cellular clients, so the limit of 20 running requests counts calls
     * on both together.
     */
    private val dispatcher: Dispatcher
    @JvmField
    val gson: Gson = Gson()

    @JvmField
    val handler: Handler = MainHandlerHolder.getMainHandler()

    @JvmField
    val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            VLog.i(TAG, "cellular network ready.")
            val socketFactory = network.socketFactory
            // The first client after a loss is built from scratch with CellularNetworkDns. Later
            // onAvailable calls copy it, keeping its interceptors, timeouts and dispatcher, and
            // swap only the socket factory and the Dns, which becomes CellularNetworkDnsAlt.
            if (cellularClient == null) {
                val clientInCellularBuilder = OkHttpClient.Builder()
                // NO_PROXY makes OkHttp connect directly instead of consulting the default
                // ProxySelector.
                clientInCellularBuilder.proxy(Proxy.NO_PROXY)
                // Sockets from this factory are bound to the cellular network, so calls on this
                // client go over it even when another network is the default.
                clientInCellularBuilder.socketFactory(socketFactory)
                clientInCellularBuilder.dns(CellularNetworkDns(network))
                // 添加拦截器
                val interceptor = RetryInterceptor()
                clientInCellularBuilder.interceptors().add(interceptor)
                // Same interceptor order as the default client built in init.
                standInServerInterceptor()?.let { clientInCellularBuilder.interceptors().add(it) }
                // 设置请求超时时间
                clientInCellularBuilder.connectTimeout(60, TIMEOUT_UNIT)
                clientInCellularBuilder.readTimeout(60, TIMEOUT_UNIT)
                clientInCellularBuilder.writeTimeout(60, TIMEOUT_UNIT)
                // 设置dispatcher
                clientInCellularBuilder.dispatcher(dispatcher)

                cellularClient = clientInCellularBuilder.build()
                VLog.i(TAG, "client in cellular ready.")
            } else {
                val newClient = cellularClient!!.newBuilder()
                newClient.socketFactory(socketFactory)
                newClient.dns(CellularNetworkDnsAlt(network))
                cellularClient = newClient.build()
                VLog.i(TAG, "cellular network refreshed. client updated.")
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            VLog.i(TAG, "cellular network lost. client set null.")
            // Dropping the client makes isCellularReady false and sends forceInCellular requests
            // back to the default client, each of which asks again for a cellular network.
            cellularClient = null
        }

        override fun onUnavailable() {
            super.onUnavailable()
            VLog.i(TAG, "cellular network unavailable. client set null.")
            cellularClient = null
        }
    }

    fun isCellularReady(): Boolean {
        return cellularClient != null
    }

    /**
     * A null callback receives nothing, on either path.
     */
    fun <T> notifyFailure(call: Call, e: Exception?, callback: CallBack<T>?, toMainThread: Boolean) {
        // toMainThread is ResponseCallback's deliverInline: true calls back on this thread, as its
        // onResponse does; false posts to the main handler.
        if (toMainThread) {
            if (callback != null) {
                callback.onFailure(call, e)
            }
        } else {
            handler.post {
                callback?.onFailure(call, e)
            }
        }
    }

    /**
     * 选择蜂窝网络或默认的client，然后异步发起请求
     */
    fun doRequest(
            enRequest2: Boolean,
            request: Request,
            callback: CallBack<*>?,
            toMainThread: Boolean,
            shouldRetry: Boolean,
            forceInCellular: Boolean
    ): Call {
        AccountDialogUtils.logInfoWithFlag("doRequest forceInCellular : ", TAG, forceInCellular)
        var call: Call? = null
        val clientToUse = client
        // forceInCellular takes precedence over shouldRetry. Without a cellular client it asks for
        // one and sends this call on the default client; only later calls, made after onAvailable
        // has run, use the cellular client.
        if (forceInCellular) {
            val cellular = cellularClient
            if (cellular != null) {
                LogUtils.logByMode(TAG, "do request in cellular.")
                call = cellular.newCall(request)
            } else {
                requestCellularNetwork()
                call = clientToUse.newCall(request)
            }
        } else if (shouldRetry && cellularClient != null && callback != null) {
            // This branch builds on the default client, not the cellular one; cellularClient only
            // gates it. Example: a timeout of 5000 gives 5 s for connect, read and write, while 0
            // or less gives 60 000 ms, the same as the default client. Without a customized
            // timeout the call stays null and falls to the default client below.
            if (callback.isCustomizeTimeout) {
                val customizeTimeout = callback.timeoutMsForRetriableFirstRequest
                LogUtils.logByMode(TAG, "doRequest check use customize timeout config. timeout: $customizeTimeout")
                // newBuilder shares the default client's connection pool and dispatcher, so this
                // short-lived client adds no threads.
                val newClientToUse = clientToUse.newBuilder()
                newClientToUse.connectTimeout(if (customizeTimeout > 0L) customizeTimeout else 60_000L, TimeUnit.MILLISECONDS)
                newClientToUse.readTimeout(if (customizeTimeout > 0L) customizeTimeout else 60_000L, TimeUnit.MILLISECONDS)
                newClientToUse.writeTimeout(if (customizeTimeout > 0L) customizeTimeout else 60_000L, TimeUnit.MILLISECONDS)
                call = newClientToUse.build().newCall(request)
            }
        }

        if (call == null) {
            call = clientToUse.newCall(request)
        }
        call.enqueue(ResponseCallback(this, shouldRetry, enRequest2, request, callback, toMainThread))
        // If the current thread has been interrupted, the call just enqueued is cancelled, and
        // OkHttp reports a cancelled call to its Callback as a failure.
        if (Thread.currentThread().isInterrupted) {
            VLog.e(TAG, "--------call.cancel()----------");
            call.cancel()
        }

        return call
    }

    /**
     * Asks the system for a network with internet capability over cellular transport and registers
     * networkCallback for it. Any Throwable, including a failed ConnectivityManager cast or a
     * registration the system refuses, is logged and swallowed, so callers never see the failure.
     */
    fun requestCellularNetwork() {
        try {
            val manager: ConnectivityManager? = BaseLib.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (manager != null) {
                val builder: NetworkRequest.Builder = NetworkRequest.Builder()
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                val request: NetworkRequest = builder.build()
                manager.requestNetwork(request, networkCallback)
            }
        } catch (t: Throwable) {
            VLog.e(TAG, "");
        }
    }

    /**
     * Runs RequestCallable on the shared cached pool; the returned Future yields what
     * RequestCallable returns, or the exception it threw.
     */
    fun <T> submitAsync(method: Method, url: String, params: HashMap<String, String>?, callback: CallBack<T>?,
                        forceInCellular: Boolean): Future<Call> {
        return ThreadPools.getCachedExecutor().submit(RequestCallable(this, method, true, url,
                null, params, true,true,callback, forceInCellular, false, false))
    }

    /**
     * Sends the request like submitAsync and hands the reply's body as text to the callback, or a
     * failure with its message.
     */
    fun submitAsync(method: Method, url: String, params: HashMap<String, String>?, callback: IHttpCallback<String>,
                    forceInCellular: Boolean): Future<Call> {
        return submitAsync(method, url, params, object : CallBack<String>() {
            override fun onResponse(response: Response?, rspString: String?, obj: String?) {
                callback.onSuccess(rspString)
            }

            override fun onFailure(call: Call?, e: Exception?) {
                // A null exception gives an HttpException with a null message.
                callback.onFailure(HttpException(e?.message))
            }
        }, forceInCellular)
    }

    /** Same as submitAsync; the name the presenters call. */
    fun <T> request(method: Method, url: String, params: HashMap<String, String>?, callback: CallBack<T>?,
                    forceInCellular: Boolean): Future<Call> {
        return submitAsync(method, url, params, callback, forceInCellular)
    }

    /** Same as submitRequest; the name the presenters call. */
    fun request(method: Method, encrypt: Boolean, url: String, header: HashMap<String, String>?,
                params: HashMap<String, String>?, enRequest2: Boolean, callback: CallBack<*>?): Future<Call> {
        return submitRequest(method, encrypt, url, header, params, enRequest2, callback)
    }

    /** Whether the cellular client is ready (see isCellularReady). */
    fun isCellularNetworkAvailable(): Boolean {
        return isCellularReady()
    }

    /**
     * Passes RequestCallable false where submitAsync passes forceInCellular, then
     * isRetriableFirstRequest and forceInCellular as its last two arguments.
     */
    fun <T> submitAsyncWithRetry(method: Method, url: String, params: HashMap<String, String>?, callback: CallBack<T>?,
                                 isRetriableFirstRequest: Boolean, forceInCellular: Boolean): Future<Call> {
        return ThreadPools.getCachedExecutor().submit(RequestCallable(this, method, true,
                url, null, params, true, true,callback, false, isRetriableFirstRequest, forceInCellular))
    }

    /**
     * Unlike submitAsync, lets the caller choose encryption, headers and enRequest2; the last
     * three RequestCallable arguments are all false.
     */
    fun submitRequest(method: Method, encrypt: Boolean, url: String, header: HashMap<String, String>?,
                      params: HashMap<String, String>?, enRequest2: Boolean, callback: CallBack<*>?): Future<Call> {
        return ThreadPools.getCachedExecutor().submit(RequestCallable(this, method, encrypt,
                url, header, params, enRequest2,true,callback, false, false, false))
    }

    /**
     * Always uses the default client and blocks the calling thread until the whole reply body has
     * been read. A missing body gives an empty string, and any method other than GET or POST gives
     * null. Network failures surface as IOException from execute or string.
     */
    @Throws(java.io.IOException::class)
    fun requestSync(method: Method, url: String, params: HashMap<String, String>?): String? {
        val call: Call
        val clientToUse = client
        return when (method) {
            Method.GET -> {
                // GET puts the device parameters and the s signature into the URL, which is then
                // encrypted when SecurityWrapHelpers is ready.
                val request = buildGetRequest(true, url, null, params, true)
                call = clientToUse.newCall(request)
                val response = call.execute()
                val ret = response.body?.string() ?: ""
                try {
                    response.close()
                } catch (e: Exception) {
                    VLog.e(TAG, "", e)
                }
                ret
            }
            Method.POST -> {
                // POST signs and URL-encodes the parameters and, if SecurityWrapHelpers is ready,
                // converts them before they become the form body.
                val request = buildPostRequest(true, url, null, params, true, true)
                call = clientToUse.newCall(request)
                val response = call.execute()
                response.body?.string() ?: ""
            }
            else -> null
        }
    }

    /**
     * Every parameter becomes a form field without a file name or media type, and every file
     * becomes a part named file, typed image/png whatever its content. The request goes through
     * doRequest with retry and cellular off, so it always uses the default client.
     * progressListener is handed to both ProgressRequestBody and DelayedResultCallback.
     */
    fun uploadMultipart(url: String, header: HashMap<String, String>?, params: HashMap<String, String>?,
                        files: ArrayList<File>, progressListener: ResultCallback<*>,
                        userTag: Long): Call {
        val builder = Request.Builder()
        addCookies(builder, header)

        // forceEncrypt is false here, so the fields are only signed and URL-encoded, never
        // converted by SecurityWrapHelpers.
        val newParams = buildParams(params, true, true, false)

        val multipartBodyBuilder = MultipartBody.Builder()
        multipartBodyBuilder.setType(MultipartBody.FORM)
        val list: MutableList<MultipartBody.Part> = ArrayList()
        for ((key, value) in newParams) {
            var value1 = value
            if (TextUtils.isEmpty(value1)) {
                value1 = ""
            }
            val part = MultipartBody.Part.createFormData(key, null,
                    value1.toRequestBody(null))
            list.add(part)
        }

        for (file in files) {
            val fileName = file.name
            val fileBody = file.asRequestBody(PNG_TYPE)
            val part2 = MultipartBody.Part.createFormData("file", fileName, fileBody)
            list.add(part2)
        }

        // MultipartBody.Builder.build would reject an empty body in the same way; this check fails
        // before any request is built.
        if (list.isEmpty()) {
            throw IllegalStateException("Multipart body must have at least one part.")
        }

        for (part in list) {
            multipartBodyBuilder.addPart(part)
        }

        val body: MultipartBody = multipartBodyBuilder.build()

        // 监听上传进度
        val progressRequestBody = ProgressRequestBody(body, progressListener)
        // Request
        val progressRequest = builder.method("POST", progressRequestBody).url(url).build()


        return doRequest(false, progressRequest, DelayedResultCallback(this, progressListener, userTag),
                false, false, false)
    }

    interface ResponseHandler<T> {
        fun onStart()

        fun parse(args: Array<Any>): T

        fun onResponse(result: T)
    }

    companion object {
        private const val TAG = "OkHttpManager"

        @Volatile
        private var instance: OkHttpManager? = null
        val TIMEOUT_UNIT: TimeUnit = TimeUnit.SECONDS
        private val PNG_TYPE: MediaType = "image/png".toMediaType()

        /**
         * While the system property account.server names a base URL (e.g. http://127.0.0.1:8080),
         * every request goes to that server instead of the account server, keeping its path and
         * query; the host it was meant for travels in the header X-Account-Host. The property is
         * read at each request, as the clients outlive a server that is started again.
         */
        @JvmStatic
        fun standInServerInterceptor(): Interceptor? {
            return Interceptor { chain ->
                val request = chain.request()
                val server = System.getProperty("account.server")
                if (server.isNullOrEmpty()) {
                    return@Interceptor chain.proceed(request)
                }
                val target = server.toHttpUrl()
                val url = request.url.newBuilder().scheme(target.scheme).host(target.host)
                        .port(target.port).build()
                chain.proceed(request.newBuilder().url(url).header("X-Account-Host", request.url.host).build())
            }
        }

        /**
         * Double-checked locking: the lock is taken only until the first instance exists, and the
         * second check keeps two threads from each building one.
         */
        @JvmStatic
        fun getInstance(): OkHttpManager {
            if (instance != null) {
                return instance!!
            }
            synchronized(OkHttpManager::class.java) {
                if (instance == null) {
                    instance = OkHttpManager()
                }
            }
            return instance!!
        }

        /**
         * Trace for {a: "x y"} with addDeviceParams false: there is no s key, so Wave.a gets the
         * value list ["x y"] and its URL-decoded result is stored as s. Then every key and value
         * is URL-encoded, so a maps to x+y, and s is encoded in the same way.
         */
        @JvmStatic
        fun buildParams(params: HashMap<String, String>?, addDeviceParams: Boolean, addSecurity: Boolean,
                        forceEncrypt: Boolean): HashMap<String, String> {
            var nonNullParams: HashMap<String, String>?
            nonNullParams = params ?: HashMap()
            if (addDeviceParams) {
                nonNullParams = if (addSecurity) {
                    UrlHelpers.addDeviceParams(nonNullParams)
                } else {
                    UrlHelpers.addCommonParams(nonNullParams)
                }
            }
            try {
                // An existing s key is kept as it is, and signing is skipped. Values reach Wave.a
                // in the map's iteration order. If the UrlHelpers call returned null, the !!
                // throws here, the catch logs it and the encoded map comes out empty.
                if (!nonNullParams!!.containsKey("s")) {
                    val context = BaseLib.getContext()
                    val romVersion = FunctionUtils.romVersion
                    val params1 = ArrayList<String>()
                    // Java callers put null values in the map: read them as nullable.
                    for ((_, value: String?) in nonNullParams.entries) {
                        var value2 = value
                        if (value2 == null) {
                            value2 = ""
                        }
                        params1.add(value2)
                    }
                    nonNullParams["s"] = URLDecoder.decode(Wave.a(context, params1), "utf-8")
                }
            } catch (e: Exception) {
                VLog.e(TAG, "params decode error", e)
            }
            val newParams: HashMap<String, String> = HashMap<String, String>()
            if (nonNullParams != null) {
                for ((key, value: String?) in nonNullParams.entries) {
                    var value2: String = value ?: ""
                    if (TextUtils.isEmpty(value2)) {
                        value2 = ""
                    }
                    // If encoding fails, the raw key and value are stored, so one bad entry does
                    // not drop the rest.
                    try {
                        newParams[URLEncoder.encode(key, "utf-8")] = URLEncoder.encode(value2, "utf-8")
                    } catch (e: Exception) {
                        VLog.e(TAG, "params encode error", e)
                        newParams[key] = value2
                    }
                }
            }
            var finalParams = newParams
            // The conversion runs only when forceEncrypt and SecurityWrapHelpers.securityReady are both set. On any Throwable
            // the encoded map is returned unchanged.
            if (forceEncrypt && SecurityWrapHelpers.securityReady) {
                try {
                    finalParams = SecurityWrapHelpers.requestCipher.toSecurityMap(newParams, 1) as HashMap<String, String>
                } catch (t2: Throwable) {
                    VLog.e("SecurityWrap", "", t2)
                }
            }
            return finalParams
        }

        @JvmStatic
        fun addCookies(builder: Request.Builder, cookies: HashMap<String, String>?) {
            if (cookies != null) {
                val sb = StringBuilder()
                for ((key, value) in cookies.entries) {
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        sb.append(key)
                        sb.append("=")
                        sb.append(value)
                        sb.append(";")
                    }
                }
                builder.addHeader("Cookie", sb.toString())
            }
        }

        @JvmStatic
        fun buildGetRequest(enRequest2: Boolean, url: String, header: HashMap<String, String>?,
                            params: HashMap<String, String>?, addDeviceParams: Boolean): Request {
            var realUrl: String
            // params are read only when addDeviceParams is true; otherwise the URL is used exactly
            // as given, and any query it already has is what gets signed.
            realUrl = if (addDeviceParams) {
                UrlHelpers.buildUrl(url, UrlHelpers.addDeviceParams(params))
            } else {
                url
            }
            val signStr = realUrl
            val context = BaseLib.getContext()
            val waveEnabled = Wave.a
            val paramsToSign = ArrayList<String>()
            // split with java.lang.String.split semantics: trailing empty strings are dropped
            val params1 = if (signStr.contains("?")) {
                // Only the text between the first and second ? is signed; a URL without ? is split
                // as a whole.
                signStr.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.getOrElse(1) { "" }
            } else {
                signStr
            }
            val splitParams = params1.split("&".toRegex()).dropLastWhile { it.isEmpty() }
            for (i in splitParams.indices) {
                // Only the value after the first = is signed: a=1 gives 1, a= and a are skipped,
                // and a=b=c gives b.
                val split = splitParams[i].split("=".toRegex()).dropLastWhile { it.isEmpty() }
                if (split.size > 1) {
                    paramsToSign.add(split[1])
                }
            }
            val sign: String
            // Example: ?b=2&a=1 gives values [2, 1], sorted as strings to [1, 2] and joined as
            // :1:2. Wave.b signs that, and 2| plus the result is URL-encoded. Sorting makes the
            // signature independent of parameter order.
            if (paramsToSign.size > 0) {
                Collections.sort(paramsToSign)
                val len = paramsToSign.size
                sign = try {
                    val sb = StringBuffer()
                    for (i in 0 until len) {
                        sb.append(":").append(URLDecoder.decode(paramsToSign[i], "utf-8"))
                    }
                    URLEncoder.encode("2|" + Wave.b(context, sb.toString()), "utf-8")
                } catch (e: Exception) {
                    ""
                }
            } else {
                sign = ""
            }
            // The signature is appended only when one was produced; an empty value list or a
            // failure while signing leaves the URL unsigned.
            if (!TextUtils.isEmpty("s") && !TextUtils.isEmpty(sign)) {
                val finalUrl = realUrl + "&" + "s" + "=" + sign
                realUrl = finalUrl
            }
            var encryptedUrl = realUrl
            // On any Throwable from the cipher, the plain signed URL is sent.
            if (enRequest2 && SecurityWrapHelpers.securityReady) {
                try {
                    encryptedUrl = SecurityWrapHelpers.requestCipher.toSecurityUrl(realUrl, 1)
                } catch (t2: Throwable) {
                    VLog.e("SecurityWrap", "", t2)
                }
            }
            val builder = Request.Builder()
            builder.url(encryptedUrl)
            addCookies(builder, header)
            return builder.build()
        }

        @JvmStatic
        fun buildPostRequest(encrypt: Boolean, url: String, header: HashMap<String, String>?,
                             params: HashMap<String, String>?, addDeviceParams: Boolean, addSecurity: Boolean): Request {
            // encrypt only decides whether buildParams converts the map through
            // SecurityWrapHelpers; the URL itself is never changed here.
            val newParams = buildParams(params, addDeviceParams, addSecurity, encrypt)

            val postSb = StringBuilder()
            // Keys and values arrive already URL-encoded from buildParams and are not encoded
            // again.
            for ((key, value) in newParams.entries) {
                var safeValue = value
                if (TextUtils.isEmpty(safeValue)) {
                    safeValue = ""
                }
                postSb.append("&").append(key).append("=").append(safeValue)
            }

            // Example: {a: 1, b: 2} builds &a=1&b=2, and dropping the first & leaves a=1&b=2, with
            // pair order following the map. An empty map gives an empty body.
            val body = postSb.toString().replaceFirst("&", "")
            val mediaType = "application/x-www-form-urlencoded;charset=utf-8".toMediaType()
            val requestBody = body.toRequestBody(mediaType)
            val builder = Request.Builder()
            builder.url(url)
            builder.method("POST", requestBody)
            addCookies(builder, header)
            return builder.build()
        }

    }

    init {
        dispatcher = Dispatcher()
        // 20 lowers OkHttp's default of 64 concurrent requests; the per-host limit keeps its
        // default.
        dispatcher.maxRequests = 20

        val clientBuilder = OkHttpClient.Builder()
        // 设置请求超时时间
        clientBuilder.connectTimeout(60, TIMEOUT_UNIT)
        clientBuilder.readTimeout(60, TIMEOUT_UNIT)
        clientBuilder.writeTimeout(60, TIMEOUT_UNIT)
        // The shared OkHttpDns makes the default client try HttpDnsService addresses first and
        // skip IPs recorded through putFailedHostIps.
        clientBuilder.dns(OkHttpDns.InstanceHolder.INSTANCE)
        clientBuilder.dispatcher(dispatcher)

        // 添加拦截器
        val interceptor = RetryInterceptor()
        clientBuilder.interceptors().add(interceptor)
        standInServerInterceptor()?.let { clientBuilder.interceptors().add(it) }
        client = clientBuilder.build()
    }
}
