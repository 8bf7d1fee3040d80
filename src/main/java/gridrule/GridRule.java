package gridrule;

import grid.layout.BreakPoint;
import grid.layout.BreakPointListener;
import grid.layout.GridOp;
import grid.layout.GridPair;

import java.util.ArrayList;

/**
 * A responsive grid rule: one GridOp per width breakpoint (xs to xl) and the listeners told which
 * op applies when the breakpoint changes.
 */
public class GridRule {
    /** The breakpoint ops, xs first (also read as ops). */
    public final ArrayList<GridOp> gridOps = new ArrayList<>();
    public final ArrayList<GridOp> ops = gridOps;
    /** Layout type: "indent", "permut" or "spring". */
    public String type = "spring";
    /** Scope: "window" or "component". */
    public String scope = "window";
    /** The reference string the rule's break points share. */
    public String reference;
    public final ArrayList<BreakPointListener> listeners = new ArrayList<>();

    /** Adds a listener of breakpoint changes. */
    public void addListener(BreakPointListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Adds a listener of breakpoint changes. */
    public void registerBreakPointListener(BreakPointListener listener) {
        addListener(listener);
    }

    /** Adds a listener of breakpoint changes. */
    public void setBreakPointListener(BreakPointListener listener) {
        addListener(listener);
    }

    /** Adds a listener of breakpoint changes. */
    public void setBreakPointChangeListener(BreakPointListener listener) {
        addListener(listener);
    }

    /** Tells the listeners the op at the breakpoint index (0 xs ... 4 xl), when the rule has it. */
    public void dispatch(int index) {
        if (index < 0 || index >= gridOps.size()) {
            return;
        }
        GridOp op = gridOps.get(index);
        for (BreakPointListener l : new ArrayList<>(listeners)) {
            l.onBreakPointChange(op);
        }
    }

    /** Builds a rule from per-breakpoint specs. */
    public static class RuleBuilder {
        public final GridRule rule = new GridRule();
        public final OpBuilder xs = new OpBuilder(1);
        public final OpBuilder sm = new OpBuilder(2);
        public final OpBuilder md = new OpBuilder(4);
        public final OpBuilder lg = new OpBuilder(8);
        public final OpBuilder xl = new OpBuilder(16);

        /** Sets the layout type. */
        public RuleBuilder setType(String type) {
            rule.type = type;
            return this;
        }

        /** Sets the scope. */
        public RuleBuilder setScope(String scope) {
            rule.scope = scope;
            return this;
        }
    }

    /** Column placement of a breakpoint. */
    public static class Spec {
        public float span;
        public int offset;
        public int order;
    }

    /** Spacing of a breakpoint. */
    public static class Spacing {
        public int padding;
        public int margin;
        public int gutter;
    }

    /** Builds the op of one breakpoint. */
    public static class OpBuilder {
        public final int level;
        public final Spec spec = new Spec();
        public final Spacing spacing = new Spacing();

        public OpBuilder(int level) {
            this.level = level;
        }

        /** Returns the op of the breakpoint. */
        public GridOp build() {
            GridOp op = new GridOp();
            BreakPoint bp = new BreakPoint();
            bp.level = level;
            bp.margin = spacing.margin;
            bp.gutter = spacing.gutter;
            op.breakPoint = bp;
            GridPair pair = new GridPair();
            pair.span = spec.span;
            pair.offset = spec.offset;
            pair.order = spec.order;
            op.gridPair = pair;
            op.order = spec.order;
            return op;
        }
    }
}
