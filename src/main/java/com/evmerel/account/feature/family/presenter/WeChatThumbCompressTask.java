/*
 * Compresses the invite avatar to WEBP bytes on a worker thread and stores the result, or null
 * after an error, in the presenter's cachedBuffer.
 */
package com.evmerel.account.feature.family.presenter;

import android.graphics.Bitmap;

import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.VLog;

import java.io.ByteArrayOutputStream;

public final class WeChatThumbCompressTask extends SafeRunnable {

    public final InviteMemberAvatarTarget target;

    public final Bitmap bitmap;

    public WeChatThumbCompressTask(InviteMemberAvatarTarget inviteMemberAvatarTarget, Bitmap bitmap) {
        this.target = inviteMemberAvatarTarget;
        this.bitmap = bitmap;
    }

    @Override
    public final void safeRun() {
        InviteMemberRecommendPresenter presenter = this.target.presenter;
        Bitmap bitmap = this.bitmap;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] data;
        try {
            // Lower the WEBP quality step by step until the data fits in 32 KB.
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
            // Quality falls 100, 90, 80 and so on: if 100 gives 40 KB, 90 gives 35 KB and 80 gives
            // 30 KB, then 80 is kept. At quality 0 the loop stops even when the data is still too
            // large.
            while (stream.toByteArray().length > 32768 && quality > 0) {
                // The stream is emptied so that each attempt is measured on its own rather than
                // appended to the previous one.
                stream.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.WEBP, quality, stream);
            }
            data = stream.toByteArray();
        } catch (Exception e) {
            VLog.e("WeChatUtil", "bmpToByteArray error", e);
            data = null;
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
        presenter.cachedBuffer = data;
    }
}
