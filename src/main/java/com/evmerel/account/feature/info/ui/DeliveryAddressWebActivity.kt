/*
 * Opens a web page for editing delivery addresses and tells the caller when it closes. getUrl
 * builds the landing-page URL from device and locale parameters. applyStatusBarStyle registers the
 * createAddressSuccess JS handler with a callback that holds this activity. finish sends
 * RESULT_CODE_NONE through the caller's ResultReceiver unless resultSent has been set.
 */
package com.evmerel.account.feature.info.ui

import android.os.ResultReceiver
import android.text.TextUtils
import cloudutil.CloudAccountHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.R
import com.evmerel.account.base.activity.BaseWebActivity
import com.evmerel.account.base.net.UrlHelpers
import com.evmerel.account.base.utils.DeviceInfo
import java.util.HashMap

@Route(path = "/feature_info/DeliveryAddressWebActivity")
class DeliveryAddressWebActivity : BaseWebActivity() {

    private val EXTRA_KEY_APP_ID = "appId"
    private val EXTRA_KEY_RESULT_RECEIVER = "result_receiver"
    /**
     * Public, so code holding this activity can mark a result as already delivered. While it is
     * false, finish sends RESULT_CODE_NONE.
     */
    @JvmField
    var resultSent = false

    private val appId: String? by lazy {
        intent.getStringExtra(EXTRA_KEY_APP_ID)
    }

    @JvmField
    val resultReceiver: Lazy<ResultReceiver?> = lazy {
        intent.getParcelableExtra<ResultReceiver>(EXTRA_KEY_RESULT_RECEIVER)
    }

    override fun getLayoutId(): Int {
        return R.layout.delivery_address_imm_layout
    }

    override fun getUrl(): String {
        val params = HashMap<String, String>()
        params["regionCode"] = "CN"
        params["country"] = "CN"
        params["deviceType"] = "app"
        params["verCode"] = DeviceInfo.romVersion
        params["from"] = "com.evmerel.account"
        params["lang"] = CloudAccountHelper.getMatchLanguage()
        params["barHeight"] = DeviceInfo.statusBarHeight.toString()
        // Only a non-empty appId adds appId, plus fromAppPage "oauth" and firstPage "edit".
        if (!TextUtils.isEmpty(appId)) {
            params[EXTRA_KEY_APP_ID] = appId!!
            params["fromAppPage"] = "oauth"
            params["firstPage"] = "edit"
        }
        // Falls back to "0" when there is no toolbar.
        params["titleHeight"] = (toolbar?.getVToolbarMeasureHeight() ?: 0).toString()
        return UrlHelpers.buildUrl("https://usrsys.example/usrprd/landpage/20001", params)
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()

        registerJsHandler("createAddressSuccess", DeliveryAddressWebCallback(this))
    }

    override fun finish() {
        if (!resultSent) {
            // If the intent carried no receiver, this does nothing.
            resultReceiver.value?.send(RESULT_CODE_NONE, null)
        }
        super.finish()
    }

    companion object {
        const val RESULT_CODE_NONE = 0
    }

}
