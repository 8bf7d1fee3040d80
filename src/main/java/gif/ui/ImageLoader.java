package gif.ui;

import android.graphics.Bitmap;

/**
 * State of a batch image load: how many images it has and how many are still to come, and the
 * callback its ProgressHandler tells of progress, error and completion.
 */
public final class ImageLoader {
    /** Told of the load's progress (percent done), an error and completion. */
    public ProgressCallback callback;
    /** Number of images in the batch. */
    public int total;
    /** Number of images still to load. */
    public int remaining;

    /** Told of a batch load's progress and outcome. */
    public interface ProgressCallback {
        /** Percent of the batch done. */
        void onProgress(int percent);

        /** The load failed. */
        void onError();

        /** The load finished. */
        void onComplete();
    }

    /** Turns one image's data into a bitmap. */
    public interface ImageDecoder {
        /** Returns the bitmap of the data, or null. */
        Bitmap loadBitmap(String data);
    }
}
