/*
 * Saves a family-group avatar bitmap to a file named from its URL, then logs the avatar cache's
 * files, queues a cache task for that URL on the cached pool, and passes the file name and
 * callback to the helper's collectAvatar. Any exception is only logged.
 */
package com.evmerel.account.base.helper;

import android.graphics.Bitmap;

import com.evmerel.account.base.utils.BaseDiskCache;
import com.evmerel.account.base.utils.TaskRunnable;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.server.command.presenter.FamilyAvatarCallback;
import app.switchui.CommonUtils;
import com.vivo.ic.VLog;

import java.io.File;

public final class SaveFamilyAvatarRunnable implements Runnable {
    public final FamilyGroupAvatarHelper helper;
    public final String avatarUrl;
    public final Bitmap bitmap;
    public final FamilyAvatarCallback callback;

    public SaveFamilyAvatarRunnable(FamilyGroupAvatarHelper helper, String avatarUrl,
                        Bitmap bitmap, FamilyAvatarCallback callback) {
        this.helper = helper;
        this.avatarUrl = avatarUrl;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // The same name is used for saving and for collectAvatar, so both refer to one file.
            String avatarName = AvatarPresenter.generateFileName2(avatarUrl);
            File destFile = FamilyGroupAvatarHelper.saveBitmapToFile3(
                    helper, bitmap, avatarName);
            CommonUtils.logByMode("FamilyGroupAvatarHelper", "file=" + destFile);
            // When no file comes back, the cache task and collectAvatar are both skipped and the
            // callback is not called from here.
            if (destFile != null) {
                BaseDiskCache avatarCache = helper.avatarCache;
                avatarCache.printFileList();
                ThreadPools.getCachedExecutor().execute(
                        new TaskRunnable(avatarCache, 0, avatarUrl));
                helper.collectAvatar(avatarName, callback);
            }
        } catch (Exception e) {
            VLog.e("FamilyGroupAvatarHelper", "saveAvatarBitmapInThread()", e);
        }
    }
}
