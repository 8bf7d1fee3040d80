/*
 * Saves one downloaded avatar bitmap on a worker thread: it names the file from the url's hash,
 * writes it as a JPEG, records the absolute path in settings, and only then tells the callback.
 */
package com.evmerel.account.base.helper;

import android.graphics.Bitmap;

import app.switchui.CommonUtils;

import com.vivo.ic.VLog;

import java.io.File;

public final class SaveAvatarRunnable implements Runnable {
    public final AvatarPresenter presenter;
    public final String avatarUrl;
    public final Bitmap bitmap;
    public final AvatarPresenter.AvatarCallback callback;

    public SaveAvatarRunnable(AvatarPresenter avatarPresenter, String str, Bitmap bitmap, AvatarPresenter.AvatarCallback callback) {
        this.presenter = avatarPresenter;
        this.avatarUrl = str;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AvatarPresenter avatarPresenter = this.presenter;
        String str = this.avatarUrl;
        try {
            String generateFileName2 = AvatarPresenter.generateFileName2(str);
            // A null result means the write failed and the partial file was removed; then neither
            // the settings nor the callback are touched, so a caller waiting on the callback gets
            // no reply.
            File saveBitmapToFile2 = AvatarPresenter.saveBitmapToFile2(avatarPresenter, this.bitmap, generateFileName2);
            CommonUtils.logByMode("AvatarPresenter", "file=" + saveBitmapToFile2);
            String absolutePath;
            if (saveBitmapToFile2 != null) {
                absolutePath = saveBitmapToFile2.getAbsolutePath();
                avatarPresenter.writeAvatarAbPathToSettings2(absolutePath, str);
                AvatarPresenter.AvatarCallback avatarCallback = this.callback;
                if (avatarCallback != null) {
                    avatarCallback.onAvatarReady(absolutePath, str);
                }
            }
        } catch (Exception e) {
            // Exceptions from naming, writing or the settings update are logged here and never
            // reach the executor.
            VLog.e("AvatarPresenter", "saveAvatarBitmapInThread()", e);
        }
    }
}
