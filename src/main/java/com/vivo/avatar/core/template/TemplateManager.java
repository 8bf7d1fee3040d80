/*
 * Keeps WebView-backed avatar templates ready in advance, with at most one base URL and one
 * template cached at a time. prepareTemplate runs feature, URL and network checks, then either
 * reuses or reloads a cached template. Otherwise it builds a new WebView, sets cookies, replaces
 * the cache entry, attaches the view hidden to the activity and calls loadTemplate. loadTemplate
 * stamps PREPARE with a load time and installs clients that limit cookies and bridge calls to the
 * template's origin. The page's "onTemplateLoadSuccess" call reaches TemplateLoadCallback, which
 * sets READY. The release, clearCache and render-crash paths destroy templates and remove them
 * from the shared cache.
 */
package com.vivo.avatar.core.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.vivo.avatar.core.AvatarConfiguration;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.media.TemplateFragment;
import app.ui.util.DarkModeUtils;
import app.ui.util.FontScaleUtils;
import app.ui.util.NetworkTypeUtils;
import avatar.net.VvcParams;
import prefs.AvatarPrefs;
import datamatrix.VerifyHelper;
import diagnostics.CommonUtils;
import webview.SecureWebView;

@SuppressLint("StaticFieldLeak")
public final class TemplateManager {
    /**
     * Singleton created lazily by the synchronized getInstance.
     */
    public static TemplateManager instance;
    /**
     * Holds templatesByType, a LinkedHashMap from base URL to its templates. Its insertion order
     * makes the first key the oldest entry, which the eviction loop relies on.
     */
    public final TemplateCache cache;

    public TemplateManager() {
        this.cache = new TemplateCache();
    }

    public static synchronized TemplateManager getInstance() {
        if (instance == null) {
            instance = new TemplateManager();
        }
        return instance;
    }

    /**
     * Returns early on a missing or finishing activity, on disabled prefs, on an empty or
     * non-http(s) URL, or when there is no network. When a template list already exists for
     * baseUrl, it returns or reloads instead of creating a new template.
     */
    public final void prepareTemplate(Activity dependentActivity, final String baseUrl, boolean forceRefresh) {
        SecureWebView webView = null;
        if (dependentActivity == null || dependentActivity.isFinishing()) {
            VerifyHelper.logDebug("AvatarTemplateManager", "template prepare request refuse : no dependentActivity");
            return;
        }
        if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
            VerifyHelper.logDebug("AvatarTemplateManager", "template prepare request ：" + baseUrl);
        } else {
            VerifyHelper.logDebug("AvatarTemplateManager", "template prepare request ");
        }
        // Both prefs default to false, so the feature stays off until both are stored as true.
        if (!AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_AVATAR", false)
                || !AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_TEMPLATE", false)) {
            VerifyHelper.logDebug("AvatarTemplateManager", "use template false return");
            return;
        }
        if (TextUtils.isEmpty(baseUrl)) {
            VerifyHelper.logDebug("AvatarTemplateManager", "template url empty return");
            return;
        }
        boolean isValidUrl = !TextUtils.isEmpty(baseUrl)
                && (baseUrl.startsWith("http://") || baseUrl.startsWith("https://"));
        if (!isValidUrl) {
            VerifyHelper.logDebug("AvatarTemplateManager", "template url error return");
            return;
        }
        Application app = AvatarConfiguration.Holder.INSTANCE.app;
        // A missing Application or a network type of 0 ends the request before any WebView is
        // built.
        if (app == null || NetworkTypeUtils.getNetworkType(app) == 0) {
            VerifyHelper.logDebug("AvatarTemplateManager", "template net error return");
            return;
        }
        ArrayList<AvatarTemplate> list = TextUtils.isEmpty(baseUrl) ? null : this.cache.templatesByType.get(baseUrl);
        boolean reuseCached = list != null && !list.isEmpty();
        // Without forceRefresh, the list must also hold at least the clamped limit of one
        // template. A non-empty list already does, so any existing list leads to the reuse path.
        if (reuseCached && !forceRefresh) {
            // the configured limit is clamped to exactly one template per url
            int limit = AvatarPrefs.Holder.INSTANCE.getInt("TEMPLATE_CACHE_SIZE_LIMIT", 1);
            if (limit < 1) {
                limit = 1;
            }
            reuseCached = list.size() >= (limit > 1 ? 1 : limit);
        }
        // Reuse path: return if any template is ready, else reload the first one that is stale or
        // not in PREPARE; a new template is never created here.
        if (reuseCached) {
            this.cache.logCache();
            for (AvatarTemplate t : list) {
                if (t != null && t.isReady()) {
                    VerifyHelper.logDebug("AvatarTemplateManager", "templete " + t.hashCode() + " already exists and ready ");
                    return;
                }
            }
            for (AvatarTemplate t : list) {
                if (t != null && !t.isReady()) {
                    boolean need = false;
                    // A template in PREPARE is reloaded only after 5000 ms. For example, loadTime
                    // 1000 and now 7000 give a diff of 6000, so it reloads. abs keeps a clock
                    // moved backwards from hiding a stale load.
                    if (t.status.get().equals(AvatarTemplate.TemplateStatus.PREPARE)) {
                        long now = System.currentTimeMillis();
                        long diff = now - t.loadTime;
                        diff = Math.abs(diff);
                        if (diff > 5000) {
                            need = true;
                        }
                    } else {
                        need = true;
                    }
                    if (need) {
                        VerifyHelper.logDebug("AvatarTemplateManager", "templete all not ready, need reload " + list.size());
                        loadTemplate(t);
                        return;
                    }
                }
            }
            // Every template left is still within its 5 s PREPARE window, so the code waits for
            // its success callback.
            return;
        }
        // The WebView gets a MutableContextWrapper around the activity; its base context can later
        // be replaced with setBaseContext.
        MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(dependentActivity);
        try {
            webView = new SecureWebView(mutableContextWrapper);
            // A failure while building or theming the WebView is only logged; a null webView then
            // ends the request.
            DarkModeUtils.setWebViewNightMode(webView, app);
        } catch (Throwable e) {
            VerifyHelper.logThrowable("AvatarTemplateManager", e);
        }
        if (webView == null) {
            return;
        }
        if (!TextUtils.isEmpty(baseUrl)) {
            try {
                String userAgent = "";
                if (!TextUtils.isEmpty(userAgent)) {
                    webView.getSettings().setUserAgentString(userAgent);
                }
            } catch (Throwable e) {
                VerifyHelper.logThrowable("AvatarTemplateManager", e);
            }
            try {
                Uri uri = Uri.parse(baseUrl);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String url = "";
                boolean valid = !TextUtils.isEmpty(scheme)
                        && !TextUtils.isEmpty(host);
                if (valid) {
                    url = scheme + "://" + host;
                }
                if (!TextUtils.isEmpty(url)) {
                    HashMap<String, String> params = VvcParams.getVvcParams(true);
                    CookieManager cookieManager = CookieManager.getInstance();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
                    }
                    if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                        VerifyHelper.logDebug("AvatarTemplateManager", "setCookie url = " + url);
                    }
                }
            } catch (Throwable e) {
                VerifyHelper.logThrowable("AvatarTemplateManager", e);
            }
        }
        AvatarTemplate newTemplate = new AvatarTemplate(webView, baseUrl);
        TemplateCache templateCache = this.cache;
        // Cache changes here happen under the cache object's lock.
        synchronized (templateCache) {
            if (!TextUtils.isEmpty(baseUrl)) {
                ArrayList<AvatarTemplate> templates = templateCache.templatesByType.get(baseUrl);
                // A URL with no list evicts every other entry, since the loop runs until the map
                // is empty. For example, with {A:[t1]} and a request for B, key A is removed and
                // t1 is destroyed.
                if (templates == null) {
                    // only one url type is kept at a time
                    while (templateCache.templatesByType.size() >= 1) {
                        String key = templateCache.templatesByType.entrySet().iterator().next().getKey();
                        ArrayList<AvatarTemplate> removed = templateCache.templatesByType.remove(key);
                        if (removed != null) {
                            for (AvatarTemplate old : removed) {
                                if (old != null) {
                                    old.destroy();
                                }
                            }
                            if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                                VerifyHelper.logDebug("AvatarTemplateCache", "template type map overflow remove ：" + key);
                                // With full logging on, continue skips the shorter overflow log
                                // line.
                                continue;
                            }
                            VerifyHelper.logDebug("AvatarTemplateCache", "template type map overflow ");
                        }
                    }
                    templates = new ArrayList<>();
                }
                // Removes from the head of the list until its size is under the clamped limit of
                // 1, so the new template is always the only one in its list.
                while (true) {
                    int size = templates.size();
                    int limit = AvatarPrefs.Holder.INSTANCE.getInt("TEMPLATE_CACHE_SIZE_LIMIT", 1);
                    if (limit < 1) {
                        limit = 1;
                    }
                    if (limit > 1) {
                        limit = 1;
                    }
                    if (size < limit) {
                        break;
                    }
                    VerifyHelper.logDebug("AvatarTemplateCache",
                            "template type list overflow remove 【" + templates.remove(0).hashCode() + "]");
                }
                templates.add(newTemplate);
                // put is needed because a list created for a new URL is not in the map yet.
                templateCache.templatesByType.put(baseUrl, templates);
                if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                    VerifyHelper.logDebug("AvatarTemplateCache",
                            "template " + newTemplate.hashCode() + " save in cache " + baseUrl + " size " + templates.size());
                } else {
                    VerifyHelper.logDebug("AvatarTemplateCache", "template " + newTemplate.hashCode() + " save in cache");
                }
            }
        }
        this.cache.logCache();
        if (!dependentActivity.isFinishing()) {
            if (!dependentActivity.isFinishing()) {
                // The WebView goes in at index 0 of the content view, behind the activity's other
                // children, at full size.
                ViewGroup contentView = dependentActivity.findViewById(android.R.id.content);
                if (contentView != null) {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    CommonWebView tempWebView = newTemplate.webView;
                    contentView.addView(tempWebView, 0, layoutParams);
                    // One headless fragment, tagged "AvatarTemplateContainer", is shared per
                    // activity and collects its templates. commitAllowingStateLoss lets the add go
                    // through even after the activity's state is saved.
                    FragmentManager fragmentManager = dependentActivity.getFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag("AvatarTemplateContainer");
                    if (fragment instanceof TemplateFragment) {
                        ((TemplateFragment) fragment).addTemplate(contentView, newTemplate);
                    } else {
                        TemplateFragment newFragment = new TemplateFragment();
                        newFragment.addTemplate(contentView, newTemplate);
                        fragmentManager.beginTransaction().add(newFragment, "AvatarTemplateContainer").commitAllowingStateLoss();
                    }
                    // INVISIBLE keeps the WebView laid out while it loads but not shown.
                    if (tempWebView.getVisibility() != View.INVISIBLE) {
                        tempWebView.setVisibility(View.INVISIBLE);
                        VerifyHelper.logDebug("AvatarTemplate", "template " + newTemplate.hashCode() + " webview hide");
                    }
                    if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                        VerifyHelper.logDebug("AvatarTemplateManager", "template " + newTemplate.hashCode() + " dependent " + dependentActivity + " url: "   + newTemplate.templateType);
                    } else {
                        VerifyHelper.logDebug("AvatarTemplateManager", "template " + newTemplate.hashCode() + " dependent " + dependentActivity);
                    }
                }
            }
        } else {
            VerifyHelper.logDebug("AvatarTemplateManager", "template " + newTemplate.hashCode() + " dependent ");
        }
        VerifyHelper.logDebug("AvatarTemplateManager", "templete " + newTemplate.hashCode() + " registerJs");
        SecureWebView templateWebView = newTemplate.webView;
        // The "portrait" interface and the success handler are registered before loadTemplate, so
        // both exist when the page script first runs.
        templateWebView.addJavascriptInterface(newTemplate.jsInterfaceProxy, "portrait");
        templateWebView.addJavaHandler("onTemplateLoadSuccess", new TemplateLoadCallback(this, newTemplate));
        loadTemplate(newTemplate);
    }

    /**
     * Logs a template's id and status under the given text.
     */
    public static void logTemplate(String text, AvatarTemplate template) {
        VerifyHelper.logDebug("AvatarTemplateManager", text + " : templete " + template.hashCode() + " status " + template.getStatus());
    }

    /**
     * Takes a template's WebView out of the view it is attached to.
     */
    public static void destroyView(String reason, AvatarTemplate template) {
        logTemplate(reason, template);
        // getParent is null when the view is not attached, and then nothing is removed.
        ViewGroup parent = (ViewGroup) template.webView.getParent();
        if (parent != null) {
            parent.removeView(template.webView);
        }
    }

    /**
     * Drops a template from the cache and destroys its WebView.
     */
    public final void release(String reason, AvatarTemplate template) {
        logTemplate(reason, template);
        // The template is removed from every list, so an emptied list stays in the map under its
        // URL.
        for (ArrayList<AvatarTemplate> list : this.cache.templatesByType.values()) {
            list.remove(template);
        }
        template.destroy();
    }

    /**
     * Destroys every cached template and empties the cache.
     */
    public final void release() {
        // Both levels are copied because release(String, AvatarTemplate) removes from the lists
        // while they are being walked.
        for (ArrayList<AvatarTemplate> list : new ArrayList<>(this.cache.templatesByType.values())) {
            for (AvatarTemplate template : new ArrayList<>(list)) {
                release("release all", template);
            }
        }
        this.cache.templatesByType.clear();
    }

    /**
     * Only a non-empty templateType starts a load. loadTime and PREPARE set here drive the 5 s
     * staleness check in prepareTemplate, and TemplateLoadCallback later moves the status to
     * READY.
     */
    public final void loadTemplate(final AvatarTemplate template) {
        String url = template.templateType;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        VerifyHelper.logDebug("AvatarTemplateManager", "templete " + template.hashCode() + " load");
        template.loadTime = System.currentTimeMillis();
        template.status.set(AvatarTemplate.TemplateStatus.PREPARE);
        VerifyHelper.logDebug("AvatarTemplate", "template " + template.hashCode() + " status [PREPARE]");
        // Each load installs new chrome and view clients, replacing the ones from an earlier load.
        HtmlWebChromeClient webChromeClient = new TemplateWebChromeClient(
                AvatarConfiguration.Holder.INSTANCE.app
        );
        CommonWebView commonWebView = template.webView;
        commonWebView.setWebChromeClient(webChromeClient);
        commonWebView.setWebViewClient(new HtmlWebViewClient(
                AvatarConfiguration.Holder.INSTANCE.app, commonWebView.getBridge(), template.webView
        ) {
            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Applied at every page start, using the system font scale and a 1.25f value.
                setFontMultiple(true, FontScaleUtils.getFontScale(mContext), 1.25f);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clearing history once the page finishes leaves the loaded page as the only
                // back/forward entry.
                view.clearHistory();
            }

            @Override
            public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                try {
                    // A non-null local response from CommonUtils wins; a null result or an
                    // exception falls back to normal network loading.
                    WebResourceResponse response = CommonUtils.shouldInterceptRequest(request);
                    if (response != null) {
                        return response;
                    }
                } catch (Exception e) {
                    VerifyHelper.logThrowable("AvatarTemplateManager", e);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                VerifyHelper.logDebug("AvatarTemplateManager", "templete " + template.hashCode() + " onRenderProcessGone ");
                // The template is destroyed and its whole URL entry dropped, so the next
                // prepareTemplate builds a new one. Returning true tells WebView the crash was
                // handled, so the app process is not killed.
                template.destroy();
                TemplateCache templateCache = TemplateManager.this.cache;
                String templateUrl = template.templateType;
                if (!TextUtils.isEmpty(templateUrl)) {
                    templateCache.templatesByType.remove(templateUrl);
                }
                return true;
            }

            // The identity getters return null and the login check returns false, so no account or
            // device identifiers are given to the page. The deeplink and app-launch hooks below
            // all refuse.
            @Override
            public final String getToken() {
                return null;
            }

            @Override
            public final String getUfsid() {
                return null;
            }

            @Override
            public final String getImei() {
                return null;
            }

            @Override
            public final String getOaid() {
                return null;
            }

            @Override
            public final String getVaid() {
                return null;
            }

            @Override
            public final String getAaid() {
                return null;
            }

            @Override
            public final boolean isLogin() {
                return false;
            }

            @Override
            public final String getUserName() {
                return null;
            }

            @Override
            public final String getOpenId() {
                return null;
            }

            @Override
            public final String getValueForCookies(HashMap<String, String> params) {
                return null;
            }

            @Override
            public final boolean enableOpenDeeplink(String url, String deeplinkContent) {
                return false;
            }

            @Override
            public final boolean enableOpenApp(String sourceId, String apkName) {
                return false;
            }

            @Override
            public final boolean shouldStartApp(Intent intent) {
                return false;
            }

            @Override
            public final boolean checkCookieUrl(CommonWebView commonWebView, String url) {
                // Cookies are allowed only for URLs with the same origin as the template's base
                // URL.
                return isSameOrigin(url, template.templateType);
            }

            @Override
            public final boolean checkJsBridgeSource(WebView view) {
                // Bridge calls are accepted only while the WebView's current URL has the
                // template's origin; a null view is refused.
                return view != null && isSameOrigin(view.getUrl(), template.templateType);
            }
        });
        if (!TextUtils.isEmpty(url)) {
            commonWebView.loadUrl(url);
        }
    }

    public final void clearCache() {
        TemplateCache templateCache = this.cache;
        VerifyHelper.logDebug("AvatarTemplateCache", "template cache clear");
        LinkedHashMap<String, ArrayList<AvatarTemplate>> templatesByType = templateCache.templatesByType;
        // Templates under an empty key are not destroyed, but clear still removes their entry from
        // the map.
        for (String type : templatesByType.keySet()) {
            if (!TextUtils.isEmpty(type)) {
                ArrayList<AvatarTemplate> templates = templatesByType.get(type);
                if (templates != null) {
                    for (AvatarTemplate template : templates) {
                        template.destroy();
                    }
                }
            }
        }
        templatesByType.clear();
    }

    private static boolean isSameOrigin(String url, String baseUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return scheme != null && host != null
                && scheme.equalsIgnoreCase(base.getScheme())
                && host.equalsIgnoreCase(base.getHost())
                && uri.getPort() == base.getPort();
    }

    /**
     * Null-safe detach. removeViewInLayout removes the view without asking the parent for a new
     * layout pass.
     */
    public static void detachFromParent(String reason, AvatarTemplate template) {
        if (template == null) {
            return;
        }
        View webView = template.webView;
        ViewGroup parent = ((ViewGroup) webView.getParent());
        if (parent != null) {
            VerifyHelper.logDebug("AvatarTemplateManager", "template " + template.hashCode() + " undependent from " + reason);
            parent.removeViewInLayout(webView);
        }
    }
}
