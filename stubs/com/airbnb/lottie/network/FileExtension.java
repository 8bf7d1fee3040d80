/*
 * Stand-in for Lottie (com.airbnb.android:lottie, an Android library not served here): the kind of
 * a downloaded animation file, with its cache file extensions.
 */
package com.airbnb.lottie.network;

public enum FileExtension {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    /** The extension of the file while it is being written. */
    public String tempExtension() {
        return ".temp" + extension;
    }
}
