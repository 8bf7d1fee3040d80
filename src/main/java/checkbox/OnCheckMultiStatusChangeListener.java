package checkbox;

/**
 * Set on a VCheckBox that has more than two states; its owner then sets the checked state itself.
 */
public interface OnCheckMultiStatusChangeListener {
}
