/*
 * A deferred step posted by AbstractVerifyView that passes its stored message to the owner's
 * showErrorMessage. The message is captured unchecked, so it may be null or empty.
 */
package app.verify.view;

import com.evmerel.account.base.utils.SafeRunnable;

public final class VerifyStepTask extends SafeRunnable {
    public final AbstractVerifyView owner;
    public final String tag;

    public VerifyStepTask(AbstractVerifyView owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void safeRun() {
        this.owner.showErrorMessage(tag);
    }
}
