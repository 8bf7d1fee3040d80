// Stand-in for the image loader's data rewinder (Glide's load.data rewinder, here under the name
// its only implementer, account.resource.ByteBufferWrapper, uses): hands the same data out again
// from its start.
package data;

public interface DataResetter<T> {

    /** Resets the data to its start and returns it. */
    T resetAndGet();

    /** Releases what the resetter holds. */
    void cleanup();

    /** Makes resetters for one data class. */
    interface Factory<T> {

        /** Returns a resetter over the data. */
        DataResetter<T> build(T data);

        /** The data class this factory handles. */
        Class<T> getDataClass();
    }
}
