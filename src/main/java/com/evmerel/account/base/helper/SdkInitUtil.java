package com.evmerel.account.base.helper;

import android.app.Application;
import android.content.Context;

import com.evmerel.account.base.libwrapper.CrashCollectorWrapper;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.tipssdk.TipsSdk;

import account.fbe.FbeUtils;
import app.helper.SystemUtils2;
import app.report.ReportHelper;

/**
 * Starts the SDKs in three steps: those the content providers need before the application is
 * created (they must work in the FBE state), those that need the user's unlocked storage, and
 * those that may only run after the user agreed to the privacy terms.
 */
public final class SdkInitUtil {

    private static final String TAG = "SdkInitUtil";

    private static volatile boolean commonInitialized;

    private SdkInitUtil() {
    }

    /** Gives the base library the application context; runs first, from providers and the application. */
    public static void initProviderRequiredFbeSupportSdk(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (BaseLib.getContext() == null) {
            BaseLib.init(appContext, "BBKAccount");
        }
    }

    /** Starts the SDKs that need unlocked storage, unless the device is still in the FBE state. */
    public static void tryInitCommonNoFbeSupportSdk(Application app, int from) {
        if (FbeUtils.isInFbeState()) {
            VLog.i(TAG, "tryInitCommonNoFbeSupportSdk: in FBE state, from " + from);
            return;
        }
        initCommonNoFbeSupportSdk(app, from);
    }

    /** Starts the SDKs that need unlocked storage, once; those behind the privacy terms follow if agreed. */
    public static synchronized void initCommonNoFbeSupportSdk(Application app, int from) {
        if (commonInitialized || app == null) {
            return;
        }
        VLog.i(TAG, "initCommonNoFbeSupportSdk from " + from);
        initProviderRequiredFbeSupportSdk(app);
        // The tips SDK's pages and helpers read its application context, which only init() sets.
        TipsSdk.getInstance().init(app);
        commonInitialized = true;
        if (PrivacyUtils.isPrivacyAgreed()) {
            initAfterPrivacyAgree();
        }
    }

    /** Starts crash collection and the event tracker once the privacy terms are agreed. */
    public static void initAfterPrivacyAgree() {
        VLog.i(TAG, "initAfterPrivacyAgree");
        CrashCollectorWrapper.initOnce(SystemUtils2.app);
        ReportHelper.initTracker();
    }
}
