/*
 * Keeps the account's avatar image on external storage and its path in system settings. The
 * constructor first moves files from the old external cache folder into Pictures/avatar under the
 * external files dir and repoints the stored path, guarded by a class-wide lock.
 * checkAndDownloadAvatarImg2 syncs the nickname and avatar urls into the account manager, then
 * either reuses a saved file or posts a Glide load whose bitmap SaveAvatarRunnable writes through
 * saveBitmapToFile2 and writeAvatarAbPathToSettings2. File names come from the url's hash, so the
 * same non-empty url maps to the same file, and clearSettings2 undoes the stored state.
 */
package com.evmerel.account.base.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import app.switchui.CommonUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.BaseDiskCache;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.TaskRunnable;
import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.VLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AvatarPresenter {
    public final Context context;
    public final BBKAccountManager accountManager;
    public final Handler mainHandler;
    /**
     * Disk cache rooted at the same avatar files dir that saveBitmapToFile2 writes into.
     */
    public final BaseDiskCache fileCache;
    /**
     * Shared by every instance, so two presenters built at once cannot run the folder move
     * concurrently.
     */
    public static final Object LOCK = new Object();

    public AvatarPresenter(Context context) {
        // Keeps the application context so the presenter does not hold an activity alive.
        this.context = context.getApplicationContext();
        this.accountManager = BBKAccountManager.getInstance();
        this.fileCache = new BaseDiskCache(getAvatarFileDirPath2());
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Move avatars from the old cache dir to the files dir and repoint the stored setting.
        try {
            synchronized (LOCK) {
                // Old location: the avatar folder under the external cache dir, which the system
                // may clear.
                String avatarCacheDirPath = this.context.getExternalCacheDir() + "/avatar/";
                String avatarFileDirPath = getAvatarFileDirPath2();
                if (!TextUtils.isEmpty(avatarCacheDirPath)) {
                    File cacheDir = new File(avatarCacheDirPath);
                    File[] files = cacheDir.listFiles();
                    // Moves only when the old folder exists and holds at least one entry; an empty
                    // or missing folder is left alone.
                    if (cacheDir.exists() && files != null && files.length > 0) {
                        CommonUtils.logByMode("AvatarPresenter", "moveAvatarFromCacheToFile. src: + " + cacheDir.getPath() + "; dest: " + avatarFileDirPath);
                        FileUtils.moveDirectory(cacheDir, new File(avatarFileDirPath));
                    }
                }
                String settingPath = Settings.System.getString(this.context.getContentResolver(), "settingAvatarPath");
                // Only a stored path containing "cache" counts as old; it is repointed to the file
                // of the same name in the new folder, and left as it is if that file is not there.
                if (!TextUtils.isEmpty(settingPath) && settingPath.contains("cache")) {
                    File oldFile = new File(settingPath);
                    File newFile = new File(getAvatarFileDirPath2(), oldFile.getName());
                    CommonUtils.logByMode("AvatarPresenter", "updateSettingsFromCacheToFile, old: " + settingPath + "; new: " + newFile.getAbsolutePath());
                    if (newFile.exists()) {
                        String absolutePath = newFile.getAbsolutePath();
                        Settings.System.putString(this.context.getContentResolver(), "settingAvatarPath", absolutePath);
                        CommonUtils.logByMode("AvatarPresenter", "newFilePath=" + absolutePath);
                        CommonUtils.logByMode("AvatarPresenter", "afterSettingSystemPath=" + Settings.System.getString(this.context.getContentResolver(), "settingAvatarPath"));
                    }
                }
            }
        } catch (Exception e) {
            // A failure in the move is logged and construction still goes on to the cleanup below.
            VLog.e("AvatarPresenter", "moveAvatarFileAndUpdateSettings error.", e);
        }
        // Removes the fixed-name smallAvatar.jpg on every construction.
        clearOldAvatar2();
    }

    /**
     * Writes the bitmap as an 80-quality JPEG named fileName in the avatar dir, creating that dir
     * if needed. It returns the written file, or null after any Exception, in which case the
     * partly written file is deleted so no broken image stays behind. Throwables that are not
     * Exceptions still close the stream and are rethrown.
     */
    public static File saveBitmapToFile2(AvatarPresenter avatarPresenter, Bitmap bitmap, String fileName) {
        VLog.i("AvatarPresenter", "saveBitmapToFile() , fileName=" + fileName + ",bm=" + bitmap);
        String avatarFileDirPath = avatarPresenter.getAvatarFileDirPath2();
        File file = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            try {
                File dir = new File(avatarFileDirPath);
                if (!dir.exists()) {
                    // mkdir creates just the final avatar folder; its parent must already exist
                    // for the write below to succeed.
                    dir.mkdir();
                }
                CommonUtils.logByMode("AvatarPresenter", "saveBitmapToFile() , filePath=" + dir.getAbsolutePath());
                File targetFile = new File(avatarFileDirPath, fileName);
                file = targetFile;
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
                // A false result from compress becomes an IOException so the catch below deletes
                // the file and returns null.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bufferedOutputStream)) {
                    throw new IOException("compress failed");
                }
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception e) {
                        VLog.e("AvatarPresenter", "close error", e);
                    }
                }
            } catch (Exception e) {
                VLog.e("AvatarPresenter", "save error ", e);
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception e3) {
                        VLog.e("AvatarPresenter", "close error", e3);
                    }
                }
                if (file != null) {
                    file.delete();
                }
                file = null;
            }
            return file;
        } catch (Throwable t) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    VLog.e("AvatarPresenter", "close error", e);
                }
            }
            throw t;
        }
    }

    /**
     * True only when context is non-null, the system setting holds a non-empty path and a file
     * exists there; it does not check the file's content or which url it came from.
     */
    public static boolean hasCachedAvatarFile(Context context) {
        if (context == null) {
            CommonUtils.logByMode("AvatarPresenter", "checkHasCachedAvatarFile context null.");
            return false;
        }
        String lastAvatarPath = Settings.System.getString(context.getContentResolver(), "settingAvatarPath");
        if (TextUtils.isEmpty(lastAvatarPath)) {
            VLog.i("AvatarPresenter", "checkHasCachedAvatarFile lastAvatarPath empty.");
            return false;
        }
        boolean exists = new File(lastAvatarPath).exists();
        VLog.i("AvatarPresenter", "checkHasCachedAvatarFile lastAvatarPath: " + lastAvatarPath + "; result: " + exists);
        return exists;
    }

    /**
     * Turns a url into a file name: the url's hashCode with its sign bit cleared, as decimal text.
     * For example, a hashCode of -5 masks to 2147483643, so names are never negative. When the
     * logging helper returns true for the url, null is returned before hashing, and
     * "defaultAvatar" is kept only if hashing throws.
     */
    public static String generateFileName2(String str) {
        if (androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("generateFileName(), avatarUrl=", str, "AvatarPresenter", str)) {
            return null;
        }
        String str2 = "defaultAvatar";
        try {
            String valueOf = String.valueOf(str.hashCode() & Integer.MAX_VALUE);
            str2 = valueOf;
        } catch (Exception e) {
            VLog.e("AvatarPresenter", "generateFileName:", e);
        }
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("generateFileName(), avatarName=", str2, "AvatarPresenter");
        return str2;
    }

    /**
     * Avatar-only entry point: no nickname and no callback.
     */
    public final void checkAndDownloadAvatar(String str, String str2) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("checkAndDownloadAvatarImg(), avatarUrl=", str, "AvatarPresenter");
        checkAndDownloadAvatarImg2(str, str2, null, null);
    }

    /**
     * Same as above but also syncs the nickname; still no callback.
     */
    public final void checkAndDownloadAvatarWithNickname(String str, String str2, String str3) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("checkAndDownloadAvatarImg(), avatarUrl=", str, "AvatarPresenter");
        checkAndDownloadAvatarImg2(str, str2, str3, null);
    }

    /**
     * Order matters: the nickname sync runs before the url check, so a nickname is stored even
     * when the url is empty. An empty url reports two empty strings to the callback and does
     * nothing else. Otherwise the urls are stored, then a saved file is reused on the calling
     * thread or a Glide load is posted to the main thread; in the download case the callback fires
     * later from SaveAvatarRunnable.
     */
    public final void checkAndDownloadAvatarImg2(String str, String str2, String str3, AvatarCallback avatarCallback) {
        androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logTwoValues("checkAndDownloadAvatarImg(), avatarUrl=", str,
                "\uff0c nickname:", str3, "AvatarPresenter");
        Context context = this.context;
        if (!TextUtils.isEmpty(str3)) {
            try {
                String lastNickname = Settings.System.getString(context.getContentResolver(), "accountNickname");
                CommonUtils.logByMode("AvatarPresenter", "lastNickname=" + lastNickname);
                String realTimeNickname = BBKAccountManager.getInstance().getUserData("realTimeNickName");
                // The account manager and the system setting each get the nickname only when their
                // value is empty or different, which avoids repeated update notifications and
                // writes.
                if (TextUtils.isEmpty(realTimeNickname) || !str3.equals(realTimeNickname)) {
                    BBKAccountManager.getInstance().updateAndNotifyAccountInfo("realTimeNickName", str3);
                }
                if (TextUtils.isEmpty(lastNickname) || !str3.equals(lastNickname)) {
                    Settings.System.putString(context.getContentResolver(), "accountNickname", str3);
                }
            } catch (Exception e) {
                // A failure in the nickname sync is logged and does not stop the avatar handling.
                VLog.e("AvatarPresenter", "", e);
            }
        }
        if (TextUtils.isEmpty(str)) {
            if (avatarCallback != null) {
                avatarCallback.onAvatarReady("", "");
                return;
            }
            return;
        }
        BBKAccountManager bBKAccountManager = this.accountManager;
        String storedAvatarUrl = bBKAccountManager.getUserData("avatarURL");
        // Each url is written to the account manager only when it differs from the stored value;
        // an empty big url never clears a stored one.
        if (!TextUtils.isEmpty(str) && !str.equals(storedAvatarUrl)) {
            bBKAccountManager.updateAndNotifyAccountInfo("avatarURL", str);
        }
        String storedBigAvatarUrl = bBKAccountManager.getUserData("bigAvatarURL");
        if (!TextUtils.isEmpty(str2) && !str2.equals(storedBigAvatarUrl)) {
            bBKAccountManager.updateAndNotifyAccountInfo("bigAvatarURL", str2);
        }
        boolean isAvatarExists2 = this.fileCache.isAvatarExists2(str);
        androidx.fragment.app.BuilderParamLogHelpers.logValue("checkAndDownloadAvatarImg(), avatarBmExists=", "AvatarPresenter", isAvatarExists2);
        // Cache hit: the path is rebuilt from the url's hash name and written to settings with no
        // download.
        if (isAvatarExists2) {
            String avatarName = generateFileName2(str);
            CommonUtils.logByMode("AvatarPresenter", "checkAndDownloadAvatarImg(), avatarName=" + avatarName);
            String avatarFilePath = getAvatarFilePath(avatarName);
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("checkAndDownloadAvatarImg(), avatarAbPath=", avatarFilePath,
                    "AvatarPresenter");
            writeAvatarAbPathToSettings2(avatarFilePath, str);
            if (avatarCallback != null) {
                avatarCallback.onAvatarReady(avatarFilePath, str);
                return;
            }
            return;
        }
        CommonUtils.logByMode("AvatarPresenter", "downloadAvatarAndSave()----");
        // Posted to the main handler because Glide's into must run on the main thread, and this
        // method is also reached from the query response callback.
        MainHandlerHolder.getMainHandler().post(new GlideLoadRunnable(this, str, avatarCallback));
    }

    /**
     * Deletes the fixed-name smallAvatar.jpg in the avatar dir; the hash-named files are
     * untouched.
     */
    public final void clearOldAvatar2() {
        VLog.i("AvatarPresenter", "clearOldAvatar() enter");
        try {
            File file = new File(getAvatarFileDirPath2(), "smallAvatar.jpg");
            if (file.exists()) {
                VLog.i("AvatarPresenter", "smallAvatar.jpg has bean deleted " + file.delete());
            }
        } catch (Exception e) {
            VLog.e("AvatarPresenter", "", e);
        }
    }

    /**
     * Undoes the stored avatar state in both settings tables and the nickname setting, removes the
     * fixed-name file, then deletes the file named from the account's current avatar url. The url
     * itself stays in the account manager. Each settings write catches its own errors, so a
     * failing one does not skip the rest.
     */
    public final void clearSettings2() {
        Context context = this.context;
        VLog.i("AvatarPresenter", "clearSettings() enter");
        try {
            Settings.Global.putString(context.getContentResolver(), "settingAvatarPath", "");
            CommonUtils.logByMode("AvatarPresenter", "afterSettingPath=" + Settings.Global.getString(context.getContentResolver(), "settingAvatarPath"));
        } catch (Exception e) {
        }
        VLog.i("AvatarPresenter", "clearSettingSystemDb() enter");
        try {
            Settings.System.putString(context.getContentResolver(), "settingAvatarPath", "");
            Settings.System.putString(context.getContentResolver(), "accountNickname", "");
            CommonUtils.logByMode("AvatarPresenter", "afterSettingSysPath=" + Settings.System.getString(context.getContentResolver(), "settingAvatarPath"));
        } catch (Exception e) {
            VLog.e("AvatarPresenter", "", e);
        }
        clearOldAvatar2();
        CommonUtils.logByMode("AvatarPresenter", "deleteAvatarFile() enter");
        String avatarUrl = BBKAccountManager.getInstance().getUserData("avatarURL");
        CommonUtils.logByMode("AvatarPresenter", "avatarUrl=" + avatarUrl);
        // The avatar is stored under the name derived from its url.
        String avatarFilePath = getAvatarFilePath(generateFileName2(avatarUrl));
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("avatarFilePath=", avatarFilePath, "AvatarPresenter");
        try {
            // getAvatarFilePath returns null when no file of that name exists, so the delete runs
            // only for an existing file.
            if (!com.evmerel.account.base.utils.CommonUtils.isEmpty(avatarFilePath)) {
                boolean delete = new File(avatarFilePath).delete();
                CommonUtils.logByMode("AvatarPresenter", "deleted=" + delete);
            }
        } catch (Exception e) {
            VLog.e("AvatarPresenter", "delete error ", e);
        }
    }

    /**
     * Returns the absolute path only if fileName already exists in the avatar dir, otherwise null;
     * it never creates anything.
     */
    public final String getAvatarFilePath(String fileName) {
        try {
            File file = new File(getAvatarFileDirPath2(), fileName);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            return null;
        } catch (Exception e) {
            VLog.e("AvatarPresenter", "", e);
            return null;
        }
    }

    /**
     * Builds the avatar folder path under the external files Pictures dir, ending in a slash; on
     * an exception it returns the empty string.
     */
    public final String getAvatarFileDirPath2() {
        String str = "";
        try {
            str = this.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/avatar/";
        } catch (Exception e) {
            VLog.e("AvatarPresenter", "get path error ", e);
        }
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("getAvatarFileDirPath(),avatarFileDirPath=", str, "AvatarPresenter");
        return str;
    }

    /**
     * Records the avatar path in both the global and the system settings tables, writing each only
     * when its stored value differs. A path the logging helper reports as empty skips both writes.
     * The disk cache listing and the background TaskRunnable for the url run in every case, after
     * the settings writes.
     */
    public final void writeAvatarAbPathToSettings2(String str, String str2) {
        if (!androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("writeAvatarAbPathToSettings() , avatarAbPath=", str, "AvatarPresenter", str)) {
            Context context = this.context;
            String string = Settings.Global.getString(context.getContentResolver(), "settingAvatarPath");
            if (!androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logValueAndEquals("lastSettingPath=", string, "AvatarPresenter", str,
                    string)) {
                try {
                    // The global write sits in its own try so a failure there does not block the
                    // system table write below.
                    Settings.Global.putString(context.getContentResolver(), "settingAvatarPath", str);
                    CommonUtils.logByMode("AvatarPresenter", "newFilePath=" + str);
                    CommonUtils.logByMode("AvatarPresenter", "afterSettingPath=" + Settings.Global.getString(context.getContentResolver(), "settingAvatarPath"));
                } catch (Exception e) {
                }
            }
            CommonUtils.logByMode("AvatarPresenter", "writeToSystemPath(), avatarAbPath=" + str);
            if (!TextUtils.isEmpty(str)) {
                try {
                    String lastSystemPath = Settings.System.getString(context.getContentResolver(), "settingAvatarPath");
                    CommonUtils.logByMode("AvatarPresenter", "lastSettingSystemPath=" + lastSystemPath);
                    if (!str.equals(lastSystemPath)) {
                        Settings.System.putString(context.getContentResolver(), "settingAvatarPath", str);
                        CommonUtils.logByMode("AvatarPresenter", "newFilePath=" + str);
                        CommonUtils.logByMode("AvatarPresenter", "afterSettingSystemPath=" + Settings.System.getString(context.getContentResolver(), "settingAvatarPath"));
                    }
                } catch (Exception e) {
                    VLog.e("AvatarPresenter", "", e);
                }
            }
        }
        BaseDiskCache baseDiskCache = this.fileCache;
        baseDiskCache.printFileList();
        ThreadPools.getCachedExecutor().execute(new TaskRunnable(baseDiskCache, 0, str2));
    }

    /**
     * Receives the absolute file path and the url it came from; an empty url gives two empty
     * strings, and a failed save gives no call at all.
     */
    public interface AvatarCallback {
        void onAvatarReady(String avatarPath, String avatarUrl);
    }
}
