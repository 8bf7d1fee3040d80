package androidx.lifecycle;

/**
 * Flags of the fingerprint guide that the build placed in this package.
 */
public final class FingerprintGuideFlags {
    /** Set when the user chose to see the fingerprint guide later. */
    public static boolean jumpFingerGuideLater;

    private FingerprintGuideFlags() {
    }
}
