/*
 * Runs for each camera frame: it fills the processor's shared FrameInfo under the static LOCK,
 * passes that one object to every registered callback while holding the list's monitor, and then
 * hands the byte array back to the camera.
 */
package device;

import android.hardware.Camera;

import preview.PreviewCallback;

/**
 * Camera preview callback: gives each frame to the processor's callbacks, then queues the buffer
 * again for the next frame.
 */
public class BufferedPreviewCallback implements Camera.PreviewCallback {
    public final V1PreviewProcessor processor;

    public BufferedPreviewCallback(V1PreviewProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The same FrameInfo object is reused for every frame, so its fields are overwritten by
        // the next frame.
        V1PreviewProcessor.FrameInfo frame = processor.frameInfo;
        synchronized (V1PreviewProcessor.LOCK) {
            frame.data = data;
            frame.width = processor.previewSize.width;
            frame.height = processor.previewSize.height;
            frame.format = processor.previewFormat;
        }
        // Holding the list's monitor keeps it from changing during iteration; each entry is cast
        // to PreviewCallback.
        synchronized (processor.callbacks) {
            for (Object callback : processor.callbacks) {
                ((PreviewCallback) callback).onPreviewFrame(frame);
            }
        }
        // Returning the buffer last lets the camera refill it, so callbacks should not keep data
        // after their call returns.
        camera.addCallbackBuffer(data);
    }
}
