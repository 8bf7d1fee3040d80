/*
 * Saves a bitmap and reports the saved path, or null on failure, to the main thread through
 * SaveImageResultTask. On API 29 and above the bitmap goes into the media store. Below that, it is
 * written as a file under the public Pictures directory. The result task is posted in every branch
 * that returns normally.
 */
package com.evmerel.account.base.utils;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.ui.listeners.BasePresenter;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.File;

public final class SaveBitmapTask extends SafeRunnable {
	public final Bitmap bitmap;
	public final BasePresenter callback;
	public final String fileName;

	public SaveBitmapTask(Bitmap bitmap, String str, BasePresenter basePresenter) {
		this.bitmap = bitmap;
		this.fileName = str;
		this.callback = basePresenter;
	}

	@Override // com.evmerel.account.base.utils.SafeRunnable
	public final void safeRun() {
		int sdkInt = Build.VERSION.SDK_INT;
		String dirPath;
		// Only API 29 itself uses the app-specific Pictures directory. Both branches pass
		// vivoAccount and avatar with separators and end the path with a separator.
		if (sdkInt == 29) {
			StringBuilder sb = new StringBuilder();
			sb.append(BaseLib.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			String separator = File.separator;
			androidx.activity.result.TextLogHelpers.appendFour(sb, separator, "vivoAccount", separator, "avatar");
			dirPath = sb.append(separator).toString();
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
			String separator = File.separator;
			androidx.activity.result.TextLogHelpers.appendFour(sb, separator, "vivoAccount", separator, "avatar");
			dirPath = sb.append(separator).toString();
		}
		String name = this.fileName;
		String savedPath = null;
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(dirPath)) {
			File dir = new File(dirPath);
			// The second check tries once more. If the folder still cannot be made, savedPath
			// stays null and failure is reported.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (!dir.exists() && !dir.mkdirs()) {
				VLog.i("FileUtils", "saveFileToSd()--------fileDir mkdir failed");
			} else {
				Bitmap bitmap = this.bitmap;
				// From API 29 on, dirPath serves only the folder check above, and the media store
				// call does not receive it.
				if (sdkInt >= 29) {
					// Saved under the file name without its extension
					int lastIndexOf = name.lastIndexOf(".");
					// Only the last dot is cut: "a.b.png" is saved as "a.b", and a name with no
					// dot is used whole.
					savedPath = FileUtils.saveBitmapToMediaStore(bitmap, lastIndexOf != -1 ? name.substring(0, lastIndexOf) : name, BaseLib.getContext());
				} else {
					String picturePath = FileUtils.saveBitmapToSd(bitmap, name, AccountIconUtils.getCompressFormat(name), true, dirPath);
					VLog.i("FileUtils", "saveFileToSd()--------picturePath=" + picturePath);
					// An empty path from the file save counts as failure and leaves savedPath
					// null.
					if (!TextUtils.isEmpty(picturePath)) {
						savedPath = picturePath;
					}
				}
			}
		}
		MainHandlerHolder.getMainHandler().post(new SaveImageResultTask(this.callback, savedPath));
	}
}
