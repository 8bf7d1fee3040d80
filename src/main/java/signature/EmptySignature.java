/*
 * A key that adds no bytes to a digest, shared as one instance wherever no signature data exists.
 */
package signature;

import core.option.HashableKey;

import java.security.MessageDigest;

public final class EmptySignature implements HashableKey {

    /**
     * Has no state, so one shared instance serves every use.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void updateDigest(MessageDigest mDigest) {

    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
