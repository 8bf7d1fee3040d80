/*
 * Builds the SDK's shared components once a Context is supplied: a preferences-backed
 * ContextConfig wrapped in a PushAppConfig, an ActivityActionHandler aimed at that config, a
 * ComponentRegistry holding a dialog factory and a logger, and a CodeEncoder. init and the two
 * getters synchronize on the single instance, so callers using the getters never see a
 * half-finished init. The public fields can still be read directly without that lock.
 */
package app.core;

import android.content.Context;

import app.callbacks.ActivityActionHandler;
import app.channel.CodeEncoder;
import app.factory.AccountVerifyDialogFactory;
import app.store.ContextConfig;
import appinfo.PushAppConfig;
import logging.AppLog;
import registry.ComponentRegistry;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkComponents {
    /**
     * The holder class is initialized, and the instance created, only on first access to
     * SingletonHolder.instance. JVM class initialization makes that creation happen exactly once,
     * even across threads.
     */
    public static final class SingletonHolder {
        public static final SdkComponents instance = new SdkComponents();
    }

    public Context context;
    public PushAppConfig config;
    public ActivityActionHandler pushManager;
    public ComponentRegistry registry;
    public CodeEncoder channel;

    public final synchronized void init(Context context) {
        // A null context leaves every field as it was, so getContext may still return null
        // afterwards.
        if (context == null) {
            return;
        }
        this.context = context;

        ContextConfig config = new ContextConfig();
        config.context = context;
        synchronized (config) {
            config.bindPreferences(context, "com.vivo.push_preferences.appconfig_v1");
        }
        PushAppConfig appInfo = new PushAppConfig();
        appInfo.contextConfig = config;
        this.config = appInfo;

        ActivityActionHandler actionHandler = new ActivityActionHandler();
        actionHandler.target = this.config;
        this.pushManager = actionHandler;

        ComponentRegistry componentRegistry = new ComponentRegistry();
        AccountVerifyDialogFactory accountVerifyDialogFactory = new AccountVerifyDialogFactory();
        new ConcurrentHashMap<>();
        componentRegistry.accountVerifyDialogFactory = accountVerifyDialogFactory;
        componentRegistry.appLog = new AppLog();
        this.registry = componentRegistry;

        this.channel = new CodeEncoder();
        new HashMap();
    }

    public final synchronized Context getContext() {
        return this.context;
    }

    public final synchronized PushAppConfig getConfig() {
        return this.config;
    }
}
