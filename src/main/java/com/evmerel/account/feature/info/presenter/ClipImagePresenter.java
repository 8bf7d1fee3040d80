/*
 * Saves a clipped avatar bitmap as two JPEG cache files, uploads both as one multipart request,
 * and handles the server reply for ClipImageActivity. SaveAvatarTask compresses on a background
 * thread. Its onPostExecute then picks an endpoint from uploadType, passes this presenter as the
 * ResultCallback, and stores the request in uploadCall. onSuccess and onFailure2 clear uploadCall,
 * update the activity and, on success, empty the ".user" cache directory. reportResult sends a
 * trace event. initViewIfPresent drops the activity and cancels any request still running, so
 * every later callback checks activity for null.
 */
package com.evmerel.account.feature.info.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.ResultCallback;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.feature.info.bean.PersonImage;
import com.evmerel.account.feature.info.ui.ClipImageActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.view.AccountView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public final class ClipImagePresenter extends AccountVerifyBasePresenter implements ResultCallback<DataRsp<PersonImage>> {
    private static final String TAG = "ClipImagePresenter";
    /**
     * The request currently in flight. It is set in SaveAvatarTask.onPostExecute, set to null on
     * any response, and cancelled by initViewIfPresent.
     */
    public Call uploadCall;
    public BBKAccountManager accountManager;
    public ClipImageActivity activity;
    public ReportHelper reporter;
    public SaveAvatarTask saveTask;
    /**
     * 2 uses the picture endpoint and hands the new image URLs back to the caller. 3 uses the
     * family endpoint with targetOpenid and reports a kid-avatar event. Any other value uses the
     * plain avatar endpoint.
     */
    public int uploadType;
    /**
     * Sent as imageEffectId only when non-zero, but reported whenever it is zero or more.
     */
    public int styleId;
    public String styleName;
    /**
     * Reported only when uploadType is 3.
     */
    public int widgetState;

    //上传返回
    @Override
    public void onFailure2(int errCode, String errorMsg) {
        uploadCall = null;
        if (activity != null) {
            activity.showDialog();
            // On a network failure the activity stays open and shows a retry message.
            activity.setLayoutMode(R.string.net_error_retry, 0);
        }
    }

    @Override
    public void onSuccess(Response result, String jsonResult, DataRsp<PersonImage> object) {
        final DataRsp responseBean = (DataRsp) object;
        uploadCall = null;
        if (activity != null) {
            activity.showDialog();
        }
        androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("responseBean: ", responseBean, TAG);
        if (responseBean != null) {
            // 0 is success, 20002 sends the user to account verification, and every other code
            // shows the server message on the activity. A null responseBean does nothing beyond
            // the dialog and the log.
            switch (responseBean.getCode()) {
                case 0:
                    if (responseBean.mData != null) {
                        String biggerAvatar = ((PersonImage) responseBean.mData).getBiggerAvatar();
                        String smallAvatar = ((PersonImage) responseBean.mData).getSmallAvatar();
                        String tinyAvatar = ((PersonImage) responseBean.mData).getTinyAvatar();
                        String webpAvatar = ((PersonImage) responseBean.mData).getWebpAvatar();
                        // A non-empty small avatar URL is what counts as success. If it is empty,
                        // the commit error is shown and a failure is reported.
                        if (!TextUtils.isEmpty(smallAvatar)) {
                            // For type 2 the four URLs are copied into the activity's personImage,
                            // which is returned as the "personalImage" extra with RESULT_OK.
                            if (uploadType == 2) {
                                if (activity != null) {
                                    activity.personImage.setBiggerAvatar(biggerAvatar);
                                    activity.personImage.setSmallAvatar(smallAvatar);
                                    activity.personImage.setTinyAvatar(tinyAvatar);
                                    activity.personImage.setWebpAvatar(webpAvatar);
                                    Intent resultintent = new Intent();
                                    resultintent.putExtra("personalImage", activity.personImage);
                                    activity.setResult(Activity.RESULT_OK, resultintent);
                                    activity.finish();
                                }
                            } else {
                                if (activity != null) {
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                    activity.setLayoutMode(R.string.upload_info_success, 0);
                                }
                            }

                            // Clear the cached avatar files after a successful upload
                            Context context = BaseLib.getContext();
                            // Both cache files live in the ".user" folder under the external cache
                            // directory, so that folder is emptied here. If ".user" is a plain
                            // file it is deleted. If it is a folder, only the regular files inside
                            // it are deleted and any subfolders are left in place.
                            if (FileUtils.isExternalStorageMounted()) {
                                File externalCacheDir = context.getExternalCacheDir();
                                if (null != externalCacheDir) {
                                    if (externalCacheDir.exists() || externalCacheDir.mkdir()) {
                                        File userDir = new File(externalCacheDir, ".user");
                                        if (userDir.exists()) {
                                            if (!userDir.isDirectory()) {
                                                userDir.delete();
                                            } else {
                                                File[] files = userDir.listFiles();
                                                if (files != null && files.length > 0) {
                                                    for (File file : files) {
                                                        if (file.isFile()) {
                                                            file.delete();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The literal string "null" is the reason sent for a success.
                            reportResult("null", true);
                        } else {
                            if (activity != null) {
                                activity.setLayoutMode(R.string.commit_error, 0);
                            }
                            reportResult("smallAvatar is null", false);
                        }
                    } else {
                        // When code is 0 but mData is null, the reply is only logged: no report is
                        // sent and the activity is not finished.
                        androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("responseBean error in success code. ",
                                responseBean, TAG);
                    }
                    break;
                case 20002:
                    if (activity != null) {
                        // Opens account verification with -1 as its second argument.
                        AccountVerifyNavigator.openAccountVerify(activity, -1);
                    }
                    reportResult(String.valueOf(responseBean.getCode()), false);
                    break;
                default:
                    if (activity != null) {
                        activity.showResultCode(0, responseBean.getMsg());
                    }
                    reportResult(String.valueOf(responseBean.getCode()), false);
                    break;
            }
        }
    }

    @Override
    public void onProgress(long progress, long total) {

    }

    @Override
    public void initViewIfPresent(AccountView view) {
        // After the base handling, the activity is released and any running upload is cancelled,
        // so later callbacks find activity null and skip all UI work.
        super.initViewIfPresent(view);
        activity = null;
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }

    /**
     * Builds the report parameters from the activity's common parameters; nothing is sent when
     * activity is null. issuc is "1" for success and "2" otherwise. Type 3 adds widget_state and
     * sends the kid-avatar event. Every other type adds "type" ("1" for uploadType 2, "0"
     * otherwise) and sends the clip-confirm event.
     */
    public final void reportResult(String reason, boolean isSuccess) {
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            params.put("issuc", isSuccess ? "1" : "2");
            params.put("reason", reason);
            if (styleId >= 0) {
                params.put("styleId", String.valueOf(styleId));
            }
            if (!TextUtils.isEmpty(styleName)) {
                params.put("styleName", styleName);
            }
            if (uploadType == 3) {
                params.put("widget_state", String.valueOf(widgetState));
                new ReportHelper();
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.UPLOAD_KID_AVATAR_CLICK
                        , params);
            } else {
                params.put("type", uploadType == 2 ? "1" : "0");
                new ReportHelper();
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.CLIP_AVATAR_CONFIRM_CLICK
                        , params);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class SaveAvatarTask extends AsyncTask<Bitmap, Void, Boolean> {
        public final File imageFile;
        public final File smallImageFile;
        /**
         * The starting JPEG quality for each image, lowered in steps of 10 until the output fits.
         */
        public int quality = 100;
        public int thumbQuality = 100;
        public final BBKAccountManager accountManager;
        public final ClipImagePresenter owner;
        /**
         * Set only by the second constructor and sent only for uploadType 3.
         */
        public String targetOpenid;

        public SaveAvatarTask(BBKAccountManager accountManager, ClipImagePresenter owner) {
            this.accountManager = accountManager;
            this.owner = owner;
            // Both files sit in the ".user" cache subfolder that onSuccess empties after a
            // successful upload.
            imageFile = FileUtils.getCacheFile(BaseLib.getContext(), "account_head_image.jpg", ".user");
            smallImageFile = FileUtils.getCacheFile(BaseLib.getContext(), "account_small_head_image.jpg", ".user");
        }

        public SaveAvatarTask(BBKAccountManager accountManager,String targetOpenid, ClipImagePresenter owner) {
            this.accountManager = accountManager;
            this.owner = owner;
            imageFile = FileUtils.getCacheFile(BaseLib.getContext(), "account_head_image.jpg", ".user");
            smallImageFile = FileUtils.getCacheFile(BaseLib.getContext(), "account_small_head_image.jpg", ".user");
            this.targetOpenid = targetOpenid;
        }

        @Override
        public Boolean doInBackground(Bitmap... objects) {
            // If either cache file is null the task returns false, and onPostExecute then shows
            // the commit error.
            if (imageFile == null || smallImageFile == null) {
                return false;
            }

            // Old files from an earlier attempt are removed before writing.
            if (imageFile.exists()) {
                imageFile.delete();
            }

            if (smallImageFile.exists()) {
                smallImageFile.delete();
            }
            // Only the first bitmap is used, so execute must be given at least one.
            Bitmap bitmap = objects[0];
            FileOutputStream out = null;
            FileOutputStream outputStream = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                // Re-encodes at 10 points lower quality until the JPEG is at most 102400 bytes or
                // quality reaches 0. For example, an image of 150 KB at 100 and 90 KB at 90 is
                // written at quality 90. At quality 0 the loop stops even if the image is still
                // larger.
                while (baos.toByteArray().length > 100 * 1024 && quality > 0) {
                    baos.reset();
                    quality -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }
                out = new FileOutputStream(imageFile);
                out.write(baos.toByteArray());
                out.flush();
                out.close();

                // A 336 by 336 thumbnail of the same bitmap becomes the second upload file and
                // gets the same 100 KB size loop.
                Bitmap resultbitmap = ThumbnailUtils.extractThumbnail(bitmap, 336, 336);
                ByteArrayOutputStream smallbaos = new ByteArrayOutputStream();
                resultbitmap.compress(Bitmap.CompressFormat.JPEG, 100, smallbaos);
                while (smallbaos.toByteArray().length > 100 * 1024 && thumbQuality > 0) {
                    smallbaos.reset();
                    thumbQuality -= 10;
                    resultbitmap.compress(Bitmap.CompressFormat.JPEG, thumbQuality, smallbaos);
                }
                outputStream = new FileOutputStream(smallImageFile);
                outputStream.write(smallbaos.toByteArray());
                outputStream.flush();
                outputStream.close();
                return true;
            } catch (Exception e) {
                VLog.e(TAG, "write file error", e);
            } finally {
                // Closes any stream left open when an exception skipped the normal close; a
                // failure to close is only logged.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "out close error", e);
                }

                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "outSmall close error", e);
                }
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // false means no files were written, so the activity shows the commit error and no
            // request is made.
            if (!aBoolean) {
                if (activity != null) {
                    activity.setLayoutMode(R.string.commit_error, 0);
                }
            } else {
                HashMap<String, String> header = new HashMap<>();
                // The user's openid and token come from the account manager and are sent as
                // request headers.
                header.put("userid", accountManager.getUserData("openid"));
                header.put("vivotoken", accountManager.getUserData("vivotoken"));
                HashMap<String, String> params = new HashMap<>();
                params.put("file", imageFile.getPath());

                // A style id of 0 means no effect, so imageEffectId is left out.
                if (styleId != 0) {
                    params.put("imageEffectId", String.valueOf(styleId));
                }

                // The full-size image goes first and the thumbnail second.
                ArrayList<File> files = new ArrayList<>();
                files.add(imageFile);
                files.add(smallImageFile);
                // Every branch stores the new request in uploadCall so initViewIfPresent can
                // cancel it.
                if (uploadType == 2) {
                    uploadCall = OkHttpManager.getInstance().uploadMultipart(
                            "https://api.example/userplatform/upload/pic",
                            header, params, files, owner, 2000L);
                } else if (uploadType == 3) {
                    // Passed as is, so it is null when the first constructor was used.
                    params.put("targetOpenid",targetOpenid);
                    uploadCall = OkHttpManager.getInstance().uploadMultipart(
                            "https://api.example/userplatform/apk/update/avatar/family",
                            header, params, files, owner, 2000L);
                } else {
                    uploadCall = OkHttpManager.getInstance().uploadMultipart(
                            "https://api.example/userplatform/apk/update/avatar",
                            header, params, files, owner, 2000L);
                }
            }
        }
    }
}
