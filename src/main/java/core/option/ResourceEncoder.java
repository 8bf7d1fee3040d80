package core.option;

import java.io.File;

/**
 * Writes a decoded resource's data to a cache file.
 */
public interface ResourceEncoder<T> {

    /**
     * Writes data to file; false when the write failed.
     */
    boolean encodeToFile(T data, File file, Options options);
}
