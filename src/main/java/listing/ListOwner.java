package listing;

/** Owner of a list whose deferred step (app.dialog.helper.DeferredRunnable kind 2) needs its callback set. */
public class ListOwner {
    /** The callback the deferred step requires. */
    public Object callback;
}
