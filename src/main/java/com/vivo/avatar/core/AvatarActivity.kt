/*
 * Shows the avatar web page from the AVATAR_URL preference in a SecureWebView inside ll_content.
 * onCreate adds the caller's JUMP_FROM code to the URL. It then either takes a ready WebView from
 * TemplateManager's cache under the template URL (AVATAR_URL plus isTemplate=1) and activates it,
 * or creates and loads a new one; both get AvatarJsInterfaceImpl, the clients below and cookies.
 * Back presses go to the page's window.backPress(). onDestroy destroys the WebView, cancels
 * pending resource calls and prepares the next template; onResume and onPause pair a reflective
 * acquire and release.
 */
package com.vivo.avatar.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.content.pm.ActivityInfo
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.bumptech.glide.load.engine.ThreeValueHolder
import com.vivo.avatar.core.js.AvatarJsInterfaceImpl
import com.vivo.avatar.core.template.AvatarTemplate
import com.vivo.avatar.core.template.TemplateManager
import com.vivo.ic.webview.CommonWebView
import com.vivo.ic.webview.HtmlWebChromeClient
import com.vivo.ic.webview.HtmlWebViewClient
import com.vivo.ic.webview.IBridge

import java.lang.reflect.Method
import java.util.Arrays

import app.resource.okhttp.ReferenceCache
import app.ui.util.DarkModeUtils
import app.ui.util.DisplayModeUtils
import app.ui.util.FontScaleUtils
import app.ui.util.StatusBarUtils
import avatar.concurrent.AvatarExecutor
import avatar.net.AvatarHttpClient
import avatar.net.VvcParams
import prefs.AvatarPrefs
import config.PerfConfig
import datamatrix.VerifyHelper
import diagnostics.CommonUtils
import app.lifecycle.AppLifecycleTracker
import webview.SecureWebView

/**
 * Holds at most one WebView reference at a time. It is cleared in onDestroy and when the render
 * process dies, so onPause and onResume check it for null before forwarding.
 */
class AvatarActivity : Activity() {
    var webView: SecureWebView? = null
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * background task in onDestroy run back on the main thread.
     */
    val handler = Handler()
    /**
     * Runs when the observed taskbar setting changes. It pads the bottom of the content by the
     * taskbar height while the taskbar is shown and resets the padding to zero when it is hidden.
     * It is registered only under onCreate's foldable conditions and is unregistered in onDestroy.
     */
    val contentObserver: ContentObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Padding goes on android.R.id.content so the whole layout moves up. An exception from
            // the settings lookup is logged, and the padding keeps its last value.
            try {
                if (StatusBarUtils.isTaskBarShown(this@AvatarActivity)) {
                    findViewById<View>(android.R.id.content).setPadding(
                            0, 0, 0,
                            StatusBarUtils.getTaskBarHeight(this@AvatarActivity))
                } else {
                    findViewById<View>(android.R.id.content).setPadding(0, 0, 0, 0)
                }
            } catch (e: Exception) {
                VerifyHelper.logErrorWithThrowable(TAG, "taskbar show SettingNotFoundException", e)
            }
        }
    }

    /**
     * Lets the page handle back. An empty current URL finishes the activity at once. A URL that
     * neither starts with AVATAR_URL nor equals the template URL also finishes at once. Any other
     * URL calls window.backPress() and finishes only if the script yields null.
     */
    override fun onBackPressed() {
        VerifyHelper.logInfo(TAG, "AvatarActivity onBackPressed")
        val url = webView!!.url
        if (url == null || TextUtils.isEmpty(url)) {
            VerifyHelper.logDebug(TAG, "onBackPressed value url not avatar finish ")
            finish()
        } else {
            // The template URL is rebuilt exactly as in onCreate, so a pooled template page that
            // is still showing is treated as an avatar page and reaches the page's own handler.
            if (!url.startsWith(AvatarPrefs.Holder.INSTANCE.getString("AVATAR_URL"))) {
                val builder = Uri.parse(AvatarPrefs.Holder.INSTANCE.getString("AVATAR_URL"))
                        .buildUpon()
                builder.appendQueryParameter("isTemplate", "1")
                val templateUrl = builder.build().toString()
                if (!url.equals(templateUrl)) {
                    VerifyHelper.logDebug(TAG, "onBackPressed value url not avatar finish ")
                    finish()
                    return
                }
            }
            // evaluateJavascript reports its result as JSON text on a later callback. The text
            // "null" means the page returned nothing, for example no backPress handler or an
            // undefined result, so the activity finishes; any other value leaves the page open.
            webView!!.evaluateJavascript("window.backPress()") { value ->
                VerifyHelper.logDebug(TAG, "onBackPressed  onReceiveValue = $value")
                if (value == null || "null".equals(value)) {
                    VerifyHelper.logDebug(TAG, "onBackPressed value null finish ")
                    finish()
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        VerifyHelper.logInfo(TAG, "AvatarActivity onCreate")
        if (AvatarPrefs.Holder.INSTANCE.getBoolean("USE_HIGH_RATE", false)) {
            DisplayModeUtils.setHighestRefreshRate(this)
        }
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarTransparent(this)
        StatusBarUtils.setNavigationBarTransparent(this, false)
        if (!DarkModeUtils.isDarkMode(this)) {
            StatusBarUtils.setLightSystemBars(this, false)
        } else {
            StatusBarUtils.setLightSystemBars(this, true)
        }
        // Installing the listener can fail on some devices; such an error is only logged, and the
        // layout then keeps its default margins.
        try {
            val contentView = findViewById<View>(android.R.id.content)
            // keep the content clear of the side system bars
            ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Only the left and right margins follow the system-bar insets, while top and
                // bottom keep their current values, so the transparent status and navigation bars
                // still overlap the content. Params that are not MarginLayoutParams leave the view
                // untouched. The insets are returned unconsumed so child views still receive them.
                val params = contentView.layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    params.setMargins(systemBars.left, params.topMargin, systemBars.right, params.bottomMargin)
                    contentView.layoutParams = params
                }
                insets
            }
        } catch (e: Exception) {
            VerifyHelper.logErrorWithThrowable("StatusBarUtil", "applyWindowInsetsMargin error", e)
        }
        setContentView(R.layout.activity_avatar)
        // In experience mode the system chooses the orientation; otherwise the screen is locked to
        // portrait.
        if (AvatarConfiguration.Holder.INSTANCE.isExperience) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val intent = intent
        val fromCode = intent.getIntExtra("JUMP_FROM", -1)
        val url = Uri.parse(AvatarPrefs.Holder.INSTANCE.getString("AVATAR_URL"))
                .buildUpon()
                .appendQueryParameter("from", fromCode.toString())
                .toString()
        // The template URL is AVATAR_URL plus isTemplate=1, the key TemplateManager's cache is
        // read with. onBackPressed and onDestroy build it the same way, so all three must stay
        // identical for reuse to work.
        val builder = Uri.parse(AvatarPrefs.Holder.INSTANCE.getString("AVATAR_URL"))
                .buildUpon()
        builder.appendQueryParameter("isTemplate", "1")
        val templateUrl = builder.build().toString()
        var template: AvatarTemplate? = null
        if (AvatarConfiguration.Holder.INSTANCE.isInitialized()
                && AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_AVATAR", false)
                && AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_TEMPLATE", false)) {
            val templateManager = TemplateManager.getInstance()
            if (AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_AVATAR", false)
                    && AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_TEMPLATE", false)
                    && !TextUtils.isEmpty(templateUrl)
                    && !TextUtils.isEmpty(templateUrl)
                    && (templateUrl.startsWith("http://") || templateUrl.startsWith("https://"))) {
                if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                    VerifyHelper.logDebug("AvatarTemplateManager", "get template start \uff1a ----> $templateUrl")
                } else {
                    VerifyHelper.logDebug("AvatarTemplateManager", "get template start ")
                }
                val templatePool = templateManager.cache
                // The cache is cleaned before lookup, and only the list stored under this exact
                // URL is searched. A missing key gives null, and the activity then builds a fresh
                // WebView.
                templatePool.cleanUp()
                val list = if (TextUtils.isEmpty(templateUrl)) null else templatePool.templatesByType[templateUrl]
                if (list != null) {
                    // take the first usable cached template and bind it to this activity
                    for (candidate in list) {
                        // Null entries and entries that are not ready are skipped. The first ready
                        // one is removed from the list so it cannot be handed out twice, and the
                        // loop stops right after.
                        if (candidate == null || !candidate.isReady()) {
                            continue
                        }
                        list.remove(candidate)
                        VerifyHelper.logDebug("AvatarTemplateManager",
                                "templete ${candidate.hashCode()} update context $this")
                        // The pooled WebView was built on a MutableContextWrapper. Swapping the
                        // wrapper's base context rebinds the view to this activity without
                        // recreating it.
                        val templateWebView = candidate.webView
                        (templateWebView.context as MutableContextWrapper).setBaseContext(this)
                        if (templateWebView.context is MutableContextWrapper) {
                            (templateWebView.context as MutableContextWrapper).setBaseContext(this)
                        }
                        TemplateManager.logTemplate("template get", candidate)
                        // A pooled view may be hidden and paused, so it is made visible and
                        // resumed before it is attached here.
                        if (templateWebView.visibility != View.VISIBLE) {
                            templateWebView.visibility = View.VISIBLE
                            VerifyHelper.logDebug("AvatarTemplate", "template ${candidate.hashCode()} webview show")
                        }
                        templateWebView.onResume()
                        VerifyHelper.logInfo("AvatarTemplate", "template ${candidate.hashCode()} webview resume")
                        template = candidate
                        break
                    }
                }
                if (template != null) {
                    VerifyHelper.logDebug("AvatarTemplateManager",
                            "get template ${template.hashCode()} ok $templateUrl status : ${template.status}")
                } else {
                    VerifyHelper.logDebug("AvatarTemplateManager", "get template null")
                }
            }
        }
        // Both paths end with one webView. A template's view gets its JS interface through the
        // template; a new SecureWebView registers it directly under the name portrait.
        val webView: SecureWebView
        if (template != null) {
            webView = template.webView
            this.webView = webView
            template.addAvatarJavascriptInterface(AvatarJsInterfaceImpl(this, webView, fromCode))
        } else {
            webView = SecureWebView(this)
            this.webView = webView
            webView.addJavascriptInterface(
                    AvatarJsInterfaceImpl(this, webView, fromCode),
                    "portrait")
        }
        (findViewById<View>(R.id.ll_content) as LinearLayout).addView(webView,
                LinearLayout
                        .LayoutParams(
                                LinearLayout.LayoutParams
                                        .MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        DarkModeUtils.setWebViewNightMode(webView, this)
        // The client is built with the configuration's context rather than the activity, plus the
        // view's bridge. setFontMultiple receives the system font scale and the constant 1.25f.
        val webViewClient = AvatarWebViewClient(AvatarConfiguration.Holder.INSTANCE.context,
                webView.bridge,
                webView)
        webViewClient.setFontMultiple(true, FontScaleUtils.getFontScale(this), 1.25f)
        webView.webViewClient = webViewClient
        webView.webChromeClient = AvatarWebChromeClient(this)
        try {
            val jsValue = ""
            if (!TextUtils.isEmpty(jsValue)) {
                webView.settings.userAgentString = jsValue
            }
        } catch (e: Throwable) {
            VerifyHelper.logThrowable(TAG, e)
        }
        // Cookies for the URL's scheme and host are written before loading, so the first request
        // already carries them.
        setCookies(url)
        // A template page is already loaded, so it is activated with the real URL instead of being
        // loaded again.
        if (template != null) {
            template.activate(url, "", "")
        } else {
            webView.loadUrl(url)
        }
        VerifyHelper.logDebug(TAG, "avatar url = $url")
        VerifyHelper.logDebug(TAG, "avatar template url = $url")
        // Taskbar padding applies only on ROM 15 or above, on foldable devices, with gesture
        // navigation not switched off.
        if (FunctionUtils.isRom15OrAbove() && FunctionUtils.isFoldable() && !StatusBarUtils.isGestureNavigationOff(
                        this)) {
            try {
                contentResolver.registerContentObserver(
                        Settings.System.getUriFor("pref_task_bar_show_for_others"),
                        false,
                        contentObserver)
                // The padding is set once here to match the current state; later changes arrive
                // through contentObserver.
                if (StatusBarUtils.isTaskBarShown(this)) {
                    findViewById<View>(android.R.id.content).setPadding(
                            0, 0, 0, StatusBarUtils.getTaskBarHeight(this))
                }
            } catch (e: Exception) {
                VerifyHelper.logErrorWithThrowable(TAG, "", e)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        VerifyHelper.logInfo(TAG, "AvatarActivity onDestroy")
        val webView = webView
        if (webView != null) {
            // The view gets a blank page and its history is cleared before it is torn down. It is
            // removed from its parent before destroy() because a WebView must not be destroyed
            // while it is still attached to the view hierarchy.
            webView.loadDataWithBaseURL(null, "", null, "utf-8", null)
            webView.clearHistory()
            val parent = webView.parent as ViewGroup?
            if (parent != null) {
                parent.removeView(webView)
            }
            webView.destroy()
            this.webView = null
            VerifyHelper.logInfo(TAG, "AvatarActivity webview destroy")
        }
        // Pending stats are flushed on every destroy, even when no WebView was created.
        AvatarConfiguration.Holder.INSTANCE.statsCallback.flush()
        val callStack = ReferenceCache.getInstance()
        // Locking the cache object lets every live call be cancelled and every slot set to null in
        // one pass. A slot whose reference or referent is already gone is simply cleared. A
        // failing cancel is logged for that call alone, so the loop still reaches the end. size is
        // set to -1 afterwards.
        synchronized(callStack) {
            // cancel every pending resource call and clear the stack
            var i = 0
            while (i < callStack.refs.size) {
                val reference = callStack.refs[i]
                if (reference != null) {
                    val call = reference.get()
                    if (call != null) {
                        try {
                            VerifyHelper.logDebug("AvararResCallLimitStack", "cancel " + call.request().url)
                            call.cancel()
                        } catch (e: Exception) {
                            VerifyHelper.logThrowable("AvararResCallLimitStack", e)
                        }
                    }
                }
                callStack.refs[i] = null
                i++
            }
            callStack.size = -1
        }
        contentResolver.unregisterContentObserver(contentObserver)
        // Connection-pool eviction runs on AvatarExecutor. Afterwards handler moves back to the
        // main thread to prepare a template under the same isTemplate=1 URL for whichever activity
        // is resumed at that moment, so a later onCreate can take it from the cache. Nothing is
        // prepared unless both flags are set.
        AvatarExecutor.execute(Runnable {
            AvatarHttpClient.factory.get().httpClient.connectionPool.evictAll()
            handler.post(Runnable {
                if (AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_AVATAR", false)
                        && AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_TEMPLATE", false)) {
                    val uri = Uri.parse(AvatarPrefs.Holder.INSTANCE.getString("AVATAR_URL"))
                    val builder = uri.buildUpon()
                    builder.appendQueryParameter("isTemplate", "1")
                    val url = builder.build().toString()
                    TemplateManager.getInstance()
                            .prepareTemplate(AppLifecycleTracker.getInstance().resumedActivity,
                                    url,
                                    false)
                }
            })
        })
    }

    /**
     * Releases what onResume acquired. The Method held in c is invoked on the object held in b,
     * and only when both are non-null. A failed invoke is logged, not thrown, and the WebView is
     * paused afterwards.
     */
    override fun onPause() {
        super.onPause()
        VerifyHelper.logInfo(TAG, "AvatarActivity onPause")
        val boostUtil = ThreeValueHolder.boostHandle(this)
        val boostFramework = boostUtil.b
        if (boostFramework != null) {
            val releaseMethod = boostUtil.c as Method?
            if (releaseMethod != null) {
                try {
                    VerifyHelper.logDebug("VivoBoostFrameworkUtil", "perfLockRelease")
                    releaseMethod.invoke(boostFramework)
                } catch (e: Exception) {
                    VerifyHelper.logError("VivoBoostFrameworkUtil", "perfLockRelease method invoke failed!$e")
                }
            }
        }
        if (webView != null) {
            webView!!.onPause()
        }
    }

    /**
     * Acquires only when PerfConfig returns boost values. The Method held in a is invoked on the
     * object held in b with 0 and those values. Exceptions are logged, and the WebView resumes
     * either way.
     */
    override fun onResume() {
        super.onResume()
        VerifyHelper.logInfo(TAG, "AvatarActivity onResume")
        val boostParams = PerfConfig.getBoostValues()
        if (boostParams != null) {
            val boostUtil = ThreeValueHolder.boostHandle(this)
            val boostFramework = boostUtil.b
            if (boostFramework != null) {
                val acquireMethod = boostUtil.a as Method?
                if (acquireMethod != null) {
                    try {
                        VerifyHelper.logDebug("VivoBoostFrameworkUtil", "perfLockAcquire " + Arrays.toString(boostParams))
                        acquireMethod.invoke(boostFramework, 0, boostParams)
                    } catch (e: Exception) {
                        VerifyHelper.logError("VivoBoostFrameworkUtil", "perfLockAcquire method invoke failed!$e")
                    }
                }
            }
        }
        if (webView != null) {
            webView!!.onResume()
        }
    }

    /**
     * Reports no login and null for every account and device identifier, and refuses to open other
     * apps, deeplinks or intents. Cookies and the JS bridge are allowed only on pages whose host
     * matches the host of AVATAR_URL.
     */
    inner class AvatarWebViewClient(context: Context?,
                                    bridge: IBridge,
                                    view: CommonWebView) :
            HtmlWebViewClient(context, bridge, view) {
        override fun isLogin(): Boolean {
            return false
        }

        override fun getUserName(): String? {
            return null
        }

        override fun getToken(): String? {
            return null
        }

        override fun getOpenId(): String? {
            return null
        }

        override fun getAaid(): String? {
            return null
        }

        override fun getUfsid(): String? {
            return null
        }

        override fun getVaid(): String? {
            return null
        }

        override fun getOaid(): String? {
            return null
        }

        override fun getImei(): String? {
            return null
        }

        override fun getValueForCookies(cookies: HashMap<String, String>): String? {
            return null
        }

        /**
         * Cookie injection is decided per URL and is allowed only for the avatar host.
         */
        override fun checkCookieUrl(webView: CommonWebView?,
                                    url: String?): Boolean {
            return isAvatarHost(url)
        }

        /**
         * The check uses the WebView's current URL, so a null view or a page without a URL rejects
         * the bridge.
         */
        override fun checkJsBridgeSource(webview: WebView?): Boolean {
            return isAvatarHost(webview?.url)
        }

        private fun isAvatarHost(url: String?): Boolean {
            if (url == null || TextUtils.isEmpty(url)) return false
            val host = Uri.parse(url).host ?: return false
            val avatarUrl: String = AvatarPrefs.Holder.INSTANCE.getString("AVATAR_URL") ?: return false
            val avatarHost = Uri.parse(avatarUrl).host ?: return false
            return host.equals(avatarHost, ignoreCase = true)
        }

        override fun onReceivedError(view: WebView,
                                     request: WebResourceRequest,
                                     error: WebResourceError) {
            VerifyHelper.logDebug(TAG, ("onReceivedError "
                    + error.errorCode + " - " + error.description + " - "
                    + request.isForMainFrame))
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(view: WebView,
                                         request: WebResourceRequest,
                                         errorResponse: WebResourceResponse) {
            VerifyHelper.logDebug(TAG,
                    ("onReceivedError "
                            + errorResponse.statusCode + " - " + request.isForMainFrame))
            super.onReceivedHttpError(view, request, errorResponse)
        }

        /**
         * When the renderer dies, the view is detached and destroyed. The activity's reference is
         * cleared only if it points to this view, so later callbacks skip it, and the activity
         * then finishes. Returning true tells WebView the crash was handled, so the app process is
         * not killed.
         */
        override fun onRenderProcessGone(view: WebView,
                                         detail: RenderProcessGoneDetail): Boolean {
            VerifyHelper.logDebug(TAG, "onRenderProcessGone")
            (view.parent as ViewGroup?)?.removeView(view)
            view.destroy()
            if (view === this@AvatarActivity.webView) {
                this@AvatarActivity.webView = null
            }
            this@AvatarActivity.finish()
            return true
        }

        /**
         * A request that CommonUtils answers is served from its response; a null result falls
         * through to the base client.
         */
        override fun shouldInterceptRequest(view: WebView,
                                            request: WebResourceRequest): WebResourceResponse? {
            val response = CommonUtils.shouldInterceptRequest(request)
            if (response != null) {
                return response
            }
            return super.shouldInterceptRequest(view, request)
        }

        /**
         * Before the base class decides, cookies are rewritten for the host of view.url on every
         * navigation check.
         */
        override fun shouldOverrideUrlLoading(view: WebView,
                                              request: WebResourceRequest): Boolean {
            val url = view.url
            VerifyHelper.logDebug(TAG, "shouldOverrideUrlLoading url = $url")
            setCookies(url)
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun enableOpenApp(pkg: String, url: String): Boolean {
            return false
        }

        override fun enableOpenDeeplink(pkg: String, url: String): Boolean {
            return false
        }

        override fun shouldStartApp(intent: Intent): Boolean {
            return false
        }
    }

    /**
     * Logs each console message with its line, source and level, then defers to the base class. A
     * null message is passed on without logging.
     */
    class AvatarWebChromeClient(context: Context) : HtmlWebChromeClient(context) {
        override fun onConsoleMessage(cm: ConsoleMessage?): Boolean {
            cm?.let {
                VerifyHelper.logDebug(TAG,
                        "JSCONSOLE : ${it.message()} -- From line ${it.lineNumber()} of ${it.sourceId()} level ${it.messageLevel()}")
            }
            return super.onConsoleMessage(cm)
        }
    }

    companion object {
        private const val TAG = "AvatarActivity"
        const val defaultIndex = 0

        @JvmStatic
        fun setCookies(url: String?) {
            if (TextUtils.isEmpty(url)) return
            try {
                val uri = Uri.parse(url)
                val scheme = uri.scheme
                val host = uri.host
                val realUrl = if (!TextUtils.isEmpty(scheme)
                        && !TextUtils.isEmpty(host)) {
                    "$scheme://$host"
                } else {
                    url
                }
                if (TextUtils.isEmpty(realUrl)) return
                val cookies = VvcParams.getVvcParams(true)
                val cookieManager = CookieManager.getInstance()
                for ((key, value) in cookies) {
                    cookieManager.setCookie(realUrl,
                            "$key=$value")
                }
                if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                    VerifyHelper.logDebug(TAG, "setCookie url = $realUrl")
                }
            } catch (e: Throwable) {
                VerifyHelper.logThrowable(TAG, e)
            }
        }
    }
}
