package app.strategy;

import android.view.View;

import app.offset.OffsetConfig;

/**
 * Keeps the offset of a view (the summed elevation of its ancestors, set by
 * VerifyHelper.syncViewOffset) and redraws the view when it changes.
 */
public class ViewOffsetController {
    public final View view;
    public final State state = new State();

    public ViewOffsetController(View view, OffsetConfig config) {
        this.view = view;
        this.state.config = config;
    }

    /** Redraws the view with the offset now in state. */
    public void applyOffset() {
        view.invalidate();
    }

    /** The config and the current offset. */
    public static class State {
        public OffsetConfig config;
        public float offsetY;
    }
}
