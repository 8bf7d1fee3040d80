/*
 * Reports DNS monitoring strings to an analytics tracker that is reached only through reflection,
 * so this class needs no compile-time link to that library. The first onEvent call that has a
 * context configures the tracker once, through initSdk and a manual-report call, under the
 * initialized flag. After that, each call wraps the string in a single-event object and hands it
 * to the tracker's delay-event method. Reflective lookups for that path are cached in fields, and
 * the reflection exceptions caught here are logged and swallowed rather than rethrown.
 */
package com.vivo.httpdns.collector;

import android.content.Context;
import android.util.Log;

import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.DnsLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultCollector extends BaseCollector {
    private static final String TAG = "DefaultCollector";

    /**
     * The same value keys setConfig, init, manualReport, onDelayEvent and the event id prefix, so
     * changing it changes all of them together.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String SINGLE_DELAY_URL =
            "https://single-delay.example/client/upload/reportSingleDelay";
    private static final String SINGLE_IMD_URL =
            "https://single-imd.example/client/upload/reportSingleImd";
    private static final String TRACE_DELAY_URL =
            "https://trace-delay.example/client/upload/reportTraceDelay";
    private static final String TRACE_IMD_URL =
            "https://trace-imd.example/client/upload/reportTraceImd";

    /**
     * Passed to both setIdentifiers and setOverseaIdentifiers.
     */
    private static final int DEFAULT_IDENTIFIER = 0;
    private static final String MONITOR_TYPE = "monitor";

    /**
     * Also the lock monitor for setup. It is set after the first setup attempt whether or not
     * initSdk or manualReport succeeded, so a failed setup is not retried on later events.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Set by init. onEvent drops every event while this is null and does not attempt setup.
     */
    private Context context;

    /**
     * Filled on the first successful lookup. If a lookup throws, the field stays null and the
     * lookup is tried again on the next event.
     */
    private Constructor<?> eventConstructor = null;
    private Method delayEventMethod = null;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String eventData) {
        if (context == null) {
            Log.i(TAG, "report event failed for context is null!");
            return;
        }

        // Double-checked: the outer read skips the lock once setup is done. The read inside the
        // lock stops two threads that both saw false from configuring twice.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initSdk();
                    // Has its own catch of Throwable, so a missing tracker class or method here
                    // still lets initialized be set.
                    try {
                        Class<?> vivoSdkTrackerClz =
                                Class.forName("com.vivo.analytics.VivoSDKTracker");
                        Method manualReport =
                                vivoSdkTrackerClz.getMethod("manualReport", String.class);
                        manualReport.invoke(null, APP_ID);
                    } catch (Throwable t) {
                        if (DnsLog.isDebug) {
                            DnsLog.info(TAG, "onEvent manualReport exception:" + t);
                        }
                    }
                    initialized.set(true);
                }
            }
        }

        // Parameter map for the event, built from the MONITOR_TYPE key and the raw event string.
        HashMap values = TextMapLogHelpers.newMapWith(MONITOR_TYPE, eventData);

        try {
            if (eventConstructor == null) {
                Class<?> singleEventClz = Class.forName("com.vivo.analytics.single.SingleEvent");
                eventConstructor =
                        singleEventClz.getConstructor(
                                String.class, String.class, String.class, Map.class);
            }
            // The event id is "00001|" followed by APP_ID, the same form as
            // DnsEvent.DEFAULT_EVENT_ID.
            Object event = eventConstructor.newInstance("00001|" + APP_ID, "", "", values);
            if (delayEventMethod == null) {
                Class<?> trackerClz = Class.forName("com.vivo.analytics.VivoSDKTracker");
                delayEventMethod =
                        trackerClz.getMethod(
                                "onDelayEvent",
                                String.class,
                                Class.forName("com.vivo.analytics.core.event.Event"));
            }
            // The method is static, hence the null receiver. A failure in the lookups, the
            // construction or this call falls to the catch below, and the event is dropped.
            delayEventMethod.invoke(null, APP_ID, event);
            if (DnsLog.isDebug) {
                DnsLog.debug(TAG, "monitor event data:" + eventData);
            }
        } catch (Exception e) {
            if (DnsLog.isDebug) {
                DnsLog.info(TAG, "onEvent Exception: " + e);
            }
        }
    }

    /**
     * Sets four upload URLs, the identifiers and network-change reporting on a config builder. It
     * then builds the config, registers it with setConfig under APP_ID and last calls the
     * tracker's init with the context. The first missing class or method ends the method, so the
     * later steps, including init, are skipped.
     */
    private void initSdk() {
        try {
            Class<?> configBuilderClz =
                    Class.forName("com.vivo.analytics.config.Config$Builder");
            // Requires an accessible no-argument constructor. A failure surfaces as
            // InstantiationException or IllegalAccessException, both caught below.
            Object builder = configBuilderClz.newInstance();

            Class<?>[] types = {String.class};
            Method setSingDelayUrl =
                    configBuilderClz.getMethod("setSingleDelayUrl", types);
            setSingDelayUrl.setAccessible(true);
            setSingDelayUrl.invoke(builder, SINGLE_DELAY_URL);

            Class<?>[] type = {String.class};
            Method setSingleImdUrl =
                    configBuilderClz.getMethod("setSingleImdUrl", type);
            setSingleImdUrl.setAccessible(true);
            setSingleImdUrl.invoke(builder, SINGLE_IMD_URL);

            Class<?>[] typeTraceDelay = {String.class};
            Method setTraceDelayUrl =
                    configBuilderClz.getMethod("setTraceDelayUrl", typeTraceDelay);
            setTraceDelayUrl.setAccessible(true);
            setTraceDelayUrl.invoke(builder, TRACE_DELAY_URL);

            Class<?>[] typeTraceImd = {String.class};
            Method setTraceImdUrl =
                    configBuilderClz.getMethod("setTraceImdUrl", typeTraceImd);
            setTraceImdUrl.setAccessible(true);
            setTraceImdUrl.invoke(builder, TRACE_IMD_URL);

            Class<?>[] typeIdentifiers = {int.class};
            Method setIdentifiers =
                    configBuilderClz.getMethod("setIdentifiers", typeIdentifiers);
            setIdentifiers.setAccessible(true);
            setIdentifiers.invoke(builder, DEFAULT_IDENTIFIER);

            Class<?>[] typeOverseaIdentifiers = {int.class};
            Method setOverseaIdentifiers =
                    configBuilderClz.getMethod("setOverseaIdentifiers", typeOverseaIdentifiers);
            setOverseaIdentifiers.setAccessible(true);
            setOverseaIdentifiers.invoke(builder, DEFAULT_IDENTIFIER);

            // Separate catch, so a builder without this method is still built and registered. Only
            // NoSuchMethodException is handled here; other reflection errors reach the outer
            // catches.
            try {
                Class<?>[] typeEnable = {boolean.class};
                Method setReportEnableWhenNetWorkChange =
                        configBuilderClz.getMethod("setReportEnableWhenNetWorkChange", typeEnable);
                setReportEnableWhenNetWorkChange.setAccessible(true);
                // invoke unboxes Boolean.FALSE to match the primitive boolean parameter.
                setReportEnableWhenNetWorkChange.invoke(builder, Boolean.FALSE);

                if (DnsLog.isDebug) {
                    DnsLog.debug(TAG, "setReportEnableWhenNetWorkChange");
                }
            } catch (NoSuchMethodException e) {
                DnsLog.info(TAG,
                        "setReportEnableWhenNetWorkChange NoSuchMethodException:" + e.getMessage());
            }

            Method build = configBuilderClz.getMethod("build");
            build.setAccessible(true);
            Object config = build.invoke(builder);

            Class<?> vivoSdkTrackerClz = Class.forName("com.vivo.analytics.VivoSDKTracker");
            // getMethod needs the exact parameter types, so the Config class is loaded by name to
            // build the signature.
            Class<?>[] type2s = {String.class, Class.forName("com.vivo.analytics.config.Config")};
            Method setConfig =
                    vivoSdkTrackerClz.getMethod("setConfig", type2s);
            setConfig.invoke(null, APP_ID, config);

            Class<?>[] initType = {Context.class, String.class, String.class};
            Method init = vivoSdkTrackerClz.getMethod("init", initType);
            init.invoke(null, context, APP_ID, "1.8.0.0");

            if (DnsLog.isDebug) {
                DnsLog.debug(TAG, "init XingYun sdk config build");
            }
        } catch (ClassNotFoundException e) {
            DnsLog.info(TAG, "initSdk ClassNotFoundException:" + e.getMessage());
        } catch (NoSuchMethodException e) {
            DnsLog.info(TAG, "initSdk NoSuchMethodException:" + e.getMessage());
        } catch (InvocationTargetException e) {
            DnsLog.info(TAG, "initSdk InvocationTargetException:" + e.getMessage());
        } catch (IllegalAccessException e) {
            DnsLog.info(TAG, "initSdk IllegalAccessException:" + e.getMessage());
        } catch (InstantiationException e) {
            DnsLog.info(TAG, "initSdk InstantiationException:" + e.getMessage());
        }
    }
}
