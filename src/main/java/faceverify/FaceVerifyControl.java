package faceverify;

/**
 * Control of a face-verify animation: notes when it has finished and tells the waiting caller.
 */
public final class FaceVerifyControl {
    public boolean animationFinished;
    public FinishCallback finishCallback;

    /** Marks the animation as finished. */
    public void onAnimationFinished() {
        animationFinished = true;
    }

    /** Told once the animation has finished. */
    public interface FinishCallback {
        void onFinish();
    }
}
