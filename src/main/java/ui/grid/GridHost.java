package ui.grid;

import android.content.res.Configuration;

/** A view or manager laid out on the responsive grid: its container and its breakpoint listener. */
public interface GridHost {
    /** Returns the grid container of the host, null when it has none. */
    default IndentController getGridContainer() {
        return null;
    }

    /** Returns the listener of the host's breakpoint changes, null when it has none. */
    default grid.layout.BreakPointListener getBreakPointChangeListener() {
        return null;
    }

    /** Handles a breakpoint change; returns whether the host used it. */
    default boolean filterBreakPoint(int type, Configuration configuration, ResponsiveState state, Object extra) {
        return false;
    }
}
