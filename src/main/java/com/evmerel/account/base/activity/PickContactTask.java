package com.evmerel.account.base.activity;

/**
 * The page's pickContact call: the bridge receiver that took it and the page's callback id, which
 * the picked contact is delivered to.
 */
public final class PickContactTask {

    public final Receiver callback;
    public final String json;

    public PickContactTask(Receiver callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    /** Bridge receiver of the pickContact call, bound to its page. */
    public static final class Receiver {
        public final BaseActivity activity;

        public Receiver(BaseActivity activity) {
            this.activity = activity;
        }
    }
}
