/*
 * Computes file or string digests on a background thread, or checks a downloaded package, and
 * hands the string result to a listener on the main thread. The Mode given at construction selects
 * which work doInBackground does. For a check the arguments are a file path ending in .apk or
 * .patch, the expected package digest, the expected patch digest, and a fourth entry that must be
 * present. An empty third entry means a whole-package check; otherwise the patch path is taken. A
 * passed check yields the .apk path, a failed one null; checkMd5 runs the same check on the
 * caller's thread.
 */
package com.vivo.upgradelibrary.common.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.logging.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.FileBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;

import java.util.Arrays;

public final class Sha256Task extends AsyncTask<String, Void, String> {
    /**
     * Static, so patch checks in different tasks do not test or delete the same files at once.
     */
    private static Object lock = new Object();
    private Mode mode;
    private OnMd5TaskListener listener = null;

    public enum Mode {
        GET_MD5,
        GET_MD5_HASH,
        CHECK_MD5
    }

    public interface OnMd5TaskListener {
        void onMd5Result(String str);
    }

    public Sha256Task(Mode mode) {
        this.mode = mode;
    }

    /**
     * Example: {"/d/a.apk","x","","y"} has an empty third entry, so the whole-package check
     * compares a.apk with x and returns "/d/a.apk" on a match; with "/d/a.patch" first,
     * checkApkMd5 rejects the suffix and null results. Fewer than four entries give null even in
     * the whole-package case.
     */
    private static String strongCheckMd5(String... strArr) {
        UpgradeLog.log("Md5Task", "strongCheckMd5:" + Arrays.toString(strArr));
        if (strArr == null || strArr.length < 4) {
            return null;
        }
        if (TextUtils.isEmpty(strArr[2])) {
            if (handleAllMode(strArr)) {
                return toApkName(strArr[0]);
            }
            return null;
        }
        if (handlePatchMode(strArr)) {
            return toApkName(strArr[0]);
        }
        return null;
    }

    private static boolean handleAllMode(String... strArr) {
        UpgradeLog.log("Md5Task", "handleAllMode:" + Arrays.toString(strArr));
        // Only the path and expected package digest are needed here.
        if (strArr == null || strArr.length < 2 || TextUtils.isEmpty(strArr[0]) || TextUtils.isEmpty(strArr[1])) {
            return false;
        }
        return checkApkMd5(strArr[0], strArr[1]);
    }

    private static boolean handlePatchMode(String... strArr) {
        String patchFileName;
        String apkFileName;
        UpgradeLog.log("Md5Task", "handlePatchMode:" + Arrays.toString(strArr));
        if (strArr == null || strArr.length < 4) {
            return false;
        }
        // Every entry, including the fourth, must be non-empty.
        for (String str : strArr) {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
        }
        // Derives the sibling name, e.g. "/d/a.apk" gives patch "/d/a.patch" and the reverse.
        if (strArr[0].endsWith(".apk")) {
            patchFileName = strArr[0].replace(".apk", ".patch");
            apkFileName = strArr[0];
        } else if (strArr[0].endsWith(".patch")) {
            patchFileName = strArr[0];
            apkFileName = patchFileName.replace(".patch", ".apk");
        } else {
            patchFileName = null;
            apkFileName = null;
        }
        UpgradeLog.log("Md5Task", "handlePatchMode apkFileName:" + apkFileName + " patchFileName:" + patchFileName);
        synchronized (lock) {
            // A package already present with the right digest ends the check early; the patch is
            // not examined.
            if (FileBridge.getInstance().exists(apkFileName) && checkApkMd5(apkFileName, strArr[1])) {
                UpgradeLog.log("Md5Task", "handlePatchMode all mode file is right, return");
                return true;
            }
            if (!FileBridge.getInstance().exists(patchFileName)) {
                UpgradeLog.log("Md5Task", "handlePatchMode patch file" + patchFileName + " not exists");
                return false;
            }
            UpgradeLog.log("Md5Task", "handlePatchMode patch file" + patchFileName + " exists");
            // A mismatched patch is deleted.
            if (!compareFileMd5(patchFileName, strArr[2])) {
                UpgradeLog.log("Md5Task", "handlePatchMode patch file wrong");
                FileBridge.getInstance().delete(patchFileName);
                return false;
            }
            // A matching patch is deleted too, and the method then reports false.
            FileBridge.getInstance().delete(patchFileName);
        }
        // The patch is not merged here, so the apk is still the missing or wrong one checked above.
        return false;
    }

    public final void setListener(OnMd5TaskListener onMd5TaskListener) {
        this.listener = onMd5TaskListener;
    }

    @Override // android.os.AsyncTask
    public final String doInBackground(String... strArr) {
        // GET_MD5 uses only the first argument; GET_MD5_HASH passes all arguments to the helper.
        switch (this.mode) {
            case GET_MD5:
                return ModuleBridge.getInstance().getMd5Helper().getFileMd5(strArr[0]);
            case CHECK_MD5:
                return strongCheckMd5(strArr);
            case GET_MD5_HASH:
                return ModuleBridge.getInstance().getMd5Helper().getMd5Hash(strArr);
            default:
                return null;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(String str) {
        UpgradeLog.log("Md5Task", "Md5Task result is:" + str + "mOnMd5TaskListener:" + this.listener);
        OnMd5TaskListener onMd5TaskListener = this.listener;
        if (onMd5TaskListener != null) {
            onMd5TaskListener.onMd5Result(str);
        }
    }

    public static String checkMd5(String... strArr) {
        return strongCheckMd5(strArr);
    }

    /**
     * The .apk suffix rule means patch paths always fail here.
     */
    private static boolean checkApkMd5(String apkPath, String expectedMd5) {
        if (TextUtils.isEmpty(apkPath) || TextUtils.isEmpty(expectedMd5)) {
            return false;
        }
        if (!apkPath.endsWith(".apk")) {
            return false;
        }
        return compareFileMd5(apkPath, expectedMd5);
    }

    private static String toApkName(String path) {
        // Uses contains and replaces every occurrence, e.g. "/x.patch/a.patch" becomes
        // "/x.apk/a.apk".
        if (path.contains(".patch")) {
            return path.replace(".patch", ".apk");
        }
        return path;
    }

    private static boolean compareFileMd5(String filePath, String expectedMd5) {
        String md5 = ModuleBridge.getInstance().getMd5Helper().getFileMd5(filePath);
        UpgradeLog.log("Md5Task", "compareFileMd5 md5Right:" + md5 + " path:" + filePath + " md5:" + expectedMd5);
        // An empty digest from the helper counts as a mismatch; otherwise case is ignored, so
        // "AB12" matches "ab12".
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        return md5.equalsIgnoreCase(expectedMd5);
    }
}
