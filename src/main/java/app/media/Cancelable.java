package app.media;

/**
 * A running avatar task that can be cancelled; AvatarUtils keeps the running uploads in a list
 * and an upload drops itself from it when it ends.
 */
public interface Cancelable {
}
