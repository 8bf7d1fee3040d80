/*
 * Wraps one FastScrollHelper reference, fixed at construction.
 */
package app.fastscroll;

public final class ScrollHelperHolder {
    public final FastScrollHelper fastScrollHelper;

    public ScrollHelperHolder(FastScrollHelper fastScrollHelper) {
        this.fastScrollHelper = fastScrollHelper;
    }
}
