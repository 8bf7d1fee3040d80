package registry;

import app.factory.AccountVerifyDialogFactory;
import eventbus.PendingPost;
import logging.AppLog;

/**
 * The components the push SDK set up by SdkComponents keeps, and the events waiting to be posted
 * (CallbackTask kind 3 posts them one by one), oldest first.
 */
public final class ComponentRegistry {
    public AccountVerifyDialogFactory accountVerifyDialogFactory;
    public AppLog appLog;
    public PendingPost head;

    /** Takes the oldest waiting event off the queue; null when none waits. */
    public synchronized PendingPost getPendingPost() {
        PendingPost post = head;
        if (post != null) {
            head = post.next;
            post.next = null;
        }
        return post;
    }
}
