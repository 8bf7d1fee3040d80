/*
 * Start and finish callbacks for a task that works on source, target and temp files; the finish
 * result goes to either a BasePresenter or a VideoUploadCallback.
 */
package app.callback;

import app.ui.listeners.BasePresenter;

import java.io.File;
import java.lang.ref.WeakReference;

import avatar2.VideoUploader.VideoUploadCallback;

public interface TaskCallback {
    void onFinish(File source, File target, File temp, int type, WeakReference reference, BasePresenter presenter);

    void onFinish(File source, File target, File temp, int type, WeakReference reference, VideoUploadCallback callback);

    void onStart();
}
