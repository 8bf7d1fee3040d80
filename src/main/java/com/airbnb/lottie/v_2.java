package com.airbnb.lottie;

/**
 * A group of small tasks that R8 merged into one class (named as its callers name it); the kind
 * picks the task. Kind 5 is the task AccountManager2.deleteAccount3 runs on the cached pool after
 * a successful account deletion, with the deleted account's openid.
 */
public final class v_2 implements Runnable {

    public final int kind;

    public final String openid;

    public v_2(int kind, String openid) {
        this.kind = kind;
        this.openid = openid;
    }

    /** Runs the task of this kind. */
    @Override
    public void run() {
        switch (kind) {
            case 5:
                // The body of this task was lost in the build and neither the surrounding
                // deletion code nor the old version tells what it did with the openid (the logout
                // time, the removal broadcast and the login event are done by the caller), so it
                // does nothing here.
                break;
            default:
                break;
        }
    }
}
