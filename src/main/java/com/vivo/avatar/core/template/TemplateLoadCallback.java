/*
 * Handles the page's "onTemplateLoadSuccess" bridge call for one template, which its manager
 * registers before loading the page. The three-argument callback marks the template READY and logs
 * the cache. It then either activates the template with its stored url and param, or pauses the
 * WebView when no url is waiting.
 */
package com.vivo.avatar.core.template;

import android.text.TextUtils;

import com.vivo.avatar.core.AvatarConfiguration;
import com.vivo.ic.webview.CallBack2;

import datamatrix.VerifyHelper;

public final class TemplateLoadCallback implements CallBack2 {
    public final TemplateManager manager;
    public final AvatarTemplate template;

    public TemplateLoadCallback(TemplateManager manager, AvatarTemplate template) {
        this.manager = manager;
        this.template = template;
    }

    @Override
    public final void onCallBack(String callbackId, String param) {

    }

    @Override
    public final void onCallBack(String callbackId, String status, String msg) {
        if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
            VerifyHelper.logDebug("AvatarTemplateManager", "templete " + template.hashCode() + " jsb onTemplateLoadSuccess " + template.templateType);
        } else {
            VerifyHelper.logDebug("AvatarTemplateManager", "templete " + template.hashCode() + " jsb onTemplateLoadSuccess ");
        }
        // READY is what prepareTemplate checks through isReady when it decides to reuse a cached
        // template instead of reloading it.
        template.status.set(AvatarTemplate.TemplateStatus.READY);
        VerifyHelper.logDebug("AvatarTemplate", "template " + template.hashCode() + " status [READY]");
        manager.cache.logCache();
        String url = template.url;
        String param = template.param;
        // A non-empty url is passed to activate along with the current time in milliseconds as a
        // string.
        if (!TextUtils.isEmpty(url)) {
            template.activate(url, param, String.valueOf(System.currentTimeMillis()));
            return;
        }
        template.webView.onPause();
        VerifyHelper.logInfo("AvatarTemplate", "template " + template.hashCode() + " webview pause");
    }
}
