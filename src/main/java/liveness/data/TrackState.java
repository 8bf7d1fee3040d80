package liveness.data;

import com.tencent.youtu.liveness.YTFaceTracker;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;

/**
 * Holds tracked faces together with the frame data they belong to.
 */
public final class TrackState {

    /** Frame bytes. */
    public byte[] frame;

    /** Frame width in pixels. */
    public int frameWidth;

    /** Frame height in pixels. */
    public int frameHeight;

    /** Faces tracked in the frame. */
    public YTFaceTracker.TrackedFace[] faces;

    /** Image data of the frame. */
    public YTImageData image;
}
