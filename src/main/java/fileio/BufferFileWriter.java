package fileio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Writes the bytes of a ByteBuffer to a file, and describes the array behind a buffer.
 */
public final class BufferFileWriter {

    /** Size of the chunks buffers are copied in. */
    public static final int bufferSize = 16384;

    private BufferFileWriter() {
    }

    /** Writes the buffer's content from position 0 to its limit into the file, replacing it. */
    public static void writeToFile(ByteBuffer buffer, File file) throws IOException {
        ByteBuffer source = buffer.duplicate();
        source.position(0);
        RandomAccessFile raf = null;
        FileChannel channel = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            raf.setLength(0L);
            channel = raf.getChannel();
            while (source.hasRemaining()) {
                channel.write(source);
            }
            channel.force(false);
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    /** The backing array of a buffer with the offset and limit of its content. */
    public static final class ArraySlice {
        public final byte[] data;
        public final int offset;
        public final int limit;

        public ArraySlice(byte[] data, int offset, int limit) {
            this.data = data;
            this.offset = offset;
            this.limit = limit;
        }
    }
}
