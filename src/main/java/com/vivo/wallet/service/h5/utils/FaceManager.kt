/*
 * Runs a face verification flow that a separately installed app carries out, reached through a
 * bound AIDL service and an explicit activity launch. faceVerify checks its inputs and picks one
 * of two packages by installed version. It then binds that package's service, which registers
 * mIAidlFaceCallback once connected. On a background thread it posts a signed form request, and if
 * the reply holds a face token and remaining attempts, it starts the other app's entry activity
 * with a JSON payload. The outcome comes back through faceResultCallback, is posted to the
 * caller's callback on the activity's UI thread, and the final result and each failure after
 * binding call release() to unbind.
 */
package com.vivo.wallet.service.h5.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.google.gson.Gson
import com.vivo.wallet.service.h5.FaceServiceCallback
import com.vivo.wallet.service.h5.IAidlFaceCallback
import com.vivo.wallet.service.h5.IAidlFaceRecognition
import com.vivo.wallet.service.h5.bean.BizModel
import com.vivo.wallet.service.h5.bean.CustomerInfo
import com.vivo.wallet.service.h5.bean.FaceCheckBean
import com.vivo.wallet.service.h5.bean.FaceCheckResult
import com.vivo.wallet.service.h5.bean.FaceResult
import com.vivo.wallet.service.h5.bean.SecurityProperty
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class FaceManager private constructor() {

    companion object {

        /**
         * Created once on first access under a lock, so every caller shares the fields below; a
         * second faceVerify before the first ends overwrites the stored callback, activity and
         * user id.
         */
        val instance : FaceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FaceManager()
        }
    }

    private val TAG : String = "FaceManager"
    /**
     * Set when the service connects and cleared on disconnect; apart from registering the
     * callback, the flow makes no calls through it.
     */
    private var mIAidlFaceRecognition: IAidlFaceRecognition? = null
    /**
     * Stays uninitialized until faceVerify gets past the support check; release() does not read
     * it, as it unbinds through mAppContext.
     */
    private lateinit var mWeakActivity: WeakReference<Activity>
    /**
     * Assigned together with mWeakActivity once a supported package is found; faceResultCallback
     * reports the service's result through it.
     */
    private lateinit var mFaceServiceCallback: FaceServiceCallback
    /**
     * True only between a bindService call that returned true and the next release(), which uses
     * it so unbindService runs at most once per bind.
     */
    private var mIsBindService: Boolean = false
    /**
     * Application context of the launching activity, kept so release() unbinds through the same
     * context that bound, without holding the activity.
     */
    private var mAppContext: Context? = null
    private var mUserId: String? = null
    /**
     * Stored by initSdk and copied into the launch payload as spmString; stays null if initSdk was
     * never called.
     */
    private var mSpmString: String? = null

    /**
     * Selects the package for both the bound service and the launched activity: true for the
     * wallet package, false for the pay package.
     */
    private var mIsUseWallet: Boolean = false

    /**
     * Null and zero-length count as empty; a string of spaces does not.
     */
    private fun isEmpty(str: CharSequence?): Boolean {
        return str == null || str.isEmpty()
    }

    /**
     * Returns 0 when the package is missing or the lookup throws, so any version threshold check
     * then fails.
     */
    private fun getVersion(context: Context, pkgName: String): Int {
        var version = 0
        try {
            version = context.applicationContext.packageManager.getPackageInfo(pkgName, 0).versionCode
        } catch (e: Exception) {
            Log.e(TAG, "getVersion exception")
        }
        return version
    }

    /**
     * Linear scan of the installed-application list for an exact package-name match.
     */
    private fun isPackageExists(context: Context, pkgName: String): Boolean {
        var packageList = context.applicationContext.packageManager.getInstalledApplications(0)
        for (p in packageList) {
            if (p.packageName == pkgName) {
                return true
            }
        }
        return false
    }

    private fun isWalletSupport(context: Context): Boolean {
        // Needs the package installed and its version code at least 47090; faceVerify and
        // isSupport try this route before the pay route.
        return isPackageExists(context, "com.vivo.wallet") && (getVersion(context, "com.vivo.wallet") >= 47090)
    }

    private fun isPaySupport(context: Context): Boolean {
        // The pay route also requires the system property read by isSupportUninstall to be "yes",
        // ahead of the install and version-code (at least 11100) checks.
        if (!isSupportUninstall()) {
            return false
        }
        return isPackageExists(context, "com.vivo.pay") && (getVersion(context, "com.vivo.pay") >= 11100)
    }

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        // Called on the main thread after a successful bind; registering mIAidlFaceCallback here
        // gives the service a way to call faceResultCallback and gerUserId.
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.e(TAG, "mServiceConnection onServiceConnected")
            mIAidlFaceRecognition = IAidlFaceRecognition.FaceRecognitionStub.asInterface(iBinder)
            mIAidlFaceRecognition!!.registerCallback(mIAidlFaceCallback)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.e(TAG, "mServiceConnection onServiceDisconnected")
            mIAidlFaceRecognition = null
        }
    }

    private val mIAidlFaceCallback: IAidlFaceCallback.FaceCallbackStub = object : IAidlFaceCallback.FaceCallbackStub() {

        // Invoked by the remote service on a binder thread, which is why the user callback is
        // posted with runOnUiThread.
        override fun faceResultCallback(code: Int, msg: String?, faceResult: String?) {
            var result: FaceResult? = null
            try {
                // A null faceResult, or JSON that fails to parse, leaves result null, and the
                // callback below still fires with that null.
                faceResult?.let {
                    val json = JSONObject(it)
                    result = FaceResult.Builder().setIsSuccess(json.optBoolean("isSuccess"))
                        .setOrderNo(json.optString("orderNo"))
                        .setErrCode(json.optInt("errCode"))
                        .setErrMsg(json.optString("errMsg"))
                        .setFaceFlowNo(json.optString("faceFlowNo"))
                        .setFaceRecordNo(json.optString("faceRecordNo")).build()
                }
            } catch (e: Exception) {
                Log.e(TAG, "jsonObject.optBoolean err")
            }
            // If the activity has been collected, no callback is delivered, but release() below
            // still unbinds.
            val activity: Activity? = mWeakActivity.get()
            activity?.runOnUiThread {
                // Example: code 30001 goes to onSuccess, while a code such as 30002 goes to
                // onFail, both with the parsed result; a null msg becomes the text "null" through
                // toString().
                when (code) {
                    30000, 30001 -> {
                        mFaceServiceCallback.onSuccess(code, msg.toString(), result)
                    }
                    else -> {
                        mFaceServiceCallback.onFail(code, msg.toString(), result)
                    }
                }
            }
            // Runs right after posting rather than inside the UI block, so unbinding may happen
            // before the posted callback runs.
            release()
        }

        // The service reads the user id through this: the userId from the latest faceVerify that
        // passed validation, or null before any.
        override fun gerUserId(): String? {
            return mUserId
        }
    }

    /**
     * 发起人脸核验
     * @param activity
     * @param customerInfo
     * @param securityProperty
     * @param faceServiceCallback
     * 成功返回 30000、30001
     *  异常返回   30003: SecurityProperty入参传递错误
     *
     */
    fun faceVerify(
        activity: Activity?,
        customerInfo: CustomerInfo?,
        securityProperty: SecurityProperty?,
        faceServiceCallback: FaceServiceCallback?
    ) {
        // Expected FaceCheckResult.code from the gateway; any other code ends the flow with 30007
        // carrying the gateway's code and message.
        val CODE_SUCCESS = 10000
        if (faceServiceCallback == null) {
            // 无回调时不做任何处理
            return
        }
        if (activity == null || customerInfo == null || securityProperty == null) {
            faceServiceCallback.onFail(30004, "faceVerify存在入参为null", null)
            Log.e(TAG, "faceServiceCallback.onFail(30004, \"faceVerify存在入参为null\", null)")
            return
        }
        // The wallet package wins when both qualify; mIsUseWallet is fixed here, before
        // bindService builds its intent from it.
        if (isWalletSupport(activity)) {
            mIsUseWallet = true
        } else if (isPaySupport(activity)) {
            mIsUseWallet = false
        } else {
            faceServiceCallback.onFail(30005, "钱包与支付app版本太低，不支持拉起", null)
            Log.e(TAG, "faceServiceCallback.onFail(30005, \"钱包与支付app版本太低，不支持拉起\", null)")
            return
        }

        mFaceServiceCallback = faceServiceCallback
        // Must be set before bindService, which reads it to get the application context.
        mWeakActivity = WeakReference(activity)

        // Each listed field must be non-null and non-empty; type and source are not checked and
        // may reach BizModel and the payload as null.
        if (isEmpty(securityProperty.version) || isEmpty(securityProperty.method)
            || isEmpty(securityProperty.appId) || isEmpty(securityProperty.timestamp)
            || isEmpty(securityProperty.sign) || isEmpty(securityProperty.srcProduct)
            || isEmpty(securityProperty.signType)
            || isEmpty(securityProperty.orderNo)
            || isEmpty(securityProperty.userId)
        ) {
            faceServiceCallback.onFail(30003, "SecurityProperty入参传递错误",  null)
            Log.e(TAG, "faceServiceCallback.onFail(30003, \"SecurityProperty入参传递错误\", null)")
            return
        }

        if (isEmpty(customerInfo.name) || isEmpty(customerInfo.idNo)) {
            faceServiceCallback.onFail(30004, "CustomerInfo入参传递错误", null)
            Log.e(TAG, "faceServiceCallback.onFail(30004, \"CustomerInfo入参传递错误\", null)")
            return
        }

        // binder service
        mUserId = securityProperty.userId

        // Binding starts before the network request, so the connection can come up while the
        // request is in flight; a failed bind stops before any request is made.
        mIsBindService = bindService()
        if (!mIsBindService) {
            faceServiceCallback.onFail(30006, "bindService绑定失败", null)
            Log.e(TAG, "bindService(intent, mConnection, BIND_AUTO_CREATE) false")
            return
        }
        Log.e(TAG, "bindService(intent, mConnection, BIND_AUTO_CREATE) true")

        // 子线程请求鉴权接口
        Thread {
            val bizModel = BizModel(securityProperty.orderNo, securityProperty.userId, securityProperty.type, securityProperty.source)
            // SecurityInterceptor is added only when BaseLibParamUtils.getToken() is non-empty;
            // both builders use 10-second connect, read and write timeouts.
            val clientBuiler = if (isEmpty(BaseLibParamUtils.getToken())) {
                OkHttpClient.Builder().apply {
                    connectTimeout(10, TimeUnit.SECONDS)
                    readTimeout(10, TimeUnit.SECONDS)
                    writeTimeout(10, TimeUnit.SECONDS)
                }
            } else {
                OkHttpClient.Builder().apply {
                    connectTimeout(10, TimeUnit.SECONDS)
                    readTimeout(10, TimeUnit.SECONDS)
                    writeTimeout(10, TimeUnit.SECONDS)
                    addInterceptor(SecurityInterceptor())
                }
            }
            val client: OkHttpClient = clientBuiler.build()
            val formBuilder = FormBody.Builder().apply {
                // These !! rely on the validation above, which rejected null or empty values;
                // orderNo and userId are not sent as form fields but travel inside bizContent as
                // the Gson JSON of BizModel.
                add("version", securityProperty.version!!)
                add("method", securityProperty.method!!)
                add("appId", securityProperty.appId!!)
                add("timestamp", securityProperty.timestamp!!)
                add("sign", securityProperty.sign!!)
                add("signType", securityProperty.signType!!)
                add("bizContent", Gson().toJson(bizModel))
            }
            val formBody: FormBody = formBuilder.build()
            val request = Request.Builder().apply {
                url("https://gateway.example/app/gateway")
                method("POST", formBody)
            }.build()
            // enqueue runs the callbacks on OkHttp's dispatcher threads, so the outer Thread only
            // builds the request and then ends.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mWeakActivity.get()?.runOnUiThread {
                        faceServiceCallback.onFail(30007, "鉴权网络请求失败", null)
                    }
                    release()
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // A null body, non-JSON text or an error while building the payload falls
                        // through to the outer catch and reports 30009.
                        val faceCheckResult: FaceCheckResult = Gson().fromJson<FaceCheckResult>(response.body!!.string(), FaceCheckResult::class.java)
                        if (faceCheckResult.code == CODE_SUCCESS) {
                            Log.e(TAG, "RequestManager().mceWalletPost success and code correct")
                        } else {
                            Log.e(TAG, "RequestManager().mceWalletPost success but code err")
                            mWeakActivity.get()?.runOnUiThread {
                                faceServiceCallback.onFail(30007, "鉴权网络请求成功但鉴权异常",
                                    FaceResult.Builder().setErrCode(faceCheckResult.code).setErrMsg(faceCheckResult.msg).build())
                            }
                            release()
                            return
                        }
                        val data = faceCheckResult.data
                        // A missing data object or an empty faceToken ends the flow with 30007 and
                        // no FaceResult.
                        if (data == null || isEmpty(data.faceToken)) {
                            mWeakActivity.get()?.runOnUiThread {
                                faceServiceCallback.onFail(30007, "鉴权接口请求成功但返回参数异常", null)
                            }
                            release()
                            return
                        }
                        val checkNum: FaceCheckBean = faceCheckResult.data!!
                        // 人脸剩余次数
                        if (checkNum.remainTimes < 1 || checkNum.errorRemainTimes < 1) {
                            mWeakActivity.get()?.runOnUiThread {
                                faceServiceCallback.onFail(30008, "鉴权接口请求成功但人脸剩余次数为0", null)
                            }
                            release()
                            return
                        }
                        // The explicit component set next selects the target activity; the action
                        // string given to the constructor does not.
                        val intent = Intent(".activity.AidlFaceEntranceActivity")
                        intent.component = ComponentName(if(mIsUseWallet) "com.vivo.wallet" else "com.vivo.pay", "com.vivo.wallet.service.h5.activity.AidlFaceEntranceActivity")
                        // 入参
                        val inputJson = JSONObject()
                        inputJson.put("name", customerInfo.name)
                        inputJson.put("idNo", customerInfo.idNo)
                        inputJson.put("encryptType", customerInfo.encryptType)
                        inputJson.put("nameMask", customerInfo.nameMask)
                        inputJson.put("extendStr", customerInfo.extendStr)
                        inputJson.put("resultReturnTime", customerInfo.resultReturnTime)

                        inputJson.put("source", securityProperty.source)
                        inputJson.put("orderNo", securityProperty.orderNo)
                        inputJson.put("srcProduct", securityProperty.srcProduct)
                        inputJson.put("userId", securityProperty.userId)
                        inputJson.put("faceToken", checkNum.faceToken)
                        inputJson.put("spmString", mSpmString)

                        intent.putExtra("faceInputData", inputJson.toString())
                        try {
                            Log.e(TAG, "mWeakActivity startActivity")
                            // Starts the activity from the dispatcher thread; on success nothing
                            // is released here, so the binding stays until faceResultCallback
                            // reports.
                            mWeakActivity.get()!!.startActivity(intent)
                        } catch (e: Exception) {
                            Log.e(TAG, "mWeakActivity.get()!!.startActivity(intent) exception")
                            mWeakActivity.get()?.runOnUiThread() {
                                faceServiceCallback.onFail(30010, "拉起人脸识别应用失败", null)
                            }
                            release()
                            return
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, e.toString())
                        mWeakActivity.get()?.runOnUiThread {
                            faceServiceCallback.onFail(30009, "鉴权接口请求成功但gson解析失败", null)
                        }
                        release()
                    }
                }
            })
        }.start()
    }

    /**
     * Builds an explicit intent to the service in the package chosen by mIsUseWallet and binds
     * with the application context; returns false if bindService returns false or throws, for
     * example when the weak activity has been cleared.
     */
    private fun bindService(): Boolean {
        var boundService: Boolean

        val intent = Intent().apply {
            action = "com.vivo.wallet.action.AIDL_FACE_SDK_SERVICE"
            // 指定服务端的Service
            component = ComponentName(if(mIsUseWallet) "com.vivo.wallet" else "com.vivo.pay", "com.vivo.wallet.service.h5.service.FaceAidlService")
        }

        boundService = try {
            mAppContext = mWeakActivity.get()!!.application
            mAppContext!!.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            Log.e(TAG, "bindService(intent, mConnection, BIND_AUTO_CREATE) exception")
            false
        }
        return boundService
    }

    /**
     * Reads a system property by reflection on the hidden SystemProperties class; any reflection
     * failure is swallowed and defaultValue is returned.
     */
    fun getSystemProperties(key: String, defaultValue: String): String {
        var value = defaultValue
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getDeclaredMethod("get", String::class.java, String::class.java)
            value = get.invoke(null, key, defaultValue) as String
        } catch (e: Exception) {
        }
        return value
    }

    /**
     * Passes the token to BaseLibParamUtils, whose getToken later decides whether faceVerify adds
     * SecurityInterceptor, and keeps the spm string for the launch payload.
     */
    fun initSdk(context: Context, spmString: String?, securityToken: String) {
        BaseLibParamUtils.init(context, securityToken)
        mSpmString = spmString
    }

    fun isSupportUninstall(): Boolean {
        // When the property is absent, the empty default is returned, so the result is false and
        // the pay route is disabled.
        val uninstallTag: String = getSystemProperties("ro.vivo.uninstallable.in.launcher.support", "")
        Log.d(TAG, "uninstallTag: $uninstallTag")
        return "yes".equals(uninstallTag, ignoreCase = true)
    }

    /**
     * Runs the same checks faceVerify uses to choose a package, without setting mIsUseWallet, so
     * callers can test support before starting a flow.
     */
    fun isSupport(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return isWalletSupport(context) || isPaySupport(context)
    }

    fun release() {
        // Repeated calls do nothing after the first, because the flag is cleared once the service
        // has been unbound.
        if (mIsBindService) {

            mAppContext?.unbindService(mServiceConnection)

            mIsBindService = false
        }
    }
}
