package eh;

/**
 * Listener that a change of a value is handed to.
 */
public interface ChangeListener {
}
