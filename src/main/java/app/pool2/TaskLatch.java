/*
 * Adds nothing to CountDownLatch. A negative count is rejected by the inherited constructor.
 */
package app.pool2;

import java.util.concurrent.CountDownLatch;

public final class TaskLatch extends CountDownLatch {

    public TaskLatch(int count) {
        super(count);
    }
}
