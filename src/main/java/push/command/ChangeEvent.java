package push.command;

/**
 * A change, with its new value.
 */
public final class ChangeEvent {
    public int value;
}
