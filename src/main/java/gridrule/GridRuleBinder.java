package gridrule;

import android.content.res.Configuration;

import ui.grid.GridHost;
import ui.grid.ResponsiveState;

/** A grid host that a grid rule can be bound to. */
public interface GridRuleBinder extends GridHost {
    /** Binds the rule. */
    default void bindGridRule(GridRule rule) {
    }

    /** Returns the bound rule, null when there is none. */
    default GridRule getGridRule() {
        return null;
    }

    /** Handles a change among several breakpoints; returns whether the host used it. */
    default boolean filterBreakPoint(int[] breakPoints, Configuration configuration, ResponsiveState state, Object extra) {
        return false;
    }
}
