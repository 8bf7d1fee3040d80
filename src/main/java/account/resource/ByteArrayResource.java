/*
 * Glide resource holding an in-memory byte array. Its size is the array length and its class is
 * byte[].
 */
package account.resource;

import androidx.appcompat.widget.SecurityWrapHelpers;

import com.bumptech.glide.load.engine.Resource;

public final class ByteArrayResource implements Resource<byte[]> {
    public final byte[] data;

    @Override // com.bumptech.glide.load.engine.Resource
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    /**
     * Has no pooled or native state to release, so the array is simply left to normal garbage
     * collection.
     */
    @Override // com.bumptech.glide.load.engine.Resource
    public final void recycle() {
    }

    public ByteArrayResource(byte[] bArr) {
        // Null is rejected at construction, so get and getSize can rely on a non-null array.
        SecurityWrapHelpers.requireNonNull(bArr, "Argument must not be null");
        this.data = bArr;
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final byte[] get() {
        return this.data;
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final int getSize() {
        // The size reported is the byte count, for example 1024 for a 1 KB array.
        return this.data.length;
    }
}
