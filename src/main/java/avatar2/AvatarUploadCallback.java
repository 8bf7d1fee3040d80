/*
 * Relays upload progress, failure and completion to a web view status channel, tied to an activity
 * held by a weak reference. Every callback first reads a one-element cancelled flag and only logs
 * when it is set. Progress reports go straight to AvatarUtils.sendStatus. Failure and completion
 * first remove the task from the shared AvatarUtils.tasks list. Completion then hands the files to
 * the configured TaskCallback when the activity is still alive.
 */
package avatar2;

import app.callback.TaskCallback;
import app.media.Cancelable;
import app.ui.listeners.BasePresenter;

import com.vivo.avatar.core.AvatarConfiguration;

import datamatrix.VerifyHelper;

import gif.ui.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

import webview.SecureWebView;

public final class AvatarUploadCallback implements ImageLoader.ProgressCallback {
    /**
     * One-element array, so whoever holds the same array can mark the upload cancelled and this
     * callback sees the change.
     */
    public final boolean[] cancelled;
    public final File inputFile;
    public final WeakReference mActiveReference;
    public final SecureWebView mCallback;
    public final File mImageFile;
    public final Cancelable task;
    public final File tempFile;
    public final int type;

    public AvatarUploadCallback(boolean[] cancelled, WeakReference activeReference, SecureWebView callback, Cancelable task, File inputFile, File imageFile, File tempFile, int type) {
        this.cancelled = cancelled;
        this.mActiveReference = activeReference;
        this.mCallback = callback;
        this.task = task;
        this.inputFile = inputFile;
        this.mImageFile = imageFile;
        this.tempFile = tempFile;
        this.type = type;
    }

    /**
     * Example: progress 50 gives 0.5 * 25 = 12.5, truncated to 12, plus 5, so status 17 is sent;
     * progress 100 gives 30. Status code 0 and state "2" go with each report, and sendStatus may
     * drop it if it comes too soon after the last one.
     */
    @Override
    public final void onProgress(int progress) {
        if (this.cancelled[0]) {
            VerifyHelper.logDebug("AvatarJsHelper", "uploadAccountAvatar cancel ");
        } else if (AvatarUtils.isActivityAlive(this.mActiveReference)) {
            // Upload progress is mapped onto the 5..30 range of the overall status
            AvatarUtils.sendStatus((int) ((((float) progress) / 100.0f) * 25.0f) + 5, 0, this.mCallback, "2", "", this.mActiveReference);
        }
    }

    @Override
    public final void onError() {
        if (this.cancelled[0]) {
            VerifyHelper.logDebug("AvatarJsHelper", "uploadAccountAvatar cancel ");
            return;
        }
        // Only an uncancelled failure removes its task from the shared list. The report that
        // follows has state "4", which sendStatus never throttles, so it is posted whenever the
        // activity is alive.
        AvatarUtils.tasks.remove(this.task);
        WeakReference weakReference = this.mActiveReference;
        if (AvatarUtils.isActivityAlive(weakReference)) {
            AvatarUtils.sendStatus(0, 2, this.mCallback, "4", "", weakReference);
        }
    }

    @Override
    public final void onComplete() {
        if (this.cancelled[0]) {
            VerifyHelper.logDebug("AvatarJsHelper", "uploadAccountAvatar cancel ");
            return;
        }
        AvatarUtils.tasks.remove(this.task);
        WeakReference weakReference = this.mActiveReference;
        if (AvatarUtils.isActivityAlive(weakReference)) {
            // The handler comes from the configuration singleton. It receives the three files, the
            // type, the activity reference and a presenter built around this callback.
            TaskCallback taskCallback = AvatarConfiguration.Holder.INSTANCE.taskCallback;
            BasePresenter basePresenter = new BasePresenter(this);
            taskCallback.onFinish(this.inputFile, this.mImageFile, this.tempFile, this.type, weakReference, basePresenter);
        }
    }
}
