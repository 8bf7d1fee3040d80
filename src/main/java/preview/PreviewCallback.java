package preview;

import device.V1PreviewProcessor;

/**
 * Receives each camera preview frame.
 */
public interface PreviewCallback {
    void onPreviewFrame(V1PreviewProcessor.FrameInfo frame);
}
