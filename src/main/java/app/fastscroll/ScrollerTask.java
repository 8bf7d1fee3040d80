/*
 * Runnable that calls updateScroll on its FastScrollHelper each time it runs.
 */
package app.fastscroll;

public final class ScrollerTask implements Runnable {

    @Override
    public final void run() {
        helper.updateScroll();
    }

    public final FastScrollHelper helper;

    public ScrollerTask(FastScrollHelper helper) {
        this.helper = helper;
    }
}
