/*
 * A Runnable that the sheet layout posts to start the spring animation and then the scrim
 * animator, one after the other in the same pass.
 */
package com.torviria.widget.sheet;

public final class EnterAnimationStarter implements Runnable {
    public final EnterLayoutListener listener;

    public EnterAnimationStarter(EnterLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.dialog.springAnimation.start();
        listener.dialog.enterAnimator.start();
    }
}
