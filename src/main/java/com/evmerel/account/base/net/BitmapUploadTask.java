/*
 * Turns a Bitmap into a JPEG temp file of at most about 100 KB and uploads it as multipart form
 * data. The upload carries two account values read from BBKAccountManager together with the
 * caller's params. safeRun throws IllegalStateException when the temp file can't be created or
 * written. onError posts a generic "uploadBitmap error" failure to the caller's CallBack on the
 * main thread. The upload's ResultCallback deletes the temp file on both success and failure. It
 * then converts the response text to the CallBack's type, passing the raw text for String and
 * using Gson for any other type, before calling onResponse.
 */
package com.evmerel.account.base.net;

import android.graphics.Bitmap;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.Response;

public final class BitmapUploadTask extends SafeRunnable {

    public final Bitmap bitmap;

    public final CallBack callback;

    public final HashMap params;

    public final OkHttpManager manager;

    public BitmapUploadTask(OkHttpManager manager, CallBack callback, Bitmap bitmap, HashMap params) {
        this.manager = manager;
        this.callback = callback;
        this.bitmap = bitmap;
        this.params = params;
    }

    public final void onError(Throwable throwable) {
        super.onError(throwable);
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                if (callback != null) {
                    callback.onFailure(null, new Exception("uploadBitmap error"));
                }
            }
        });
    }

    public final void safeRun() {
        // A UUID with its dashes removed gives each upload its own cache file name, so two uploads
        // never write the same file.
        String randomUUID = UUID.randomUUID().toString().replace("-", "");

        final File tempFile = FileUtils.getCacheFile(BaseLib.getContext(), randomUUID + ".jpg", ".effect");
        if (tempFile == null) {
            throw new IllegalStateException("create temp file error");
        }
        // Removes any stale file with the same name before writing.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        Bitmap bitmap = this.bitmap;
        FileOutputStream fileOutputStream = null;
        boolean saved = false;
        try {
            // quality tracks the level of the most recent compress call, and it starts at 100 to
            // match the first pass.
            int quality = 100;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // lower the quality in steps of 10 until the image fits in 100 KB
            while (byteArrayOutputStream.toByteArray().length > 102400 && quality > 0) {
                // reset is needed because compress appends to the stream, so without it each size
                // check would also count the earlier output. Quality drops 100, 90, …, 0, which
                // allows at most ten retries. Once quality reaches 0 the loop stops even if the
                // image is still over 102400 bytes, and that output is written anyway.
                byteArrayOutputStream.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            }
            // The bytes are written from memory in one call. If a write throws, the finally block
            // closes the stream, and closing it a second time after a success has no effect.
            fileOutputStream = new FileOutputStream(tempFile);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
            // saved becomes true only after a full write and close, so any exception leaves it
            // false and leads to the throw below.
            saved = true;
        } catch (Exception e) {
            VLog.e("OkHttpManager", "uploadBitmap error", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    VLog.e("OkHttpManager", "uploadBitmap error", e);
                }
            }
        }
        if (!saved) {
            VLog.e("OkHttpManager", "saveTempFile fail");
            throw new IllegalStateException("save temp file error");
        }
        if (tempFile.exists()) {
            HashMap hashMap = new HashMap();
            // These two account values go in the form fields passed to uploadMultipart, next to
            // the caller's own params.
            hashMap.put("userid", BBKAccountManager.getInstance().getUserData("openid"));
            hashMap.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
            ArrayList arrayList = new ArrayList();
            arrayList.add(tempFile);
            ResultCallback<DataRsp> resultCallback = new ResultCallback<DataRsp>() {
                // Progress reports from the upload body are ignored.
                @Override
                public final void onProgress(long current, long total) {
                }

                // The server code and message are dropped, and the caller receives only a plain
                // "upload fail".
                public final void onFailure2(int code, String msg) {
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    if (callback != null) {
                        callback.onFailure(null, new Exception("upload fail"));
                    }
                }

                public final void onSuccess(Response response, String rspString, DataRsp result) {
                    DataRsp dataRsp = result;
                    // The temp file is removed here on success, and in onFailure2 on failure.
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    if (callback != null) {
                        try {
                            Type type = callback.getType();
                            // A String type receives the raw text, and any other type is parsed
                            // with the manager's Gson. A parse exception turns into a "parse
                            // error" failure. The DataRsp value itself is not passed on.
                            Object parsed = String.class == type ? rspString : manager.gson.fromJson(rspString, callback.getType());
                            callback.onResponse(response, rspString, parsed);
                        } catch (Exception e) {
                            callback.onFailure(null, new Exception("parse error"));
                        }
                    }
                }
            };
            manager.uploadMultipart("https://accounts.example/userplatform/apk/imageEffect/query", hashMap, this.params, arrayList, resultCallback, 0L);
            // Returning here skips the throw below, which runs only when the saved file no longer
            // exists.
            return;
        }
        VLog.e("OkHttpManager", "tempFile no exist");
        throw new IllegalStateException("save temp file error");

    }
}
