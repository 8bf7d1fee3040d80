/*
 * Hides the fast-scroll UI when run: through the helper's FabAnimator it fades out the thumb only
 * when shouldFadeOut is set, and slides out the popup in either case.
 */
package app.fastscroll;

public final class UpdateRunnable implements Runnable {
    public final FastScrollHelper helper;

    public UpdateRunnable(FastScrollHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        FastScrollHelper fastScrollHelper = helper;
        boolean shouldFadeOut = fastScrollHelper.shouldFadeOut;
        FabAnimator fabAnimator = fastScrollHelper.fabAnimator;
        if (shouldFadeOut) {
            fabAnimator.fadeOut(fastScrollHelper.thumbView);
        }
        fabAnimator.slideOut(fastScrollHelper.popupView);
    }
}
