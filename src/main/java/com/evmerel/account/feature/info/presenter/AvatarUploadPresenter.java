/*
 * Uploads a new avatar in two stages run by an AsyncTask created for each request. The background
 * stage re-encodes the chosen images as PNG into three cache files: the head image, a 336×336
 * thumbnail and an optional 336×336 thumbnail of a second "trans" image. The UI-thread stage then
 * sends those files, plus the source file, in one multipart request. It keeps the returned Call in
 * the presenter so cancelUpload can stop it, or reports failure and shows a toast. The image and
 * video entry points build the same task and differ only in the callback they pass.
 */
package com.evmerel.account.feature.info.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import avatar.AvatarUploadProxy;
import app.callback.Reporter;
import app.ui.listeners.BasePresenter;
import app.switchui.CommonUtils;

import avatar2.VideoUploader;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FileUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public final class AvatarUploadPresenter implements AvatarUploadProxy {

    /**
     * The account manager is handed to each task, which reads the user id and token from it when
     * the upload starts, not when the task is created.
     */
    public final BBKAccountManager accountManager = BBKAccountManager.getInstance();
    /**
     * Holds the most recent upload call, written by each task's onPostExecute, so cancelUpload
     * reaches only the latest one; it stays null until some task gets past compression.
     */
    public Call uploadCall;

    @Override
    public void cancelUpload() {
        // Only the network call is cancelled, not the AsyncTask; a task that is still compressing
        // will go on to start its upload afterwards.
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }

    @Override
    public void uploadImage(File headSourceFile, File transSourceFile, File sourceFile, int uploadType, WeakReference activityRef,
                            BasePresenter callback) {
        CommonUtils.logByMode("AvatarUploadProxyImpl", "uploadImage");
        UploadTask uploadTask = new UploadTask(uploadType, activityRef, accountManager, callback);
        // The three files are passed in the order head, trans, source, and doInBackground reads
        // them back by index 0, 1 and 2, so the order must match.
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, headSourceFile, transSourceFile, sourceFile);
    }

    @Override
    public void uploadVideoImage(File headSourceFile, File transSourceFile, File sourceFile, int uploadType, WeakReference activityRef,
                                 VideoUploader.VideoUploadCallback callback) {
        CommonUtils.logByMode("AvatarUploadProxyImpl", "uploadVideoImage");
        // Same flow as uploadImage; the video callback is passed where the task expects a Reporter
        // and gets the same failure report.
        UploadTask uploadTask = new UploadTask(uploadType, activityRef, accountManager, callback);
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, headSourceFile, transSourceFile, sourceFile);
    }

    public final class UploadTask extends AsyncTask<File, Void, Boolean> {

        public final int uploadType;
        public final int maxRetry;
        public final BBKAccountManager accountManager;
        public final WeakReference<Activity> activityRef;
        public final Reporter callback;
        /** The presenter that started the task; its uploadCall is cleared when the upload ends. */
        public final AvatarUploadPresenter presenter = AvatarUploadPresenter.this;

        /**
         * Set from the third argument in doInBackground and read in onPostExecute, which AsyncTask
         * runs after doInBackground returns.
         */
        public File sourceFile;

        public final File headImageFile;
        public final File smallHeadImageFile;
        public final File transHeadImageFile;

        /**
         * Each counter starts at 100 and is lowered in steps of 10 by its own compression loop; an
         * AsyncTask runs only once, so every task starts from 100.
         */
        public int imageQuality = 100;
        public int smallImageQuality = 100;
        public int transImageQuality = 100;

        public UploadTask(int uploadType,
                          WeakReference<Activity> activityRef,
                          BBKAccountManager accountManager,
                          Reporter callback) {
            this.uploadType = uploadType;
            this.activityRef = activityRef;
            this.maxRetry = 30;
            this.accountManager = accountManager;
            this.callback = callback;
            // The three cache files have fixed names, so every task writes to the same paths; a
            // null result is caught at the start of doInBackground.
            this.headImageFile = FileUtils.getCacheFile(BaseLib.getContext(), "account_head_image.png", ".user");
            this.smallHeadImageFile = FileUtils.getCacheFile(BaseLib.getContext(), "account_small_head_image.png", ".user");
            this.transHeadImageFile = FileUtils.getCacheFile(BaseLib.getContext(), "account_trans_head_image.png", ".user");
        }

        @Override
        protected Boolean doInBackground(File... files) {
            // A missing cache file makes the task fail before any work, and onPostExecute takes
            // the failure path.
            if (headImageFile == null || smallHeadImageFile == null || transHeadImageFile == null) {
                return false;
            }
            // Old output is removed first; when no trans source is given, the trans cache file
            // therefore does not exist when onPostExecute builds the upload list.
            if (headImageFile.exists()) {
                headImageFile.delete();
            }
            if (smallHeadImageFile.exists()) {
                smallHeadImageFile.delete();
            }
            if (transHeadImageFile.exists()) {
                transHeadImageFile.delete();
            }
            FileOutputStream out = null;
            FileOutputStream outSmall = null;
            FileOutputStream outTrans = null;
            try {
                File headSourceFile = files[0];
                File transSourceFile = files[1];
                sourceFile = files[2];
                // The third file only gates the work, while the head file is what gets decoded; if
                // the third file is missing, the IOException below is caught and the task returns
                // false.
                if (sourceFile.exists()) {
                    // decodeFile returns null for an unreadable image; the following compress call
                    // then throws, and the catch turns that into false.
                    Bitmap bitmap = BitmapFactory.decodeFile(headSourceFile.getAbsolutePath());
                    ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, imageQuality, arrayOutputStream);
                    // Lower the quality step by step while the image is larger than 100 KB
                    while (arrayOutputStream.toByteArray().length > 100 * 1024 && imageQuality > 0) {
                        // The buffer is reset so each pass replaces the earlier bytes instead of
                        // appending. The check runs before the decrement, so qualities go 90, 80 …
                        // 0, and the loop ends after at most ten re-encodes.
                        arrayOutputStream.reset();
                        bitmap.compress(Bitmap.CompressFormat.PNG, imageQuality -= 10, arrayOutputStream);
                    }
                    // The stream is closed here and again in finally; closing a FileOutputStream
                    // twice has no further effect.
                    out = new FileOutputStream(headImageFile);
                    out.write(arrayOutputStream.toByteArray());
                    out.flush();
                    out.close();

                    // The thumbnail is cut from the decoded bitmap, not from the compressed bytes:
                    // it is centre-cropped and scaled to 336×336.
                    Bitmap thumbnailImage = ThumbnailUtils.extractThumbnail(bitmap, 336, 336);
                    ByteArrayOutputStream smallArrayOS = new ByteArrayOutputStream();
                    thumbnailImage.compress(Bitmap.CompressFormat.PNG, 100, smallArrayOS);

                    // Same size loop, with its own counter so the head image's quality does not
                    // carry over.
                    while (smallArrayOS.toByteArray().length > 100 * 1024 && smallImageQuality > 0) {
                        smallArrayOS.reset();
                        thumbnailImage.compress(Bitmap.CompressFormat.PNG, smallImageQuality -= 10, smallArrayOS);
                    }

                    outSmall = new FileOutputStream(smallHeadImageFile);
                    outSmall.write(smallArrayOS.toByteArray());
                    outSmall.flush();
                    outSmall.close();

                    // The trans image is optional; without it the task still succeeds with just
                    // the head and small files.
                    if (transSourceFile != null) {
                        Bitmap transBitmap = BitmapFactory.decodeFile(transSourceFile.getAbsolutePath());
                        // If the trans file cannot be decoded, extractThumbnail yields null and
                        // the compress call throws, so the whole task fails even though the head
                        // files are already written.
                        Bitmap transThumbnailImage = ThumbnailUtils.extractThumbnail(transBitmap, 336, 336);
                        ByteArrayOutputStream smallTransArrayOS = new ByteArrayOutputStream();
                        transThumbnailImage.compress(Bitmap.CompressFormat.PNG, 100, smallTransArrayOS);

                        while (smallTransArrayOS.toByteArray().length > 100 * 1024 && transImageQuality > 0) {
                            smallTransArrayOS.reset();
                            transThumbnailImage.compress(Bitmap.CompressFormat.PNG, transImageQuality -= 10, smallTransArrayOS);
                        }

                        outTrans = new FileOutputStream(transHeadImageFile);
                        outTrans.write(smallTransArrayOS.toByteArray());
                        outTrans.flush();
                        outTrans.close();
                    }
                    return true;
                } else {
                    throw new IOException();
                }
            } catch (Exception e) {
                // Every failure ends here, including null bitmaps and write errors, and it yields
                // false.
                VLog.e("AvatarUploadProxyImpl", "save file error", e);
                return false;
            } finally {
                // These closes matter when an exception struck between opening a stream and its
                // close inside the try.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception cException) {
                        VLog.e("AvatarUploadProxyImpl", "out close error", cException);
                    }
                }
                if (outSmall != null) {
                    try {
                        outSmall.close();
                    } catch (Exception cException) {
                        VLog.e("AvatarUploadProxyImpl", "outSmall close error", cException);
                    }
                }
                if (outTrans != null) {
                    try {
                        outTrans.close();
                    } catch (Exception cException) {
                        VLog.e("AvatarUploadProxyImpl", "outTrans close error", cException);
                    }
                }
            }
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so the toast and the upload call start there.
            if (result) {
                HashMap<String, String> params = new HashMap<>();
                params.put("userid", accountManager.getUserData("openid"));
                params.put("vivotoken", accountManager.getUserData("vivotoken"));
                HashMap<String, String> fileNames = new HashMap<>();
                // The single file name maps the "file" field to the head image path; the list
                // sends head, small, source and trans in that order.
                fileNames.put("file", headImageFile.getPath());
                ArrayList<File> files = new ArrayList<>();
                files.add(headImageFile);
                files.add(smallHeadImageFile);
                files.add(sourceFile);
                files.add(transHeadImageFile);
                Call call = OkHttpManager.getInstance().uploadMultipart("https://accountinfo.example/userplatform/apk/update/avatar", params, fileNames,
                        files, new AvatarUploadCallback(this), 0L);
                // The call is stored on the outer presenter so cancelUpload can cancel it.
                uploadCall = call;
            } else {
                // The failure path makes no network call and leaves uploadCall unchanged.
                callback.report("4", 0, 3, "");
                Toast.makeText(BaseLib.getContext(), R.string.upload_photo_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
