/*
 * Inserts one row into the provider at AbeProviderUri when run, holding the package name, a
 * version picked by type, the current time, the type, an agree flag of 1, the short timezone name,
 * a state of 1, the openid read from BBKAccountManager and a path of "1". If the first insert
 * returns null, it retries once without state and openid. The outcome is only logged, and resolver
 * exceptions are caught, so the caller gets no result back.
 */
package com.evmerel.account.base.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.switchui.CommonUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.vivo.ic.VLog;

import java.util.TimeZone;

/**
 * 抽取 ABE 存储逻辑的 Runnable
 */
public final class AbeStoreRunnable implements Runnable {
    public final Context context;
    public final int type;

    public AbeStoreRunnable(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void run() {
        CommonUtils.logByMode("AbeHelper", "abe store:" + 1);
        ContentValues values = new ContentValues();
        values.put("package_name", "com.evmerel.account");

        // Only type 26200 gets the first version value; every other type shares the second.
        if (type == 26200) {
            values.put("version", 20251030);
        } else {
            values.put("version", 20251212);
        }
        // The timestamp is stored as a string of epoch milliseconds, not as a long.
        values.put("timestamp", String.valueOf(System.currentTimeMillis()));
        values.put("type", type);
        values.put("agree", 1);

        String timezoneDisPlay = null;
        // 时区
        try {
            // Short standard-time name of the default zone; any Exception or Error leaves it null.
            timezoneDisPlay = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (Exception | Error e) {
            VLog.e("AbeHelper", "getCurrentTimeZone err:", e);
        }
        // The timezone key is added only when the first read gave a non-empty name; if the second
        // read then fails, the key is still put, with null.
        if (!TextUtils.isEmpty(timezoneDisPlay)) {
            try {
                timezoneDisPlay = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            } catch (Exception | Error e) {
                VLog.e("AbeHelper", "getCurrentTimeZone err:", e);
                timezoneDisPlay = null;
            }
            values.put("timezone", timezoneDisPlay);
        }
        // 账号模式
        values.put("state", 1);

        // openid
        values.put("openid", BBKAccountManager.getInstance().getUserData("openid"));

        values.put("path", "1");

        try {
            // A null Uri is treated as failure; exceptions from the resolver go to the catch below
            // and are only logged.
            Uri insert = context.getContentResolver().insert(AbeProviderUri.abeProviderUri, values);
            if (insert == null) {
                // 插入失败时去掉 state、openid 字段后重试
                values.remove("state");
                values.remove("openid");
                insert = context.getContentResolver().insert(AbeProviderUri.abeProviderUri, values);
            }

            boolean isSuccess = insert != null;
            CommonUtils.logByMode("AbeHelper", "isSuccess?" + (isSuccess ? "true" : "false"));
        } catch (Exception e) {
            VLog.e("AbeHelper", "insert exception", e);
        }
    }
}
