package app.verify.pose;

/**
 * Stands in for the face SDK's recording listener (it is told when a check's recording is done;
 * no recording happens here): holds the session it belongs to.
 */
public final class RecordHolder {
    public final FaceDetectSession session;

    public RecordHolder(FaceDetectSession session) {
        this.session = session;
    }
}
