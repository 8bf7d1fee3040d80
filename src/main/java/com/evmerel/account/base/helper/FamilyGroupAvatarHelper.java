/*
 * Gathers the avatar file names of a family group and reports them once the expected number has
 * arrived. checkAndDownloadAvatars sets expectedCount. Then, for each URL, it records an empty
 * name, records the name of a cached file, or posts an AvatarLoadRunnable to the main thread for a
 * Glide download. When more than two URLs are given, the first is skipped and one fewer name is
 * expected. The list of names for the processed URLs is also saved to user preferences.
 */
package com.evmerel.account.base.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.BaseDiskCache;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.TaskRunnable;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.server.command.presenter.FamilyAvatarCallback;
import app.switchui.CommonUtils;
import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import androidx.emoji2.text.InflateTextHelpers;
import androidx.fragment.app.BuilderParamLogHelpers;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FamilyGroupAvatarHelper {
    /**
     * Created lazily by collectAvatar. The callback receives a copy, not this list.
     */
    public CopyOnWriteArrayList<String> pendingUrls;
    /**
     * Number of URLs given to the last checkAndDownloadAvatars call, counting a skipped first one.
     */
    public int expectedCount;
    public final Context context = BaseLib.getContext();
    /**
     * Disk cache rooted at the same directory that saveBitmapToFile3 writes into.
     */
    public final BaseDiskCache avatarCache = new BaseDiskCache(getFamilyGroupDirPath(context));

    /**
     * Writes the bitmap as JPEG at quality 80 into the family-group directory and returns the
     * file. It creates only the last directory level if it is missing. On any failure the partial
     * file is deleted and null is returned.
     */
    public static File saveBitmapToFile3(FamilyGroupAvatarHelper helper, Bitmap bm, String fileName) {
        helper.getClass();
        VLog.i("FamilyGroupAvatarHelper", "saveBitmapToFile() , fileName=" + fileName + ",bm=" + bm);
        String filePath = getFamilyGroupDirPath(helper.context);
        OutputStream bos = null;
        File file = null;
        try {
            File path = new File(filePath);
            if (!path.exists()) {
                path.mkdir();
            }
            CommonUtils.logByMode("FamilyGroupAvatarHelper", "saveBitmapToFile() , filePath=" + path.getAbsolutePath());
            file = new File(filePath, fileName);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // A false from compress is turned into an exception so that the same catch path
            // deletes the file.
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 80, bos)) {
                throw new IllegalStateException("compress returned false");
            }
            bos.flush();
            bos.close();
        } catch (Exception e) {
            VLog.e("FamilyGroupAvatarHelper", "saveBitmapToFile", e);
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    VLog.e("FamilyGroupAvatarHelper", "saveBitmapToFile", e);
                }
            }
        }
        return file;
    }

    public static String getFamilyGroupDirPath(Context context) {
        String familyGroupDirPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/familyGroup/";
        AuthInfoTextHelpers.logValue("getFamilyGrounpDirPath =", familyGroupDirPath, "FamilyGroupAvatarHelper");
        return familyGroupDirPath;
    }

    /**
     * Appends a name and compares the count with the target. With more than two URLs the first was
     * skipped, so the target is expectedCount - 1. Example: 4 URLs give a target of 3, and 2 URLs
     * give 2. The callback fires only on an exact match.
     */
    public final void collectAvatar(String avatarName, FamilyAvatarCallback callback) {
        if (pendingUrls == null) {
            pendingUrls = new CopyOnWriteArrayList<>();
        }
        pendingUrls.add(avatarName);
        int cnt = pendingUrls.size();
        boolean complete = expectedCount > 2 ? cnt == (expectedCount - 1) : cnt == expectedCount;
        if (complete && callback != null) {
            callback.onAvatarsReady(new ArrayList<>(pendingUrls));
        }
    }

    public final void checkAndDownloadAvatars(ArrayList<String> avatarUrls, FamilyAvatarCallback callback) {
        StringBuilder avatarInfo = new StringBuilder();
        int size = avatarUrls.size();
        expectedCount = size;
        for (int i = 0; i < size; i++) {
            // With more than two URLs the first is never loaded or counted, which matches the
            // lower target in collectAvatar. It is also left out of the saved name list.
            if (size > 2 && i == 0) {
                continue;
            }
            String avatarUrl = avatarUrls.get(i);
            // An empty URL still counts toward the total, as an empty name, so the callback can
            // still fire.
            if (InflateTextHelpers.logValueAndIsEmpty("checkAndDownloadAvatarImg(), avatarUrl=", avatarUrl, "FamilyGroupAvatarHelper", avatarUrl)) {
                collectAvatar("", callback);
            } else {
                boolean avatarBmExists = avatarCache.isAvatarExists2(avatarUrl);
                BuilderParamLogHelpers.logValue("checkAndDownloadAvatarImg(), avatarBmExists=",
                        "FamilyGroupAvatarHelper", avatarBmExists);
                if (avatarBmExists) {
                    String avatarName = AvatarPresenter.generateFileName2(avatarUrl);
                    AuthInfoTextHelpers.logValue("checkAndDownloadAvatarImg(), avatarName=",
                            avatarName, "FamilyGroupAvatarHelper");
                    avatarCache.printFileList();
                    // The cached name is recorded at once, without waiting for the TaskRunnable
                    // started on the cached executor.
                    ThreadPools.getCachedExecutor().execute(
                            new TaskRunnable(avatarCache, 0, avatarUrl));
                    collectAvatar(avatarName, callback);
                } else {
                    CommonUtils.logByMode("FamilyGroupAvatarHelper", "downloadAvatarAndSave()----");
                    // Glide's into() must run on the main thread. This path does not call
                    // collectAvatar itself; it leaves the rest to AvatarLoadTarget and the save
                    // step that target schedules.
                    MainHandlerHolder.getMainHandler().post(
                            new AvatarLoadRunnable(this, avatarUrl, callback));
                }
            }
            // Names for cached and downloaded entries come from the same function and are joined
            // with commas. Example: URLs u0, u1, u2 store name(u1),name(u2) under
            // key_family_group_avatar.
            avatarInfo.append(AvatarPresenter.generateFileName2(avatarUrl));
            if (i < size - 1) {
                avatarInfo.append(",");
            }
        }
        AccountPreferencesHelper.putUserString(
                "key_family_group_avatar", avatarInfo.toString());
    }
}
