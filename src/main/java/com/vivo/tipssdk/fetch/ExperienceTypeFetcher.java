/*
 * Runnable that decides which experience type to offer for one piece of content and reports it. It
 * parses contentKey and only when the parsed type and id match the ones given does it choose 1 (an
 * available intent) or 2 (a recall install prompt); every other case gives 0. It then reports an
 * event carrying the title, id, both flags and the caller source, and adds the jump package for
 * type 1. Like AppInfoFetcher, it stores result and then delivers it to the callback through the
 * main-thread Handler captured in the constructor, or through the thread pool, unless skipCallback
 * is set.
 */
package com.vivo.tipssdk.fetch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.callback.CallBack;
import com.vivo.tipssdk.data.bean.ContentInfo;
import com.vivo.tipssdk.data.bean.IntentInfo;
import com.vivo.tipssdk.data.bean.RecallInfo;

import java.util.HashMap;

import account.login.helper.LoginUtils;
import app.tips.experience.ApkPathUtil;
import app.tips.experience.ExperienceUtils;
import app.tips.experience.ThreadPoolHolder;
import app.tips.experience.TipsUtil;
import report.DataReporter;

public final class ExperienceTypeFetcher implements Runnable {
    public final CallBack<Integer> callback;
    public final boolean allowRecall;
    public final int id;
    public final int type;
    public Handler handler;
    public final String contentKey;
    public final boolean skipCallback;
    public int result = 0;

    @Override // java.lang.Runnable
    public final void run() {
        LoginUtils.logTipsInfo("ExperienceTypeFetcher", "ExperienceTypeFetcher:" + Thread.currentThread().getName());
        ContentInfo parseContentInfo = ExperienceUtils.parseContentInfo(this.contentKey);
        int type = this.type;
        int id = this.id;
        boolean skipCallback = this.skipCallback;
        int experienceType = 0;
        // A null parse or a type or id mismatch leaves experienceType at 0 with no further checks.
        if (parseContentInfo == null || parseContentInfo.getType() != type || parseContentInfo.getId() != id) {
            experienceType = 0;
        } else {
            LoginUtils.logTipsInfo("ExperienceUtils", "showExperienceType contentInfo type:" + type + "  id:" + id);
            // An intent that is present and reported available wins; skipCallback is passed on to
            // isIntentAvailable as its last argument.
            if (!(parseContentInfo.getIntentInfo() == null || !ExperienceUtils.isIntentAvailable(TipsSdk.getInstance().getAppContext(), parseContentInfo.getIntentInfo(), parseContentInfo.getIntentInfo().getType(), skipCallback))) {
                experienceType = 1;
            } else if (this.allowRecall && parseContentInfo.getRecallInfo() != null) {
                Context appContext = TipsSdk.getInstance().getAppContext();
                String thirdAppId = parseContentInfo.getRecallInfo().getThirdAppId();
                String appPackage = parseContentInfo.getRecallInfo().getAppPackage();
                int recallFlag = parseContentInfo.getRecallInfo().getRecallFlag();
                String appLabel = ApkPathUtil.getAppLabel(parseContentInfo.getRecallInfo().getAppPackage());
                PackageInfo packageInfo = null;
                try {
                    // getPackageInfo throws when the package is not installed, leaving packageInfo
                    // null; that null is what makes recall eligible below.
                    packageInfo = appContext.getPackageManager().getPackageInfo(appPackage, 0);
                } catch (Exception e) {
                    LoginUtils.logTipsError("ExperienceUtils", "e = " + e.getMessage());
                }
                // Type 2 needs the app to be missing and either recallFlag 2 with a non-empty
                // label, or recallFlag 1 with a non-empty thirdAppId and package. For example,
                // flag 1 with both set but the app installed gives 0, and any other flag value
                // also gives 0.
                if ((packageInfo == null && recallFlag == 2 && !TextUtils.isEmpty(appLabel)) || (packageInfo == null && recallFlag == 1 && !TextUtils.isEmpty(thirdAppId) && !TextUtils.isEmpty(appPackage))) {
                    experienceType = 2;
                }
            }
        }
        HashMap hashMap = new HashMap();
        // Without parsed content, title and id are sent as empty strings, but the event is still
        // reported.
        hashMap.put("title", parseContentInfo == null ? "" : parseContentInfo.getTitle());
        hashMap.put("id", parseContentInfo == null ? "" : String.valueOf(parseContentInfo.getId()));
        // Each flag is reported as "1" or "0", so at most one of has_sufbtn and
        // install_button_is_show is "1".
        hashMap.put("has_sufbtn", String.valueOf(experienceType == 1 ? 1 : 0));
        hashMap.put("install_button_is_show", String.valueOf(experienceType == 2 ? 1 : 0));
        hashMap.put("e_from", TextUtils.isEmpty(TipsUtil.cfrom) ? "" : TipsUtil.cfrom);
        String packageName = "";
        // The same match as above gates this step. Recall info's package is preferred over the
        // intent's package even when type 1 was chosen through the intent.
        if (!(parseContentInfo == null || parseContentInfo.getType() != type || parseContentInfo.getId() != id)) {
            LoginUtils.logTipsInfo("ExperienceUtils", "pickUpPackageName contentInfo type:" + type + "  id:" + id);
            RecallInfo recallInfo = parseContentInfo.getRecallInfo();
            if (recallInfo != null) {
                packageName = recallInfo.getAppPackage();
            } else {
                IntentInfo intentInfo = parseContentInfo.getIntentInfo();
                if (intentInfo != null) {
                    packageName = intentInfo.getPackageName();
                }
            }
        }
        // Only type 1 carries jmp_pkg; types other than 1 and 2 send no event at all.
        if (type == 1) {
            hashMap.put("jmp_pkg", packageName);
            DataReporter.InstanceHolder.INSTANCE.reportEvent("S714|2|1|7", hashMap);
        } else if (type == 2) {
            DataReporter.InstanceHolder.INSTANCE.reportEvent("S714|1|1|7", hashMap);
        }
        LoginUtils.logTipsInfo("ExperienceUtils", "showExperienceType:" + experienceType);
        // Set before the callback is posted because the runnable reads the field.
        this.result = experienceType;
        if (!this.skipCallback) {
            if (this.callback != null) {
                Runnable runnable = new Runnable() {
                    public final void run() {
                        LoginUtils.logTipsInfo("ExperienceTypeFetcher", "ExperienceTypeFetcher callback:" + Thread.currentThread().getName());
                        ExperienceTypeFetcher.this.callback.onResponse(ExperienceTypeFetcher.this.result);
                    }
                };
                if (this.handler == null) {
                    ThreadPoolHolder.execute(runnable);
                } else {
                    this.handler.post(runnable);
                }
            }
        }
    }

    public ExperienceTypeFetcher(boolean skipCallback, CallBack<Integer> callBack, int type, int id, String contentKey, boolean allowRecall) {
        this.skipCallback = skipCallback;
        this.callback = callBack;
        this.type = type;
        this.id = id;
        this.contentKey = contentKey;
        this.allowRecall = allowRecall;
        // Captures a main-thread Handler so the callback returns to the thread that built the
        // fetcher.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.handler = new Handler();
        }
    }
}
