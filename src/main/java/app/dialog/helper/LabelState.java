/*
 * A mutable pair of a label and its checked flag, defaulting to null and false.
 */
package app.dialog.helper;

public final class LabelState {
    public String label;
    public boolean checked;
}
