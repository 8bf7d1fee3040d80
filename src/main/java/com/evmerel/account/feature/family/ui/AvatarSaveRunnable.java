/*
 * Runs one of five jobs on the target object, chosen by type: 0 passes a config change to a family
 * list delegate, 1 posts a DeviceNameUploadTask to the main handler, 2 reports a face check
 * failure, 3 saves a wallpaper preview to shared storage, and any other value releases a media
 * player. The target must be the type its case casts to, or the cast throws ClassCastException.
 * The save job picks image or video from the activity's state, writes through MediaStore only on
 * API 29 and copies a file on other releases, then posts the outcome as a SaveResultTask.
 */
package com.evmerel.account.feature.family.ui;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.function.push.help.DeviceNameUploadTask;
import com.evmerel.account.function.push.help.PushCommandHelper;
import com.vivo.avatar.core.AvatarConfiguration;
import com.vivo.avatar.core.wallpaper.preview.PreviewWallpaperActivity;
import com.vivo.wallet.service.h5.FaceServiceCallback;
import avatar.concurrent.TaskRunner;
import mediaplayer.MediaPlayerWrapper;
import datamatrix.VerifyHelper;
import app.media.AvatarFileUtils;
import app.store.SecurityUtil;
import app.ui.util.EventReporter;
import wallpaper.SaveResultTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.HashMap;

public final class AvatarSaveRunnable implements Runnable {
    /**
     * Selects the job in run; 0 to 3 have their own cases, and every other value, negatives
     * included, falls through to the media player release.
     */
    public final int type;
    public final Object target;

    public AvatarSaveRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        Object target = this.target;
        switch (type) {
            case 0: {
                // With no delegate the config change is dropped.
                FamilyGroupListActivity.ContentDelegate contentDelegate = ((FamilyGroupListActivity) target).contentDelegate;
                if (contentDelegate != null) {
                    contentDelegate.onConfigChanged();
                }
                return;
            }
            case 1: {
                ((PushCommandHelper) target).getClass();
                // The helper is only cast; the upload task is posted to the main thread handler
                // and runs later.
                MainHandlerHolder.getMainHandler().post(new DeviceNameUploadTask());
                return;
            }
            case 2:
                // FaceManager.faceVerify's no-face-retries-left result.
                ((FaceServiceCallback) target).onFail(30008, "鉴权接口请求成功但人脸剩余次数为0", null);
                return;
            case 3: {
                PreviewWallpaperActivity activity = (PreviewWallpaperActivity) target;
                activity.getClass();
                HashMap map = new HashMap();
                // The click is reported with click_type "5" before any file work starts, so it is
                // sent even when the save fails.
                map.put("click_type", "5");
                EventReporter.report(map);
                boolean saveAsImage = activity.isPicType;
                // success starts true and is cleared by whichever branch fails; uri stays null
                // unless a copy finishes.
                boolean success = true;
                Uri uri = null;
                // The video path is taken only when the activity is not in picture mode and has no
                // picView; otherwise the picture at picPath is saved.
                if (!saveAsImage && activity.picView == null) {
                    // Without a videoView there is nothing to save, so the result is a failure
                    // with a null uri.
                    if (activity.videoView != null) {
                        // Only API 29 exactly uses MediaStore; older and newer releases both copy
                        // the file and report a file Uri.
                        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
                            // The copy goes to a file from newFileInDir with an mp4 extension in
                            // the avatar picture directory.
                            File file = AvatarFileUtils.newFileInDir(AvatarFileUtils.getAvatarPictureDir(), "mp4");
                            success = SecurityUtil.copyFile(new File(activity.videoPath), file);
                            if (success) {
                                uri = Uri.fromFile(file);
                            }
                        } else {
                            File file = new File(activity.videoPath);
                            Context context = AvatarConfiguration.Holder.INSTANCE.context;
                            // The new MediaStore row takes the source file's name as display name
                            // and description, the relative_path set here and an mp4 MIME type.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_display_name", file.getName());
                            contentValues.put("description", file.getName());
                            contentValues.put("relative_path", "DCIM/vivoAccount");
                            contentValues.put("mime_type", "video/mp4");
                            // Videos must go into the video collection; the image collection rejects video MIME types.
                            Uri insertedUri = context.getContentResolver()
                                    .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                            // uri is set only after the stream copy returns, so an exception while
                            // opening or copying leaves it null and the catch just logs it.
                            try (OutputStream outputStream = context.getContentResolver().openOutputStream(insertedUri);
                                 FileInputStream inputStream = new FileInputStream(file)) {
                                androidx.core.view.Api29FileCalls.copyStream(inputStream, outputStream);
                                inputStream.close();
                                outputStream.flush();
                                outputStream.close();
                                uri = insertedUri;
                            } catch (Exception e) {
                                VerifyHelper.logThrowable("AvatarFileUtils", e);
                            }
                            // A null uri here means the MediaStore write did not complete, which
                            // turns the result into a failure.
                            if (uri == null) {
                                success = false;
                            }
                        }
                    } else {
                        success = false;
                    }
                } else if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
                    // Same as the video copy, but with a png extension and picPath as the source.
                    File file = AvatarFileUtils.newFileInDir(AvatarFileUtils.getAvatarPictureDir(), "png");
                    success = SecurityUtil.copyFile(new File(activity.picPath), file);
                    if (success) {
                        uri = Uri.fromFile(file);
                    }
                } else {
                    File file = new File(activity.picPath);
                    Context context = AvatarConfiguration.Holder.INSTANCE.context;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", file.getName());
                    contentValues.put("description", file.getName());
                    contentValues.put("relative_path", "DCIM/vivoAccount");
                    contentValues.put("mime_type", "image/png");
                    // Images go into the image collection with a png MIME type; the rest mirrors
                    // the video MediaStore branch.
                    Uri insertedUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    try (OutputStream outputStream = context.getContentResolver().openOutputStream(insertedUri);
                         FileInputStream inputStream = new FileInputStream(file)) {
                        androidx.core.view.Api29FileCalls.copyStream(inputStream, outputStream);
                        inputStream.close();
                        outputStream.flush();
                        outputStream.close();
                        uri = insertedUri;
                    } catch (Exception e) {
                        VerifyHelper.logThrowable("AvatarFileUtils", e);
                    }
                    if (uri == null) {
                        success = false;
                    }
                }
                // Every outcome of the save, including a failure with a null uri, is handed to
                // SaveResultTask through TaskRunner.
                TaskRunner.post(new SaveResultTask(activity, success, uri));
                return;
            }
            default:
                ((MediaPlayerWrapper) target).mediaPlayer.release();
                return;
        }
    }
}
