/*
 * Holds one GIF frame's LZW encoder, output buffer and timestamp; frames sort by ascending
 * timestamp.
 */
package gifencoder;

import java.io.ByteArrayOutputStream;

import gifcodec.LzwEncoder;

public final class GifFrame implements Comparable<Object> {
    public ByteArrayOutputStream output;
    public int timestamp;
    public LzwEncoder encoder;

    // Orders frames by timestamp.
    @Override
    public final int compareTo(Object other) {
        return timestamp - ((GifFrame) other).timestamp;
    }
}
