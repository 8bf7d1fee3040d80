/*
 * Pairs an inner key with an int offset. The digest receives the inner key's bytes first, then the
 * offset as four big-endian bytes. Two signatures are equal only when both the offset and the
 * inner key match.
 */
package signature;

import core.option.HashableKey;
import util.ActionConfigs;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 在另一个key的摘要之后加入int偏移值.
 */
public final class OffsetSignature implements HashableKey {
    public final HashableKey mKey;
    public final int mOffset;

    public OffsetSignature(int offset, HashableKey key) {
        mOffset = offset;
        mKey = key;
    }

    @Override
    public void updateDigest(MessageDigest mDigest) {
        mKey.updateDigest(mDigest);
        // For example, offset 1 appends 00 00 00 01. Writing it after the inner key's bytes keeps
        // the same offset on different keys from giving equal digests.
        mDigest.update(ByteBuffer.allocate(4).putInt(mOffset).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof OffsetSignature) {
            OffsetSignature other = (OffsetSignature) o;
            return mOffset == other.mOffset && mKey.equals(other.mKey);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return ActionConfigs.hash(mOffset, mKey);
    }
}
