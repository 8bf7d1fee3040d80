/*
 * Wraps a ByteBuffer as a resettable data source, and its nested factory builds one wrapper per
 * buffer. Each resetAndGet call rewinds the same buffer and returns it, so repeated reads start
 * from byte zero.
 */
package account.resource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import data.DataResetter;

public final class ByteBufferWrapper implements DataResetter {
    public final ByteBuffer buffer;

    public ByteBufferWrapper(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    /**
     * The wrapped buffer is not released here.
     */
    @Override // data.DataResetter
    public final void cleanup() {
    }

    /**
     * The call goes through Buffer so that it binds to Buffer.position(int), which is present on
     * every Java runtime.
     */
    @Override // data.DataResetter
    public final Object resetAndGet() {
        // Rewind to the start so the buffer can be read again from the beginning.
        ((Buffer) this.buffer).position(0);
        // Returns the wrapped buffer itself rather than a copy, so the caller's reads move this
        // buffer's position until the next reset.
        return this.buffer;
    }

    /**
     * Declares ByteBuffer as its data class and builds a new wrapper around each buffer it is
     * given.
     */
    public static final class ByteBufferFactory implements DataResetter.Factory<ByteBuffer> {
        @Override // data.DataResetter.Factory
        public final DataResetter<ByteBuffer> build(ByteBuffer byteBuffer) {
            return new ByteBufferWrapper(byteBuffer);
        }

        @Override // data.DataResetter.Factory
        public final Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
