/*
 * Callback interface that takes the GridOp describing a breakpoint change.
 */
package grid.layout;

public interface BreakPointListener {

    void onBreakPointChange(GridOp gridOp);

}
