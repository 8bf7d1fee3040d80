package avatar2;

import app.callback.Reporter;

/**
 * Upload of a video avatar. Its callback is told the upload's progress and outcome the same way
 * as the image upload's (status code, progress, extra number, message).
 */
public final class VideoUploader {

    private VideoUploader() {
    }

    /** Told the progress and outcome of a video avatar upload. */
    public interface VideoUploadCallback extends Reporter {
    }
}
