package avatar;

import java.io.File;
import java.lang.ref.WeakReference;

import app.ui.listeners.BasePresenter;
import avatar2.VideoUploader;

/**
 * Uploads the avatar images the avatar page made: the head image, its optional transparent
 * version and the source file.
 */
public interface AvatarUploadProxy {

    /** Cancels the running upload, if any. */
    void cancelUpload();

    /** Uploads an image avatar; progress and outcome go to the callback. */
    void uploadImage(File headSourceFile, File transSourceFile, File sourceFile, int uploadType, WeakReference activityRef,
                     BasePresenter callback);

    /** Uploads the images of a video avatar; progress and outcome go to the callback. */
    void uploadVideoImage(File headSourceFile, File transSourceFile, File sourceFile, int uploadType, WeakReference activityRef,
                          VideoUploader.VideoUploadCallback callback);
}
