/*
 * Downloads an image from a URL into a folder on a background thread and reports the outcome to a
 * BigAvatarPresenter and its activity. doInBackground sets result to savesuccess or savefail and
 * records the saved path. onPostExecute then reports the result, shows a toast and, on success,
 * asks the media scanner to index the file. An empty URL leaves result unchanged, which is null
 * for a new task.
 */
package avatar;

import app.switchui.CommonUtils;


import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.BuilderParamLogHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.feature.info.presenter.BigAvatarPresenter;
import com.evmerel.account.feature.info.ui.BigAvatarActivity;
import com.vivo.ic.VLog;

import app.account.ui.BaseDialogActivity;

public final class ImageSaveTask extends AsyncTask {
    public String url;
    public String result;
    public String filePath;
    public String saveDir;
    /** The presenter that hears the result. */
    public BigAvatarPresenter presenter;

    /**
     * Nothing happens without a presenter. Only the exact string savesuccess counts as success, so
     * null, savefail or a cancelled run all take the failure branch.
     */
    public final void onPostExecute(String result) {
        if (this.presenter != null) {
            String filePath = this.filePath;
            VLog.i("BigAvatarPresenter", "msg=" + result + ";mFilePath" + filePath);
            BigAvatarPresenter p = this.presenter;
            if (result != null && result.equals("savesuccess")) {
                p.reportSaveResult(result, true);
                BigAvatarActivity a = p.activity;
                if (a != null) {
                    a.setLayoutMode(R.string.save_image_success_toast, 0);
                    CommonUtils.logByMode("BigAvatarActivity", "filePath=" + filePath);
                    if (!TextUtils.isEmpty(filePath)) {
                        // The saved path becomes a file URI so that the scan broadcast can make
                        // the new image visible to gallery apps.
                        Uri uri = Uri.parse("file://" + filePath);
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
                        a.sendBroadcast(intent);
                    }
                }
            } else {
                p.reportSaveResult(result, false);
                BaseDialogActivity a = p.activity;
                if (a != null) {
                    a.setLayoutMode(R.string.save_image_fail_toast, 0);
                }
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] args = (Void[]) params;
        String url = this.url;
        CommonUtils.logByMode("ImageSaveTask", "mUrl=" + url);
        if (!TextUtils.isEmpty(url)) {
            try {
                String dir = this.saveDir;
                // A null or empty path from saveImageFromUrl counts as failure, and any exception
                // is logged and also reported as savefail.
                String filePath = FileUtils.saveImageFromUrl(url, dir);
                CommonUtils.logByMode("ImageSaveTask", "filePath=" + filePath);
                if (TextUtils.isEmpty(filePath)) {
                    this.result = "savefail";
                } else {
                    this.result = "savesuccess";
                    this.filePath = filePath;
                }
            } catch (Exception e) {
                VLog.e("ImageSaveTask", "save file err", e);
                this.result = "savefail";
            }
        }
        StringBuilder sb = new StringBuilder("saveFile is ");
        String result2 = this.result;
        BuilderParamLogHelpers.appendAndLog(result2, "ImageSaveTask", sb);
        return this.result;
    }

    @Override
    public final void onPostExecute(Object o) {
        onPostExecute((String) o);
    }

    @Override
    public final void onPreExecute() {
        // A task that is cancelled before it starts reports failure at once, with a null result.
        if (isCancelled()) {
            onPostExecute(null);
        }
        super.onPreExecute();
    }
}
