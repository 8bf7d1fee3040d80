package state;

/** Whether the avatar page has been created and whether the app has been closed. */
public final class AvatarActivityState {
    private static final AvatarActivityState INSTANCE = new AvatarActivityState();

    public volatile boolean created;
    public volatile boolean appClosed;

    /** The one shared state. */
    public static AvatarActivityState getInstance() {
        return INSTANCE;
    }
}
