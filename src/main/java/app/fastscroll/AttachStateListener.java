/*
 * Tears down a fast-scroll helper when its view is detached: it logs under the helper's tag, calls
 * release, then removes the listener stored in the helper's attachListener field from the helper's
 * view. Attaching does nothing.
 */
package app.fastscroll;

import android.view.View;

import com.torviria.core.utils.VLogUtils;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final FastScrollHelper fastScrollHelper;

    public AttachStateListener(FastScrollHelper fastScrollHelper) {
        this.fastScrollHelper = fastScrollHelper;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        FastScrollHelper scrollHelper = fastScrollHelper;
        VLogUtils.d(scrollHelper.tag, "onViewDetachedFromWindow");
        scrollHelper.release();
        scrollHelper.view.removeOnAttachStateChangeListener(scrollHelper.attachListener);
    }
}
