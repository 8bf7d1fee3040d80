package com.evmerel.cloud.coresdk.storage;

/**
 * Cloud storage of the account: the used size, whether it is full, and the raw answer.
 */
public class CloudStorageSpace {

    private String data;
    private boolean spaceFull;
    private long useSize;

    /** The whole answer of the storage query. */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Whether the used size reached the total. */
    public boolean isSpaceFull() {
        return spaceFull;
    }

    public void setSpaceFull(boolean spaceFull) {
        this.spaceFull = spaceFull;
    }

    /** Used size in bytes. */
    public long getUseSize() {
        return useSize;
    }

    public void setUseSize(long useSize) {
        this.useSize = useSize;
    }
}
