/*
 * Delivers loader results to its callback on the given looper's thread: code 200 reports
 * completion, 100 an error, and 300 a percentage computed from the loader's total and remaining
 * counts.
 */
package gif.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ProgressHandler extends Handler {
    public final ImageLoader state;

    public ProgressHandler(ImageLoader loader, Looper looper) {
        super(looper);
        this.state = loader;
    }

    @Override
    public final void handleMessage(Message message) {
        ImageLoader s = this.state;
        ImageLoader.ProgressCallback cb = s.callback;
        if (cb != null) {
            if (message.what == 200) {
                cb.onComplete();
            } else if (message.what == 100) {
                cb.onError();
            } else if (message.what == 300) {
                int total = s.total;
                int pending = total - s.remaining;
                float ratio = (float) pending;
                // With total 10 and remaining 4, pending is 6 and the reported value is 60.
                int pct = (int) ((100.0F * ratio) / (float) total);
                cb.onProgress(pct);
            }
        }
        super.handleMessage(message);
    }
}
