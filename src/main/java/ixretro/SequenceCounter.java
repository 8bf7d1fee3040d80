/*
 * Hands out sequence numbers from one process-wide counter, starting at 1. A single lock guards
 * both the lazy creation and each increment, so two callers never get the same value within one
 * cycle.
 */
package ixretro;

public final class SequenceCounter {
    public static volatile SequenceCounter sequenceCounter;
    public static final Object mLock = new Object();
    public long mSequenceCount;

    public static SequenceCounter getInstance() {
        if (sequenceCounter == null) {
            synchronized (mLock) {
                if (sequenceCounter == null) {
                    SequenceCounter counter = new SequenceCounter();
                    counter.mSequenceCount = 0;
                    sequenceCounter = counter;
                }
            }
        }
        return sequenceCounter;
    }

    public final long nextValue() {
        long value;
        synchronized (mLock) {
            long next = this.mSequenceCount + 1;
            this.mSequenceCount = next;
            // Once the count passes Integer.MAX_VALUE it resets to 0, so the value after
            // 2147483647 is 0 and then 1 again; results fit in an int as long as nothing else
            // writes mSequenceCount.
            if (next > 2147483647L) {
                this.mSequenceCount = 0L;
            }
            value = this.mSequenceCount;
        }
        return value;
    }
}
