package eventbus;

/**
 * An event waiting in a ComponentRegistry's queue to be posted, linked to the one after it.
 */
public final class PendingPost {
    public Object event;
    public PendingPost next;
}
