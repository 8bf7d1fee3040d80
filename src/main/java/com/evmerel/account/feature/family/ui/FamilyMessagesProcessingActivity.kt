/*
 * Shows a web page for family messages. buildPageUrl assembles the landing URL from a parameter
 * map. That map includes pageFrom and activeTab, which are copied from the intent extras during
 * setup. After the base style is applied, the page gets a "jumpToFamilyShare" JavaScript handler
 * that is backed by a callback holding this activity. Launcher opens the screen with pageFrom
 * fixed to "6".
 */
package com.evmerel.account.feature.family.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.base.activity.BaseWebActivity
import com.evmerel.account.base.net.UrlHelpers
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.utils.FunctionUtils

@Route(path = "/feature_family/FamilyMessagesProcessingActivity")
class FamilyMessagesProcessingActivity : BaseWebActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    private var pageFrom = ""
    private var activeTab = ""

    /**
     * The URL is rebuilt on every call, so it uses pageFrom and activeTab as they are at that
     * moment. Both stay empty strings until onBeforeToolbarSetup copies the extras.
     */
    override fun buildPageUrl(): String {
        val params = HashMap<String, String>()
        params["lang"] = RhythmAnimationHelper.putRegionParams(params, "country", "CN", "deviceType", "app")
        params["verCode"] = DeviceInfo.versionCode.toString()
        params["from"] = "com.evmerel.account"
        params["page_from"] = pageFrom
        params["authcookie"] = "2"
        // Whether the device counts as a tablet depends only on isTablet; every other device is
        // sent as "phone".
        params["dt"] = if (FunctionUtils.isTablet()) "tablet" else "phone"
        params["activeTab"] = activeTab
        return UrlHelpers.buildUrl("https://usrsys.example/usrprd/landpage/20002", params)
    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        // The base setup runs before the extras are read.
        super.onBeforeToolbarSetup(savedInstanceState)
        intent?.let {
            // A missing extra leaves its field at its previous value.
            it.getStringExtra("pageFrom")?.let { page ->
                pageFrom = page
            }
            it.getStringExtra("activeTab")?.let { tab ->
                activeTab = tab
            }
        }
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        registerJsHandler("jumpToFamilyShare", FamilyMessagesProcessingCallback(this))
    }

    object Launcher {
        @JvmStatic
        fun start(activity: Activity, activeTab: String) {
            val intent = Intent(activity, FamilyMessagesProcessingActivity::class.java)
            // This "6" becomes the page_from query value once buildPageUrl runs.
            intent.putExtra("pageFrom", "6")
            intent.putExtra("activeTab", activeTab)
            activity.startActivity(intent)
        }
    }
}
