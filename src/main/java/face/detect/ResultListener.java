/*
 * Single-method callback that passes a StreamEncoderCallback to its implementer.
 */
package face.detect;

import app.ui.listeners.StreamEncoderCallback;

public interface ResultListener {
    void onResult(StreamEncoderCallback cb);
}
